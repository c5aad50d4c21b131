/*
 * Lets the user change name, address and phone and pushes the saved values back into the profile
 * screen. onCreateView casts the host, prefills the fields from its userProfile when that is
 * loaded, and wires Save to isValid and then doSave. doSave posts the trimmed values. Only a reply
 * with code.status 1 copies them into the host's cached profile, its labels and the stored
 * Username before closing. Any failure leaves the dialog open with the typed values.
 */
package com.torlatia.krishiguru.editProfile;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myProfile.MyProfileActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the name, address and phone of the logged-in user (shown by MyProfileActivity, its only
 * host): saves them to user/{id}/edit, then puts the new values into the host's profile.
 */
public class EditProfileDIalog extends DialogFragment {
    EditText etName;
    EditText etAddress;
    EditText etPhone;
    /**
     * Set in onCreateView and used by the Volley callbacks, which Volley delivers later on the
     * main thread.
     */
    MyProfileActivity host;
    Alerts alerts;
    CustomProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_edit_profile, container, false);
        // The cast throws ClassCastException if the dialog is attached to any other activity.
        host = (MyProfileActivity) getActivity();
        alerts = new Alerts(host);
        pd = new CustomProgressDialog(host);
        etName = v.findViewById(R.id.et_name);
        etAddress = v.findViewById(R.id.et_address);
        etPhone = v.findViewById(R.id.et_phone);
        // With no loaded profile the fields start empty, and isValid refuses to save until all
        // three are typed.
        if (host.userProfile != null) {
            etName.setText(host.userProfile.name);
            etAddress.setText(host.userProfile.address);
            etPhone.setText(host.userProfile.phone);
        }
        v.findViewById(R.id.btn_save).setOnClickListener(view -> {
            if (isValid()) doSave();
        });
        return v;
    }

    private boolean isValid() {
        String phone = etPhone.getText().toString().trim();
        // The blank checks come first, so an empty phone gets the fill-all-fields toast rather
        // than the phone message.
        if (etName.getText().toString().trim().isEmpty() || etAddress.getText().toString().trim().isEmpty() || phone.isEmpty()) {
            alerts.showToastMsg(getResources().getString(R.string.fill_all_fields));
            return false;
        }
        // Only the length and the leading character are checked: "9812345678" passes, while
        // "981234567" (nine characters) and "0812345678" fail.
        if (phone.length() != 10 || !phone.startsWith("9")) {
            alerts.showToastMsg("मोबाईल नम्बर मिलेन");
            return false;
        }
        return true;
    }

    private void doSave() {
        // Captured once at tap time, so the request body and the success update use the same
        // values even if the fields change in the meantime.
        final String name = etName.getText().toString().trim();
        final String address = etAddress.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(host);
        String url = "https://admin.farmapi.example/api/v3/user/" + new SharedPreference(host).getIntValues("User_Id")
                + "/edit?apikey=YOUR_API_KEY";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // Reading the ISO-8859-1 bytes as UTF-8 restores text that Volley decoded with
                    // its ISO-8859-1 default.
                    String myData = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject codeObject = new JSONObject(myData).getJSONObject("code");
                    if (codeObject.getInt("status") == 1) {
                        // Updating the cached profile makes the next opening of this dialog
                        // prefill the new values.
                        if (host.userProfile != null) {
                            host.userProfile.name = name;
                            host.userProfile.address = address;
                            host.userProfile.phone = phone;
                        }
                        host.tvName.setText(name);
                        new SharedPreference(host).setKeyValues("Username", name);
                        ((TextView) host.findViewById(R.id.tv_address)).setText(address);
                        ((TextView) host.findViewById(R.id.tv_phone_no)).setText(phone);
                        alerts.showSuccess(codeObject.getString("message"));
                        dismiss();
                    } else {
                        // The server's message is shown and the dialog stays open, so the user can
                        // correct the values and retry.
                        alerts.showErrorAlert(codeObject.getString("message"));
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // A reply that is not the expected JSON is only logged. The progress dialog is
                    // already hidden and the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.hidepd();
                // Volley reports timeouts and HTTP error statuses here too, and all of them get
                // the same no-connection alert.
                alerts.showErrorAlert(getResources().getString(R.string.no_internet_connection));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("address", address);
                params.put("phone", phone);
                return params;
            }
        };
        queue.add(request);
    }
}
