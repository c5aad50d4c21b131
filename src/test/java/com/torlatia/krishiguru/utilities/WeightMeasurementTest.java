/*
 * Tests the weight converter screen: tv_result lists the value in each other unit, rounded to
 * three decimals with trailing zeros dropped.
 */
package com.torlatia.krishiguru.utilities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightMeasurementTest {

    /** 1 dharni = 2.3943 kg = 3 ser = 12 pau; 1 quintal = 100 kg. */
    @Test
    public void convertsKilogramsAndDharniToTheOtherUnits() throws Exception {
        WeightMeasurement activity = Robolectric.buildActivity(WeightMeasurement.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_value)).setText("10");
        Wait.settle();
        // 10 / 2.3943 gives 4.1766 dharni. Times 3 that is 12.5298, shown as 12.53, and times 12
        // it is 50.119 pau.
        assertEquals("क्विन्टल: 0.1\nधार्नी: 4.177\nसेर: 12.53\nपाउ: 50.119", result(activity));

        ((Spinner) activity.findViewById(R.id.sp_unit)).setSelection(2, false);
        ((EditText) activity.findViewById(R.id.et_value)).setText("1");
        Wait.settle();
        // 1 dharni is 2.3943 kg, shown as 2.394, and 0.023943 quintal, shown as 0.024.
        assertEquals("केजी: 2.394\nक्विन्टल: 0.024\nसेर: 3\nपाउ: 12", result(activity));
    }

    private static String result(WeightMeasurement activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }
}
