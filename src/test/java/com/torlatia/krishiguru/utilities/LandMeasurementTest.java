/*
 * Tests the land converter screen: each new value and each chosen unit refreshes tv_result with
 * one "unit: value" line per other unit. Figures are rounded to three decimals, and trailing zeros
 * are dropped.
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
public class LandMeasurementTest {

    /** 1 ropani = 16 aana = 508.737 m²; 1 bigha = 20 kattha = 6772.6381 m². */
    @Test
    public void convertsRopaniAndBighaToTheOtherUnits() throws Exception {
        LandMeasurement activity = Robolectric.buildActivity(LandMeasurement.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_value)).setText("1");
        // Lets the text-change update run before the result is read.
        Wait.settle();
        // 508.737 / 6772.6381 gives 0.0751, shown as 0.075. 508.737 / (6772.6381 / 20) gives
        // 1.5023, shown as 1.502.
        assertEquals("आना: 16\nबिघा: 0.075\nकठ्ठा: 1.502\nवर्ग मिटर: 508.737", result(activity));

        ((Spinner) activity.findViewById(R.id.sp_unit)).setSelection(2, false);
        ((EditText) activity.findViewById(R.id.et_value)).setText("2");
        Wait.settle();
        // Spinner index 2 is bigha. 2 bigha is 13545.276 m², and 13545.276 / 508.737 gives 26.625
        // ropani; times 16 that is 426.005 aana.
        assertEquals("रोपनी: 26.625\nआना: 426.005\nकठ्ठा: 40\nवर्ग मिटर: 13545.276", result(activity));

        ((EditText) activity.findViewById(R.id.et_value)).setText("");
        // Clearing the input leaves an empty result rather than zeros.
        assertEquals("", result(activity));
    }

    private static String result(LandMeasurement activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }
}
