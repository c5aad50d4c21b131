/*
 * Posts a new comment on the question named in the intent and keeps the caller's comment list up
 * to date. onCreate binds the views and puts the caller's list into a CommentAdapter. onSendClick
 * posts the trimmed text with the stored user id through Volley. On success it adds the server's
 * copy of the comment to the top of that same list and sets an OK result with the question's
 * counts and row position. A stored user id of 0 opens login instead of posting.
 */
package com.torlatia.krishiguru.Comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.library.task.ArticleComments.CommentAdapter;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forum question's comments ("Comments", newest first) and a box to add one to "QuestionId".
 * After a comment, going back returns the question's new counts for row "pos" (request 100).
 */
public class FullQuestionActivity extends AppCompatActivity {
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;
    @BindView(R.id.rl_add_comments)
    RelativeLayout rlAddComments;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    /**
     * This is the same list object the adapter shows. onSendClick adds to it and then notifies the
     * adapter, so both must keep using this one instance.
     */
    private ArrayList<Comment> listComment;
    private CommentAdapter mAdapter;
    private String questionId;
    private SharedPreference sharedPreference;
    private CustomProgressDialog pd;
    private Alerts alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_question);
        // This must run after setContentView so the @BindView fields find their views. It must
        // also run before any of those fields is used below.
        ButterKnife.bind(this);
        // The Up arrow this turns on is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreference = new SharedPreference(this);
        pd = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        questionId = getIntent().getStringExtra("QuestionId");
        listComment = (ArrayList<Comment>) getIntent().getSerializableExtra("Comments");
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter(this, listComment);
        rvComments.setAdapter(mAdapter);
    }

    @OnClick(R.id.iv_send)
    void onSendClick() {
        // Trimming makes text of only spaces count as empty, so nothing is sent. The trimmed text
        // is also what gets posted.
        final String comment = edtComment.getText().toString().trim();
        if (comment.isEmpty()) {
            return;
        }
        // A stored id of 0 is taken as not logged in. LoginActivity opens, nothing is posted, and
        // the typed text stays in the box.
        final int userId = sharedPreference.getIntValues("User_Id");
        if (userId == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Both the success listener and the error listener hide this dialog, so it closes whenever
        // the request finishes.
        pd.showpd(getResources().getString(R.string.please_wait));
        String url = "http://api.agriforum.example/api/v3/forum/" + questionId + "/comment?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // The response string is turned back into bytes one per char with ISO-8859-1,
                    // then read again as UTF-8. This gives the right text when a UTF-8 body was
                    // first read as ISO-8859-1.
                    JSONObject jsonObject = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8"));
                    JSONObject code = jsonObject.getJSONObject("code");
                    // Only status 1 counts as success. Any other status shows the server's message
                    // and leaves the list and the result unchanged.
                    if (code.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Comment newComment = new Comment();
                        newComment.realmSet$comment_id(data.getInt("id"));
                        newComment.realmSet$comment(data.getString("comment"));
                        newComment.realmSet$commented_by(data.getString("commented_by"));
                        newComment.realmSet$date(data.getString("created_at"));
                        // New comments go in at index 0, matching the list's newest-first order.
                        // notifyItemInserted(0) updates just that row, and the scroll to 0,0
                        // brings it into view.
                        listComment.add(0, newComment);
                        mAdapter.notifyItemInserted(0);
                        nestedScrollView.scrollTo(0, 0);
                        edtComment.setText("");
                        // Each successful post replaces the result, so after several comments the
                        // caller gets the counts from the last reply. pos is 0 when the caller
                        // passed none.
                        Intent result = new Intent();
                        result.putExtra("commentCount", data.getInt("comment_count"));
                        result.putExtra("pos", getIntent().getIntExtra("pos", 0));
                        // like_count and is_liked are passed on as strings, while comment_count
                        // goes as an int, the same types they are read as from data.
                        result.putExtra("likeCount", data.getString("like_count"));
                        result.putExtra("isLiked", data.getString("is_liked"));
                        setResult(RESULT_OK, result);
                    } else {
                        alerts.showErrorAlert(code.getString("message"));
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hidepd();
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", String.valueOf(userId));
                params.put("comment", comment);
                return params;
            }
        };
        // A new request queue is built for each send.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen. The caller receives whatever result the last successful post set.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
