/*
 * Declares the read/write accessor pairs for a stored library type. Its id is a string, and
 * is_usaid_content is an int beside the string type, message and logo fields.
 */
package io.realm;

public interface LibraryTypeRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$is_usaid_content();
    public void realmSet$is_usaid_content(int value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public String realmGet$logo();
    public void realmSet$logo(String value);
}
