/*
 * Shows a paged list of forum questions that is cached in Realm and refreshed from a web API.
 * onCreate first fills forumDatas from the cached Realm rows, then calls getFormListData(true) to
 * load the first page. Swipe-to-refresh repeats that call, and scrolling to the end calls
 * getFormListData(false) to load the next page. Each response replaces or extends forumDatas,
 * writes it back to Realm and hands it to FormAdapter. A trailing null entry marks a request in
 * flight, while isLoading stops onLoadMore from starting another. Results from the detail screen
 * patch counts in place, and the share callback captures a view as a bitmap.
 */
package com.torlatia.krishiguru.questionPost;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.ui.adapter.ForumData;
import com.torlatia.krishiguru.utils.TimeAgo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormListActivity extends AppCompatActivity implements FormAdapter.FormAdapterListner {
    private RecyclerView rvForumList;
    private List<ForumData> forumDatas =new ArrayList<ForumData>();
    private FormAdapter formAdapter;
    private SharedPreference mypref;
    private int userID;
    private Realm realm;
    /**
     * Only total_displayed starts at -1 and total_count starts at 0, so the check 0 > -1 lets
     * onLoadMore page before any response arrives. Both are overwritten from the "meta" object of
     * every successful response.
     */
    private int total_count,total_displayed =-1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from the moment a request is queued until its success or error callback runs.
     */
    private boolean isLoading = false;
    LinearLayoutManager layoutManager;
    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);
        rvForumList = findViewById(R.id.formListActivity);
        swipeRefreshLayout = findViewById(R.id.form_swipe_refresh_layout);
        getSupportActionBar().setTitle("कृषि फोरम");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mypref = new SharedPreference(this);
        userID = mypref.getIntValues("User_Id");
        pd = new CustomProgressDialog(this);
         layoutManager = new LinearLayoutManager(this);
        rvForumList.setLayoutManager(layoutManager);
        realm = RealmController.with(this).getRealm();
        // Cached rows from the last successful load are shown straight away. The adapter gets
        // unmanaged copies from copyFromRealm, while forumDatas keeps the Realm objects.
        RealmResults<ForumData> resultFormdata = realm.where(ForumData.class).findAll();
        for (ForumData data : resultFormdata) {
            forumDatas.add(data);
        }
        formAdapter= new FormAdapter(this, realm.copyFromRealm(forumDatas));
        formAdapter.setListner(this);
        rvForumList.setAdapter(formAdapter);
        formAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getFormListData(true);

            }
        });
        // With an empty cache a blocking progress dialog is shown; otherwise the cached rows stay
        // visible and only the swipe spinner marks the refresh.
        if(forumDatas.size() == 0)
        {
            pd.showpd(getResources().getString(R.string.please_wait));

        }else{
            swipeRefreshLayout.setRefreshing(true);
        }

        getFormListData(true);

        rvForumList.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Another page is requested only while the server's total_count exceeds its
                // total_displayed and no request is running.
                if (  total_count>total_displayed && !isLoading)
                    getFormListData(false);
            }
        });
    }

    /**
     * With initialize true, fetches the first page and replaces both the list and the Realm cache;
     * with false, appends the next page after the rows already held.
     */
    private void getFormListData(final boolean initialize) {
        // a null entry marks the list as loading
        if (!isLoading)
            forumDatas.add(null);
        // The adapter is redrawn with the placeholder so a loading row can appear at the end.
        formAdapter.addAll(forumDatas);
        // A new Volley queue is built on every call.
        RequestQueue queue = Volley.newRequestQueue(FormListActivity.this);
        int limit = 10;
        final String url = "https://admin.forum-host.example/api/v3/forum/questions?apikey=YOUR_API_KEY&user_id=" + userID;
        isLoading = true;
        Log.d("FORMURL",url.replaceAll("apikey=[^&]*", "apikey=***"));
        // A refresh starts at offset 0. Paging uses the number of rows held (less the loading row).
        StringRequest request = new StringRequest(Request.Method.GET, url+"&length="+limit+"&start="+ (! initialize?forumDatas.size()-1:0), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false ;
                // Removes the last element, which is the placeholder added before the request, so
                // it is gone before the new rows are appended.
                forumDatas.remove(forumDatas.size()-1);
                try {
                    // response text is re-decoded from ISO-8859-1 to UTF-8
                    String utfstr = new String(response.getBytes("ISO-8859-1"), "UTF-8");

                    Log.d("utfstr", utfstr);
                    JSONObject rootObject = new JSONObject(utfstr);
                    JSONObject metaObject =rootObject.getJSONObject("meta");
                    total_count = metaObject.getInt("total_count");
                    total_displayed = metaObject.getInt("total_displayed");
                    JSONArray dataArray = rootObject.getJSONArray("data");
                    // On a first-page load the old rows are dropped: the list becomes empty, a new
                    // adapter is attached and every ForumData row is deleted from Realm before the
                    // new page is added.
                    if(initialize)
                    {
                        forumDatas = new ArrayList<>();
                        formAdapter = new FormAdapter(FormListActivity.this, realm.copyFromRealm(forumDatas));
                        formAdapter.setListner(FormListActivity.this);
                        rvForumList.setAdapter(formAdapter);
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(ForumData.class);
                            }
                        });
                    }

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        String askBy = object.getString("ask_by");
                        String district = object.getString("district");
                        String question = object.getString("question");
                        String image_url = object.getString("image_url");
                        String userImage = object.getString("user_image");
                        String desc = object.getString("description");
                        String created_at = object.getString("created_at");
                        String comment_count = object.getString("comment_count");
                        // The non-greedy pattern strips HTML tags, so "<p>Hi <b>you</b></p>"
                        // becomes "Hi you".
                        desc = desc.replaceAll("\\<.*?>","");
                        String like_count = object.getString("like_count");
                        String is_liked = object.getString("is_liked");
                        String questionId = object.getString("id");

