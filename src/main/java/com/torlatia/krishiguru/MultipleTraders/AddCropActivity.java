/*
 * Lets a trader pick crops from a paged server list, set an expiry date and submit prices; on
 * success it returns RESULT_OK and closes. onCreate binds views, and init builds the adapter over
 * cropList. getCropPrice then loads the first page behind a progress dialog, and a scroll listener
 * asks for more pages while the server's total_count is greater than the number loaded. isLoading
 * stops page requests from overlapping. onSubmit checks the date and the adapter's selection, then
 * addCrops sends them, and a status of "1" leads to onSuccess.
 */
package com.torlatia.krishiguru.MultipleTraders;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.MultipleTraders.adapter.MultipleTradersCropAdapter;
import com.torlatia.krishiguru.MultipleTraders.object.Crops;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.customViews.EndlessRecyclerOnScrollListener;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCropActivity extends AppCompatActivity {
    @BindView(R.id.rv_crops)
    RecyclerView rvCrops;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_expiry_date)
    EditText etExpiryDate;
    /**
     * Set before each request and cleared in both response callbacks; while it is true,
     * getCropPrice does nothing.
     */
    boolean isLoading = false;
    /**
     * Total reported by the server's meta block; stays 0 until the first page arrives, so
     * scrolling cannot start a fetch before that.
     */
    private int total_count;
    /**
     * Every crop received so far, across pages, in arrival order; its size drives both the paging
     * check and the start offset.
     */
    private ArrayList<Crops> cropList;
    private MultipleTradersCropAdapter mAdapter;

    SharedPreference preference;
    CustomProgressDialog progressDialog;
    Alerts alerts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_crop);
        ButterKnife.bind(this);
        init();
        // The dialog covers only the first load; later pages show the adapter's loading row
        // instead.
        progressDialog.showpd(getResources().getString(R.string.please_wait));
        getCropPrice(10);
    }

    private void init() {
        alerts = new Alerts(this);
        progressDialog = new CustomProgressDialog(this);
        preference = new SharedPreference(this);
        setTitle(getResources().getString(R.string.add_crops));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddCropActivity.this);
        rvCrops.setLayoutManager(layoutManager);
        total_count = 0;
        cropList = new ArrayList<>();
        mAdapter = new MultipleTradersCropAdapter(AddCropActivity.this, cropList, true, false);
        rvCrops.setAdapter(mAdapter);

        rvCrops.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Example: total_count 25 with 10 loaded starts a fetch; once all 25 are loaded
                // the condition fails and paging stops.
                if (total_count > cropList.size())
                    getCropPrice(cropList.size() + 10);
            }
        });
    }

    private void getCropPrice(int length) {
        if (!isLoading) {
            // A loading row is appended here and removed in both callbacks, whatever the result.
            mAdapter.addLoading();
            //hit api
            RequestQueue queue = Volley.newRequestQueue(this);
            isLoading = true;

            // The start offset comes from the loaded count: with 10 crops loaded it is 9. Each
            // request asks for 10 rows.
            String url = "http://api.example/api/v3/crop/list?apikey=YOUR_API_KEY&length=10&start=" + (cropList.size() - 1) + "&user_id=" + preference.getIntValues("User_Id");
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.hidepd();
                    isLoading = false;
                    mAdapter.removeLoading();
                    ArrayList<Crops> list = new ArrayList<>();
                    try {
                        // Re-decode the response text as UTF-8
                        String responseEncoded = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                        JSONObject responseObject = new JSONObject(responseEncoded);
                        JSONObject metaObj = responseObject.getJSONObject("meta");
                        // Refreshed on every page, so the scroll check always uses the latest
                        // total.
                        total_count = metaObj.getInt("total_count");
                        JSONArray dataArray = responseObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject cropObject = (JSONObject) dataArray.get(i);

                            Crops crop = new Crops();
                            crop.crop_id = cropObject.getString("id");
                            crop.crop_name = cropObject.getString("nepali_name");
                            // Only id and name come from this list; the price starts blank.
                            crop.price = "";
                            list.add(crop);
                            // Each crop goes into the batch handed to the adapter and into
                            // cropList, which the paging logic counts.
                            cropList.add(crop);

                        }
                        mAdapter.addAll(list);
                        // A cache as large as the list lets rows that scroll away keep their views
                        // instead of being rebound.
                        rvCrops.setItemViewCacheSize(cropList.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.hidepd();
                    isLoading = false;
                    mAdapter.removeLoading();
                    // Any Volley error, not only a lost connection, is reported with the
                    // no-internet message.
                    alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                }
            });
            queue.add(request);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // The expiry date is checked before the crop selection, so a missing date is reported
        // first.
        if (etExpiryDate.getText().toString().isEmpty()) {
            alerts.showWarningAlert(getResources().getString(R.string.empty_expiry_date));
        } else {
            // An empty string means no crop is selected; any other value is added to the query
            // exactly as returned.
            String data = mAdapter.getCropDatas();
            if (!data.equalsIgnoreCase("")) {
                // The date text is the picker's unpadded year-month-day form, placed before the
                // adapter's fields.
                String params = "&valid_to=" + etExpiryDate.getText().toString() + data;
                addCrops(params);
            } else {
                alerts.showToastMsg(getResources().getString(R.string.please_select_crops));
            }
        }
    }

    private void addCrops(String params) {
        progressDialog.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        isLoading = true;

        // The submit parameters are added straight after the api key in the query string of a GET
        // request.
        String url = "http://api.example/api/v3/trader/" + preference.getIntValues("User_Id") + "/add_price?apikey=YOUR_API_KEY" + params;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hidepd();
                isLoading = false;
                try {
                    String responseEncoded = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject responseObject = new JSONObject(responseEncoded);
                    JSONObject metaObj = responseObject.getJSONObject("meta");
                    JSONArray dataArray = responseObject.getJSONArray("data");
                    // Only the first element of data is read; its status decides success, and its
                    // message is shown either way.
                    JSONObject result = (JSONObject) dataArray.get(0);
                    String status = result.getString("status");
                    String message = result.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        onSuccess(message);
                    } else {
                        // On a failed status the activity stays open so the user can change the
                        // input and submit again.
                        Toast.makeText(AddCropActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    alerts.showToastMsg(e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    alerts.showToastMsg(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hidepd();
                isLoading = false;
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(request);
    }

    private void onSuccess(String message) {
        Intent intent = new Intent();
        Toast.makeText(AddCropActivity.this, message, Toast.LENGTH_SHORT).show();
        // RESULT_OK is what MultipleTraderFragment checks, with request code 18, before it reloads
        // its list.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.et_expiry_date)
    void onExpiryDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        // The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddCropActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear starts at zero, so March arrives as 2 and is written as 3; neither
                // month nor day is zero-padded.
                etExpiryDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select date");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 6);
        // The minimum is the current moment, so past days cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

}
