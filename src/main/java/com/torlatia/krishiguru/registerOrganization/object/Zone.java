/*
 * Holds a zone's numeric id and display name as public fields.
 */
package com.torlatia.krishiguru.registerOrganization.object;

public class Zone {
    public int id;
    public String name;
}
