/*
 * Lists library articles as "title / type" rows, showing what Realm already holds before a network
 * refresh. onCreate builds the list, fills it from Realm, and only then calls getLibrary. The
 * refresh parses every type and its articles from the response, swaps the stored articles inside
 * one Realm transaction, and calls showArticles again to rebuild the rows. The articles and titles
 * lists are kept parallel, so a row's position is also the index of the article it opens.
 */
package com.torlatia.krishiguru.krishilibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.ArticalDetail.ArticleDetailActivity;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishilibrary.Object.Article;
import com.torlatia.krishiguru.krishilibrary.Object.LibraryType;
import com.torlatia.krishiguru.realm.RealmController;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library: articles of every library type, fetched into Realm; a tap opens
 * ArticleDetailActivity with the article's "Article_id".
 */
public class LibraryActivity extends AppCompatActivity {
    /**
     * Holds the Realm objects behind each row; index i here matches row i of titles.
     */
    private final List<Article> articles = new ArrayList<>();
    /**
     * Display strings handed to the ArrayAdapter. The adapter reads this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Realm realm;
    private CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        getSupportActionBar().setTitle("कृषि पुस्तकालय");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        realm = RealmController.with(this).getRealm();
        pd = new CustomProgressDialog(this);
        ListView lvArticles = findViewById(R.id.lv_articles);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        lvArticles.setAdapter(adapter);
        lvArticles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LibraryActivity.this, ArticleDetailActivity.class);
                intent.putExtra("Article_id", articles.get(position).getId());
                startActivity(intent);
            }
        });
        // The cached articles are shown first. The progress dialog only appears when the cache is
        // empty, e.g. on first launch, so a returning user sees the old list while it refreshes.
        showArticles();
        if (articles.isEmpty()) {
            pd.showpd(getResources().getString(R.string.please_wait));
        }
        getLibrary();
    }

    /**
     * Rebuilds both lists from every Article in Realm, then tells the adapter. Clearing both
     * together keeps their indexes aligned.
     */
    private void showArticles() {
        articles.clear();
        titles.clear();
        for (Article article : realm.where(Article.class).findAll()) {
            articles.add(article);
            // Each row is two lines: the title, a line break, then the type name.
            titles.add(article.getLibraryTitle() + "\n" + article.getLibraryType());
        }
        adapter.notifyDataSetChanged();
    }

    private void getLibrary() {
        // The user id comes from stored preferences and is appended as a query parameter.
        String url = "http://api.library.example/api/v3/library/list?apikey=YOUR_API_KEY&user_id="
                + new SharedPreference(this).getIntValues("User_Id");
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden on any response, whether or not it was shown.
                pd.hidepd();
                try {
                    // Volley decodes the body with the charset from the response headers, or
                    // ISO-8859-1 when none is named. Turning the text back into those bytes and
                    // decoding them as UTF-8 recovers non-Latin text sent as UTF-8.
                    JSONArray types = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                    List<LibraryType> libraryTypes = new ArrayList<>();
                    List<Article> list = new ArrayList<>();
                    // Everything is parsed into plain lists before Realm is touched. Any missing
                    // key throws JSONException, which skips the whole write, so the stored
                    // articles stay as they were.
                    for (int i = 0; i < types.length(); i++) {
                        JSONObject typeObject = types.getJSONObject(i);
                        LibraryType type = new LibraryType();
                        type.setId(typeObject.getString("id"));
                        type.setType(typeObject.getString("type"));
                        type.setLogo(typeObject.getString("logo"));
                        type.setMessage(typeObject.getString("message"));
                        type.setIs_usaid_content(typeObject.getInt("is_usaid_content"));
                        libraryTypes.add(type);
                        JSONArray typeArticles = typeObject.getJSONArray("articles");
                        for (int j = 0; j < typeArticles.length(); j++) {
                            JSONObject articleObject = typeArticles.getJSONObject(j);
                            Article article = new Article();
                            article.setId(articleObject.getInt("id"));
                            // Each article stores its type's name, which is what the row's second
                            // line shows.
                            article.setLibraryType(type.getType());
                            article.setLibraryTitle(articleObject.getString("title"));
                            article.setDescription(articleObject.getString("description"));
                            article.setCommentCount(articleObject.getInt("comment_count"));
                            article.setLikeCount(articleObject.getInt("like_count"));
                            article.setShareCount(articleObject.getInt("share_count"));
                            article.setLiked(articleObject.getBoolean("is_liked"));
                            article.setCreatedAt(articleObject.getString("created_at"));
                            article.setImage(articleObject.getString("image"));
                            article.setAuthor(articleObject.getString("author"));
                            article.setIs_usaid_content(articleObject.getInt("is_usaid_content"));
                            article.setContent_file(articleObject.getString("content_file"));
                            list.add(article);
                        }
                    }
                    // Every stored article is deleted and the fresh set written in one
                    // transaction, so an article no longer sent disappears. Library types are only
                    // inserted or updated, never removed.
                    realm.beginTransaction();
                    realm.delete(Article.class);
                    for (LibraryType type : libraryTypes) {
                        realm.copyToRealmOrUpdate(type);
                    }
                    for (Article article : list) {
                        realm.copyToRealmOrUpdate(article);
                    }
                    realm.commitTransaction();
                    // Re-reads Realm so the rows and the click indexes follow the new data.
                    showArticles();
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hidepd();
                // Any request failure is reported as no connection; the cached rows already shown
                // stay.
                new Alerts(LibraryActivity.this).showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
