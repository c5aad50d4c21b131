/*
 * Tells whether the device's local clock hour lies in the 19:00 to 05:59 window.
 */
package com.torlatia.krishiguru.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public Boolean time(){
        String hourText = new SimpleDateFormat("HH").format(new Date());
        int hours = Integer.parseInt(hourText);
        // Hours 18 and 6 both give false, since the bounds are strict.
        if (hours > 18 || hours < 6)
            return true;
        else
            return false;
    }
}
