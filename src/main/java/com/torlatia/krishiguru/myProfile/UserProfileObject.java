/*
 * Flat, serializable profile holder; the market fields apply to traders and the org_ fields to
 * organisations.
 */
package com.torlatia.krishiguru.myProfile;

import java.io.Serializable;

public class UserProfileObject implements Serializable {

    public String name,address,phone,image,marketName,marketType,id,UserType;

    //Organisation
    public String org_name,org_phone,org_type,org_address,toll_free_no;

}
