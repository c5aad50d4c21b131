/*
 * Lets the user pick one commodity from the list passed in and draws its price history as rows of
 * bars. Choosing a spinner item calls getPrices. A reply with code.status 1 sets the unit label
 * and passes the data array to drawChart. drawChart first finds the highest wholesale or retail
 * price, then adds two rows per date through addBar, each bar scaled against that maximum. The
 * chart is cleared before each redraw and whenever the server reports a failure status.
 */
package com.torlatia.krishiguru.graph;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Market analysis: pick a commodity (extra "Commdity_list") and see its wholesale and retail
 * prices by date as horizontal bars.
 */
public class BarChartActivity extends AppCompatActivity {
    /**
     * Length in dp of the bar for the highest price; every other bar is scaled against it.
     */
    private static final int BAR_MAX_DP = 200;
    private ArrayList<Commodity> commodities;
    private LinearLayout llChart;
    private TextView tvUnit;
    private CustomProgressDialog pd;
    private Alerts alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_chart);
        setTitle(R.string.market_analysis);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pd = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        llChart = findViewById(R.id.ll_chart);
        tvUnit = findViewById(R.id.tv_unit);
        // Unchecked cast: the extra must be an ArrayList of Commodity, and if it is missing the
        // loop below throws.
        commodities = (ArrayList<Commodity>) getIntent().getSerializableExtra("Commdity_list");
        // Names are added in the same order as commodities, so a spinner position indexes
        // commodities directly.
        ArrayList<String> names = new ArrayList<>();
        for (Commodity commodity : commodities) {
            names.add(commodity.getName());
        }
        Spinner spCommodity = findViewById(R.id.sp_commodity);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCommodity.setAdapter(adapter);
        // A Spinner reports its initial selection after layout, so the first commodity loads
        // without a tap. Choosing the already selected item again does not fire.
        spCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getPrices(commodities.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void getPrices(String commodityId) {
        pd.showpd(getResources().getString(R.string.please_wait));
        String url = "https://admin.farm-portal.example/api/v3/market/commodity/" + commodityId + "/prices?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8"));
                    JSONObject code = jsonObject.getJSONObject("code");
                    if (code.getInt("status") == 1) {
                        // The unit comes from the reply, so it changes with the commodity.
                        tvUnit.setText(getString(R.string.price) + " (" + jsonObject.getString("unit") + ")");
                        drawChart(jsonObject.getJSONArray("data"));
                    } else {
                        // Clears the previous commodity's bars so they are not left on screen
                        // under an error for the new one.
                        llChart.removeAllViews();
                        alerts.showErrorAlert(code.getString("message"));
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // drawChart reads every price before adding any row, so a missing price fails
                    // with an empty chart, but a missing date fails after the earlier rows are
                    // drawn.
                    alerts.showToastMsg(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hidepd();
                // Network failures get a toast here, while a status other than 1 gets an alert.
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /** Two bars per date, their lengths proportional to the highest price shown. */
    private void drawChart(JSONArray prices) throws JSONException {
        llChart.removeAllViews();
        // Because max starts at 0, an empty array or all-zero prices leave it at 0, and addBar
        // then draws zero-width bars.
        double max = 0;
        for (int i = 0; i < prices.length(); i++) {
            JSONObject price = prices.getJSONObject(i);
            max = Math.max(max, Math.max(price.getDouble("wholesale_price"), price.getDouble("retail_price")));
        }
        for (int i = 0; i < prices.length(); i++) {
            JSONObject price = prices.getJSONObject(i);
            String date = price.getString("date");
            // Each date yields a wholesale row and then a retail row, in the reply's order.
            addBar(date + " " + getString(R.string.wholesale), price.getDouble("wholesale_price"), max, R.color.bar_wholesale);
            addBar(date + " " + getString(R.string.retail), price.getDouble("retail_price"), max, R.color.bar_retail);
        }
    }

    private void addBar(String label, double value, double max, int color) {
        LinearLayout row = new LinearLayout(this);
        // This padding is in pixels, unlike the dp-based widths below.
        row.setPadding(0, 4, 0, 4);
        TextView tvLabel = new TextView(this);
        tvLabel.setText(label);
        tvLabel.setWidth(Math.round(150 * getResources().getDisplayMetrics().density));
        View bar = new View(this);
        bar.setBackgroundColor(getResources().getColor(color));
        // The width is 200 dp in pixels times value / max. With a density of 2 and a max of 80, a
        // price of 40 gives 200 px and the highest price gives 400 px.
        int width = max > 0 ? (int) Math.round(BAR_MAX_DP * getResources().getDisplayMetrics().density * value / max) : 0;
        bar.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView tvValue = new TextView(this);
        // Whole prices print without a decimal part: 45.0 shows as 45, and 45.5 as 45.5.
        tvValue.setText(" " + (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value)));
        row.addView(tvLabel);
        row.addView(bar);
        row.addView(tvValue);
        llChart.addView(row);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
