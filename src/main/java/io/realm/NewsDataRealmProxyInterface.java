/*
 * Declares the read/write accessor pairs for a stored news item. All four fields are strings:
 * title, description, image and id.
 */
package io.realm;

public interface NewsDataRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$newsImage();
    public void realmSet$newsImage(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
