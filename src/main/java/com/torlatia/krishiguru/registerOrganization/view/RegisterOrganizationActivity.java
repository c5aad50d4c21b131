/*
 * Shows a form for registering a new organization or, when launched with a "User_profile" extra,
 * editing an existing one. onCreate binds the views, prepares empty lists and the zone listener,
 * then starts two GET requests that fill the zone and type spinners. Choosing a zone fires a third
 * request that fills the district spinner. Each spinner is backed by two lists kept in the same
 * order: Zone records holding ids, and names for the adapter. Pressing the button validates the
 * form and POSTs it, looking up the selected ids by spinner position.
 */
package com.torlatia.krishiguru.registerOrganization.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.HamroOrganizationActivity;
import com.torlatia.krishiguru.myProfile.UserProfileObject;
import com.torlatia.krishiguru.registerOrganization.object.Zone;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOrganizationActivity extends AppCompatActivity {

    @BindView(R.id.et_org_name)
    EditText edtOrgName;
    @BindView(R.id.et_phone)
    EditText edtPhone;
    @BindView(R.id.et_toll_free)
    EditText edtTollFree;
    @BindView(R.id.et_contact_person)
    EditText edtContactPerson;

    @BindView(R.id.sp_zone)
    Spinner spZone;
    @BindView(R.id.sp_disctict)
    Spinner spDistrict;
    @BindView(R.id.sp_type)
    Spinner spOrgType;
    @BindView(R.id.btn_register)
    Button btnRegister;


    /**
     * pd is shared by the zone fetch and the register request; the other two dialogs belong to the
     * district and type fetches, so those loads show and hide their own dialogs independently.
     */
    CustomProgressDialog pd, pdDistrict, pdOrgType;
    SharedPreference sharedPreference;
    /**
     * Each Zone list is paired with the String list below it: index i in both refers to the same
     * server item. Because the String list feeds the spinner adapter, a spinner position can be
     * used directly as an index into the Zone list. Zone is also reused for districts and
     * organization types, each carrying just an id and a name.
     */
    private ArrayList<Zone> zoneList;
    private ArrayList<String> zoneStringList;
    private ArrayList<Zone> districtList;
    private ArrayList<String> districtStringList;
    private ArrayList<Zone> orgTypeList;
    private ArrayList<String> orgTypeStringList;
    Alerts alerts;
    UserProfileObject user;
    /**
     * Set in onCreate only when a profile extra is present; it switches the title and button text
     * and makes doRegister post to the edit endpoint with user.id instead of the register
     * endpoint.
     */
    boolean isEditMode = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_organization);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.register_organization));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init must run before getZone, because the zone listener it installs is what starts the
        // district fetch once zones arrive.
        init();
        if(getIntent().getExtras() != null){
            // Only the name and the two phone fields are prefilled; contact person and the three
            // spinners are not set from the profile, so the spinners show whatever the server
            // lists first.
            user = (UserProfileObject) getIntent().getExtras().getSerializable("User_profile");
            if(user != null) {
                edtOrgName.setText(user.org_name);
                edtPhone.setText(user.org_phone);
                edtTollFree.setText(user.toll_free_no);
                getSupportActionBar().setTitle(getResources().getString(R.string.update_organization));
                btnRegister.setText(getResources().getString(R.string.update));
                isEditMode = true;
            }
        }
        getZone();
        getOrganizationType();
    }

    private void init() {
        sharedPreference = new SharedPreference(this);
        zoneList = new ArrayList<Zone>();
        zoneStringList = new ArrayList<>();
        alerts = new Alerts(this);
        districtList = new ArrayList<Zone>();
        districtStringList = new ArrayList<>();
        orgTypeList = new ArrayList<Zone>();
        orgTypeStringList = new ArrayList<>();
        pd = new CustomProgressDialog(this);
        pdDistrict = new CustomProgressDialog(this);
        pdOrgType = new CustomProgressDialog(this);

        // Setting an adapter on a Spinner makes it report its first item as selected, so this
        // listener also fires once zones load, fetching the first zone's districts without user
        // action. position indexes zoneList because zoneStringList was filled in the same order.
        spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                getDistrict(zoneList.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the districts of zone id, putting fresh empty district lists in place before the
     * request so a new zone choice does not add to the previous zone's districts. The response is
     * an object whose "data" array holds items with "id" and "name"; for example,
     * [{"id":5,"name":"A"}] yields districtList [Zone 5 "A"] and the spinner entry "A".
     */
    private void getDistrict(int id) {
        pdDistrict.showpd(getResources().getString(R.string.loading_district));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        districtList = new ArrayList<Zone>();
        districtStringList = new ArrayList<>();
        String URL = "http://portal.example/api/v3/district/list/" + id + "?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so a JSON or encoding failure below only
                // prints a stack trace and shows the user no message.
                pdDistrict.hidepd();
                try {
                    // Volley decodes the body with the charset from the response headers, falling
                    // back to ISO-8859-1. Turning the string back into bytes with ISO-8859-1 and
                    // decoding them as UTF-8 recovers multi-byte characters in names when the
                    // server sends UTF-8 without declaring it.
                    String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONArray jsonArray = new JSONObject(responseString).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Zone district = new Zone();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        district.id = jsonObject.getInt("id");
                        district.name = jsonObject.getString("name");
                        districtList.add(district);
                        districtStringList.add(jsonObject.getString("name"));
                        Log.i("RegisterOrg", "onResponse: " + district.name);

                    }
                    // The adapter is rebuilt only after the loop, so the spinner sees the complete
                    // list; with an empty "data" array the spinner has no selection and isValid
                    // later rejects the form.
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
                pdDistrict.hidepd();
                // Any Volley error, including timeouts and non-2xx statuses, is reported as a
                // missing internet connection.
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the zone list in the same "data"-wrapped format as districts; it is called once, from
     * onCreate.
     */
    private void getZone() {

        pd.showpd(getResources().getString(R.string.loading_zone));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        zoneList = new ArrayList<Zone>();
        orgTypeStringList = new ArrayList<>();
        String URL = "http://portal.example/api/v3/zone/list?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // Same ISO-8859-1 to UTF-8 re-decoding as in getDistrict.
                    String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONArray jsonArray = new JSONObject(responseString).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Zone zone = new Zone();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        zone.id = jsonObject.getInt("id");
                        zone.name = jsonObject.getString("name");
                        zoneList.add(zone);
                        zoneStringList.add(jsonObject.getString("name"));
                        Log.i("RegisterOrg", "onResponse: " + zone.name);

                    }
                    // Setting this adapter is what cascades into getDistrict through the listener
                    // installed in init.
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
                pd.hidepd();
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Unlike the zone and district endpoints, this one returns a bare JSON array, so the body is
     * parsed with new JSONArray rather than read from a "data" field.
     */
    private void getOrganizationType() {

        pdOrgType.showpd(getResources().getString(R.string.loading_org_type));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        orgTypeStringList = new ArrayList<>();
        orgTypeList = new ArrayList<Zone>();
        String URL = "http://portal.example/api/v3/organisation/type?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pdOrgType.hidepd();
                try {
                    String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONArray jsonArray = new JSONArray(responseString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Zone orgType = new Zone();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        orgType.id = jsonObject.getInt("id");
                        orgType.name = jsonObject.getString("name");
                        orgTypeList.add(orgType);
                        orgTypeStringList.add(jsonObject.getString("name"));
                        Log.i("RegisterOrg", "onResponse: " + orgType.name);

                    }
                    loadOrgTypeSpinner();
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
                pdOrgType.hidepd();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * The adapter wraps orgTypeStringList, and doRegister later uses the spinner position as an
     * index into orgTypeList.
     */
    private void loadOrgTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, orgTypeStringList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOrgType.setAdapter(adapter);
    }

    private void loadZoneSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, zoneStringList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spZone.setAdapter(adapter);
    }

    private void loadDistrictSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, districtStringList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDistrict.setAdapter(adapter);
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Holds the server's message from the latest register or edit response; it is shown only when
     * the status is not "1".
     */
    private String message;
    @OnClick(R.id.btn_register)
    void onRegisterBtnClicked() {
        // Nothing is sent unless every required field passes; isValid shows its own warning on the
        // first failure.
        if (isValid()) {
            doRegister();
        }
    }

    /**
     * A stored User_Id of 0 opens the login screen instead, leaving the form as filled in.
     * Otherwise the form is POSTed: a new organization goes to the register endpoint under the
     * stored user id, and an edit goes to the edit endpoint under the profile's id.
     */
    private void doRegister() {
        if (sharedPreference.getIntValues("User_Id") == 0) {
            startActivity(new Intent(RegisterOrganizationActivity.this, LoginActivity.class));
        } else {
            pd.showpd(getResources().getString(R.string.registering));
            RequestQueue requestQueue = Volley.newRequestQueue(RegisterOrganizationActivity.this);
            String URL;
            if (!isEditMode){
                URL = "http://portal.example/api/v3/organisation/" + sharedPreference.getIntValues("User_Id") + "/register?apikey=YOUR_API_KEY";
            } else {
                URL = "http://portal.example/api/v3/organisation/" + user.id + "/edit?apikey=YOUR_API_KEY";
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.hidepd();
                    try {
                        String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The reply carries a "code" object with "status" and "message". Only
                        // status "1" counts as success, and then data.org_id must be present; if
                        // it is missing, a JSONException is printed and no feedback appears.
                        JSONObject codeObject = jsonObject.getJSONObject("code");
                        String status = codeObject.getString("status");
                        message = codeObject.getString("message");
                        if (status.equalsIgnoreCase("1")) {
                            String org_id = jsonObject.getJSONObject("data").getString("org_id");
                            // Persists the returned org id and sets UserType to "organisation"
                            // before the screen closes.
                            sharedPreference.setKeyValues("ORG_ID", org_id);
                            Toast.makeText(RegisterOrganizationActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                            sharedPreference.setKeyValues("UserType", "organisation");
                            // The new screen still starts after finish(), and this form is no
                            // longer on the back stack, so pressing back from it does not return
                            // here. In edit mode the screen simply closes.
                            finish();
                            if(!isEditMode)
                            startActivity(new Intent(RegisterOrganizationActivity.this, HamroOrganizationActivity.class));
                        } else {
                            alerts.showErrorAlert(message);
                        }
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
                    pd.hidepd();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("tag", "login");
                    params.put("name", edtOrgName.getText().toString());
                    params.put("zone_id", String.valueOf(zoneList.get(spZone.getSelectedItemPosition()).id));
                    params.put("district_id", String.valueOf(districtList.get(spDistrict.getSelectedItemPosition()).id));
                    params.put("type", String.valueOf(orgTypeList.get(spOrgType.getSelectedItemPosition()).id));
                    params.put("phone", edtPhone.getText().toString());
                    params.put("toll_free", edtTollFree.getText().toString());
                    params.put("contact_person", edtContactPerson.getText().toString());
                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure with a single warning. An empty
     * field fails, but one holding only spaces passes. A spinner reports INVALID_POSITION when its
     * adapter is empty or not yet set, which covers a failed or still-pending load. Toll free and
     * contact person are not checked.
     */
    private boolean isValid() {
        if (edtOrgName.getText().toString().equalsIgnoreCase("")) {
            alerts.showWarningAlert(getResources().getString(R.string.emtpy_org_name));
            return false;
        } else if (edtPhone.getText().toString().equalsIgnoreCase("")) {
            alerts.showWarningAlert(getResources().getString(R.string.empty_phone));
            return false;
        }
        else if (spZone.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            alerts.showWarningAlert(getResources().getString(R.string.empty_zone));
            return false;

        } else if (spDistrict.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            alerts.showWarningAlert(getResources().getString(R.string.empty_district));
            return false;

        } else  if (spOrgType.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            alerts.showWarningAlert(getResources().getString(R.string.empty_org_type));
            return false;
        } else
            return true;
    }

}
