/*
 * Registers a new user: a button click runs isValid, which checks the five fields and the mobile
 * number, and only when that passes runs doRegister, which posts the fields as form parameters.
 * The outcome is read from the reply's code object: any status other than 1 shows its message in
 * an error dialog. A progress dialog covers the request and is hidden in both the reply and the
 * error listener.
 */
package com.torlatia.krishiguru.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign up (opened from LoginActivity's "signup" link): full name, username, password, mobile and
 * address go to user/register; on success the screen closes and the user logs in with them.
 */
public class RegistrationActivity extends AppCompatActivity {
    EditText etFullName;
    EditText etUsername;
    EditText etPassword;
    EditText etMobile;
    EditText etAddress;
    Alerts alerts;
    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        CommonMethods.setupUI(findViewById(R.id.ll_registration), this);
        getSupportActionBar().setTitle(getResources().getString(R.string.signup));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etFullName = findViewById(R.id.et_full_name);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etMobile = findViewById(R.id.et_mobile);
        etAddress = findViewById(R.id.et_address);
        alerts = new Alerts(this);
        pd = new CustomProgressDialog(this);
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(v -> {
            if (isValid()) doRegister();
        });
    }

    private boolean isValid() {
        // Fields are checked in this order and the first empty one stops the check, so only one
        // toast appears however many are empty; text made only of spaces counts as empty.
        for (EditText field : new EditText[]{etFullName, etUsername, etPassword, etMobile, etAddress}) {
            if (field.getText().toString().trim().isEmpty()) {
                alerts.showToastMsg(getResources().getString(R.string.fill_all_fields));
                return false;
            }
        }
        String mobile = etMobile.getText().toString().trim();
        // The number must be exactly ten characters and start with 9: "9812345678" passes, while
        // "981234567" (nine characters) and "0812345678" fail.
        if (mobile.length() != 10 || !mobile.startsWith("9")) {
            alerts.showToastMsg("मोबाईल नम्बर मिलेन");
            return false;
        }
        return true;
    }

    private void doRegister() {
        pd.showpd(getResources().getString(R.string.registering));
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, "http://portal.farmhelp.example/api/v3/user/register?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.hidepd();
                        try {
                            // If Volley decoded the reply as ISO-8859-1, its default when no
                            // charset is given, this restores the raw bytes and reads them as
                            // UTF-8, so non-Latin messages show correctly.
                            String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject codeObject = new JSONObject(responseString).getJSONObject("code");
                            // The status and message sit inside the "code" object, not at the top
                            // level.
                            if (codeObject.getInt("status") == 1) {
                                alerts.showSuccess(codeObject.getString("message"));
                                finish();
                            } else {
                                alerts.showErrorAlert(codeObject.getString("message"));
                            }
                        } catch (JSONException | UnsupportedEncodingException e) {
                            // A reply that cannot be parsed is only printed; the dialog is already
                            // hidden and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.hidepd();
                        alerts.showErrorAlert(getResources().getString(R.string.no_internet_connection));
                    }
                }) {
            // Volley reads these when it builds the POST body and sends them form-encoded.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("fullname", etFullName.getText().toString().trim());
                params.put("username", etUsername.getText().toString().trim());
                // The password is trimmed like the other fields, so leading or trailing spaces are
                // not part of it.
                params.put("password", etPassword.getText().toString().trim());
                params.put("mobile", etMobile.getText().toString().trim());
                params.put("address", etAddress.getText().toString().trim());
                return params;
            }
        };
        queue.add(request);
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
