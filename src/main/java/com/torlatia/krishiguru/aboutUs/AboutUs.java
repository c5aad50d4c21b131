package com.torlatia.krishiguru.aboutUs;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlatia.krishiguru.R;

/**
 * About us: a page of text from the string resources, with Up in the action bar. The other info
 * pages (FAQ, terms) are the same page with their own title and text.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        getSupportActionBar().setTitle(getResources().getString(titleId()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_info)).setText(textId());
    }

    protected int titleId() {
        return R.string.about_us;
    }

    protected int textId() {
        return R.string.about_us_text;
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
