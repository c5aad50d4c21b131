/*
 * Converts a number typed in one unit into every other unit the screen lists. The user picks the
 * source unit in a spinner. Each text edit and each spinner change calls showConversions, which
 * multiplies the value by the source unit's size and divides it by each target's size. It then
 * lists one "unit: value" line per other unit. A subclass changes the units by overriding heading,
 * units and sizes.
 */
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

import kotlinx.android.synthetic.main.activity_unit_converter.*

/**
 * Land converter: a value in one unit, shown in all the others. Ropani (16 aana) and bigha
 * (20 kattha) in square metres as the plant-count calculator uses them (5,087,370 cm² and
 * 67,726,381 cm²). WeightMeasurement is the same converter with its own units.
 */
open class LandMeasurement : AppCompatActivity() {

    // Becomes the activity title in onCreate.
    protected open val heading = "जग्गा नाप"
    // Paired index by index with sizes, so the two lists need the same length and order. The
    // spinner shows the units in this order.
    protected open val units = listOf("रोपनी", "आना", "बिघा", "कठ्ठा", "वर्ग मिटर")
    /** Each unit's size in a common base unit (here square metres). */
    protected open val sizes = listOf(508.737, 508.737 / 16, 6772.6381, 6772.6381 / 20, 1.0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unit_converter)
        // The open values are read here rather than in a constructor, so a subclass's overrides
        // are already in place.
        title = heading
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, units)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_unit.adapter = adapter
        // Both this listener and the text watcher below call showConversions, so the result always
        // follows the latest value and unit.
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
        // Empty or unparsable text, such as "" or "12a", gives null, and the result is then
        // cleared instead of showing zeros.
        val value = et_value.text.toString().toDoubleOrNull()
        if (value == null) {
            tv_result.text = ""
            return
        }
        // The spinner position indexes both units and sizes.
        val from = sp_unit.selectedItemPosition
        // Locale.US keeps a dot as the decimal mark. "0.###" prints up to three decimals, drops
        // trailing zeros and adds no grouping, so values below 0.0005 print as 0.
        val format = DecimalFormat("0.###", DecimalFormatSymbols(Locale.US))
        // Skips the selected unit. For example, 1 ropani gives aana 1 × 508.737 / 31.796 = 16,
        // bigha 0.075, kattha 1.502 and square metres 508.737.
        tv_result.text = units.indices.filter { it != from }.joinToString("\n") {
            "${units[it]}: ${format.format(value * sizes[from] / sizes[it])}"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the converter.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
