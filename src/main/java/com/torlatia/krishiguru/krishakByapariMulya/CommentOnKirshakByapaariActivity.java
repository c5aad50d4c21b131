/*
 * Shows a post's comments taken from the starting Intent and posts new ones to the server with
 * Volley. onCreate reads the comment list, post id and post object from the Intent and binds the
 * list to an ArrayAdapter. The send button calls doComment, which appends a locally built Comment
 * to that same list after a successful response. onBackPressed returns the list and its size so
 * the caller can update the post without reloading it.
 */
package com.torlatia.krishiguru.krishakByapariMulya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments on one buy/sell price post, with a box to add one. Started for a result by
 * TraderPriceFragment; the result carries the post's position and its new comment count.
 */
public class CommentOnKirshakByapaariActivity extends AppCompatActivity {

    /**
     * Shared with mAdapter and returned in the result, so additions show on screen and also reach
     * the caller.
     */
    ArrayList<Comment> listComment;
    String postId;
    SharedPreference sharedPreference;
    CustomProgressDialog pd;
    Alerts alerts;
    EditText edtComment;
    private ArrayAdapter<Comment> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_on_kirshak_byapaari);
        setTitle("सन्देशहरु");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = new SharedPreference(this);
        pd = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        listComment = (ArrayList<Comment>) getIntent().getSerializableExtra("Comments");
        postId = getIntent().getStringExtra("Id");
        Farmer_OtherPrice_List post = (Farmer_OtherPrice_List) getIntent().getSerializableExtra("KHARID_BIKRI_OBJECT");
        ((TextView) findViewById(R.id.tv_post)).setText(post.getProductName() + "\n" + post.getRate() + "\n" + post.getName());

        // getView reads listComment directly, and the adapter was built over that same list, so
        // both see the same items.
        mAdapter = new ArrayAdapter<Comment>(this, R.layout.item_kharid_bikri_comment, listComment) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_kharid_bikri_comment, parent, false);
                Comment comment = listComment.get(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(comment.realmGet$commented_by());
                ((TextView) view.findViewById(R.id.tv_comment)).setText(comment.realmGet$comment());
                ((TextView) view.findViewById(R.id.tv_date_time)).setText(comment.realmGet$date());
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_comments)).setAdapter(mAdapter);
        edtComment = findViewById(R.id.edt_comment);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is ignored, and the trimmed text is what gets
                // sent.
                if (!edtComment.getText().toString().trim().isEmpty()) {
                    doComment(edtComment.getText().toString().trim());
                }
            }
        });
    }

    private void doComment(final String comment) {
        // User_Id reads 0 when it was never stored, so the user is sent to login and nothing is
        // posted.
        if (sharedPreference.getIntValues("User_Id") == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "https://api.example/api/v3/buyer/" + postId + "/comment?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // The body's characters are turned back into ISO-8859-1 bytes and decoded as
                    // UTF-8, so a UTF-8 reply that was read as ISO-8859-1 yields correct text. The
                    // outcome is read from its "code" object, where status "1" means success.
                    JSONObject code = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONObject("code");
                    if (code.getString("status").equalsIgnoreCase("1")) {
                        // The new comment is built locally from the sent text, the stored Username
                        // and the current time in "yyyy-MM-dd HH:mm:ss" form, not read back from
                        // the server.
                        Comment added = new Comment();
                        added.realmSet$comment(comment);
                        added.realmSet$commented_by(sharedPreference.getStringValues("Username"));
                        added.realmSet$date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                        listComment.add(added);
                        mAdapter.notifyDataSetChanged();
                        // The box is cleared only on success, so a comment that failed stays there
                        // for another try.
                        edtComment.setText("");
                    } else {
                        alerts.showErrorAlert(code.getString("message"));
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // A malformed or unexpected reply is reported the same way as a lost
                    // connection.
                    alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is hidden first in both callbacks, so it does not stay up whatever
                // the outcome.
                pd.hidepd();
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are sent as form fields of the POST body: the stored user id and the
                // comment text.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(sharedPreference.getIntValues("User_Id")));
                params.put("comment", comment);
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it returns the same result as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Is_Farmer, Is_my_price and pos are echoed from the starting Intent, defaulting to false,
        // false and 0, so the caller can find which list and row the post belongs to.
        intent.putExtra("Is_Farmer", getIntent().getBooleanExtra("Is_Farmer", false));
        intent.putExtra("Is_my_price", getIntent().getBooleanExtra("Is_my_price", false));
        intent.putExtra("pos", getIntent().getIntExtra("pos", 0));
        intent.putExtra("Comment_count", listComment.size());
        intent.putExtra("Comments", listComment);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
