/*
 * Loads the YouTube embed page for the video id from the intent into a WebView; the Up arrow
 * closes the screen.
 */
package com.torlatia.krishiguru.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torlatia.krishiguru.R;

/**
 * Plays the YouTube video named by the extra "videoId" in a WebView (the video's embed page).
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.web_view);
        // The embedded player runs on JavaScript, so it must be switched on.
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link and redirect loads inside this WebView instead of handing them to a browser
        // app.
        webView.setWebViewClient(new WebViewClient());
        // A WebChromeClient gives the page the browser-side support, such as for HTML5 video, that
        // a bare WebView lacks.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoId"));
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
