/*
 * Serializable record of one organisation; isSubscribed is an int flag, while id is kept as a
 * string.
 */
package com.torlatia.krishiguru.myOrganization.view.Objects;

import java.io.Serializable;

public class Organisation implements Serializable {

    public String zone,district,organization_name,contact_person,phone,toll_free,id;
    public int isSubscribed;
}
