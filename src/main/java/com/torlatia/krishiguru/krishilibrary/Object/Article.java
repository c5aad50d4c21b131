/*
 * Realm-stored record of one library article: identity, type and title, description, comment, like
 * and share counts, a liked flag, creation time, image, author, an integer flag and a content file
 * reference. Each public getter and setter forwards to a matching realmGet$ or realmSet$ accessor,
 * and only those accessors touch the fields. A Realm-managed proxy subclass can therefore override
 * the accessors to read and write the database, while a plain instance just uses its own fields.
 * The constructor must run before any setter is used.
 */
package com.torlatia.krishiguru.krishilibrary.Object;

import io.realm.ArticleRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Article extends RealmObject implements Serializable, ArticleRealmProxyInterface {

    /**
     * Realm primary key, so no two stored Article rows may share the same id.
     */
    @PrimaryKey
    private int id;
    private String libraryType;
    private String libraryTitle;
    private String description;
    private int commentCount;
    private int likeCount;
    private int shareCount;
    /**
     * Read through isLiked() and written through setLiked(), not the usual get/set pair.
     */
    private boolean isLiked;
    /**
     * Kept as the raw string it was given; nothing here parses or checks it.
     */
    private String createdAt;
    private String image;
    private String author;
    private int is_usaid_content;
    private String content_file;

    /**
     * Builds an article whose description and image are empty strings, while the other String
     * fields start as null.
     */
    public Article() {
        // Injects the proxy's Realm context first, because the setters called below go through the
        // realmSet$ accessors that a managed proxy overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Gives description and image a non-null default, so callers reading them before any set
        // get "" instead of null.
        setDescription("");
        setImage("");
    }

    /**
     * Getters call the accessor rather than the field, so a managed proxy's override is used and
     * fresh stored data comes back.
     */
    public int getId() {
        return  realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getLibraryType() {
        return  realmGet$libraryType();
    }

    public void setLibraryType(String libraryType) {
        realmSet$libraryType(libraryType);
    }

    public String getLibraryTitle() {
        return  realmGet$libraryTitle();
    }

    public void setLibraryTitle(String libraryTitle) {
        realmSet$libraryTitle(libraryTitle);
    }

    public String getDescription() {
        return  realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public int getCommentCount() {
        return  realmGet$commentCount();
    }

    public void setCommentCount(int commentCount) {
        realmSet$commentCount(commentCount);
    }

    public int getLikeCount() {
        return  realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    public int getShareCount() {
        return  realmGet$shareCount();
    }

    public void setShareCount(int shareCount) {
        realmSet$shareCount(shareCount);
    }

    public boolean isLiked() {
        return  realmGet$isLiked();
    }

    public void setLiked(boolean liked) {
        realmSet$isLiked(liked);
    }

    public String getCreatedAt() {
        return  realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getImage() {
        return  realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getAuthor() {
        return  realmGet$author();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public int getIs_usaid_content() {
        return  realmGet$is_usaid_content();
    }

    public void setIs_usaid_content(int is_usaid_content) {
        realmSet$is_usaid_content(is_usaid_content);
    }

    public String getContent_file() {
        return  realmGet$content_file();
    }

    public void setContent_file(String content_file) {
        realmSet$content_file(content_file);
    }

    /**
     * Plain field accessors: an unmanaged instance keeps its values here, while a managed proxy
     * replaces these with database reads and writes.
     */
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public int realmGet$is_usaid_content() {
        return is_usaid_content;
    }

    public void realmSet$is_usaid_content(int is_usaid_content) {
        this.is_usaid_content = is_usaid_content;
    }

    public String realmGet$author() {
        return author;
    }

    public void realmSet$author(String author) {
        this.author = author;
    }

    public String realmGet$content_file() {
        return content_file;
    }

    public void realmSet$content_file(String content_file) {
        this.content_file = content_file;
    }

    public String realmGet$libraryType() {
        return libraryType;
    }

    public void realmSet$libraryType(String libraryType) {
        this.libraryType = libraryType;
    }

    public String realmGet$libraryTitle() {
        return libraryTitle;
    }

    public void realmSet$libraryTitle(String libraryTitle) {
        this.libraryTitle = libraryTitle;
    }

    public String realmGet$description() {
        return description;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public int realmGet$commentCount() {
        return commentCount;
    }

    public void realmSet$commentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int realmGet$likeCount() {
        return likeCount;
    }

    public void realmSet$likeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int realmGet$shareCount() {
        return shareCount;
    }

    public void realmSet$shareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean realmGet$isLiked() {
        return isLiked;
    }

    public void realmSet$isLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String realmGet$createdAt() {
        return createdAt;
    }

    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String realmGet$image() {
        return image;
    }

    public void realmSet$image(String image) {
        this.image = image;
    }
}
