/*
 * Walks the IPM tool under Robolectric from crop to symptom, diagnosis, severity, control advice
 * and cost-benefit table. The checks use the data held in Wait's server state. The private helpers
 * run these steps in the order the screen requires: identify, then chooseSeverity, then
 * openCostBenefit, then a calculation. Each helper waits for the next view before going on.
 * Further tests cover kept answers, images without a location and reused cost rows in
 * CostBenefitAdapter.
 */
package com.torlatia.krishiguru.ipmTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.Wait;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IpmToolActivityTest {

    /**
     * Built again before each test, so no screen state carries over between tests.
     */
    private IpmToolActivity activity;

    @Before
    public void openTheCropGrid() throws Exception {
        activity = Robolectric.buildActivity(IpmToolActivity.class).setup().get();
        row(R.id.gridViewCrops, 1); // waits for the crop list
    }

    /** Tomato, "yes" to the white-insects symptom (id 3): the stand-in diagnoses whitefly from it. */
    @Test
    public void identifyPestFromChosenSymptom() throws Exception {
        identify(2);
        assertEquals("गोलभेडा मा लागेको रोग/कीरा: सेतो झिंगा (Whitefly)", text(activity.findViewById(R.id.tvDisease)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnQuantity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnConfirmSymptoms).getVisibility());
    }

    @Test
    public void severityGivesControlAdvice() throws Exception {
        identify(0); // leaf spots -> late blight
        assertEquals("गोलभेडा मा लागेको रोग/कीरा: डढुवा रोग (Late blight)", text(activity.findViewById(R.id.tvDisease)));
        // Severity row 0 is HIGH and row 1 is MILD. The advice card and the cost table both depend
        // on this choice.
        chooseSeverity(0); // HIGH
        // Row 0 of rvSolutions is the advice card for the chosen severity. Its bullet texts are
        // joined with blank lines between them.
        View card = row(R.id.rvSolutions, 0);
        assertEquals("अधिकतम प्रकोपको लागि नियन्त्रणका उपायहरु", text(card.findViewById(R.id.tvCropDiseaseInfo)));
        assertEquals("● रोगी पात र फल टिपेर नष्ट गर्ने\n\n● बिरुवाको फेदमा पानी जम्न नदिने\n\n● रोग अवरोधक जात लगाउने",
                text(card.findViewById(R.id.tvSolutionDesc)));
        assertEquals("● सिफारिस गरिएको विषादी ७ दिनको फरकमा ३ पटक छर्ने\n\n● छरेको १५ दिनसम्म बाली नटिप्ने",
                text(card.findViewById(R.id.tvMoreRecommendation)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnCostAnalysis).getVisibility());
    }

    /** Whitefly, HIGH, 1 bigha 10 katha = 1.5 x 6772.6 m² / 100 = 101 units of 100 m². */
    @Test
    public void costBenefitForOpenLand() throws Exception {
        identify(2);
        chooseSeverity(0);
        openCostBenefit();
        // Spinner entry 1 is bigha and katha. The 101 units give 101 × 600 = 60600 kg of loss,
        // traps 101 × 2 = 202 at 40 each = 8080, and neem oil 101 × 30 = 3030 at 2 each = 6060.
        calculateOpenLand(1, "1", "10");
        assertEquals("अधिकतम प्रकोपमा गोलभेडा मा करिब 60600 के.जी. नोक्सानी हुन सक्छ", text(activity.findViewById(R.id.tvRecommendationInfo)));
        // Row 0 of the table is the header, the items follow from row 1, and the last row holds
        // the grand total 8080 + 6060 = 14140.
        assertRow(1, "1", "पहेंलो टाँसिने पासो (वटा)", "40", "202", "8080");
        assertRow(2, "2", "नीम तेल (मि.लि.)", "2", "3030", "6060");
        assertRow(3, "", "", "", "Grand Total", "Rs. 14140");
    }

    /** Katha under 20 counts (10 katha = 33 units), ropani/aana, tunnels, MILD loss, empty input. */
    @Test
    public void costBenefitFigures() throws Exception {
        identify(2);
        chooseSeverity(1); // MILD
        openCostBenefit();
        activity.findViewById(R.id.rbEmptyLand).performClick();
        // With open land chosen and no area typed, calculation stops with a toast and shows no
        // table.
        activity.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Please provide the area", ShadowToast.getTextOfLatestToast());

        calculateOpenLand(1, "", "10");
        // At MILD the loss per unit is 300 kg, so 33 units give 9900.0. The decimal shows this
        // figure is formatted differently from the HIGH case.
        assertEquals("मध्यम प्रकोपमा गोलभेडा मा करिब 9900.0 के.जी. नोक्सानी हुन सक्छ", text(activity.findViewById(R.id.tvRecommendationInfo)));
        assertRow(3, "", "", "", "Grand Total", "Rs. 4620"); // 33 x 2 x 40 + 33 x 30 x 2

        // Steps back from the result so the area can be entered again.
        activity.onBackPressed();
        // Spinner entry 0 is ropani and aana. The 11 units give 11 × 2 = 22 traps and 22 × 40 =
        // 880.
        calculateOpenLand(0, "2", "4"); // (2 x 508.738 + 4 x 31.796125) / 100 = 11
        assertRow(1, "1", "पहेंलो टाँसिने पासो (वटा)", "40", "22", "880");

        activity.onBackPressed();
        activity.findViewById(R.id.rbInsideTunnel).performClick();
        ((EditText) activity.findViewById(R.id.edtTunnelNumber)).setText("3");
        // Inside a tunnel the area is counted in tunnels. 3 tunnels give 3 × 300 = 900.0 kg of
        // loss, and 3 × 20 = 60 ml of oil at 2 each = 120.
        activity.findViewById(R.id.btnCalculate).performClick();
        Wait.until(() -> activity.findViewById(R.id.llRecommendation).isShown());
        assertEquals("मध्यम प्रकोपमा गोलभेडा मा करिब 900.0 के.जी. नोक्सानी हुन सक्छ", text(activity.findViewById(R.id.tvRecommendationInfo)));
        assertRow(2, "2", "नीम तेल (मि.लि.)", "2", "60", "120");
        // The grand total of 240 less the oil's 120 leaves 120 for the traps in the tunnel case.
        assertRow(3, "", "", "", "Grand Total", "Rs. 240");
    }

    /** A "yes" answer is still stored, and shown, after stepping back to edit the answers. */
    @Test
    public void answerKeptAfterSteppingBack() throws Exception {
        row(R.id.gridViewCrops, 0).performClick();
        row(R.id.rvSymptoms, 0).findViewById(R.id.rbPositive).performClick();
        Wait.until(() -> activity.findViewById(R.id.btnConfirmSymptoms).isShown());
        activity.onBackPressed();
        // After stepping back, the symptom list is rebound. Settling first ensures the checks see
        // the rebound rows, not the old ones.
        Wait.settle();
        SymptomsAdapter adapter = (SymptomsAdapter) ((RecyclerView) activity.findViewById(R.id.rvSymptoms)).getAdapter();
        // A value of 1 is the selected option type recorded by tapping rbPositive.
        assertEquals(1, adapter.getIpmList().get(0).getSelectedOptionType());
        assertTrue(((RadioButton) row(R.id.rvSymptoms, 0).findViewById(R.id.rbPositive)).isChecked());
    }

    /** Tapping a thumbnail opens the viewer even when another image of the symptom has no location. */
    @Test
    @SuppressWarnings("unchecked")
    public void thumbnailOpensWhileAnotherImageHasNoLocation() throws Exception {
        // The server state is changed before the crop is tapped, so the symptom list loads an
        // image with a null location at index 1.
        Map<String, Object> leafSpots = Wait.serverState().get("ipm_symptoms").get(0);
        ((List<Map<String, Object>>) leafSpots.get("images")).get(1).put("location", null);
        row(R.id.gridViewCrops, 0).performClick();
        RecyclerView images = row(R.id.rvSymptoms, 0).findViewById(R.id.gridView);
        Wait.until(() -> images.findViewHolderForAdapterPosition(0) != null);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        // The viewer is a dialog, and being shown proves the tap was not lost to the image without
        // a location.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Holders reused as RecyclerView does: the header keeps its titles, a row without extra info opens none. */
    @Test
    public void reusedCostRowsShowTheirOwnItem() throws Exception {
        ImpToolDataResponse response = new ImpToolDataResponse();
        ImpToolDataResponse.Items trap = response.new Items();
        trap.setName("पासो");
        trap.setQty("1");
        trap.setRate("40");
        trap.setMore_info("पासो बारे");
        ImpToolDataResponse.Items oil = response.new Items();
        oil.setName("तेल");
        oil.setQty("1");
        oil.setRate("2");
        List<String> shown = new ArrayList<>();
        // Row 0 is the header, so item rows start at 1 and the two items sit at positions 1 and 2.
        // Clicks on extra info are collected in shown. The lambda returns Unit because the adapter
        // takes a Kotlin function.
        CostBenefitAdapter adapter = new CostBenefitAdapter(Arrays.asList(trap, oil), 1, info -> {
            shown.add(info);
            return Unit.INSTANCE;
        });
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // One holder is created for an item row and bound first to the trap, which has more_info,
        // then to the oil, which has none.
        CostBenefitAdapter.MyViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.tvParticular).performClick();
        // The rebound holder must not keep the trap's click handler, so clicking the particular on
        // the oil row reports nothing.
        assertEquals(new ArrayList<String>(), shown);

        rv.getRecycledViewPool().putRecycledView(holder);
        // The pool only returns a holder of the header's view type. If the item holder is not one,
        // a new header holder is created instead.
        CostBenefitAdapter.MyViewHolder header = (CostBenefitAdapter.MyViewHolder) rv.getRecycledViewPool().getRecycledView(adapter.getItemViewType(0));
        if (header == null) header = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        // A header bound from a pool must still show the serial-number title.
        assertEquals("क्र.सं.", text(header.itemView.findViewById(R.id.tvSN)));
    }

    /**
     * Crop row 0 is always the crop used, and symptomRow picks which symptom is answered "yes".
     * The confirm button only appears after an answer, so the click waits for it.
     */
    private void identify(int symptomRow) throws Exception {
        row(R.id.gridViewCrops, 0).performClick();
        row(R.id.rvSymptoms, symptomRow).findViewById(R.id.rbPositive).performClick();
        Wait.until(() -> activity.findViewById(R.id.btnConfirmSymptoms).isShown());
        activity.findViewById(R.id.btnConfirmSymptoms).performClick();
        Wait.until(() -> activity.findViewById(R.id.tvDisease).isShown());
    }

    private void chooseSeverity(int severityRow) throws Exception {
        activity.findViewById(R.id.btnQuantity).performClick();
        // The severity choice is a checkbox in row severityRow of rvQuantity. Settling lets its
        // change land before the solutions button is pressed.
        row(R.id.rvQuantity, severityRow).findViewById(R.id.cbQuantity).performClick();
        Wait.settle();
        activity.findViewById(R.id.btnSolutions).performClick();
        Wait.until(() -> activity.findViewById(R.id.btnCostAnalysis).isShown());
    }

    private void openCostBenefit() throws Exception {
        activity.findViewById(R.id.btnCostAnalysis).performClick();
        Wait.settle();
        // The question text names the crop, which shows the cost screen opened for the diagnosed
        // crop.
        assertEquals("गोलभेडा कहाँ लगाउनुभएको छ?", text(activity.findViewById(R.id.tvSelectCropType)));
    }

    private void calculateOpenLand(int unit, String first, String second) throws Exception {
        // Open land is chosen first so the area spinner and fields apply. Passing false to
        // setSelection skips the selection animation.
        activity.findViewById(R.id.rbEmptyLand).performClick();
        ((Spinner) activity.findViewById(R.id.spRopaniBigga)).setSelection(unit, false);
        ((EditText) activity.findViewById(R.id.edtFirstValue)).setText(first);
        ((EditText) activity.findViewById(R.id.edtSecondValue)).setText(second);
        // Settling lets the spinner and text changes reach the activity before btnCalculate reads
        // them.
        Wait.settle();
        activity.findViewById(R.id.btnCalculate).performClick();
        Wait.until(() -> activity.findViewById(R.id.llRecommendation).isShown());
    }

    /**
     * Cells are given in screen order: serial number, particular, rate, quantity and total.
     * Exactly five are needed, since fewer would throw on the index.
     */
    private void assertRow(int position, String... cells) throws Exception {
        View row = row(R.id.rvRecommendation, position);
        int[] ids = {R.id.tvSN, R.id.tvParticular, R.id.tvRate, R.id.tvQuantity, R.id.tvTotal};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(cells[i], text(row.findViewById(ids[i])));
        }
    }

    /** The item view at a position of a RecyclerView, once its data has arrived and been laid out. */
    private View row(int recyclerId, int position) throws Exception {
        RecyclerView rv = activity.findViewById(recyclerId);
        // A row only exists once the list is on screen and its holder has been laid out, so both
        // conditions are awaited before the view is returned.
        Wait.until(() -> rv.isShown() && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
