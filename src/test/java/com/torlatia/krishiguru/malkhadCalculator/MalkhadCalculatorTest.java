/*
 * Checks the fertiliser calculator end to end. open starts it from the menu screen with the
 * chemical or organic flag. calculate picks a crop, fills the two area fields and presses
 * calculate. text reads a result label. Results are compared as exact strings, so any change in
 * rounding, unit handling or wording breaks these tests.
 */
package com.torlatia.krishiguru.malkhadCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
public class MalkhadCalculatorTest {

    /** Chemical doses for potato on 2 ropani 8 aana = 2.5 ropani: per-ropani dose x 2.5, rounded. */
    @Test
    public void chemicalDosesForRopaniAana() throws Exception {
        MalkhadCalculator calc = open(R.id.btn_rasayanic, true);
        assertEquals("रासायनिक Dose", text(calc, R.id.tv_malkhad_title));
        calculate(calc, 0, "2", "8");
        assertEquals(View.VISIBLE, calc.findViewById(R.id.ll_result).getVisibility());
        // The entered numbers come back as doubles, so "2" and "8" are shown as 2.0 and 8.0.
        assertEquals("2.0 रोपनी र 8.0 आना  आलु को लागि चाहिने रासायनिक मलखादहरु:", text(calc, R.id.tv_result));
        // 3750 / 2.5 = 1500 kg of compost per ropani; the last test in this file relies on the
        // same rate.
        assertEquals("कम्पोस्ट: 3750 केजी", text(calc, R.id.tv_compost));
        assertEquals("युरिया: 45 केजी", text(calc, R.id.tv_urea));
        assertEquals("डी. ए. पी.: 38 केजी", text(calc, R.id.tv_dap));
        assertEquals("पोटास: 20 केजी", text(calc, R.id.tv_postas));
        // tv_source is hidden for chemical doses, while the organic test expects it shown.
        assertEquals(View.GONE, calc.findViewById(R.id.tv_source).getVisibility());
    }

    /** Organic doses for potato on 1 bigha 5 kattha = 13.316 + 5 x 0.6656 = 16.644 ropani; empty input does nothing. */
    @Test
    public void organicDosesForBighaKattha() throws Exception {
        MalkhadCalculator calc = open(R.id.btn_prangarik, false);
        assertEquals("प्रांगारिक Dose", text(calc, R.id.tv_malkhad_title));
        // With both fields empty, the click must leave the result block hidden rather than show
        // zero doses.
        calculate(calc, 0, "", "");
        assertEquals(View.GONE, calc.findViewById(R.id.ll_result).getVisibility());

        ((Spinner) calc.findViewById(R.id.sp_system)).setSelection(1);
        // Index 1 of sp_system switches the unit labels to bigha and kattha; Wait.settle runs
        // before the labels are read, so the selection callback has had its turn.
        Wait.settle();
        assertEquals("बिघा", text(calc, R.id.tv_ropani));
        assertEquals("कठ्ठा", text(calc, R.id.tv_aana));
        calculate(calc, 0, "1", "5");
        // Organic mode fills the views named after chemical fertilisers with other items, for
        // example compost in tv_urea and chicken manure in tv_dap. 66576 = 4000 x 16.644 and 4161
        // = 250 x 16.644.
        assertEquals("कम्प्लेस्क: 42 केजी", text(calc, R.id.tv_compost));
        assertEquals("कम्पोस्ट: 66576 केजी", text(calc, R.id.tv_urea));
        assertEquals("कुखुरा मल: 4161 केजी", text(calc, R.id.tv_dap));
        assertEquals("नीम केक: 33 केजी", text(calc, R.id.tv_postas));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.tv_source).getVisibility());
        assertTrue(text(calc, R.id.tv_remarks).startsWith("रोपेको १ महिना पछि"));
    }

    /** A field holding only the decimal point counts as empty: 8 aana = 0.5 ropani of potato. */
    @Test
    public void loneDecimalPointCountsAsZero() throws Exception {
        MalkhadCalculator calc = open(R.id.btn_rasayanic, true);
        // "." in the ropani field adds nothing, so the area is 8 aana = 0.5 ropani and compost is
        // 1500 x 0.5 = 750.
        calculate(calc, 0, ".", "8");
        assertEquals("कम्पोस्ट: 750 केजी", text(calc, R.id.tv_compost));
    }

    /**
     * Returns the calculator only after checking that the menu click targeted MalkhadCalculator
     * with is_rasayanic equal to chemical. The default of !chemical makes a missing extra fail the
     * assertion too.
     */
    private static MalkhadCalculator open(int button, boolean chemical) throws Exception {
        MalkhadCalculatorActivity menu = Robolectric.buildActivity(MalkhadCalculatorActivity.class).setup().get();
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MalkhadCalculator.class.getName(), next.getComponent().getClassName());
        assertEquals(chemical, next.getBooleanExtra("is_rasayanic", !chemical));
        MalkhadCalculator calc = Robolectric.buildActivity(MalkhadCalculator.class, next).setup().get();
        Wait.settle();
        return calc;
    }

    /**
     * crop is a spinner index, not an id. The click handler runs at once, and Wait.settle is
     * called before any result view is read.
     */
    private static void calculate(MalkhadCalculator calc, int crop, String first, String second) throws Exception {
        ((Spinner) calc.findViewById(R.id.sp_crop)).setSelection(crop);
        ((EditText) calc.findViewById(R.id.edt_ropani)).setText(first);
        ((EditText) calc.findViewById(R.id.edt_aana)).setText(second);
        calc.findViewById(R.id.btn_calculate).performClick();
        Wait.settle();
    }

    private static String text(MalkhadCalculator calc, int id) {
        return ((TextView) calc.findViewById(id)).getText().toString();
    }
}
