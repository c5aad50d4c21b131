/*
 * Sends a username, its registered mobile number and a new password to the reset endpoint in one
 * POST. The button's handler runs doReset only when all three trimmed fields are non-empty.
 * doReset shows a progress dialog, and each Volley listener hides it before doing anything else.
 * Status 1 shows the server's message and finishes the activity; any other status shows that
 * message as an error and keeps the form filled for another try.
 */
package com.torlatia.krishiguru.forgetPassword;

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
 * Password reset (opened from LoginActivity's "forgetPassword" link): the username and the mobile
 * number registered with it, plus a new password, go to user/password/reset; on success the screen
 * closes and the user logs in with the new password.
 */
public class ForgetPasswordActivity extends AppCompatActivity {
    EditText etUsername;
    EditText etMobile;
    EditText etNewPassword;
    Alerts alerts;
    CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        CommonMethods.setupUI(findViewById(R.id.ll_forget_password), this);
        getSupportActionBar().setTitle(getResources().getString(R.string.forget_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etUsername = findViewById(R.id.et_username);
        etMobile = findViewById(R.id.et_mobile);
        etNewPassword = findViewById(R.id.et_new_password);
        alerts = new Alerts(this);
        pd = new CustomProgressDialog(this);
        ((Button) findViewById(R.id.btn_reset)).setOnClickListener(v -> {
            // The values are trimmed, so a field of only spaces counts as blank; the mobile
            // number's format is not checked here.
            if (etUsername.getText().toString().trim().isEmpty() || etMobile.getText().toString().trim().isEmpty()
                    || etNewPassword.getText().toString().trim().isEmpty()) {
                alerts.showToastMsg(getResources().getString(R.string.fill_all_fields));
            } else {
                doReset();
            }
        });
    }

    private void doReset() {
        // Shown before the request is queued and hidden first thing in both listeners, including
        // the path where parsing fails.
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.POST, "http://portal.farmhelp.example/api/v3/user/password/reset?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.hidepd();
                        try {
                            // Volley decodes a reply with no charset header as ISO-8859-1; reading
                            // those bytes as UTF-8 recovers the server's text.
                            String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject codeObject = new JSONObject(responseString).getJSONObject("code");
                            if (codeObject.getInt("status") == 1) {
                                alerts.showSuccess(codeObject.getString("message"));
                                finish();
                            } else {
                                alerts.showErrorAlert(codeObject.getString("message"));
                            }
                        } catch (JSONException | UnsupportedEncodingException e) {
                            // Malformed replies are only logged; the user sees no message and the
                            // form stays open.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.hidepd();
                        // Any Volley failure, including HTTP error statuses and timeouts, is
                        // reported as no internet connection.
                        alerts.showErrorAlert(getResources().getString(R.string.no_internet_connection));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // These reads happen when Volley builds the body, not at the empty check, so the
                // values are taken from the fields at send time and trimmed again.
                Map<String, String> params = new HashMap<>();
                params.put("username", etUsername.getText().toString().trim());
                params.put("mobile", etMobile.getText().toString().trim());
                params.put("password", etNewPassword.getText().toString().trim());
                return params;
            }
        };
        queue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
