package com.torlatia.krishiguru.utilities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import com.torlatia.krishiguru.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_weight_measurement.*

/**
 * Weight converter: a value in one unit, shown in all the others. Kilogram, quintal (100 kg)
 * and the local dharni (2.3943 kg) = 3 ser = 12 pau.
 */
class WeightMeasurement : AppCompatActivity() {

    private val units = listOf("केजी", "क्विन्टल", "धार्नी", "सेर", "पाउ")
    private val kilograms = listOf(1.0, 100.0, 2.3943, 2.3943 / 3, 2.3943 / 12)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weight_measurement)
        title = "तौल नाप"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, units)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_unit.adapter = adapter
        sp_unit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                showConversions()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        et_value.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showConversions()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun showConversions() {
        val value = et_value.text.toString().toDoubleOrNull()
        if (value == null) {
            tv_result.text = ""
            return
        }
        val from = sp_unit.selectedItemPosition
        val format = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))
        tv_result.text = units.indices.filter { it != from }.joinToString("\n") {
            "${units[it]}: ${format.format(value * kilograms[from] / kilograms[it])}"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
