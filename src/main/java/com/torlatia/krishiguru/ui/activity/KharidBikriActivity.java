/*
 * Sets up a tabbed buy-and-sell screen with two TraderPriceFragment pages, one created with false
 * and one with true, plus a crops page for traders only. A crop spinner filled from the crop list
 * request and a district picked in PopupScreenFragment set cropId and districtId; each change
 * calls showPrices, which asks both price pages to reload for that pair. The become-trader button,
 * shown only to non-traders, fetches the trader types and passes them to BeATraderActivity.
 */
package com.torlatia.krishiguru.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.BeATrader.BeATraderActivity;
import com.torlatia.krishiguru.MultipleTraders.MultipleTraderFragment;
import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishakByapariMulya.TraderPriceFragment;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.ui.fragment.PopupScreenFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buying and selling: everyone's and the user's own price posts for a chosen crop and district,
 * and for a trader the crop prices they buy at. A user who is not a trader can become one here.
 */
public class KharidBikriActivity extends AppCompatActivity implements PopupScreenFragment.WhenuserSelectLocation {

    /**
     * Kept as fields so that showPrices can reach both price pages after the pager has created
     * them.
     */
    TraderPriceFragment otherPriceFragment;
    TraderPriceFragment myPriceFragment;
    Spinner spCrop;
    TextView tvLocation;
    SharedPreference sharedPreference;
    CustomProgressDialog progressDialog;
    Alerts alerts;
    /**
     * Crop ids in spinner order; index 0 holds "" for the prompt entry, so a spinner position maps
     * straight to its id.
     */
    private final ArrayList<String> cropIds = new ArrayList<>();
    /**
     * The current filter; both values start empty and stay empty until a crop or a district is
     * chosen.
     */
    private String cropId = "", districtId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kharid_bikri);
        setTitle(getResources().getString(R.string.kharid_bikri));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = new SharedPreference(this);
        progressDialog = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        // UserType is compared ignoring case, so "Trader" and "trader" both count.
        boolean isTrader = sharedPreference.getStringValues("UserType").equalsIgnoreCase("trader");

        final ArrayList<Fragment> fragments = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();
        otherPriceFragment = new TraderPriceFragment(false);
        myPriceFragment = new TraderPriceFragment(true);
        fragments.add(otherPriceFragment);
        titles.add(getResources().getString(R.string.trade_other_price));
        fragments.add(myPriceFragment);
        titles.add(getResources().getString(R.string.trade_my_price));
        // The page list is fixed here: a trader gets three tabs and anyone else gets two.
        if (isTrader) {
            fragments.add(new MultipleTraderFragment());
            titles.add(getResources().getString(R.string.trade_my_crops));
        }
        ViewPager viewPager = findViewById(R.id.vp_kharid_bikri);
        // Keeps every page (two or three) alive off screen, so both price pages keep their views
        // and showPrices reaches them from any tab.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabs_kharid_bikri)).setupWithViewPager(viewPager);

        Button btnBeTrader = findViewById(R.id.btn_be_trader);
        // Traders do not see the button.
        btnBeTrader.setVisibility(isTrader ? View.GONE : View.VISIBLE);
        btnBeTrader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeTraderClicked();
            }
        });
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each tap; it calls location on this activity when a
                // district is chosen.
                PopupScreenFragment popup = new PopupScreenFragment();
                popup.setListner(KharidBikriActivity.this);
                popup.show(getSupportFragmentManager(), "location");
            }
        });
        spCrop = findViewById(R.id.sp_crop);
        loadCrops();
    }

    /**
     * Called by the popup with the chosen district's name and id; the name is shown, and the
     * prices reload for the current crop and the new district.
     */
    @Override
    public void location(String district, String district_id) {
        tvLocation.setText(district);
        districtId = district_id;
        showPrices();
    }

    private void showPrices() {
        // getView is null until a fragment has created its view, so such a page is skipped.
        for (TraderPriceFragment fragment : new TraderPriceFragment[] {otherPriceFragment, myPriceFragment}) {
            if (fragment.getView() != null) fragment.getMyList(cropId, districtId);
        }
    }

    private void loadCrops() {
        RequestQueue queue = Volley.newRequestQueue(this);
        // Asks for up to 100 crops from the start of the list for this user; a guest sends user_id
        // 0.
        String url = "http://api.example/api/v3/crop/list?apikey=YOUR_API_KEY&length=100&start=0&user_id="
                + sharedPreference.getIntValues("User_Id");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If Volley decoded the reply as ISO-8859-1, its default when the reply names
                    // no charset, encoding it back restores the original bytes, which are then
                    // read as UTF-8 so that text such as the nepali_name values comes out right.
                    JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                    ArrayList<String> names = new ArrayList<>();
                    // The prompt goes first, paired with the "" id below; each crop's id and name
                    // are then added at matching indexes, so the third JSON entry ends up at
                    // spinner position 3.
                    names.add(getResources().getString(R.string.trade_choose_crop));
                    cropIds.clear();
                    cropIds.add("");
                    for (int i = 0; i < data.length(); i++) {
                        cropIds.add(data.getJSONObject(i).getString("id"));
                        names.add(data.getJSONObject(i).getString("nepali_name"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(KharidBikriActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCrop.setAdapter(adapter);
                    spCrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The spinner reports position 0 once after the adapter is set; its id
                            // "" equals the starting cropId, so no reload runs. Choosing position
                            // 2 sets cropId to the second crop's id and reloads, and reporting the
                            // same position again does nothing.
                            if (!cropIds.get(position).equals(cropId)) {
                                cropId = cropIds.get(position);
                                showPrices();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } catch (JSONException | UnsupportedEncodingException e) {
                    // A reply that cannot be parsed is reported with the same no-connection
                    // message as a network error.
                    alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(request);
    }

    /** Fetches the trader types, then opens BeATraderActivity with them; a guest logs in first. */
    void onBeTraderClicked() {
        // A guest (User_Id 0) is sent to log in, and no request is made.
        if (sharedPreference.getIntValues("User_Id") == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        progressDialog.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://admin.farmapi.example/api/v3/trader/type?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both listeners hide the dialog first, so it closes whatever the reply holds.
                progressDialog.hidepd();
                try {
                    JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                    ArrayList<TraderType> traderTypeList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        TraderType type = new TraderType();
                        type.id = data.getJSONObject(i).getString("id");
                        type.type = data.getJSONObject(i).getString("type");
                        type.nepali_name = data.getJSONObject(i).getString("nepali_name");
                        traderTypeList.add(type);
                    }
                    Intent intent = new Intent(KharidBikriActivity.this, BeATraderActivity.class);
                    // The list is passed under "Trader type list"; this screen then finishes, so
                    // going back from BeATraderActivity does not return here.
                    intent.putExtra("Trader type list", traderTypeList);
                    startActivity(intent);
                    finish();
                } catch (JSONException | UnsupportedEncodingException e) {
                    alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hidepd();
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(request);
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
