/*
 * Screen showing product categories as swipeable tabs. Categories cached in Realm are shown at
 * once, then a GET request fetches a fresh list. On success, getJson replaces the cached Realm
 * rows, sets the isTechnologyloaded flag and rebuilds the tabs. The field productCategory is the
 * shared state: it is filled from Realm in onCreate and from the network in getJson, and
 * setViewPagerAdapter reads it each time. A wait dialog shows only until the first successful load
 * has set that flag.
 */
package com.torlatia.krishiguru.byawasaikUtpadanPrabidhi;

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
import com.torlatia.krishiguru.ui.adapter.ProductCategoryTabAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KrishiTechnology extends AppCompatActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    private CustomProgressDialog progressDialog;
    /**
     * The category list handed to the tab adapter. It is replaced, not changed in place, so the
     * adapter must be rebuilt to see new data.
     */
    private ArrayList<CommonObject> productCategory;
    private Realm realm;
    SharedPreference sharedPreference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_krishi_technology);
        getSupportActionBar().setTitle("व्यवसायिक उत्पादन प्रविधि");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        progressDialog = new CustomProgressDialog(KrishiTechnology.this);
        sharedPreference = new SharedPreference(this);
        realm=RealmController.with(this).getRealm();
        // Copies each managed Realm row into a new unmanaged CommonObject. The tab list then holds
        // plain objects that stay readable after getJson deletes the stored rows.
        RealmResults<CommonObject> commonObjects=realm.where(CommonObject.class).findAll();
        productCategory=new ArrayList<>();
        for (CommonObject commonObject:commonObjects){
            CommonObject category=new CommonObject();
            category.setId(commonObject.getId());
            category.setName(commonObject.getName());
            productCategory.add(category);
        }
// Shows the cached categories before the network reply arrives. With an empty cache the pager
// starts with no pages.
setViewPagerAdapter();
        // The flag is false until a first fetch has been saved, so the dialog appears only when
        // there is no cache to show.
        if (!sharedPreference.getBoolValues("isTechnologyloaded"))
        {
            progressDialog.showpd(getResources().getString(R.string.please_wait));

        }
        // Fetches on every launch, even when a cache exists, so the stored list is refreshed.
        getProductCategory();
    }

    private void getProductCategory() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://admin.example/api/v3/production/type?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPONSECATEGORY", response);
                        progressDialog.hidepd();
                        try {
                            // Volley decodes a body with no charset header as ISO-8859-1. Turning
                            // the string back into bytes with that charset and reading them as
                            // UTF-8 restores multi-byte text such as Devanagari.
                            String utfStr = new String(response.getBytes("ISO-8859-1"), "UTF-8"); // Encoding Converter Method
                            Log.d("utfstr", utfStr);
                            JSONObject mainUTF = new JSONObject(utfStr);


                            getJson(mainUTF);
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

        queue.add(stringRequest);
    }

    /**
     * Any item missing name or id throws before Realm is touched, so the stored rows and the flag
     * stay as they were. A reply with no data key only shows a toast.
     */
    private void getJson(JSONObject mainUTF) {
        if (mainUTF.has("data")) {
            try {
                JSONArray dataArray = mainUTF.getJSONArray("data");
                productCategory = new ArrayList<>();

                for (int i = 0; i < dataArray.length(); i++) {

                    CommonObject category = new CommonObject();
                    JSONObject dataobject = dataArray.getJSONObject(i);

                    category.setName(dataobject.getString("name"));
                    category.setId(dataobject.getString("id"));
                    productCategory.add(category);
                }

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Clears every stored category first, so ones no longer sent by the server
                        // disappear; copyToRealmOrUpdate alone would only overwrite matching ids.
                        realm.delete(CommonObject.class);
                    }
                });
                for (CommonObject category:productCategory){
                    // Each category is saved in its own transaction, so a failure midway leaves
                    // the earlier ones committed.
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(category);
                    realm.commitTransaction();
                }
                // Set only after the save succeeds, which stops the wait dialog on later launches.
                sharedPreference.setKeyValues("isTechnologyloaded",true);
            setViewPagerAdapter();
        } catch (JSONException e) {
        e.printStackTrace();
    }
} else

    {
        Toast.makeText(this, "no data found", Toast.LENGTH_SHORT).show();
    }

}

    private void setViewPagerAdapter() {
        viewPager.setAdapter(new ProductCategoryTabAdapter(getSupportFragmentManager(), this, productCategory));
        // Keeps every category page alive. For example, 5 categories give a limit of 5. ViewPager
        // raises a value below 1, such as an empty list's 0, to 1.
        viewPager.setOffscreenPageLimit(productCategory.size());
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // A height of 0 hides the tab underline; the CircleIndicator below marks the current page
        // instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewPager.setCurrentItem(0);
        indicator.setViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
