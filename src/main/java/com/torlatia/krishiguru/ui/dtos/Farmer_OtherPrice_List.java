/*
 * Plain Serializable model of one buy or sell price post, carrying the poster's details, the
 * product, the rate, the date and a comment count. It does not extend RealmObject, so the
 * realmGet$ and realmSet$ methods are ordinary accessors with no Realm behaviour. Every field is a
 * String or an int, so the whole object serializes without extra work when it is put into an
 * Intent. Some fields have only a setter or only a getter, so callers reach them only through the
 * accessors that are shown.
 */
package com.torlatia.krishiguru.ui.dtos;

import java.io.Serializable;

/**
 * One buy/sell price post (market/{uid}/buyers). The id, product name, product image and creation
 * time are set through the realmSet$ accessor names its callers use. Serializable so that the post
 * goes to the comment screen in an Intent.
 */
public class Farmer_OtherPrice_List implements Serializable {

    /**
     * Read and written only through realmGet$id and realmSet$id.
     */
    private String id;
    private String name;
    private String productName;
    private String productImage;
    private String address;
    private String phone;
    private String productNQuantity;
    private String quality;
    private String userImage;
    private String type;
    private String rate;
    private String date;
    private String createdAt;
    /**
     * An int, so it starts at 0 until setCommentCount is called.
     */
    private int commentCount;

    public Farmer_OtherPrice_List() {
    }

    /**
     * Ordinary methods: the $ is a legal character in a Java identifier and has no special meaning
     * here.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    /**
     * Pairs with getProductName, because this field has no setter with a plain name.
     */
    public void realmSet$productName(String productName) {
        this.productName = productName;
    }

    /**
     * This writes the same field as setProductImage, so whichever of the two runs last wins.
     */
    public void realmSet$productImage(String productImage) {
        this.productImage = productImage;
    }

    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductNQuantity(String productNQuantity) {
        this.productNQuantity = productNQuantity;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
