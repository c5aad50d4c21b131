/*
 * Plain holder for a trader's crop entry: price starts empty, isChecked false, and unitId "2".
 */
package com.torlatia.krishiguru.MultipleTraders.object;

public class Crops {
    public String id;
    public String crop_id;
    public String crop_name;
    public String price= "";
    public String valid_from;
    public String valid_to;
    public boolean isChecked= false;
    public String unitId="2";
}
