/*
 * Shows a web page inside the app: a caller passes a URL through start(), and onCreate reads it
 * back from the launch intent and loads it into a WebView under a toolbar with an up arrow. A
 * progress bar in an included layout follows page loading and is hidden once loading completes.
 */
package com.torlatia.krishiguru.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.torlatia.krishiguru.R

class NcellWebViewActivity : AppCompatActivity() {

    companion object {
        const val REDIRECTION_URL = "URL"

        /**
         * The URL goes under the REDIRECTION_URL key, which onCreate reads back to pick the page
         * to load.
         */
        fun start(callingActivity: Activity, redirectionURL: String) {
            val intent = Intent(callingActivity, NcellWebViewActivity::class.java)
            intent.putExtra(REDIRECTION_URL, redirectionURL)
            callingActivity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.app_name)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<WebView>(R.id.wv_data).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                setTitle("Loading...")
                // Shown again on every progress event, so the bar reappears when a later page
                // starts loading.
                findViewById<View>(R.id.include).findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                findViewById<View>(R.id.include).findViewById<ProgressBar>(R.id.progressbar).progress = progress
                // At 100 the bar is hidden; any lower value, such as 40, leaves it visible.
                if (progress == 100) {
                    findViewById<View>(R.id.include).findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                }
            }
        }
        // With a WebViewClient set, links open inside this WebView rather than in an external
        // browser.
        findViewById<WebView>(R.id.wv_data).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.wv_data).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_data).settings.domStorageEnabled = true
        // Null when started without the extra, in which case nothing is loaded.
        val redirectionURL: String? = intent.getStringExtra(REDIRECTION_URL)
        redirectionURL?.let {
            findViewById<WebView>(R.id.wv_data).loadUrl(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
