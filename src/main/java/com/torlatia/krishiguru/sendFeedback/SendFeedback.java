/*
 * Screen where a logged-in user types feedback and posts it to a feedback service with Volley.
 * Tapping send checks for text and login state; only then does `doSendFeedback` show a progress
 * dialog, build a form POST and queue it. The Volley listeners hide the dialog and show a success
 * or error alert from the JSON `code` object. The ButterKnife binding fills the view fields and
 * routes the button click.
 */
package com.torlatia.krishiguru.sendFeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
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
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFeedback extends AppCompatActivity {
	@BindView(R.id.et_feedback)
	EditText edtFeedback;
	@BindView(R.id.btn_send)
	Button btnSend;

	 /**
	  * Helpers created in `onCreate`; the click and network callbacks use them, so they must be
	  * set before any click can arrive.
	  */
	 SharedPreference prefs;
	 Alerts alerts;
	 CustomProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_feedback);
		CommonMethods.setupUI(findViewById(R.id.rl_send_feedback), this);
		// Must follow `setContentView`, because binding looks up the views inside the inflated
		// layout.
		ButterKnife.bind(this);
		getSupportActionBar().setTitle("प्रतिक्रिया पठाउनु होस");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		alerts = new Alerts(this);
		prefs = new SharedPreference(this);
		pd = new CustomProgressDialog(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.btn_send)
	void onSendClick()
	{
		// Only a completely empty box is rejected; text made of spaces passes and is sent.
		if (edtFeedback.getText().toString().isEmpty())
		{
			alerts.showToastMsg("कृपया आफ्नो प्रतिक्रिया लेख्नुहोस");
		}
		else {
			// When not logged in, the login screen opens and the typed text stays in place, so the
			// user has to tap send again after returning.
			if (prefs.getIntValues("IS_LOGIN") == 1) {
				doSendFeedback();
			}
			else
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	private void doSendFeedback() {

		// Both the success and error listeners call `hidepd`, which keeps the dialog from staying
		// on screen after any reply.
		pd.showpd(getResources().getString(R.string.please_wait));

		RequestQueue sendFeedbackRequestQueue = Volley.newRequestQueue(this);

		// The form parameters are added to the body of this POST through `getParams`, while the
		// key travels in the query string.
		StringRequest sendFeedbackStringRequest = new StringRequest(Request.Method.POST, "http://feedback-service.example/api/v3/agency/0/feedback?apikey=YOUR_API_KEY",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response)
					{
						pd.hidepd();

						try {
							// Volley's StringRequest decodes with ISO-8859-1 when the response
							// names no charset; re-encoding as ISO-8859-1 gets back the raw bytes
							// so they can be read as UTF-8.
							String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
							JSONObject responseObject = new JSONObject(responseString);
							JSONObject codeObject = responseObject.getJSONObject("code");
							// A status of 1 means success; any other value shows the server's own
							// `message` text.
							if (codeObject.getInt("status") == 1) {
								alerts.showSuccessAlert("तपाईको प्रतिक्रिया दर्ता भएको छ, धन्यवाद!");

							} else {

								alerts.showErrorAlert(codeObject.getString("message"));
							}

						} catch (JSONException e) {
							// A malformed reply only logs the stack trace, so the user sees no
							// alert, though the dialog is already hidden.
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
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
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("suggester_id", String.valueOf(prefs.getIntValues("User_Id")));
				params.put("suggestion", edtFeedback.getText().toString());

				return params;
			}
		};


		sendFeedbackRequestQueue.add(sendFeedbackStringRequest);
	}
}
