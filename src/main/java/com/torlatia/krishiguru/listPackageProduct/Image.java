/*
 * Holds an image record with a name, which is the Realm primary key, and a location, both filled
 * from JSON keys of the same names. On a plain instance the realmGet$ and realmSet$ methods only
 * read and write these fields.
 */
package com.torlatia.krishiguru.listPackageProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ImageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Image extends RealmObject implements ImageRealmProxyInterface {

    @SerializedName("name")
    @Expose
    @PrimaryKey
    public String name;
    @SerializedName("location")
    @Expose
    public String location;

    public Image() {
        // Only an instance that is a RealmObjectProxy gets its object context injected; an
        // instance built with new skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

}
