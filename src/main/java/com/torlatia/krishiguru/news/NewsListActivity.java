/*
 * Lists farming news, first reading stored NewsData from Realm into newsDatas and then fetching
 * pages of ten from a remote feed with Volley. onCreate shows a progress dialog or the refresh
 * spinner and fetches the first page; pull-to-refresh fetches from the start again, and the
 * endless scroll listener asks for another page while the server's total exceeds the rows held.
 * getnewsData appends a null loading row and sets isLoading, and both the success and error
 * listeners remove the last row and clear the flag, so only one request runs at a time. A refresh
 * deletes every stored NewsData before the new page is written back to Realm.
 */
package com.torlatia.krishiguru.news;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.customViews.EndlessRecyclerOnScrollListener;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.realm.RealmController;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListActivity extends AppCompatActivity {
    private RecyclerView rvNewsList;
    private NewsAdapter newsAdapter;
    private List<NewsData> newsDatas = new ArrayList<NewsData>();
    private CustomProgressDialog progressDialog;

    private  Realm realm;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Total item count reported in the response meta; it starts at 0, so the scroll listener loads
     * no further pages until a first response has arrived.
     */
    private int total_count;
    LinearLayoutManager linearLayoutManager;
    /**
     * True from the start of a fetch until its response or error is handled; getnewsData does
     * nothing while it is set.
     */
    private boolean isLoading=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        getSupportActionBar().setTitle("कृषि समाचार");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvNewsList = (RecyclerView) findViewById(R.id.newList);
        linearLayoutManager=new LinearLayoutManager(this);
        rvNewsList.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAdapter(this, newsDatas, false);
        progressDialog = new CustomProgressDialog(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        rvNewsList.setAdapter(newsAdapter);
        // Kept as a field because the response listener uses it to delete old rows and write new
        // ones.
        realm = RealmController.with(this).getRealm();
        RealmQuery<NewsData> newsQuery = realm.where(NewsData.class);
        RealmResults<NewsData> results = newsQuery.findAll();
        newsDatas = new ArrayList<NewsData>();
        for (NewsData newsData : results) {
            newsDatas.add(newsData);
        }
        newsAdapter.notifyDataSetChanged();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getnewsData(true);
            }
        });
        // With nothing stored, a blocking progress dialog is shown; otherwise only the
        // pull-to-refresh spinner appears.
        if(newsDatas.size()==0){
            progressDialog.showpd(getResources().getString(R.string.please_wait));
        }else
        {
            swipeRefreshLayout.setRefreshing(true);
        }
        getnewsData(true);
        rvNewsList.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // For example, with 20 rows held and a reported total of 35, scrolling to the end
                // requests the next page; once 35 rows are held it stops.
                if(total_count>newsDatas.size()){
                    getnewsData(false);
                }

            }
        });
    }

    private void getnewsData(final boolean shouldClearOld) {
        if(!isLoading) {
            // The null entry is the loading row; both listeners assume it is still the last
            // element and remove it.
            newsDatas.add(null);
            newsAdapter.addAll(newsDatas);
            isLoading=true;
            // A new request queue is created for every fetch.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // A refresh always asks for start=0. A later page uses the number of items held (the
            // list size less the loading row) as its offset, with count fixed at 10.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://admin.newsfeed.example/api/v3/news/list?apikey=YOUR_API_KEY&count=10&start=" + (shouldClearOld ? 0 : newsDatas.size() - 1), new Response.Listener<String>() {
                int total_displayed;

                @Override
                public void onResponse(String response) {
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading=false;
                    // The loading row is removed and isLoading cleared before parsing, so a parse
                    // failure still leaves the list ready for another fetch.
                    newsDatas.remove(newsDatas.size() - 1);
                    newsAdapter.notifyDataSetChanged();
                    progressDialog.hidepd();
                    try {
                        // Volley's StringRequest falls back to ISO-8859-1 when the response names
                        // no charset, so this turns the characters back into the received bytes
                        // and decodes them as UTF-8, keeping non-Latin text intact.
                        String data=new String(response.getBytes("ISO-8859-1"), "UTF-8");
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject metadata = jsonObject.getJSONObject("meta");
                        total_count = metadata.getInt("total_count");
                        total_displayed = metadata.getInt("total_displayed");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // On a refresh the list and adapter are replaced and every stored NewsData
                        // row is deleted first, so the list and the Realm store end up holding
                        // only this first page.
                        if(shouldClearOld) {
                            newsDatas = new ArrayList<NewsData>();
                            newsAdapter = new NewsAdapter(NewsListActivity.this, newsDatas, false);
                            rvNewsList.setAdapter(newsAdapter);
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    realm.delete(NewsData.class);
                                }
                            });
                        }
                            // getString throws JSONException when any of the four keys is missing,
                            // which stops the loop at that item and skips the Realm writes below.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject newsJSONobject = jsonArray.getJSONObject(i);
                                String title = newsJSONobject.getString("title");
                                String newsimage = newsJSONobject.getString("image");
                                String description = newsJSONobject.getString("description");
                                String newsid = newsJSONobject.getString("id");
                                NewsData newsData = new NewsData();
                                newsData.setDesc(description);
                                newsData.setTitle(title);
                                newsData.setId(newsid);
                                newsData.setNewsImage(newsimage);
                                newsDatas.add(newsData);
                            }
                        // Writes every non-null item in the list, not only the new page, in one
                        // transaction per item; because id is the primary key, items already
                        // stored are updated rather than duplicated.
                        for (NewsData newsData : newsDatas) {
                            if(newsData!=null) {
                                realm.beginTransaction();
                                realm.copyToRealmOrUpdate(newsData);
                                realm.commitTransaction();
                            }
                        }
                        newsAdapter.notifyDataSetChanged();
                        Log.d("JSONRESPONSE=>>>>>>>>", jsonArray.toString());
                    } catch (JSONException e) {
                        progressDialog.hidepd();
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        progressDialog.hidepd();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.hidepd();
                    swipeRefreshLayout.setRefreshing(false);
                    // Drop the loading placeholder so later requests are not blocked
                    isLoading=false;
                    // The last element is taken to be the loading row added by this request.
                    newsDatas.remove(newsDatas.size() - 1);
                    newsAdapter.notifyDataSetChanged();
                }
            });
            requestQueue.add(stringRequest);
        }
    }
    /**
     * The up arrow enabled in onCreate just finishes this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
