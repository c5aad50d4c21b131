/*
 * Shows one item from three string extras: name sets both the action bar title and the name view,
 * image is loaded by Picasso, and detail is parsed as a JSON array whose entries each become a
 * title-and-description row, added in array order.
 */
package com.torlatia.krishiguru.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.torlatia.krishiguru.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One production technology item, from the extras CategoryGridFragment passes: its image, name and
 * subtitles ("detail", a JSON array of {title, description}).
 */
public class ProductDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        String name = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_product_name)).setText(name);
        Picasso.with(this).load(getIntent().getStringExtra("image")).into((ImageView) findViewById(R.id.iv_product_image));

        LinearLayout llSubtitles = findViewById(R.id.ll_subtitles);
        try {
            // A missing detail extra makes this throw NullPointerException, and malformed JSON
            // throws JSONException; both are caught, leaving no rows, and rows added before a bad
            // entry stay.
            JSONArray subtitles = new JSONArray(getIntent().getStringExtra("detail"));
            for (int i = 0; i < subtitles.length(); i++) {
                // optString below returns "" for a missing key, so an entry without a title or
                // description still gives a row.
                JSONObject subtitle = subtitles.getJSONObject(i);
                // Inflated against the container without attaching, so the row gets the
                // container's layout params; it is added once filled.
                View row = LayoutInflater.from(this).inflate(R.layout.item_subtitle, llSubtitles, false);
                ((TextView) row.findViewById(R.id.tv_subtitle_title)).setText(subtitle.optString("title"));
                ((TextView) row.findViewById(R.id.tv_subtitle_description)).setText(subtitle.optString("description"));
                llSubtitles.addView(row);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
