/*
 * Declares the read/write accessor pairs for a stored comment: an int id, the text, who wrote it,
 * a direction string and its timestamp parts.
 */
package io.realm;

public interface CommentRealmProxyInterface {
    public int realmGet$comment_id();
    public void realmSet$comment_id(int value);
    public int realmGet$timezone_type();
    public void realmSet$timezone_type(int value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    /**
     * The date, its timezone name and the int timezone_type are kept as three separate fields, not
     * as one date value.
     */
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
    public String realmGet$commented_by();
    public void realmSet$commented_by(String value);
    public String realmGet$direction();
    public void realmSet$direction(String value);
}
