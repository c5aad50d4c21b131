/*
 * Realm-stored model of one production technology item shown in a category grid. id is the primary
 * key, so reloading an item with the same id refers to the same row. The comment, like and share
 * counts are ints, unlike the text counts in ForumData, so callers can add to them directly.
 * isLiked stays as text. title has only a setter here.
 */
package com.torlatia.krishiguru.ui.dtos;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one production technology item in a category grid. title holds the category name
 * the item was loaded under.
 */
public class GridProductDtos extends RealmObject {
    /**
     * The primary key. One row is kept per id, so saving an item again with the same id updates
     * that row or is rejected, depending on the write method used.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String image;
    private String detail;
    private String message;
    private String logo;
    private String title;
    /**
     * Kept as text, so a check against it compares strings rather than booleans.
     */
    private String isLiked;
    /**
     * Realm stores these ints as non-null numbers, so each count reads 0 until it is set.
     */
    private int commentCounts;
    private int like_count;
    private int share_count;
    private int usaIdData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Write-only in this class, so the category name can be stored and used in queries but not
     * read back through a getter.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getUsaIdData() {
        return usaIdData;
    }

    public void setUsaIdData(int usaIdData) {
        this.usaIdData = usaIdData;
    }
}
