/*
 * Declares the read/write accessor pairs for a stored notice. It has an int id and int counters
 * for days remaining, comments and shares. Its text fields cover the organisation, contact person,
 * phone numbers, title, body, image, file and dates. It also holds two lists: extra image strings
 * and attached comments.
 */
package io.realm;

public interface NoticeObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$contact_person();
    public void realmSet$contact_person(String value);
    public int realmGet$days_remaining();
    public void realmSet$days_remaining(int value);
    public int realmGet$comment_count();
    public void realmSet$comment_count(int value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * moreImages is a RealmList of plain strings, not of image objects.
     */
    public RealmList<String> realmGet$moreImages();
    public void realmSet$moreImages(RealmList<String> value);
    public String realmGet$org_name();
    public void realmSet$org_name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$notice();
    public void realmSet$notice(String value);
    public String realmGet$toll_free();
    public void realmSet$toll_free(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    /**
     * valid_to and postedDate are stored as strings, so any date comparison has to parse them
     * first.
     */
    public String realmGet$valid_to();
    public void realmSet$valid_to(String value);
    public int realmGet$share_count();
    public void realmSet$share_count(int value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$postedDate();
    public void realmSet$postedDate(String value);
    public String realmGet$noticeFile();
    public void realmSet$noticeFile(String value);
    /**
     * listComment is a RealmList of Comment objects from the myOrganization package. Each notice
     * carries its own comments with it.
     */
    public RealmList<com.torlatia.krishiguru.myOrganization.view.Objects.Comment> realmGet$listComment();
    public void realmSet$listComment(RealmList<com.torlatia.krishiguru.myOrganization.view.Objects.Comment> value);
}
