/*
 * Declares realmGet$ and realmSet$ accessor pairs for a package description's five fields, all
 * String except recurring.
 */
package io.realm;

public interface PackageDescRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * Boxed Boolean, so recurring can be set to null.
     */
    public Boolean realmGet$recurring();
    public void realmSet$recurring(Boolean value);
    public String realmGet$expireDate();
    public void realmSet$expireDate(String value);
    public String realmGet$subscriptionDate();
    public void realmSet$subscriptionDate(String value);
}
