package com.torlatia.krishiguru.ui.adapter;

/**
 * One picture URL of a forum post.
 */
public class FormImageList {
    private String formImages;

    public String getFormImages() {
        return formImages;
    }

    public void setFormImages(String formImages) {
        this.formImages = formImages;
    }
}
