/*
 * Declares the read/write accessor pairs Realm uses for an article's stored fields. These are an
 * int id, text fields for type, title, description, image, author and content file, three int
 * counters for comments, likes and shares, and a boolean liked flag.
 */
package io.realm;

public interface ArticleRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$libraryType();
    public void realmSet$libraryType(String value);
    public String realmGet$libraryTitle();
    public void realmSet$libraryTitle(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public int realmGet$commentCount();
    public void realmSet$commentCount(int value);
    public int realmGet$likeCount();
    public void realmSet$likeCount(int value);
    public int realmGet$shareCount();
    public void realmSet$shareCount(int value);
    public boolean realmGet$isLiked();
    public void realmSet$isLiked(boolean value);
    /**
     * createdAt is kept as a plain string, not as a date type.
     */
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    /**
     * Unlike isLiked, which is a boolean, is_usaid_content is held as an int.
     */
    public int realmGet$is_usaid_content();
    public void realmSet$is_usaid_content(int value);
    public String realmGet$content_file();
    public void realmSet$content_file(String value);
}
