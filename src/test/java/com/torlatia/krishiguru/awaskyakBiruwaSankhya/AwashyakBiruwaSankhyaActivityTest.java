/*
 * Checks the plant-count screen under Robolectric. Each test starts from an emptied Realm, builds
 * the activity, and waits until the screen has fetched and cached its crop table and filled the
 * variety spinner. Tests then set the spinners and the two area fields, click calculate with the
 * main looper settled, and read the result texts back. Every expected count is the area divided by
 * line spacing times plant spacing, with the fraction dropped.
 */
package com.torlatia.krishiguru.awaskyakBiruwaSankhya;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.CropCalculatorTable;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AwashyakBiruwaSankhyaActivityTest {

    /**
     * The default Realm instance; the setup wait also polls it to see when the screen has stored
     * its crop table.
     */
    private Realm realm;
    private AwashyakBiruwaSankhyaActivity activity;

    /**
     * Deleting every Realm object first means the activity cannot reuse a table from an earlier
     * test, so the wait below ends only once a fresh reply is stored.
     */
    @Before
    public void openWithEmptyCache() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        // setup() runs create, start and resume, so the screen has already asked for its data when
        // this returns.
        activity = Robolectric.buildActivity(AwashyakBiruwaSankhyaActivity.class).setup().get();
        // Both conditions are needed, because a stored row alone does not mean the variety
        // spinner's adapter has been filled.
        Wait.until(() -> realm.where(CropCalculatorTable.class).findFirst() != null
                && ((Spinner) activity.findViewById(R.id.sp_biruwa_jaat)).getCount() > 0);
        // Spinner selection callbacks are posted to the paused main looper, so this extra settle
        // lets the default crop and variety be selected before a test reads them.
        Wait.settle();
    }

    /** Tomato "सृजना" (line 100 cm, plant 50 cm) on 2 ropani 8 aana: 2.5 x 5,087,370 cm² / 5000 cm². */
    @Test
    public void plantCountAndSpacingsForRopaniAana() throws Exception {
        // The test makes no selection here; these are the crop and variety the screen lands on by
        // itself.
        assertEquals("गोलभेडा", ((Spinner) activity.findViewById(R.id.sp_biruwa_name)).getSelectedItem());
        assertEquals("सृजना", ((Spinner) activity.findViewById(R.id.sp_biruwa_jaat)).getSelectedItem());
        calculate("2", "8");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grResult).getVisibility());
        // 2 ropani 8 aana is 2.5 ropani, and 2.5 × 5,087,370 = 12,718,425 cm². Divided by 100 × 50
        // = 5000 cm² per plant, that gives 2543.685, shown as 2543, so the fraction is dropped
        // rather than rounded.
        assertEquals("तपाईको जग्गामा 2543 बिरुवा चाहिन्छ |", text(R.id.tvRequiredBiruwa));
        // Both spacings are read from the selected variety's row, not entered by the user.
        assertEquals("बोट - बोटको दुरी 50 सेमी हुनुपर्छ |", text(R.id.tvRequiredBotBot));
        assertEquals("लाइन - लाइनको दुरी 100 सेमी हुनुपर्छ |", text(R.id.tvRequiredLineLine));
    }

    /** Fruit, bigha/kattha, an empty field, and both fields empty. */
    @Test
    public void figuresForBighaKatthaAndEmptyInput() throws Exception {
        ((Spinner) activity.findViewById(R.id.sp_biruwa_type)).setSelection(1, false);
        // setSelection with animate false still posts its listener call. Settling before touching
        // the next spinner matters, because that spinner's items depend on this choice.
        Wait.settle();
        ((Spinner) activity.findViewById(R.id.sp_biruwa_name)).setSelection(2, false); // केरा, मालभोग 200 x 200
        Wait.settle();
        ((Spinner) activity.findViewById(R.id.sp_jagga_kisim)).setSelection(1, false);
        Wait.settle();
        // Land-type position 1 relabels the two inputs as bigha and kattha.
        assertEquals("बिग्गा", text(R.id.tvFirstValue));
        assertEquals("कठ्ठा", text(R.id.tvSecondValue));

        calculate("1", "10"); // 1.5 bigha x 67,726,381 cm² / 40,000 cm²
        // 1 bigha 10 kattha is 1.5 bigha, and 1.5 × 67,726,381 = 101,589,571.5 cm². Over 200 × 200
        // = 40,000 cm² per plant that is 2539.7, shown as 2539.
        assertEquals("तपाईको जग्गामा 2539 बिरुवा चाहिन्छ |", text(R.id.tvRequiredBiruwa));
        calculate("", "5"); // 0.25 bigha
        // An empty first field counts as zero. 5 kattha alone is 0.25 bigha, and 16,931,595.25 /
        // 40,000 = 423.3, shown as 423.
        assertEquals("तपाईको जग्गामा 423 बिरुवा चाहिन्छ |", text(R.id.tvRequiredBiruwa));
        calculate("", "");
        // With both fields empty, the result group is hidden rather than showing a zero count.
        assertEquals(View.GONE, activity.findViewById(R.id.grResult).getVisibility());
    }

    /**
     * Sets both fields on every call, so a value from the previous calculation never carries over.
     */
    private void calculate(String first, String second) throws Exception {
        ((EditText) activity.findViewById(R.id.et_ropani)).setText(first);
        ((EditText) activity.findViewById(R.id.et_aana)).setText(second);
        activity.findViewById(R.id.btnCalculate).performClick();
        Wait.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
