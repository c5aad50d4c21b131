/*
 * Realm-persisted model of a package as the server sends it, with Gson annotations mapping each
 * field to its JSON key. Prices, tax values and the creation time are kept as the strings
 * received, while id and validity are Integers and id is the primary key. The realmGet$ and
 * realmSet$ methods read and write the public fields directly, and PackagesAdapter reads packages
 * through the realmGet$ methods.
 */
package com.torlatia.krishiguru.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PackagesRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Packages extends RealmObject implements PackagesRealmProxyInterface {

    @SerializedName("base_price")
    @Expose
    public String basePrice;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * Serves as the Realm primary key, so each stored package needs a distinct id.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    public Integer id;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("total_price")
    @Expose
    public String totalPrice;
    @SerializedName("tsc")
    @Expose
    public String tsc;
    @SerializedName("validity")
    @Expose
    public Integer validity;
    @SerializedName("vat")
    @Expose
    public String vat;

    /**
     * When Realm creates this object as a managed proxy, the constructor injects the object
     * context before any field is used.
     */
    public Packages() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each accessor below goes straight to its field. basePrice is parsed as a number by
     * PackagesAdapter, so it must hold a numeric string.
     */
    @Override
    public String realmGet$basePrice() {
        return basePrice;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$totalPrice() {
        return totalPrice;
    }

    @Override
    public String realmGet$tsc() {
        return tsc;
    }

    @Override
    public Integer realmGet$validity() {
        return validity;
    }

    @Override
    public String realmGet$vat() {
        return vat;
    }

    @Override
    public void realmSet$basePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$totalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public void realmSet$tsc(String tsc) {
        this.tsc = tsc;
    }

    @Override
    public void realmSet$validity(Integer validity) {
        this.validity = validity;
    }

    @Override
    public void realmSet$vat(String vat) {
        this.vat = vat;
    }

}
