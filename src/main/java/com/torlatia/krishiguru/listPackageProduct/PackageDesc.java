/*
 * Describes the package attached to a product: its name, its title, whether it renews, and the
 * expiry and subscription dates as received in JSON. PackageProductAdapter reads recurring through
 * realmGet$recurring to choose between an unsubscribe button and a Subscribed label. The accessors
 * on a plain instance simply read and write the fields.
 */
package com.torlatia.krishiguru.listPackageProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PackageDescRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class PackageDesc extends RealmObject implements PackageDescRealmProxyInterface {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Boxed, so it is null when the JSON omits the key. The adapter unboxes it for owned products,
     * so those must carry it.
     */
    @SerializedName("recurring")
    @Expose
    public Boolean recurring;
    /**
     * Kept as text exactly as received; nothing in this class parses or checks it.
     */
    @SerializedName("expire_date")
    @Expose
    public String expireDate;
    @SerializedName("subscription_date")
    @Expose
    public String subscriptionDate;

    public PackageDesc() {
        // Only a Realm proxy instance gets its object context injected here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$expireDate() {
        return expireDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$recurring() {
        return recurring;
    }

    @Override
    public String realmGet$subscriptionDate() {
        return subscriptionDate;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$expireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$recurring(Boolean recurring) {
        this.recurring = recurring;
    }

    @Override
    public void realmSet$subscriptionDate(String subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
