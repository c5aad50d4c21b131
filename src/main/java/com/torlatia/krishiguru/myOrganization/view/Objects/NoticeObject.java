/*
 * Realm-persisted notice, keyed by id, holding its text, contact details, counters, image list and
 * comments; it is also usable as a Serializable object. Every realmGet$/realmSet$ pair maps
 * directly to the public field of the same name, and a Realm proxy subclass overrides these pairs
 * to read and write the database. The constructor first injects the proxy context, then gives
 * postedDate an empty-string default so readers need not handle null there.
 */
package com.torlatia.krishiguru.myOrganization.view.Objects;

import io.realm.NoticeObjectRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class NoticeObject extends RealmObject implements Serializable, NoticeObjectRealmProxyInterface {

    /**
     * Primary key, so each stored notice needs a distinct id.
     */
    @PrimaryKey
    public int id;

    public String contact_person;
    /**
     * days_remaining, comment_count and share_count are plain ints, so an unset count reads as 0
     * rather than null.
     */
    public int days_remaining;
    public int comment_count;
    public String type;
    /**
     * Extra image addresses, held as a RealmList of strings; the constructor never sets it, so it
     * stays null on a new unmanaged object until realmSet$moreImages is called.
     */
    public RealmList<String> moreImages;

    public String org_name;
    /**
     * title and notice are declared on one line, but each has its own accessor pair.
     */
    public String title,notice;
    public String toll_free;
    public String phone;
    /**
     * valid_to is kept as a raw string, separate from the days_remaining count; this class does
     * not derive either one from the other.
     */
    public String valid_to;
    public int share_count;
    public String imageUrl;
    public String postedDate;
    public String noticeFile;

    @Override
    public String realmGet$noticeFile() {
        return noticeFile;
    }

    @Override
    public void realmSet$noticeFile(String noticeFile) {
        this.noticeFile = noticeFile;
    }

    @Override
    public String realmGet$postedDate() {
        return postedDate;
    }

    @Override
    public void realmSet$postedDate(String postedDate) {
        this.postedDate = postedDate;
    }


    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /*getting all comment*/
    public RealmList<Comment> listComment;

    /**
     * Typed RealmList, as in the generated interface, so callers read Comment elements without a
     * cast.
     */
    @Override
    public RealmList<Comment> realmGet$listComment() {
        return listComment;
    }

    @Override
    public void realmSet$listComment(RealmList<Comment> listComment) {
        this.listComment = listComment;
    }


    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }


    @Override
    public String realmGet$contact_person() {
        return contact_person;
    }

    @Override
    public void realmSet$contact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    @Override
    public int realmGet$days_remaining() {
        return days_remaining;
    }

    @Override
    public void realmSet$days_remaining(int days_remaining) {
        this.days_remaining = days_remaining;
    }

    @Override
    public int realmGet$comment_count() {
        return comment_count;
    }

    @Override
    public void realmSet$comment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    @Override
    public int realmGet$share_count() {
        return share_count;
    }

    @Override
    public void realmSet$share_count(int share_count) {
        this.share_count = share_count;
    }


    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }


    @Override
    public String realmGet$org_name() {
        return org_name;
    }

    @Override
    public void realmSet$org_name(String org_name) {
        this.org_name = org_name;
    }


    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }


    @Override
    public String realmGet$notice() {
        return notice;
    }

    @Override
    public void realmSet$notice(String notice) {
        this.notice = notice;
    }


    @Override
    public String realmGet$toll_free() {
        return toll_free;
    }

    @Override
    public void realmSet$toll_free(String toll_free) {
        this.toll_free = toll_free;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }


    @Override
    public String realmGet$valid_to() {
        return valid_to;
    }

    @Override
    public void realmSet$valid_to(String valid_to) {
        this.valid_to = valid_to;
    }


    /**
     * Typed RealmList, as in the generated interface; the elements are String.
     */
    @Override
    public RealmList<String> realmGet$moreImages() {
        return moreImages;
    }

    @Override
    public void realmSet$moreImages(RealmList<String> moreImages) {
        this.moreImages = moreImages;
    }

    /**
     * Order matters here: on a managed proxy the object context must be injected before
     * realmSet$postedDate runs, because the proxy's override of that setter writes through that
     * context.
     */
    public NoticeObject() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // postedDate starts as an empty string, so code reading it gets "" instead of null when it
        // is never set; NoticeObjectNonParcable uses the same default.
        realmSet$postedDate("");
    }
}
