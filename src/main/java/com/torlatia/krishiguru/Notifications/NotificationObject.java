/*
 * Stores one notification as a Realm record holding its reference id, type, message, time, image,
 * sender name and read flag, each reached through getters and setters.
 */
package com.torlatia.krishiguru.Notifications;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NotificationObject extends RealmObject
{
    /**
     * As the Realm primary key, id must differ between stored records, and it stays 0 if setId is
     * never called.
     */
    @PrimaryKey
    private int id;
    private int ref_id;
    private int type;
    private String msg;
    private String time;
    private String userName;
    private String image;
    private String isRead;

    /**
     * Empty strings and zeros are set here, but time and isRead stay null until their setters run,
     * so readers of those two can get null.
     */
    public NotificationObject()
    {
        ref_id = 0;
        type = 0;
        msg = "";
        userName = "";
        image = "";
    }

    public int getRef_id()
    {
        return ref_id;
    }

    public void setRef_id(int ref_id)
    {
        this.ref_id = ref_id;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public String getTime()
    {
        return time;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsRead() {
        return isRead;
    }

    public int getId() { return  id; }

    public void setId(int id) { this.id = id; }
}
