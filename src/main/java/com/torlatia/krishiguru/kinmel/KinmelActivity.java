/*
 * Shows shop product categories as swipeable tabs, one product grid per tab. onCreate first builds
 * the tabs from categories cached in Realm, then getkinmelCategory fetches the list over the
 * network and hands the parsed JSON to getJson. getJson replaces the in-memory list and the Realm
 * cache, then rebuilds the pager. The shared flag "isKinmelLoaded" is set only after a successful
 * store, so the blocking progress dialog appears only until the first load succeeds.
 * setViewPagerAdapter must run after kinmelCategory is assigned, because the adapter reads its
 * size once.
 */
package com.torlatia.krishiguru.kinmel;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.realm.RealmController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KinmelActivity extends AppCompatActivity{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CircleIndicator indicator;
    private CustomProgressDialog progressDialog;
    SharedPreference sharedPreference;
    private Realm realm;
    private ArrayList<KinmelTitleObject> kinmelCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_krishi_technology);
        getSupportActionBar().setTitle("किनमेल");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        tabLayout=(TabLayout) findViewById(R.id.sliding_tabs);
        indicator=findViewById(R.id.indicator);

        progressDialog=new CustomProgressDialog(this);
        sharedPreference=new SharedPreference(this);

        this.realm=RealmController.with(this).getRealm();
        RealmResults<KinmelTitleObject> storedCategories=realm.where(KinmelTitleObject.class).findAll();
        kinmelCategory=new ArrayList<KinmelTitleObject>();
        // Copies each stored row into a new unmanaged object so the list stays readable after
        // getJson deletes all stored categories in a Realm transaction.
        for (KinmelTitleObject storedCategory:storedCategories){
            KinmelTitleObject category=new KinmelTitleObject();
            category.setId(storedCategory.getId());
            category.setName(storedCategory.getName());
            kinmelCategory.add(category);
        }
        // Builds the tabs from the cache right away, so on the first launch the pager starts with
        // zero pages until the network response arrives.
        setViewPagerAdapter();

        if (!sharedPreference.getBoolValues("isKinmelLoaded")){
            progressDialog.showpd(getResources().getString(R.string.please_wait));
        }


        getkinmelCategory();


    }

    /**
     * Creates a fresh Volley queue for each call and runs the callbacks on the main thread, which
     * lets getJson touch views and the activity's Realm directly.
     */
    private void getkinmelCategory() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "http://admin.krishiapp.example/api/v3/kinmel/type?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSECATEGORY", response);
                        // Both the success and the error listener hide the dialog, so it never
                        // stays up after the request ends.
                        progressDialog.hidepd();

                        try {
                            // When the response has no charset, Volley decodes it as ISO-8859-1.
                            // Encoding it back with that charset recovers the raw bytes, which are
                            // then decoded as UTF-8 so the Nepali category names come out intact.
                            byte[] bytes = response.getBytes("ISO-8859-1");
                            String utfstr = new String(bytes, "UTF-8");
                            Log.d("utfstr", utfstr);
                            JSONObject jsonObject = new JSONObject(utfstr);
                            // A malformed body only logs the exception, leaving the cached tabs
                            // and the flag unchanged.
                            getJson(jsonObject);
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
            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * A response without "data" shows a toast and keeps the old cache. Because every getString
     * call throws on a missing key, one bad item aborts parsing before the stored categories are
     * deleted.
     */
    private void getJson(JSONObject response) {
        if (response.has("data")) {
            try {
                JSONArray data = response.getJSONArray("data");
                kinmelCategory = new ArrayList<>();

                for (int i = 0; i < data.length(); i++) {

                    KinmelTitleObject category = new KinmelTitleObject();

                    JSONObject jsonObject = data.getJSONObject(i);

                    category.setName(jsonObject.getString("name"));
                    category.setId(jsonObject.getString("id"));

                    kinmelCategory.add(category);
                }

                // Clears all stored categories before inserting the fresh list, so categories the
                // server no longer returns disappear from the cache.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.delete(KinmelTitleObject.class);
                    }
                });

                // id is the primary key, so two items with the same id end up as one row, the
                // later one overwriting the earlier.
                for (KinmelTitleObject customTitle : kinmelCategory) {
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(customTitle);
                    realm.commitTransaction();
                }

sharedPreference.setKeyValues("isKinmelLoaded",true);

                // Replaces the adapter instead of notifying it, because the adapter fixed its page
                // count when it was built.
                setViewPagerAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "no data found", Toast.LENGTH_SHORT).show();
        }
    }

    private void setViewPagerAdapter() {
        viewPager.setAdapter(new KinmelCategoryTabAdapter(getSupportFragmentManager(), this,kinmelCategory));
        // Set the number of pages that should be retained to either side of the current page in the view hierarchy in an idle state
        viewPager.setOffscreenPageLimit(kinmelCategory.size());
        tabLayout=(TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Hides the tab underline. The CircleIndicator wired below shows the current page instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);
    }


    /**
     * The action-bar up arrow closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
