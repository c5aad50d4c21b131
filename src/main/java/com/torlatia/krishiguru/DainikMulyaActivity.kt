package com.torlatia.krishiguru

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Screen that only inflates activity_dainik_mulya and adds no behaviour of its own.
 */
class DainikMulyaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dainik_mulya)
    }
}
