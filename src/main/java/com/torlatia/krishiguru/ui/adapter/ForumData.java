/*
 * Realm-stored model of one forum question, with plain getters and setters and a clone override.
 * Every field is a String, so counts and flags stay as the text the server sent, and callers must
 * parse them before doing arithmetic. questionID is the primary key, so two objects with the same
 * id refer to the same stored row.
 */
package com.torlatia.krishiguru.ui.adapter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A forum question as listed and cached in Realm, keyed by its question id. Counts and the liked
 * flag ("true"/"false") are kept as the server's text.
 */
public class ForumData extends RealmObject implements Cloneable {
    /**
     * The primary key. Realm keeps one row per value, so writing a second question with an
     * existing id updates that row or is rejected, depending on the write method used.
     */
    @PrimaryKey
    private String questionID;
    private String nameAddress;
    private String formTime;
    private String profileImage;
    private String userImage;
    private String desc;
    private String title;
    /**
     * Kept as text, for example "12", so it has to be parsed before it can be incremented.
     */
    private String commentNums;
    private String likeCount;
    private String isLiked;
    private String userId;

    /**
     * Uses Object.clone for a field-by-field copy. All fields are immutable Strings, so the copy
     * shares nothing that can change. The class implements Cloneable, so super.clone does not
     * throw here.
     */
    @Override
    public ForumData clone() throws CloneNotSupportedException {
        return (ForumData) super.clone();
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getNameAddress() {
        return nameAddress;
    }

    public void setNameAddress(String nameAddress) {
        this.nameAddress = nameAddress;
    }

    public String getFormTime() {
        return formTime;
    }

    public void setFormTime(String formTime) {
        this.formTime = formTime;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(String commentNums) {
        this.commentNums = commentNums;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
