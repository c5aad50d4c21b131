/*
 * A WebView that turns on JavaScript and DOM storage and fits pages to its width, then loads a URL
 * given either by a layout attribute or by a later loadAdd call.
 */
package com.torlatia.krishiguru.helpers

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.torlatia.krishiguru.R

class MyAddView : WebView {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)

        // Only the constructor used by layout inflation can read a URL; the plain constructor
        // always starts blank.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.MyCustomElement, 0, 0)
        try {
            // First attribute of MyCustomElement holds the URL to load
            val url = arr.getString(0)
            // A missing attribute yields null, leaving the view empty until loadAdd is called.
            url?.let { loadAdd(it) }
        } finally {
            arr.recycle()
        }
    }

    fun initView(context: Context): MyAddView {
        settings.javaScriptEnabled = true
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.domStorageEnabled = true
        setInitialScale(1)
        return this
    }

    fun loadAdd(url: String) {
        loadUrl(url)
    }

}
