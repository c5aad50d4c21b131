/*
 * Shows the comment thread for one product and lets the user post a new comment to it.
 * onPostCreate inflates the layout, binds the views, and reads the "Comments" list and the product
 * "Id" from the intent; init then puts that list into a RecyclerView through a MessageAdapter.
 * Posting sends a Volley POST to the product's comment endpoint. When the server answers with
 * status "1", the comment is added locally and the list scrolls to the end. Leaving by back or the
 * up arrow returns the list size as "Comment_count" with RESULT_OK.
 */
package com.torlatia.krishiguru.productDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.torlatia.krishiguru.customViews.GridSpacingItemDecoration;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentOnProductDetaiActivity extends AppCompatActivity {

    /**
     * Comes from the "Comments" extra and stays null when the intent has no extras. init reads its
     * size, so the launching intent must always supply it.
     */
    ArrayList<Comment> listComment;
    SharedPreference sharedPreference;
    CustomProgressDialog pd;
    Alerts alerts;
    /**
     * Read from preferences here and again in doComment before each post, so the request body and
     * the locally added comment use the values current at send time.
     */
    int userId;
    String name;
    private MessageAdapter mAdapter;
    String productId;
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;
    @BindView(R.id.rl_add_comments)
    RelativeLayout rlAddComments;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The layout is inflated here, and ButterKnife.bind and init must follow it: bind looks up
        // views in the window, and init uses the bound rvComments.
        setContentView(R.layout.activity_comment_view);
        CommonMethods.setupUI(findViewById(R.id.rl_full_question), this);
        setTitle("सन्देशहरु");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            listComment = (ArrayList<Comment>) getIntent().getSerializableExtra("Comments");
            productId = getIntent().getStringExtra("Id");
        }
        // init runs before sharedPreference, pd and alerts are created, which is fine because it
        // uses none of them.
        init();
        sharedPreference = new SharedPreference(this);
        pd = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        userId = sharedPreference.getIntValues("User_Id");
        name = sharedPreference.getStringValues("Username");
    }

    private void init() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_comments);

        try {
            new URL("http://agrifarming.in/wp-content/uploads/2015/03/potato-farming.jpg");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(mLayoutManager);
        // Span 1 with zero spacing keeps the list as a single column with no gaps.
        rvComments.addItemDecoration(new GridSpacingItemDecoration(1, CommonMethods.dpToPx(this, 0), true));
        rvComments.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MessageAdapter(this, listComment);
        rvComments.setAdapter(mAdapter);
        // Both scroll calls aim at the end of the list, so the last comment received is visible
        // when the screen opens.
        rvComments.scrollToPosition(listComment.size());
        rvComments.smoothScrollToPosition(mAdapter.getItemCount());
    }

    @OnClick(R.id.iv_send)
    void onSendClick() {
        // Empty text does nothing. Text that is only whitespace is still sent, because nothing
        // trims it.
        if (!edtComment.getText().toString().isEmpty()) {
            doComment(edtComment.getText().toString());
        }
    }

    private void doComment(final String comment) {

        // A stored User_Id of 0 means no user is logged in. The login screen opens, nothing is
        // sent, and the typed text stays in the box.
        if (sharedPreference.getIntValues("User_Id") == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            userId = sharedPreference.getIntValues("User_Id");
            name = sharedPreference.getStringValues("Username");
            // The dialog stays up until either the success or the error listener hides it.
            pd.showpd(getResources().getString(R.string.registering));
            RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
            // The product id from the intent is placed in the URL path, so the comment is attached
            // to that product.
            String url = "http://admin.farmapp.example/api/v3/featured/" + productId + "/comment?apikey=YOUR_API_KEY";
            StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.hidepd();
                    try {
                        // Re-encodes the response as ISO-8859-1 to get back the raw bytes, then
                        // decodes those bytes as UTF-8. This keeps multi-byte text intact when the
                        // response was read as ISO-8859-1.
                        String utfString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                        JSONObject jobject = new JSONObject(utfString);
                        JSONArray jsonArray = jobject.getJSONArray("data");
                        // Only the first element of "data" is read, so the reply is expected to
                        // look like {"data":[{"status":"1","message":"..."}]}.
                        JSONObject msgobj = jsonArray.getJSONObject(0);
                        String status = msgobj.getString("status");
                        String message = msgobj.getString("message");
                        if (status.equalsIgnoreCase("1")) {
                            // Builds the comment locally instead of reloading it. The date is the
                            // literal "now" and the direction is "0".
                            Comment newComment = new Comment();
                            newComment.setComment(comment);
                            newComment.setCommented_by(name);
                            newComment.setDate("now");
                            newComment.setDirection("0");
                            // The new comment goes into listComment, whose size becomes
                            // Comment_count, and into the adapter so the list shows it.
                            listComment.add(newComment);
                            mAdapter.addComment(newComment);
                            rvComments.smoothScrollToPosition(mAdapter.getItemCount());
                            // The input is cleared only on success. On a failed post the text
                            // stays so the user can resend it.
                            edtComment.setText("");
                        } else {
                            alerts.showErrorAlert(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        // both charsets are always supported
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyerror) {
                    // Every Volley error, whether a network or an HTTP failure, shows the same
                    // no-connection toast.
                    alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                    pd.hidepd();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> MyData = new HashMap<String, String>();
                    MyData.put("user_id", String.valueOf(userId));
                    MyData.put("comment", comment);
                    return MyData;
                }
            };
            MyRequestQueue.add(MyStringRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The count includes comments loaded at start plus the ones posted here. For example, 3
        // received plus 1 posted returns 4.
        intent.putExtra("Comment_count", listComment.size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
