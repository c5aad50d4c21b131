/*
 * Shows the comments passed in by the caller and posts a new one for the article whose id came in
 * the intent. onCreate reads both extras and builds the adapter once. onSendClick checks the text
 * and the stored user, sends a form POST, and on a success status builds a comment object from the
 * reply and adds it to that same adapter. Nothing is refetched: the list only grows by comments
 * posted here.
 */
package com.torlatia.krishiguru.library.task.ArticleComments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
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
import com.torlatia.krishiguru.krishilibrary.Object.CommentLibraryObject;
import com.torlatia.krishiguru.library.task.CommentArticleAdapter;
import com.torlatia.krishiguru.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article's comments ("ListComment", newest first) and a box to add one to article "articleId";
 * the new comment goes to the top.
 */
public class ArticleCommentsActivity extends AppCompatActivity {
    @BindView(R.id.rv_comments)
    RecyclerView rvComments;
    @BindView(R.id.edt_comment)
    EditText edtComment;
    private CommentArticleAdapter mAdapter;
    private int articleId;
    private SharedPreference sharedPreference;
    private CustomProgressDialog pd;
    private Alerts alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comments);
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference(this);
        pd = new CustomProgressDialog(this);
        alerts = new Alerts(this);
        // 0 when the caller gave no "articleId".
        articleId = getIntent().getIntExtra("articleId", 0);
        // The caller passes the list as a Serializable ArrayList; the cast is unchecked.
        ArrayList<CommentLibraryObject> listComment = (ArrayList<CommentLibraryObject>) getIntent().getSerializableExtra("ListComment");
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentArticleAdapter(this, listComment);
        rvComments.setAdapter(mAdapter);
    }

    @OnClick(R.id.iv_send)
    void onSendClick() {
        // Trimmed, so text made only of spaces sends nothing.
        final String comment = edtComment.getText().toString().trim();
        if (comment.isEmpty()) {
            return;
        }
        final int userId = sharedPreference.getIntValues("User_Id");
        // 0 is read as "not signed in": the user is sent to log in and the comment text stays in
        // the box.
        if (userId == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        pd.showpd(getResources().getString(R.string.please_wait));
        // The article id is part of the path; user and comment go in the form body.
        String url = "http://api.library.example/api/v3/library/" + articleId + "/comment?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8"));
                    JSONObject code = jsonObject.getJSONObject("code");
                    // Only status 1 counts as success. Otherwise the server's message is shown and
                    // the typed text is kept.
                    if (code.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        CommentLibraryObject commentLibraryObject = new CommentLibraryObject();
                        commentLibraryObject.id = data.getString("id");
                        commentLibraryObject.comment = data.getString("comment");
                        commentLibraryObject.commentedBy = data.getString("commented_by");
                        commentLibraryObject.createdAt = data.getString("created_at");
                        // The new comment is built from the server's reply, not from the typed
                        // text, so it carries the server's id and timestamp.
                        mAdapter.addComment(commentLibraryObject);
                        rvComments.scrollToPosition(0);
                        // Cleared only after success, so a failed send can be retried without
                        // retyping.
                        edtComment.setText("");
                    } else {
                        alerts.showErrorAlert(code.getString("message"));
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // A malformed reply is only logged; the progress dialog is already hidden.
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
        Volley.newRequestQueue(this).add(request);
    }
}
