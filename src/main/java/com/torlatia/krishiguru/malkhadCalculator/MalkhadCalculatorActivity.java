/*
 * Opens the fertilizer calculator in one of two modes. Each button starts MalkhadCalculator with
 * the "is_rasayanic" flag, true for the chemical choice and false for the organic one.
 */
package com.torlatia.krishiguru.malkhadCalculator;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlatia.krishiguru.R;

/**
 * Chooses between the chemical (rasayanik) and the organic (prangarik) dose calculator.
 */
public class MalkhadCalculatorActivity extends AppCompatActivity {

    @BindView(R.id.btn_rasayanic)
    Button btnRasayanik;
    @BindView(R.id.btn_prangarik)
    Button btnPrangarik;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malkhad_calculator);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_rasayanic)
    void onRasayanikClicked() {
        // The flag is the only difference between the two launches; both open the same screen.
        startActivity(new Intent(this, MalkhadCalculator.class).putExtra("is_rasayanic", true));
    }

    @OnClick(R.id.btn_prangarik)
    void onPrangarikClicked() {
        // Same screen as above, with the flag false.
        startActivity(new Intent(this, MalkhadCalculator.class).putExtra("is_rasayanic", false));
    }
}
