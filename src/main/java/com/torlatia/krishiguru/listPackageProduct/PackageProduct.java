/*
 * Represents one product in the package catalogue, parsed from JSON and stored in Realm with id as
 * its primary key. isMyPackage tells whether the user already holds the product, and _package
 * carries its PackageDesc with the recurrence flag and dates. PackageProductAdapter uses title and
 * image for each tile, and isMyPackage and _package to pick the label and the tap callback.
 */
package com.torlatia.krishiguru.listPackageProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.PackageProductRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class PackageProduct extends RealmObject implements PackageProductRealmProxyInterface {

    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Boxed, so a missing key leaves it null. The adapter unboxes it for every item it binds or
     * scans in addAll.
     */
    @SerializedName("is_my_package")
    @Expose
    public Boolean isMyPackage;
    /**
     * The leading underscore is needed because package is a Java keyword; the JSON key is still
     * package.
     */
    @SerializedName("package")
    @Expose
    public PackageDesc _package;

    @SerializedName("logo")
    @Expose
    public String logo;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Realm primary key. The adapter passes this value to onUnsubscribeClicked.
     */
    @SerializedName("id")
    @PrimaryKey
    @Expose
    public Integer id;
    /**
     * A path that the adapter appends to a fixed base address to build the image URL.
     */
    @SerializedName("image")
    @Expose
    public String image;
    /**
     * Primitive, so it is 0 when the JSON lacks the key.
     */
    @SerializedName("is_usaid_data")
    @Expose
    public int isUsaidData;

    public PackageProduct() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public PackageDesc realmGet$_package() {
        return _package;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public Boolean realmGet$isMyPackage() {
        return isMyPackage;
    }

    @Override
    public int realmGet$isUsaidData() {
        return isUsaidData;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$_package(PackageDesc packageDesc) {
        _package = packageDesc;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$isMyPackage(Boolean isMyPackage) {
        this.isMyPackage = isMyPackage;
    }

    @Override
    public void realmSet$isUsaidData(int isUsaidData) {
        this.isUsaidData = isUsaidData;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
