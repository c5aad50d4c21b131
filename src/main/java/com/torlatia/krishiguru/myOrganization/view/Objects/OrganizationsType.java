/*
 * Groups a list of Organisation records under one organizations_name, so they can be serialized as
 * a single object.
 */
package com.torlatia.krishiguru.myOrganization.view.Objects;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationsType implements Serializable {

    public String organizations_name;
    public ArrayList<Organisation> listOrganisations;
}
