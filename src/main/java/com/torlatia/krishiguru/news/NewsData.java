/*
 * Realm-stored news item holding title, description, image and id strings, with id as the primary
 * key, so copyToRealmOrUpdate replaces a stored row that has the same id. The public getters and
 * setters go through the realmGet$ and realmSet$ accessors instead of the fields, so a Realm proxy
 * subclass can supply its own storage; on a plain instance those accessors just use the fields.
 */
package com.torlatia.krishiguru.news;

import io.realm.NewsDataRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class NewsData  extends RealmObject implements Serializable, NewsDataRealmProxyInterface {

    private String title;
    private String desc;
    private String newsImage;
    @PrimaryKey
    private String id;

    /**
     * Only a proxy instance has its object context injected; a plain new NewsData skips this and
     * stays a standalone object until it is copied into a Realm.
     */
    public NewsData() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title( title);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getNewsImage() {
        return realmGet$newsImage();
    }

    public void setNewsImage(String newsImage) {
        realmSet$newsImage(newsImage);
    }
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * These accessors read and write the fields directly, and every public getter and setter
     * delegates to them.
     */
    @Override
    public String realmGet$desc() {
        return desc;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$newsImage() {
        return newsImage;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$desc(String desc) {
        this.desc=desc;
    }

    @Override
    public void realmSet$id(String id) {
        this.id=id;
    }

    @Override
    public void realmSet$newsImage(String newsImage) {
        this.newsImage=newsImage;
    }

    @Override
    public void realmSet$title(String title) {
        this.title=title;
    }
}
