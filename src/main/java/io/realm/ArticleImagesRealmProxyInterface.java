/*
 * Declares a read/write accessor pair for each stored string field of an article image: location
 * and name.
 */
package io.realm;

public interface ArticleImagesRealmProxyInterface {
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
