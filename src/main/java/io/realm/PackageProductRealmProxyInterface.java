/*
 * Declares realmGet$ and realmSet$ accessor pairs for a package product's eight fields; one field
 * links to a PackageDesc object from the listPackageProduct package rather than holding a plain
 * value.
 */
package io.realm;

public interface PackageProductRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public com.torlatia.krishiguru.listPackageProduct.PackageDesc realmGet$_package();
    public void realmSet$_package(com.torlatia.krishiguru.listPackageProduct.PackageDesc value);
    public Boolean realmGet$isMyPackage();
    public void realmSet$isMyPackage(Boolean value);
    public String realmGet$message();
    public void realmSet$message(String value);
    /**
     * Primitive int, unlike the boxed id, so it cannot hold null.
     */
    public int realmGet$isUsaidData();
    public void realmSet$isUsaidData(int value);
}
