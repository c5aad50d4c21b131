/*
 * Realm-persisted model of one comment, keyed by comment_id, that can also be passed around as a
 * Serializable object. Each realmGet$/realmSet$ pair reads or writes a plain public field. The
 * public setters call realmSet$ rather than the field, so a Realm proxy subclass that overrides
 * those accessors stores the value in the database instead.
 */
package com.torlatia.krishiguru.myOrganization.view.Objects;

import io.realm.CommentRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Comment extends RealmObject implements Serializable, CommentRealmProxyInterface {

    /**
     * Primary key, so each stored comment needs a distinct comment_id.
     */
    @PrimaryKey
    public int comment_id;
    public int timezone_type;

    public String comment;
    public String date;
    public String timezone;
    public String commented_by;
    public String direction;

    /**
     * The proxy check is true only for Realm's managed subclasses, and the object context has to
     * be injected there before any accessor is used; a plain new Comment() skips it.
     */
    public Comment() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$comment_id() {
        return comment_id;
    }

    @Override
    public void realmSet$comment_id(int comment_id) {
        this.comment_id = comment_id;
    }


    @Override
    public int realmGet$timezone_type() {
        return timezone_type;
    }

    @Override
    public void realmSet$timezone_type(int timezone_type) {
        this.timezone_type = timezone_type;
    }



    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String realmGet$commented_by() {
        return commented_by;
    }

    @Override
    public void realmSet$commented_by(String commented_by) {
        this.commented_by = commented_by;
    }

    @Override
    public String realmGet$direction() {
        return direction;
    }

    @Override
    public void realmSet$direction(String direction) {
        this.direction = direction;
    }


    /**
     * Only comment_id, comment, commented_by, date and direction have setters here; timezone and
     * timezone_type are set through realmSet$ or the public fields.
     */
    public void setComment_id(int comment_id) {
        realmSet$comment_id(comment_id);
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public void setCommented_by(String commented_by) {
        realmSet$commented_by(commented_by);
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    public void setDirection(String direction) {
        realmSet$direction(direction);
    }
}
