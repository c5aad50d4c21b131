/*
 * Realm-stored pair of an image name and location. The getters and setters route through realmGet$
 * and realmSet$ accessors, so a managed proxy can override them. There is no primary key and no
 * defaults, so both fields start as null.
 */
package com.torlatia.krishiguru.krishilibrary.Object;

import io.realm.ArticleImagesRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ArticleImages extends RealmObject implements Serializable, ArticleImagesRealmProxyInterface {

    private String location;
    private String name;

    /**
     * Injects the Realm context only when this instance is a managed proxy; a plain instance skips
     * it.
     */
    public ArticleImages() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return  realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLocation() {
        return  realmGet$location();
    }

    public void setLocation(String location) {
        realmSet$location(location);
    }

    public String realmGet$location() {
        return location;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }
}
