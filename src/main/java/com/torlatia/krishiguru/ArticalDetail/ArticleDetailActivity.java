/*
 * Shows one library article stored locally in Realm and lets the user like it, share it and open
 * its comments. onCreate looks up the article by the id passed in the launching intent and fills
 * the bound views; the click handlers wired by the view binding then drive the like, share and
 * comments paths. Like and comments each send one Volley request to the library API and hide the
 * shared progress dialog when the response or error arrives. The isLiked flag, set from the stored
 * article and after a successful like, stops a second like request from being sent.
 */
package com.torlatia.krishiguru.ArticalDetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishilibrary.Object.Article;
import com.torlatia.krishiguru.krishilibrary.Object.CommentLibraryObject;
import com.torlatia.krishiguru.library.task.ArticleComments.ArticleCommentsActivity;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.realm.RealmController;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ArticleDetailActivity extends AppCompatActivity {

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate and must not be
     * used before that call.
     */
    @BindView(R.id.tv_descrition)
    HtmlTextView tvDescription;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.tv_article_type)
    TextView tvArticleType;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_created_at)
    TextView tvCreatedAt;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    /**
     * Open Graph object for sharing, built on the first share tap and reused for later taps in
     * this activity instance.
     */
    private ShareOpenGraphObject openGraphObject;

    Article article;
    /**
     * Id of the shown article, first read from the intent and then overwritten with the stored
     * article's id; the like and comments URLs are built from it.
     */
    int articleId;
    /**
     * Logged-in user id from shared preferences; doLikeArticle treats 0 as not logged in.
     */
    int user_id;
    Alerts alerts;
    SharedPreference sharedPreference;
    CustomProgressDialog pd;
    private Realm realm;
    /**
     * True once the article is known to be liked; onLikeClicked sends no request while it is set.
     */
    boolean isLiked = false;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference(this);
        // Read here, but doLikeArticle reads it again so a login made after this screen opened is
        // picked up.
        user_id = sharedPreference.getIntValues("User_Id");

        alerts = new Alerts(this);
        pd = new CustomProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra gives 0, which is then looked up like any other id.
        articleId = getIntent().getIntExtra("Article_id", 0);

        realm = RealmController.with(this).getRealm();

        RealmQuery<Article> query = realm.where(Article.class).equalTo("id", articleId);
        // findFirst returns null when no stored article has this id, and the lines below call
        // methods on the result directly, so callers must pass the id of an article already in
        // Realm.
        article = query.findFirst();

        // The flags argument exists from Android N on; legacy mode keeps the block spacing of the
        // one-argument form, which older versions still use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDescription.setText(Html.fromHtml(article.getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvDescription.setText(Html.fromHtml(article.getDescription()));

        }
        tvArticleTitle.setText(article.getLibraryTitle());
        tvArticleType.setText(article.getLibraryType());
        tvCreatedAt.setText(article.getCreatedAt());
        // These counts come from the stored article; a like made on this screen does not change
        // them.
        tvLikeCount.setText(article.getLikeCount() + " Likes");
        tvCommentCount.setText(article.getCommentCount() + " Comments");
        tvShareCount.setText(article.getShareCount() + " Shares");
        tvAuthor.setText("Author/Source: " + article.getAuthor());

        articleId = article.getId();
        // An empty image string skips loading and keeps the layout's image; otherwise Picasso
        // shows the placeholder drawable until the download finishes.
        if (!(article.getImage().equalsIgnoreCase(""))) {
            Picasso.with(this).load(article.getImage()).placeholder(getResources().getDrawable(R.drawable.images)).into(ivImage);
        }
        // Green like text marks an already liked article; unliked articles keep the layout's
        // colour.
        if (article.isLiked()) {
            isLiked = true;
            tvLike.setTextColor(Color.GREEN);
        } else {
            isLiked = false;
        }
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(article.getLibraryTitle()); //collapsing title
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.ll_like)
    void onLikeClicked() {
        // Liking cannot be undone here: once isLiked is true, a tap does nothing.
        if (!isLiked)
            doLikeArticle();
    }

    @OnClick(R.id.ll_share)
    void doShare() {
        if (openGraphObject == null) {
            openGraphObject = new ShareOpenGraphObject.Builder()
                    .putString("og:type", "notice.notice")
                    .putString("og:title", article.getLibraryTitle())
                    .putString("og:description", article.getLibraryType())
                    .putString("books:isbn", "0-553-57340-3")
                    .build();
        }

        // The action stores the object under the key "book", and setPreviewPropertyName names that
        // same key so the share dialog can find the preview object.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("status.reads")
                .putObject("book", openGraphObject)
                .build();
        ShareOpenGraphContent ogContent = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("book")
                .setAction(action)
                .build();

        // Opens the Facebook share dialog for this content; no share count is updated here.
        ShareDialog.show(this, ogContent);
    }

    private void doLikeArticle() {
        // The assignment refreshes the field before the test; with no stored user (0) the login
        // screen opens and no request is sent.
        if ((user_id = sharedPreference.getIntValues("User_Id")) == 0) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            pd.showpd(getResources().getString(R.string.please_wait));
            // A new request queue is created on every like attempt.
            RequestQueue queue = Volley.newRequestQueue(this);
            // The article and user ids go into the query string, and getParams below also sends
            // user_id in the POST body.
            String url = "http://api.library.example/api/v3/library/" + articleId + "/like?apikey=YOUR_API_KEY&user_id=" + user_id;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is hidden before parsing, so it closes even when the JSON
                            // is malformed.
                            pd.hidepd();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject code = jsonObject.getJSONObject("code");
                                String status = code.getString("status");
                                String message = code.getString("message");
                                // Status is read as a string here; only "1" counts as success, and
                                // any other value shows the server's message in an error alert.
                                if (status.equalsIgnoreCase("1")) {
                                    Toast.makeText(ArticleDetailActivity.this, "You Liked the post", Toast.LENGTH_SHORT).show();
                                    tvLike.setTextColor(Color.GREEN);
                                    isLiked = true;
                                } else {
                                    alerts.showErrorAlert(message);
                                }
                            } catch (JSONException e) {
                                // A malformed response is only logged: the user sees no message
                                // and isLiked stays false, so another tap retries.
                                e.printStackTrace();
                            }

                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, including HTTP error responses, is reported to
                            // the user as a lost connection.
                            alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                            pd.hidepd();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body, so these fields are sent as
                    // form parameters.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tag", "login");

                    params.put("user_id", String.valueOf(user_id));

                    return params;
                }
            };

            queue.add(postRequest);
        }
    }

    @OnClick(R.id.ll_comments)
    void onGetComments() {
        // Unlike liking, reading comments needs no logged-in user.
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        // Comments come from a GET on the same article path that the like request uses.
        String url = "http://api.library.example/api/v3/library/" + articleId + "/comments?apikey=YOUR_API_KEY";
        // the api key is left out of the logged url
        Log.d("url", url.substring(0, url.indexOf('?')));

        StringRequest commentsRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.hidepd();
                        try {
                            // Volley decodes the body as ISO-8859-1 when the response names no
                            // charset; turning the text back into those bytes and decoding them as
                            // UTF-8 recovers multi-byte characters.
                            String isoString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(isoString);
                            JSONObject code = jsonObject.getJSONObject("code");
                            // Here status is read as an int, so a non-numeric status throws
                            // JSONException, which is shown as a toast.
                            int status = code.getInt("status");
                            String message = code.getString("message");

                            List<CommentLibraryObject> commentLibraryObjectsList = new ArrayList<>();
                            // On success each entry of data becomes a CommentLibraryObject; an
                            // empty array still opens the comments screen, with an empty list.
                            if (status ==1) {
                                JSONArray jsonArrayData=jsonObject.getJSONArray("data");
                                for(int i=0;i<jsonArrayData.length();i++){
                                    CommentLibraryObject commentLibraryObject=new CommentLibraryObject();
                                    JSONObject commentObj=jsonArrayData.getJSONObject(i);
                                    commentLibraryObject.id=commentObj.getString("id");
                                    commentLibraryObject.comment=commentObj.getString("comment");
                                    commentLibraryObject.commentedBy=commentObj.getString("commented_by");
                                    commentLibraryObject.createdAt=commentObj.getString("created_at");
                                    commentLibraryObjectsList.add(commentLibraryObject);

                                }
                                Toast.makeText(ArticleDetailActivity.this, "Listed Successfully", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(ArticleDetailActivity.this,ArticleCommentsActivity.class);
                                // The ArrayList travels as a Serializable extra and its elements
                                // are serialized with it; articleId is passed alongside.
                                intent.putExtra("ListComment", (Serializable) commentLibraryObjectsList);
                                intent.putExtra("articleId", articleId);
                                startActivity(intent);

                            } else {
                                // For any status other than 1, the server message is shown and
                                // this screen stays open.
                                Toast.makeText(ArticleDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parsing failures, such as a missing data array or field, are shown
                            // as the exception's message.
                            alerts.showToastMsg(e.getMessage());
                        } catch (UnsupportedEncodingException e) {
                            alerts.showToastMsg(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.hidepd();
                        alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                    }
                }) ;

        queue.add(commentsRequest);
    }


}
