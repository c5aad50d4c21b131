/*
 * Serializable holder for a trader type's id, type and nepali_name strings.
 */
package com.torlatia.krishiguru.MultipleTraders.object;

import java.io.Serializable;

public class TraderType implements Serializable
{
    public String id;
    public String type;
    public String nepali_name;
}
