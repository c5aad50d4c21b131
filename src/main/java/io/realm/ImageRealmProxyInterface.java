/*
 * Declares a read/write accessor pair for each stored string field of an image: name and location.
 */
package io.realm;

public interface ImageRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
}
