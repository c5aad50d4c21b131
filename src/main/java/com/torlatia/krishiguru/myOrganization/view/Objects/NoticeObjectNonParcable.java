/*
 * Plain Serializable copy of NoticeObject's fields that uses ArrayList instead of RealmList, so it
 * carries no Realm state; postedDate gets the same empty-string default that the Realm class sets
 * in its constructor.
 */
package com.torlatia.krishiguru.myOrganization.view.Objects;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeObjectNonParcable implements Serializable {

    public int id;

    public String contact_person;
    public int days_remaining;
    public int comment_count;
    public String type;
    public ArrayList<String> moreImages;

    public String org_name;
    public String title,notice;
    public String toll_free;
    public String phone;
    public String valid_to;
    public int share_count;
    public String imageUrl;
    public String postedDate = "";
    public String noticeFile;

    /*getting all comment*/
    public ArrayList<Comment> listComment;
}
