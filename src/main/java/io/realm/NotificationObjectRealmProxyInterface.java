/*
 * Declares getter and setter pairs for a notification record's eight fields, each accessor named
 * with a realmGet$ or realmSet$ prefix before the field name.
 */
package io.realm;

public interface NotificationObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$msg();
    public void realmSet$msg(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    /**
     * Read state is typed as a String here, not a boolean.
     */
    public String realmGet$isRead();
    public void realmSet$isRead(String value);
    public int realmGet$ref_id();
    public void realmSet$ref_id(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
}
