/*
 * Realm-stored library category, keyed by a string id and holding a type, an integer flag, a
 * message and a logo. As in the other Realm models, public getters and setters forward to
 * realmGet$ and realmSet$ accessors, which a managed proxy can override to reach the database. The
 * constructor sets no defaults, so every String field starts as null.
 */
package com.torlatia.krishiguru.krishilibrary.Object;

import io.realm.LibraryTypeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class LibraryType extends RealmObject implements Serializable, LibraryTypeRealmProxyInterface {

    /**
     * Realm primary key: category ids must be unique among stored LibraryType rows.
     */
    @PrimaryKey
    private String id;
    private String type;
    private int is_usaid_content;
    private String message;
    private String logo;

    public LibraryType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Goes through the accessor rather than the field, so a managed proxy returns the stored
     * value.
     */
    public String getId() {
        return  realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getType() {
        return  realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getIs_usaid_content() {
        return  realmGet$is_usaid_content();
    }

    public void setIs_usaid_content(int is_usaid_content) {
        realmSet$is_usaid_content(is_usaid_content);
    }

    public String getMessage() {
        return  realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public String getLogo() {
        return  realmGet$logo();
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$type() {
        return type;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public int realmGet$is_usaid_content() {
        return is_usaid_content;
    }

    public void realmSet$is_usaid_content(int is_usaid_content) {
        this.is_usaid_content = is_usaid_content;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public String realmGet$logo() {
        return logo;
    }

    public void realmSet$logo(String logo) {
        this.logo = logo;
    }
}
