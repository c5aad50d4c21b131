/*
 * Declares realmGet$ and realmSet$ accessor pairs for a package record's nine fields.
 */
package io.realm;

public interface PackagesRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    /**
     * vat, tsc and both price fields are typed as String rather than a numeric type.
     */
    public String realmGet$vat();
    public void realmSet$vat(String value);
    public String realmGet$tsc();
    public void realmSet$tsc(String value);
    /**
     * validity, like id, is a boxed Integer and so may be null.
     */
    public Integer realmGet$validity();
    public void realmSet$validity(Integer value);
    public String realmGet$totalPrice();
    public void realmSet$totalPrice(String value);
    public String realmGet$basePrice();
    public void realmSet$basePrice(String value);
}