TimeAgo timeAgo = new TimeAgo();
// created_at must match "yyyy-MM-dd HH:mm:ss". A parse failure is only printed, and the row is
// still added with the raw string.
DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

String formatted = null;
Date dt = null;
try {
    dt = formatter.parse(created_at);
     formatted = TimeAgo.toDuration(dt);

} catch (ParseException e) {
    e.printStackTrace();
}


                         ForumData data = new ForumData();
                        data.setNameAddress(askBy + " - " + district);
                        // The raw created_at text is stored, not the relative time worked out
                        // above.
                        data.setFormTime(created_at);
                        data.setProfileImage(image_url);
                        data.setUserImage(userImage);
                        data.setDesc(desc);
                        data.setTitle(question);
                        data.setCommentNums(comment_count);
                        data.setLikeCount(like_count);
                        data.setIsLiked(is_liked);
                        // Each row records the current user's id, not the id of the person who
                        // asked.
                        data.setUserId(String.valueOf(userID));
                        data.setQuestionID(questionId);


                        forumDatas.add(data);
                    }
                    // The whole list, old and new rows together, is written with
                    // copyToRealmOrUpdate, one transaction per row. Null placeholders are skipped
                    // because Realm cannot store them.
                    for (ForumData data : forumDatas) {
                        if(data == null)
                            continue;
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(data);
                        realm.commitTransaction();
                    }
                        // The adapter is given the full list, not just the page that was added.
                        formAdapter.addAll(forumDatas);

                    Log.d("JSONRESPONSE=>>>>>>>>", dataArray.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                pd.hidepd();
                // Drop the loading placeholder so later requests are not blocked
                isLoading = false;
                forumDatas.remove(forumDatas.size()-1);
                // Redraws the adapter without the loading row.
                formAdapter.addAll(forumDatas);
            }
        });
        queue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The add_news item opens the question form, and the home arrow closes this screen.
            case R.id.add_news:
                startActivity(new Intent(this,AskQuestionActivity.class));
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated addnews_menu visible.
        inflater.inflate(R.menu.addnews_menu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a screen started with request code 100 returns OK, the row at "pos" gets its
        // comment count, like count and like state from the extras. Any exception, such as a
        // missing intent or an out-of-range position, is swallowed and the list is left unchanged.
        if(requestCode == 100  ){
            if(resultCode==RESULT_OK){
                try {
                    int commentcount = data.getIntExtra("commentCount",0);
                    int position = data.getIntExtra("pos",0);
                    String likeCount = data.getStringExtra("likeCount");
                    String is_liked = data.getStringExtra("isLiked");
                    forumDatas.get(position).setCommentNums(""+commentcount);
                    forumDatas.get(position).setLikeCount(likeCount);
                    forumDatas.get(position).setIsLiked(is_liked);
                formAdapter.notifyDataSetChanged();
                }catch (Exception e){}
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is only logged. A share that was refused for lack of permission is
        // not retried here.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("test","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    /**
     * Returns true when write access is already granted or the API level is below 23. Otherwise it
     * asks for the permission with request code 1 and returns false, so the user has to tap share
     * again after granting it.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Test","Permission is granted");
                return true;
            } else {

                Log.v("Test","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Test","Permission is granted");
            return true;
        }
    }

    @Override
    public void onShareClicked(int pos, View view, String message) {
        // The post is shared only when storage permission is already held at the moment of the
        // tap.
        if(isStoragePermissionGranted()){
           Bitmap bmp = getBitmapRootView(view);
            SharePostToFB.share(this,bmp, message);
        }


    }
    /**
     * Enables the view's drawing cache and returns the cached bitmap of its current content.
     */
    private Bitmap getBitmapRootView(View view) {
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

}
