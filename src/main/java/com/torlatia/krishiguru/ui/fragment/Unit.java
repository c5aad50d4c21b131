/*
 * Plain holder pairing a string id with a display name, with public fields and no behaviour.
 */
package com.torlatia.krishiguru.ui.fragment;

public class Unit {

    public String id;
    public String name;

}
