/*
 * Computes fertilizer amounts for a chosen crop and land area and shows them on screen. onCreate
 * reads a boolean intent extra to choose the chemical or the organic table, fills fertilizerList
 * with per-ropani rates, then builds the crop spinner from that list's names. Because of that, a
 * crop spinner position is also an index into fertilizerList. When the calculate button is
 * pressed, doCalculate checks that some area was typed and calls convertIntoRopani, which converts
 * the area to ropani, multiplies each rate by it and writes rounded kilograms, remarks and a
 * source line into the result views. The unit spinner only relabels the input fields, and its
 * position is read again at calculation time.
 */
package com.torlatia.krishiguru.malkhadCalculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.CommonMethods;

import java.util.ArrayList;

public class MalkhadCalculator extends AppCompatActivity {


    /**
     * The four dose views serve both modes; convertIntoRopani writes different labels into them
     * depending on isRasayanik.
     */
    @BindView(R.id.tv_postas)
    TextView tvPotas;
    @BindView(R.id.tv_dap)
    TextView tvDap;
    @BindView(R.id.tv_compost)
    TextView tvCompost;

    @BindView(R.id.edt_aana)
    EditText edtAana;
    @BindView(R.id.edt_ropani)
    EditText edtRopani;
    @BindView(R.id.btn_calculate)
    Button btnCalculate;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.sp_crop)
    Spinner spCrop;
    @BindView(R.id.sp_system)
    Spinner spSystem;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;

    /**
     * loadList fills this with two entries. Position 0 means ropani/aana and position 1 means
     * bigha/kattha, and these are the only positions the listener and convertIntoRopani check.
     */
    ArrayList<String> systemList;
    /**
     * Crop names copied from fertilizerList in the same order, which is what lets spCrop's
     * selected position index fertilizerList.
     */
    ArrayList<String> cropList;
    /**
     * Rate table for the active mode, filled once in onCreate by exactly one of loadChemicalData
     * or loadOrganicData.
     */
    ArrayList<Fertilizer> fertilizerList;
    /**
     * Set once in onCreate to the heading for the chosen mode.
     */
    @BindView(R.id.tv_malkhad_title)
    TextView tvMalkhadTitle;
    @BindView(R.id.tv_urea)
    TextView tvUrea;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_ropani)
    TextView tvRopani;
    @BindView(R.id.tv_aana)
    TextView tvAana;

    /**
     * The default is replaced in onCreate by the intent extra before any list is filled, and
     * convertIntoRopani reads it again to pick labels and the source text.
     */
    boolean isRasayanik = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malkhad_calculator2);
        ButterKnife.bind(this);
        // Passes the root layout and this activity to a shared helper before the lists are built.
        CommonMethods.setupUI(findViewById(R.id.layout_calculator), this);
        setTitle("कृषि बाली क्यालकुलेटर");

        // Shows the up arrow, whose press onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fertilizerList = new ArrayList<>();
        cropList = new ArrayList<>();
        systemList = new ArrayList<>();

        // The extra key must match what the launching screen puts. The flag decides which table is
        // loaded, so this has to run before loadSpinners.
        isRasayanik = getIntent().getExtras().getBoolean("is_rasayanic");
        if (isRasayanik) {
            loadChemicalData();
            tvMalkhadTitle.setText("रासायनिक Dose");
        } else {
            loadOrganicData();
            tvMalkhadTitle.setText("प्रांगारिक Dose");
        }

        // Must come after the table is loaded, because loadList copies names from fertilizerList
        // and an empty table would leave the crop spinner empty.
        loadSpinners();

        spSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only relabels the two input captions. Typed numbers are kept and are read in the
                // newly chosen unit on the next calculation.
                if (position == 0) {
                    tvRopani.setText("रोपनी");
                    tvAana.setText("आना");

                } else if (position == 1) {
                    tvRopani.setText("बिघा");
                    tvAana.setText("कठ्ठा");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.btn_calculate)
    void doCalculate() {
        // Calculates when at least one of the two fields has text. With both empty nothing
        // happens, and the result block keeps whatever it showed before.
        if (!edtRopani.getText().toString().isEmpty() || !edtAana.getText().toString().isEmpty()) {

            convertIntoRopani();
            llResult.setVisibility(View.VISIBLE);

            // Posting delays the scroll until after the layout pass that follows the visibility
            // change, so fullScroll sees the result block's real height and reaches the bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Besides converting the area, this fills every result view: it parses both fields, builds the
     * heading, converts to ropani, scales each rate and sets the remarks and source line.
     */
    @SuppressLint("SetTextI18n")
    private void convertIntoRopani() {
        // An empty field, or one holding only the decimal point, becomes 0.0 so an area given
        // only in aana, or only in ropani, still works.
        Double ropani = edtRopani.getText().toString().matches("\\.?") ? 0.0 : Double.parseDouble(edtRopani.getText().toString());
        Double aana = edtAana.getText().toString().matches("\\.?") ? 0.0 : Double.parseDouble(edtAana.getText().toString());

        String areaText;

        // The heading names the larger unit first and adds the smaller one only when it is
        // non-zero. With ropani zero it names only the smaller unit, so 0 ropani and 3 aana print
        // as 3.0 with the aana label. Values print through Double's toString, so 2 becomes 2.0.
        if (ropani != 0.0) {
            if (spSystem.getSelectedItemPosition() == 0) {
                areaText = ropani + " रोपनी ";
            } else {
                areaText = ropani + " बिघा ";
            }

            if (aana != 0.0) {
                if (spSystem.getSelectedItemPosition() == 0) {
                    areaText += "र " + aana + " आना ";
                } else {
                    areaText += "र " + aana + " कठ्ठा ";
                }
            }
        } else {
            if (spSystem.getSelectedItemPosition() == 0) {
                areaText = aana + " आना ";
            } else {
                areaText = aana + " कठ्ठा ";
            }

        }
        // The crop name comes from the same fertilizerList position that the rates below use, so
        // heading and numbers always describe one entry.
        tvResult.setText(areaText + " " + fertilizerList.get(spCrop.getSelectedItemPosition()).name
                + " को लागि चाहिने" + (isRasayanik ? " रासायनिक " : " प्रांगारिक ") + "मलखादहरु:");

        // Total area in ropani (1 ropani = 16 aana; bigha/kattha converted to ropani)
        Double areaInRopani;
        if (spSystem.getSelectedItemPosition() == 0) {
            // Worked example: 2 ropani and 8 aana give 2 + 8 / 16 = 2.5 ropani. aana is a Double,
            // so this is not integer division.
            areaInRopani = ropani + aana / 16;

        } else {
            // Worked example: 1 bigha and 2 kattha give 1 * 13.316 + 2 * 0.6656 = 13.316 + 1.3312
            // = 14.6472 ropani, which then scales every per-ropani rate.
            areaInRopani = ropani * 13.316 + aana * 0.6656;

        }
        // Each amount is the rate times the ropani area, rounded to the nearest whole kilogram by
        // Math.round. With the first chemical entry and 2.5 ropani, urea 18 gives 45 and compost
        // 1500 gives 3750.
        if (isRasayanik) {
            tvCompost.setText("कम्पोस्ट: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).compost) + " केजी");
            tvUrea.setText("युरिया: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).urea) + " केजी");
            tvDap.setText("डी. ए. पी.: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).dap) + " केजी");
            tvPotas.setText("पोटास: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).potash) + " केजी");

        } else {
            // For organic doses the fertilizer fields hold complex, compost, poultry manure and neem cake
            tvCompost.setText("कम्प्लेस्क: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).compost) + " केजी");
            // Small rates can round away: a rate of 2.5 over 0.1 ropani gives 0.25, which
            // Math.round turns into 0. A zero rate still prints a 0 line rather than hiding its
            // view.
            tvUrea.setText("कम्पोस्ट: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).urea) + " केजी");
            tvDap.setText("कुखुरा मल: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).dap) + " केजी");
            tvPotas.setText("नीम केक: " + Math.round(areaInRopani * fertilizerList.get(spCrop.getSelectedItemPosition()).potash) + " केजी");

        }
        // Remarks are set even when empty; the check below then decides whether the source line
        // appears.
        tvRemarks.setText(fertilizerList.get(spCrop.getSelectedItemPosition()).remarks);

        // The source line depends on having remarks. An entry with empty remarks hides it;
        // otherwise its text depends on the mode.
        if (fertilizerList.get(spCrop.getSelectedItemPosition()).remarks.equalsIgnoreCase("")) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
            if (isRasayanik) {
                tvSource.setText("श्रॊत: नेपाल कृषि अनुसन्धान परिषद \n(NARC) खुमालटार");
            } else {
                tvSource.setText("श्राेत ः उन्नत तरकारी खेती (IDE), नेपाल");

            }
        }
    }

    /**
     * Builds the lists first, then attaches adapters over those same list objects, so list order
     * fixes which spinner position maps to which entry.
     */
    private void loadSpinners() {
        loadList();
        ArrayAdapter<String> arrayAdapterCrops = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cropList);
        arrayAdapterCrops.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCrop.setAdapter(arrayAdapterCrops);

        ArrayAdapter<String> arrayAdapterSystem = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, systemList);
        arrayAdapterSystem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSystem.setAdapter(arrayAdapterSystem);
    }

    private void loadList() {

        // Keeps fertilizerList's order, so index i in the spinner is index i in the table. Calling
        // this a second time would append duplicates to both lists.
        for (int i = 0; i < fertilizerList.size(); i++) {
            cropList.add(fertilizerList.get(i).name);
        }
        // Order matters: the listener and convertIntoRopani treat position 0 as ropani/aana and
        // any other position as bigha/kattha.
        systemList.add("रोपनी/आना");
        systemList.add("बिघा/ कठ्ठा");
    }

    /**
     * Each entry holds per-ropani kilogram rates for compost, urea, DAP and potash, which
     * convertIntoRopani multiplies by the area. Entries are appended in spinner order. A new
     * Fertilizer is created for each crop so that entries never share one object. An empty remarks
     * string hides the source line when that crop is chosen.
     */
    private void loadChemicalData() {

        Fertilizer fertilizer = new Fertilizer();
        fertilizer.name = "आलु";
        fertilizer.compost = 1500;
        fertilizer.urea = 18;
        fertilizer.dap = 15;
        fertilizer.potash = 8;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "गोल्भेडा अग्लो";
        fertilizer.compost = 1500;
        fertilizer.urea = 10;
        fertilizer.dap = 15;
        fertilizer.potash = 7;
        fertilizer.remarks = "बेर्ना सारेको २० दिन पछि, फूल फुल्नु अघि र हरेक पटक बालि लिएपछि डि.ए.पि १५ ग्राम, युरीया १५ ग्राम र पोटास ५ ग्राम प्रति बोट दिने ";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "प्याज";
        fertilizer.compost = 1500;
        fertilizer.urea = 8;
        fertilizer.dap = 12;
        fertilizer.potash = 10;
        fertilizer.remarks = "रोपेको २०, ४० र ५० दिनमा युरीया र डि.ए.पि ५-५ ग्राम प्रति रोपनीको दरले हाल्ने ।";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "सिमि ";
        fertilizer.compost = 600;
        fertilizer.urea = 5;
        fertilizer.dap = 10;
        fertilizer.potash = 5;
        fertilizer.remarks = "बेर्ना सारेको २० दिन पछि, फूल फुल्नु अघि र हरेक पटक बालि लिएपछि डि.ए.पि १५ ग्राम, युरीया १५ ग्राम र पोटास ५ ग्राम प्रति बोट दिने ";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "बन्दा";
        fertilizer.compost = 1000;
        fertilizer.urea = 5;
        fertilizer.dap = 10;
        fertilizer.potash = 7;
        fertilizer.remarks = "बेर्ना सारेको २० दिनमा अर्को १० के.जी, ४० दिनमा अर्को १० के.जी युरीया प्रति रोपनिको दरले हाल्ने ।";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "खुर्सानी";
        fertilizer.compost = 1500;
        fertilizer.urea = 5;
        fertilizer.dap = 10;
        fertilizer.potash = 5;
        fertilizer.remarks = "बेर्ना सारेको २० दिन पछि र हरेक २ पटक बालि लिएपछि युरीया र डि.ए.पि १(२ के.जी प्रति रोपनीको दरले हाल्ने ।";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "काउली";
        fertilizer.compost = 1500;
        fertilizer.urea = 16;
        fertilizer.dap = 13;
        fertilizer.potash = 7;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "बोडि ";
        fertilizer.compost = 1500;
        fertilizer.urea = 5;
        fertilizer.dap = 10;
        fertilizer.potash = 5;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "केराउ ";
        fertilizer.compost = 1500;
        fertilizer.urea = 13;
        fertilizer.dap = 4;
        fertilizer.potash = 10;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "भान्टा ";
        fertilizer.compost = 1500;
        fertilizer.urea = 5;
        fertilizer.dap = 7;
        fertilizer.potash = 5;
        fertilizer.remarks = "रोपेको २०, ४० र ६० दिनमा प्रत्यक पटक १० ग्राम युरीया प्रति बोट दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "करेला ";
        fertilizer.compost = 1500;
        fertilizer.urea = 10;
        fertilizer.dap = 10;
        fertilizer.potash = 5;
        fertilizer.remarks = "रोपेको २०, ४०, ६० र ८० दिनमा युरीया २ के.जी र डि.ए.पि  २ के.जीे प्रति रोपनीको दरले प्रत्यक विरुवा वरीपरि हाल्ने ";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "मुला";
        fertilizer.compost = 1000;
        fertilizer.urea = 14;
        fertilizer.dap = 20;
        fertilizer.potash = 5;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "अदुवा";
        fertilizer.compost = 700;
        fertilizer.urea = 7;
        fertilizer.dap = 5;
        fertilizer.potash = 4;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "काक्रो";
        fertilizer.compost = 1500;
        fertilizer.urea = 13;
        fertilizer.dap = 4;
        fertilizer.potash = 8;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "गाजर";
        fertilizer.compost = 1500;
        fertilizer.urea = 7;
        fertilizer.dap = 11;
        fertilizer.potash = 8;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "चम्सुर";
        fertilizer.compost = 500;
        fertilizer.urea = 3;
        fertilizer.dap = 4;
        fertilizer.potash = 2;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "गोल्भेडा होचो";
        fertilizer.compost = 2000;
        fertilizer.urea = 13;
        fertilizer.dap = 22;
        fertilizer.potash = 12;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "घिरौँला";
        fertilizer.compost = 500;
        fertilizer.urea = 3;
        fertilizer.dap = 4;
        fertilizer.potash = 2;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "पालुङगो";
        fertilizer.compost = 1000;
        fertilizer.urea = 10;
        fertilizer.dap = 9;
        fertilizer.potash = 3;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "फर्सी";
        fertilizer.compost = 1500;
        fertilizer.urea = 18;
        fertilizer.dap = 20;
        fertilizer.potash = 5;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "लौका";
        fertilizer.compost = 1500;
        fertilizer.urea = 4;
        fertilizer.dap = 2;
        fertilizer.potash = 2;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);


        fertilizer = new Fertilizer();
        fertilizer.name = "कुरीलो ";
        fertilizer.compost = 1000;
        fertilizer.urea = 18;
        fertilizer.dap = 20;
        fertilizer.potash = 5;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "तरकारी भटमास";
        fertilizer.compost = 600;
        fertilizer.urea = 5;
        fertilizer.dap = 20;
        fertilizer.potash = 5;
        fertilizer.remarks = "";
        fertilizerList.add(fertilizer);
    }

    /**
     * Reuses the Fertilizer fields for the organic products, following the mapping in
     * convertIntoRopani's organic branch. Rates are per ropani, as in the chemical table, and
     * zeros here produce 0 kg lines. This table holds fewer crops than the chemical one, so the
     * crop spinner is shorter in this mode.
     */
    private void loadOrganicData() {

        Fertilizer fertilizer = new Fertilizer();
        fertilizer.name = "आलु";
        fertilizer.compost = 2.5;
        fertilizer.urea = 4000;
        fertilizer.dap = 250;
        fertilizer.potash = 2;
        fertilizer.remarks = "रोपेको १ महिना पछि १.२५ के.जी, ३ महिना पछि १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "गोल्भेडा अग्लो";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 2;
        fertilizer.remarks = "रोपेको १ महिना पछि १.२५ के.जी, ३ महिना पछि १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "प्याज";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 2;
        fertilizer.remarks = "रोपेको २ महिना पछि २.५ के.जी कम्पलेक्स मल प्रति रोपनी दिने।";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "सिमि ";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1000;
        fertilizer.dap = 250;
        fertilizer.potash = 0;
        fertilizer.remarks = "रोपेको २ महिना पछि १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "बन्दा";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 250;
        fertilizer.potash = 0;
        fertilizer.remarks = "रोपेको ३०-४० दिनभित्र १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने।";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "खुर्सानी";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 2;
        fertilizer.remarks = "रोपेको २ महिना पछि १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "काउली";
        fertilizer.compost = 0;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 2;
        fertilizer.remarks = "रोपेको २ महिना पछि १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "केराउ ";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 0;
        fertilizer.remarks = "रोपेको २ महिना पछि २.५ के.जी, ३ महिना पछि अर्को १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने ";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "भान्टा ";
        fertilizer.compost = 1500;
        fertilizer.urea = 5;
        fertilizer.dap = 7;
        fertilizer.potash = 5;
        fertilizer.remarks = "रोपेको २०, ४० र ६० दिनमा प्रत्यक पटक १० ग्राम युरीया प्रति बोट दिने";
        fertilizerList.add(fertilizer);

        fertilizer = new Fertilizer();
        fertilizer.name = "करेला ";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 0;
        fertilizer.remarks = "रोपेको २ महिना पछि २.५ के.जी, ३ महिना पछि अर्को १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने ";
        fertilizerList.add(fertilizer);


        fertilizer = new Fertilizer();
        fertilizer.name = "अदुवा";
        fertilizer.compost = 2.5;
        fertilizer.urea = 1500;
        fertilizer.dap = 0;
        fertilizer.potash = 0;
        fertilizer.remarks = "रोपेको २ महिना पछि २.५ के.जी, ३ महिना पछि अर्को १.२५ के.जी कम्पलेक्स मल प्रति रोपनी दिने ";
        fertilizerList.add(fertilizer);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the action bar up arrow enabled in onCreate, and finishing closes
        // this screen. Any other item goes to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
