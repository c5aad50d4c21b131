/*
 * Builds a four-tab bar and swaps the matching fragment into the container whenever a tab is
 * picked, starting with the first tab. Two public helpers, not called within this class, fetch
 * data with Volley behind a progress dialog and then open the next screen. getTraderTypeList
 * parses trader types and opens PrathamiktaActivity with them. getUserProfile builds a
 * UserProfileObject from the profile reply and opens MyProfileActivity only when asked to. Both
 * re-read the response as UTF-8 and show a toast on any parse or network failure.
 */
package com.torlatia.krishiguru.dashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myProfile.MyProfileActivity;
import com.torlatia.krishiguru.myProfile.UserProfileObject;
import com.torlatia.krishiguru.myProfile.UserType;
import com.torlatia.krishiguru.prathamiktaBadalnuhosh.PrathamiktaActivity;
import com.torlatia.krishiguru.Notifications.NotificationsFragment;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.listPackageProduct.PackageProductFragment;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start: a tab bar over one fragment at a time, the home first and "More" last.
 */
public class DashBoardActivity extends AppCompatActivity {

    /**
     * Filled in onCreate. Its tab positions 0 to 3 are the cases showTab switches on.
     */
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // The internet checker library is set up in onCreate, before the first fragment is shown.
        InternetAvailabilityChecker.init(this);
        tabLayout = findViewById(R.id.tabs);
        // The order of these four addTab calls fixes the positions 0, 1, 2 and 3 that showTab
        // switches on.
        tabLayout.addTab(tabLayout.newTab().setText("गृह"));
        tabLayout.addTab(tabLayout.newTab().setText("सूचना"));
        tabLayout.addTab(tabLayout.newTab().setText("प्याकेज"));
        tabLayout.addTab(tabLayout.newTab().setText("थप"));
        // Only onTabSelected acts. Picking the tab already shown does nothing, so its fragment is
        // not rebuilt.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first addTab selected tab 0 before this listener existed, so no callback ran for it.
        // Position 0 is shown here directly instead.
        showTab(0);
    }

    void showTab(int position) {
        Fragment fragment;
        // Every selection builds a new fragment, so going back to a tab starts it fresh. Any
        // position other than 0, 1 or 2 gets FragmentMore.
        switch (position) {
            case 0:
                fragment = new DashBoardFragment();
                break;
            case 1:
                fragment = new NotificationsFragment();
                break;
            case 2:
                fragment = new PackageProductFragment();
                break;
            default:
                fragment = new FragmentMore();
        }
        // replace swaps out the fragment in the container, and nothing is added to the back stack.
        // Back therefore leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /** Loads the trader types, then opens PrathamiktaActivity (crop priorities) with them. */
    public void getTraderTypeList() {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        // Filled by the response listener and passed whole in the Intent. It goes in as a
        // Serializable extra, so each TraderType must be serializable when the screen starts.
        final ArrayList<TraderType> traderTypeList = new ArrayList<>();
        String url = "https://admin.farmapi.example/api/v3/trader/type?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hidepd();
                try {
                    // Bytes are taken back one per char with ISO-8859-1 and read as UTF-8, which
                    // restores text from a UTF-8 body read as ISO-8859-1.
                    String myData = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONArray sourceArray = new JSONObject(myData).getJSONArray("data");
                    for (int i = 0; i < sourceArray.length(); i++) {
                        JSONObject objectItem = sourceArray.getJSONObject(i);
                        TraderType type = new TraderType();
                        // Each field is read with getString, so a numeric id becomes its text. A
                        // missing key throws, so no list is passed on and the screen does not
                        // open.
                        type.id = objectItem.getString("id");
                        type.type = objectItem.getString("type");
                        type.nepali_name = objectItem.getString("nepali_name");
                        traderTypeList.add(type);
                    }
                    Intent intent = new Intent(DashBoardActivity.this, PrathamiktaActivity.class);
                    // The opened screen must read this exact key, space included.
                    intent.putExtra("Trader type list", traderTypeList);
                    startActivity(intent);
                } catch (JSONException | UnsupportedEncodingException e) {
                    // Parse failures show the exception message as a toast. The dialog was already
                    // hidden above.
                    e.printStackTrace();
                    new Alerts(DashBoardActivity.this).showToastMsg(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hidepd();
                // Every Volley error shows this same no-internet message.
                new Alerts(DashBoardActivity.this).showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(request);
    }

    /**
     * Loads the logged-in user's profile (user/{id}/profile); with openProfile, then opens
     * MyProfileActivity with it as "User_profile".
     */
    public void getUserProfile(final boolean openProfile) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        // This id builds the URL and is also copied into the profile, since the reply does not
        // supply it.
        final int userId = new SharedPreference(this).getIntValues("User_Id");
        String url = "https://admin.farmapi.example/api/v3/user/" + userId + "/profile?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hidepd();
                try {
                    // Same ISO-8859-1 to UTF-8 re-read as in getTraderTypeList.
                    String myData = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONArray dataArray = new JSONObject(myData).getJSONArray("data");
                    // An empty data array ends here with nothing opened and no message. The dialog
                    // is already hidden.
                    if (dataArray.length() == 0) return;
                    JSONObject data = dataArray.getJSONObject(0);
                    UserProfileObject userProfile = new UserProfileObject();
                    userProfile.id = String.valueOf(userId);
                    userProfile.name = data.getString("name");
                    userProfile.address = data.getString("location");
                    userProfile.phone = data.getString("phone");
                    userProfile.image = data.getString("image");
                    // Farmer is the default. user_type is compared, ignoring case, with the trader
                    // and organisation constants, and any other value stays farmer.
                    userProfile.UserType = UserType.TYPE_FARMER;
                    if (data.getString("user_type").equalsIgnoreCase(UserType.TYPE_TRADER)) {
                        userProfile.UserType = UserType.TYPE_TRADER;
                        JSONArray marketArray = data.getJSONArray("market");
                        // Only the first market is used. With no markets, the market fields stay
                        // unset.
                        if (marketArray.length() > 0) {
                            userProfile.marketName = marketArray.getJSONObject(0).getString("market_name");
                            userProfile.marketType = marketArray.getJSONObject(0).getString("market_type");
                        }
                    } else if (data.getString("user_type").equalsIgnoreCase(UserType.TYPE_ORGANISATION)) {
                        userProfile.UserType = UserType.TYPE_ORGANISATION;
                        JSONArray organisationArray = data.getJSONArray("organisation");
                        // Only the first organisation is used. With none, the organisation fields
                        // stay unset.
                        if (organisationArray.length() > 0) {
                            JSONObject organisationObj = organisationArray.getJSONObject(0);
                            userProfile.org_name = organisationObj.getString("organization_name");
                            userProfile.org_phone = organisationObj.getString("organization_phone");
                            userProfile.org_type = organisationObj.getString("organization_type");
                            userProfile.org_address = organisationObj.getString("organization_address");
                            userProfile.toll_free_no = organisationObj.getString("organization_toll_free");
                        }
                    }
                    if (openProfile) {
                        Intent intent = new Intent(DashBoardActivity.this, MyProfileActivity.class);
                        intent.putExtra("User_profile", userProfile);
                        startActivity(intent);
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    new Alerts(DashBoardActivity.this).showToastMsg(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hidepd();
                new Alerts(DashBoardActivity.this).showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        // Like getTraderTypeList, this builds a new request queue on every call.
        queue.add(request);
    }
}
