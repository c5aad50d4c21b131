/*
 * Plain holder for one crop read from the server, plus a checkbox selection flag.
 */
package com.torlatia.krishiguru.prathamiktaBadalnuhosh;

public class Crop {
    public String id;
    public String name;
    public String nepali_name;
    public String description;
    public boolean isSelected=false;
}
