/*
 * Realm-stored model of one kinmel shop product. id is the primary key, so loading a product again
 * with the same id refers to one row. The prices and the view counter are Strings, so
 * ProductTypeAdapter shows the price text as stored, and any arithmetic on it needs parsing first.
 * parentTitle records which category the product was loaded under.
 */
package com.torlatia.krishiguru.ui.dtos;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model of one kinmel shop product in a category grid. parentTitle holds the category name
 * the product was loaded under.
 */
public class ProductTypeListDtos extends RealmObject {
    /**
     * The primary key. Each product id maps to exactly one stored row.
     */
    @PrimaryKey
    private String id;
    private String img;
    private String title;
    private String videoUrl;
    private String parentTitle;
    /**
     * Both prices are kept as text. A value such as "120" is shown unchanged and must be parsed
     * before comparing or discounting.
     */
    private String discountPrice;
    private String actualPrice;
    /**
     * A count stored as text, so incrementing it means parsing it, adding one and writing it back
     * as text.
     */
    private String viewdCounter;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getViewdCounter() {
        return viewdCounter;
    }

    public void setViewdCounter(String viewdCounter) {
        this.viewdCounter = viewdCounter;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
