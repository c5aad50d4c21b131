/*
 * Lets a user pick a trader type and a market, tick the crops offered for that pair, and post the
 * ticked crop ids as their priority list. Trader types arrive in the launching intent. Picking the
 * first type fetches the markets, and a market selection (or any other trader type) fetches the
 * crops through onMarketSelected, which rebuilds cropList and mAdapter. onUpdate later reads the
 * same spinner positions and mAdapter's ticks, so spinner positions must stay aligned with
 * listTraderType and marketTypeList. Each network call builds its own Volley queue, shows the
 * progress dialog and hides it in both callbacks.
 */
package com.torlatia.krishiguru.prathamiktaBadalnuhosh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.registerOrganization.object.Zone;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrathamiktaActivity extends AppCompatActivity {

    @BindView(R.id.sp_trader_type)
    Spinner spTraderType;
    @BindView(R.id.sp_market_name)
    Spinner spMarketName;
    @BindView(R.id.sp_disctict)
    Spinner spDistrict;
    CustomProgressDialog progressDialog;
    SharedPreference sharedPreference;
    /**
     * zoneList and zoneStringList are appended in the same loop, so index i of one matches index i
     * of the other. districtList and districtStringList follow the same rule.
     */
    private ArrayList<Zone> zoneList;
    private ArrayList<String> zoneStringList;
    Alerts alerts;
    private ArrayList<Zone> districtList;
    private ArrayList<String> districtStringList;
    /**
     * Filled by loadMarketList. After loadMarketSpinner its indexes match the market spinner's
     * positions, and both request bodies look up the market id by that position.
     */
    private ArrayList<TraderType> marketTypeList;
    private ArrayList<String> countryList;
    /**
     * Starts false; only when true does onCreate replace the title with the change_trader string.
     */
    boolean isEditMode =false;
    /**
     * Replaced on every crop response. The adapter built after a successful load wraps this same
     * list, so ticking a checkbox sets isSelected on these objects.
     */
    ArrayList<Crop> cropList;
    private CustomAdapter mAdapter;

    @BindView(R.id.gv_crops)
    GridView gvCrops;
    @BindView(R.id.btn_update)
    Button btnUpdate;
    @BindView(R.id.tv_croplist_title)
    TextView tvCropListTitle;
    /**
     * Trader types from the intent extra; spinner position i shows element i.
     */
    ArrayList<TraderType> listTraderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prathamikta);
        // Must run before anything touches the spinners, grid or button, because those fields stay
        // null until binding.
        ButterKnife.bind(this);
        setTitle("प्राथमिकता बदल्नुहोस");
        // Enables the up arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        progressDialog = new CustomProgressDialog(this);
        sharedPreference = new SharedPreference(this);
        zoneList = new ArrayList<>();
        zoneStringList = new ArrayList<>();
        alerts = new Alerts(this);
        districtList = new ArrayList<>();
        districtStringList = new ArrayList<>();
        alerts = new Alerts(this);
        cropList = new ArrayList<>();
        // An empty adapter, so isValid and onUpdate have one to read before any crops load. It is
        // not attached to the grid; only onMarketSelected attaches adapters there.
        mAdapter = new CustomAdapter(this, cropList);
        // Without extras, listTraderType stays null and the trader-type spinner gets no adapter.
        if (b != null) {
            // The cast is unchecked, so the extra must really hold an ArrayList of TraderType.
            listTraderType = (ArrayList<TraderType>) getIntent().getSerializableExtra("Trader type list");//Obtaining data

            loadTraderType();
        }
        if (isEditMode) {
            setTitle(getResources().getString(R.string.change_trader));
        }

        // Position 0 loads the markets, whose first selection then loads the crops; another
        // trader type reloads the crops for the market already chosen. Spinner reports its initial
        // selection after layout, so position 0 fires once when the screen opens.
        spTraderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position==0){
                    spDistrict.setVisibility(View.GONE);
                    loadMarketList();
                } else {
                    // This needs marketTypeList to hold an entry at the market spinner's position.
                    // That list is only created once position 0 has triggered loadMarketList.
                    onMarketSelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches every market, then hands them to loadMarketSpinner. marketTypeList is replaced with
     * an empty list before the request is sent, so a repeated call never appends to older entries.
     */
    private void loadMarketList() {
        progressDialog.showpd(getResources().getString(R.string.please_wait));

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        marketTypeList = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://admin.farmdata.example/api/v3/market/list?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing, so the dialog closes even when the body fails to
                        // parse.
                        progressDialog.hidepd();
                        try {
                            // Volley decodes a body as ISO-8859-1 when the response declares no
                            // charset. Encoding back with ISO-8859-1 recovers the raw bytes, and
                            // decoding those as UTF-8 restores the Nepali text.
                            String str_response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(str_response);
                            // Entries are expected under "data", each with id, name and
                            // nepali_name. A missing key throws a JSONException, whose message is
                            // toasted, and loadMarketSpinner is then not reached.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                TraderType traderType = new TraderType();
                                traderType.id = jsonObj.getString("id");
                                traderType.type = jsonObj.getString("name");
                                traderType.nepali_name = jsonObj.getString("nepali_name");
                                marketTypeList.add(traderType);
                            }

                            //you could serialize and cache result here
                            loadMarketSpinner();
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
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                progressDialog.hidepd();
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Lists the Nepali market names in marketTypeList order, so a spinner position doubles as a
     * marketTypeList index.
     */
    private void loadMarketSpinner() {
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < marketTypeList.size(); i++) {
            stringList.add(marketTypeList.get(i).nepali_name);
        }
        ArrayAdapter<String> marketAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, stringList);
        marketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMarketName.setAdapter(marketAdapter);
        spMarketName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every selection, including the one the spinner reports by itself after the
                // adapter is set, sends a new crop request.
                onMarketSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Lists the Nepali trader-type names in listTraderType order; onMarketSelected and onUpdate
     * use the selected position as the index into that list.
     */
    private void loadTraderType() {
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < listTraderType.size(); i++) {
            stringList.add(listTraderType.get(i).nepali_name);
        }
        ArrayAdapter<String> traderTypeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, stringList);
        traderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTraderType.setAdapter(traderTypeAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fetches the districts of one zone into fresh districtList and districtStringList, then shows
     * them through loadDistrictSpinner. Parse failures are only logged, so the district spinner
     * keeps its previous contents.
     */
    private void getDistrict(int id) {
        progressDialog.showpd(getResources().getString(R.string.loading_district));
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        districtList = new ArrayList<>();
        districtStringList = new ArrayList<>();
        // The zone id is a path segment; for example, id 3 requests district/list/3.
        String URL = "https://admin.farmdata.example/api/v3/district/list/" + id + "?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hidepd();
                        try {
                            // Same charset round trip as in loadMarketList.
                            String str_response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(str_response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Zone district = new Zone();
                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                district.id = jsonObj.getInt("id");
                                district.name = jsonObj.getString("name");

                                districtList.add(district);
                                districtStringList.add(jsonObj.getString("name"));
                                Log.i("PriorityDebug", "onResponse: " + district.name);
                            }

                            //you could serialize and cache result here
                            loadDistrictSpinner();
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
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Loads every zone into zoneList and zoneStringList and shows the names through
     * loadZoneSpinner. zoneList is cleared before the request is sent, whereas zoneStringList is
     * only replaced once a response arrives.
     */
    private void getZone() {
        progressDialog.showpd(getResources().getString(R.string.loading_zone));
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        zoneList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://admin.farmdata.example/api/v3/zone/list?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hidepd();
                        try {
                            // Same charset round trip as in loadMarketList.
                            String str_response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(str_response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            zoneStringList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Zone zone = new Zone();
                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                zone.id = jsonObj.getInt("id");
                                zone.name = jsonObj.getString("name");

                                zoneList.add(zone);
                                zoneStringList.add(jsonObj.getString("name"));
                                Log.i("PriorityDebug", "onResponse: " + zone.name);
                            }

                            //you could serialize and cache result here
                            loadZoneSpinner();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                progressDialog.hidepd();
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Puts the zone names into spMarketName, replacing its adapter and listener. After this call,
     * that spinner's positions index zoneList rather than marketTypeList.
     */
    private void loadZoneSpinner() {
        ArrayAdapter<String> zoneadapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, zoneStringList);
        zoneadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMarketName.setAdapter(zoneadapter);
        spMarketName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Districts load only while the first trader type is selected; the selected
                // position indexes zoneList.
                if (spTraderType.getSelectedItemPosition()==0)
                    getDistrict(zoneList.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the district names in districtList order on spDistrict.
     */
    private void loadDistrictSpinner() {
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, districtStringList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setAdapter(districtAdapter);
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0, which the spinner reports by itself once the adapter is set, sends
                // no crop request; only choosing another district does.
                if (position > 0) {
                    onMarketSelected();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts the selected trader type and market ids. On status "1" it rebuilds cropList and a new
     * CustomAdapter for the grid, so every load starts with nothing ticked. Any other status shows
     * the server's message in an error alert. By then cropList is already a new empty list, while
     * mAdapter and the grid still hold the previous crops.
     */
    void onMarketSelected() {
        progressDialog.showpd(getResources().getString(R.string.please_wait));

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://admin.farmdata.example/api/v3/crop/traders?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.hidepd();
                        try {
                            // Same charset round trip as in loadMarketList.
                            String str_response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(str_response);
                            // Success is code.status equal to "1"; code.message is what the user
                            // sees otherwise.
                            JSONObject jsonObject_code = jsonObject.getJSONObject("code");
                            String status = jsonObject_code.getString("status");
                            String msg = jsonObject_code.getString("message");
                            cropList = new ArrayList<>();
                            Crop crop = new Crop();
                            if (status.equalsIgnoreCase("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    crop = new Crop();
                                    crop.id=jsonObj.getString("id");
                                    crop.name=jsonObj.getString("name");
                                    crop.nepali_name=jsonObj.getString("nepali_name");
                                    crop.description=jsonObj.getString("description");
                                    cropList.add(crop);
                                }
                                // Replaces the adapter, and with it any earlier ticks. onUpdate
                                // and isValid read from this new one.
                                mAdapter = new CustomAdapter(PrathamiktaActivity.this, cropList);
                                gvCrops.setAdapter(mAdapter);
                            } else {
                                alerts.showErrorAlert(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                        progressDialog.hidepd();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Always sent as the fixed value "login".
                params.put("tag", "login");
                params.put("type_id", listTraderType.get(spTraderType.getSelectedItemPosition()).id);
                params.put("market_id", marketTypeList.get(spMarketName.getSelectedItemPosition()).id);
                return params;
            }
        };
        requestQueue.add(postRequest);

    }

    /**
     * Once isValid passes, posts the current market id, the comma-separated crop ids from mAdapter
     * and the trader type id to the stored user's priority endpoint. Status "1" shows a success
     * alert; anything else toasts the server's message, and parse errors toast the exception text.
     */
    @OnClick(R.id.btn_update)
    void onUpdate(){
        if (isValid()) {
            progressDialog.showpd(getResources().getString(R.string.please_wait));
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            // The user id is read from shared preferences; for example, User_Id 42 puts 42 in the
            // path before priority.
            String URL = "https://admin.farmdata.example/api/v3/user/" + sharedPreference.getIntValues("User_Id") + "/priority?apikey=YOUR_API_KEY";

            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.hidepd();
                            try {
                                // Same charset round trip as in loadMarketList.
                                String str_response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                                JSONObject jsonObject = new JSONObject(str_response);
                                JSONObject jsonObject_code = jsonObject.getJSONObject("code");
                                String status = jsonObject_code.getString("status");
                                String msg = jsonObject_code.getString("message");
                                if (status.equalsIgnoreCase("1")) {
                                    alerts.showSuccessAlert(getResources().getString(R.string.success));
                                } else {
                                    Toast.makeText(PrathamiktaActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                alerts.showToastMsg(e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                alerts.showToastMsg(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.hidepd();
                            alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("market_id", marketTypeList.get(spMarketName.getSelectedItemPosition()).id);
                    // With crops 3 and 7 ticked this is "3,7"; isValid confirmed it was non-empty
                    // just before the request was queued.
                    params.put("priority", mAdapter.getItems());
                    // The same trader type id that the crop request sends as type_id goes out here
                    // under the key "type".
                    params.put("type", listTraderType.get(spTraderType.getSelectedItemPosition()).id);
                    return params;
                }
            };
            requestQueue.add(postRequest);
        }
    }

    /**
     * Checks the crop selection before the login state, so a logged-out user with nothing ticked
     * sees only the selection toast. A logged-out user is sent to LoginActivity and nothing is
     * posted; the update must be tapped again afterwards.
     */
    private boolean isValid() {
        if (mAdapter.getItems().equalsIgnoreCase("")){
            alerts.showToastMsg("कृपया बस्तुहरु छान्नुहोस्");
            return false;
        }
        // Only a stored value of exactly 1 counts as logged in.
        if (sharedPreference.getIntValues("IS_LOGIN") ==1)
            return true;
        else {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
    }
}
