/*
 * Runs a two-step phone verification dialog: the user enters a mobile number, which is posted to
 * the server to request a code, and then enters that code, which is posted back for checking. Both
 * steps share the progress dialog, the alerts helper and the SharedPreference store. verifyNumber
 * records the number and an otp-sent flag there, so reopening the dialog or tapping resend
 * continues at the code step. A successful code check writes the returned login details into the
 * same store, calls the registered onNumberAddSuccess listener and dismisses the dialog, so
 * setListener must be called before the code step can finish.
 */
package com.torlatia.krishiguru.otp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.dashboard.DashBoardFragment;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMobileNumberDialogFragment extends DialogFragment {

    /**
     * Holds the verification flags, the chosen number and the login fields that both network calls
     * read and write.
     */
    SharedPreference sharedPreference;
    CustomProgressDialog pd;
    Alerts alerts;
    /**
     * The two panels of the dialog; one shows at a time, number entry first and code entry after
     * an SMS request succeeds.
     */
    LinearLayout llNumber,llOTP;
    /**
     * Called once, after the server accepts the code; it is used without a null check.
     */
    private onNumberAddSuccess listener;
    private TextView tvVerificationMessage;
    public AddMobileNumberDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the app's dialog theme before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
    }

    /**
     * The title is only stored in the arguments bundle; nothing in this class reads it back.
     */
    public static AddMobileNumberDialogFragment newInstance(String title) {
        AddMobileNumberDialogFragment fragment = new AddMobileNumberDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_number_verification, container);
    }

    public void setListener(onNumberAddSuccess listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llNumber=view.findViewById(R.id.llNumber);
        llOTP=view.findViewById(R.id.llOTP);
        EditText mobileNumberEdit = view.findViewById(R.id.edtMobileNumber);
        EditText otpEdit = view.findViewById(R.id.edtOTP);
        tvVerificationMessage=view.findViewById(R.id.tvMessage);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        Button saveButton = view.findViewById(R.id.btn_save);
        TextView changeNumber=view.findViewById(R.id.tv_change);
        TextView resendOtp=view.findViewById(R.id.tv_resend);
        // These helpers are created here rather than in the constructor because they need the
        // hosting activity.
        pd = new CustomProgressDialog(getActivity());
        alerts=new Alerts(getActivity());
        sharedPreference=new SharedPreference(getActivity());
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back presses and outside taps cannot close the dialog, so it closes only through a
        // successful code check.
        getDialog().setCancelable(false);

        // If a code was requested in an earlier session, the dialog opens on the code panel and
        // shows the stored number.
        if(sharedPreference.getBoolValues("Is_otp_send")){
            llNumber.setVisibility(View.GONE);
            llOTP.setVisibility(View.VISIBLE);
            tvVerificationMessage.setText("Krishi Guru will send SMS to verify your phone number. Please enter 6 digit code send to you at "+sharedPreference.getStringValues("Verified number"));
        }
        confirmButton.setOnClickListener(v -> {
            if (isValid(mobileNumberEdit.getText().toString())) {
                verifyNumber(mobileNumberEdit.getText().toString());
            }
        });

        // Resend posts the stored number again without running isValid; that number is stored only
        // by a successful verifyNumber call.
        resendOtp.setOnClickListener(v -> {
            verifyNumber(sharedPreference.getStringValues("Verified number"));
        });

        // Only the panels change here; the stored flag and number stay, so a reopened dialog
        // returns to the code panel until a new number is accepted.
        changeNumber.setOnClickListener(v->{
            llNumber.setVisibility(View.VISIBLE);
            llOTP.setVisibility(View.GONE);
        });

        saveButton.setOnClickListener(v -> {
            if (isValidOtp(otpEdit.getText().toString())) {
                verifyOTPCode(otpEdit.getText().toString());
            }
        });
    }

    /**
     * Accepts input of at least ten characters that starts with one of three prefixes, and shows a
     * toast for the first check that fails. For example "9801234567" passes, "980123" fails on
     * length and "9841234567" fails on prefix. Longer input is not rejected here.
     */
    private boolean isValid(String number) {
        if(number.isEmpty()) {
            Toast.makeText(getActivity(), "Enter mobile number", Toast.LENGTH_SHORT).show();
        } else if(number.length()<10){
            Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if(!(number.startsWith("980")||number.startsWith("981")||number.startsWith("982"))){
            Toast.makeText(getActivity(), "The number is not Ncell number.", Toast.LENGTH_SHORT).show();
        }
        else {
            return true;
        }

        return false;
    }

    /**
     * Requires at least six characters, so "12345" is rejected and "1234567" passes because there
     * is no upper bound. Empty input and short input show the same toast.
     */
    private boolean isValidOtp(String otp) {
        if(otp.isEmpty()) {
            Toast.makeText(getActivity(), "Enter 6 digit code", Toast.LENGTH_SHORT).show();
        } else if(otp.length()<6){
            Toast.makeText(getActivity(), "Enter 6 digit code", Toast.LENGTH_SHORT).show();
        }
        else {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Posts the entered code with the stored user id. On status "1" it turns the login part of the
     * response into stored session values, notifies the listener and closes the dialog.
     */
    private void verifyOTPCode(String otp) {
        pd.showpd(getResources().getString(R.string.registering));
        // Each call creates a new request queue rather than sharing one.
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        String url = "https://api.farmhelp.example/api/v3/otp/verify?apikey=YOUR_API_KEY";
        Log.d("url",url);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pd.hidepd();
                        try {
                            // Re-reads the decoded text's ISO-8859-1 bytes as UTF-8, which
                            // rebuilds multibyte characters that a one-byte-per-character decode
                            // split apart.
                            String json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObj = new JSONObject(json);
                            // Both "code" and "data" are required. If either is missing, a
                            // JSONException is thrown before the status is read and the catch only
                            // prints the trace.
                            JSONObject code = jsonObj.getJSONObject("code");
                            JSONObject data=jsonObj.getJSONObject("data");
                            String status = code.getString("status");
                            String message = code.getString("message");
                        if(status.equalsIgnoreCase("1")) {
                            sharedPreference.setKeyValues("Is_verified",true);
                            alerts.showToastMsg("Number verified");
                            JSONObject login=data.getJSONObject("login");
                            int id = Integer.parseInt(login.getString("id"));
                            String  priorities= login.getString("priorities");
                            String  userType= login.getString("user_type");
                                // Marks the session as logged in and replaces the stored user id
                                // with the one from the response, which later requests send as
                                // user_id.
                                sharedPreference.setKeyValues("IS_LOGIN", 1);
                                sharedPreference.setKeyValues("User_Id", id);
                                // The location comes from static fields on DashBoardFragment and
                                // uses whatever values they hold at this moment.
                                sharedPreference.setKeyValues("Latitude", DashBoardFragment.lat);
                                sharedPreference.setKeyValues("Longitude", DashBoardFragment.lon);
                                sharedPreference.setKeyValues("Username", login.getString("name"));
                                sharedPreference.setKeyValues("priorities", priorities);
                                sharedPreference.setKeyValues("UserType", userType);
                                // These flags are only set to true here; a "0" leaves any earlier
                                // stored value in place.
                                if("1".equals(login.getString("is_number_verified")))
                                {
                                    sharedPreference.setKeyValues("Is_verified", true);
                                }
                                if("1".equals(login.getString("is_otp_send")))
                                {
                                    sharedPreference.setKeyValues("Is_otp_send", true);
                                }
                            sharedPreference.setKeyValues("Verified number",login.getString("verified_mobile_number"));
                            // The listener runs before dismiss, while the fragment is still
                            // attached.
                            listener.onSuccess();
                            dismiss();

                        }
                        else {
                            alerts.showErrorAlert(message);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {

                        e.printStackTrace();
                    }

                    }

                }, new com.android.volley.Response.ErrorListener() {
            // Any Volley failure, including an HTTP error status, is reported with the
            // no-connection message.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                pd.hidepd();

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params= new HashMap<>();
                params.put("otp", otp);
                // user_id is the integer SharedPreference holds under User_Id, sent as text.
                params.put("user_id",String.valueOf(sharedPreference.getIntValues("User_Id")));


                return params;
            }

        };
        queue.add(mStringRequest);
    }

    /**
     * Posts the number as msisdn. On success it stores the number and the otp-sent flag and
     * switches to the code panel; otherwise it shows the server's message.
     */
    private void verifyNumber(String mobileNumber) {
        pd.showpd(getResources().getString(R.string.registering));
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        String url = "https://api.farmhelp.example/api/v3/user/otp?apikey=YOUR_API_KEY";
        Log.d("url",url);
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pd.hidepd();
                        try {
                            String json = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObj = new JSONObject(json);
                            JSONObject code = jsonObj.getJSONObject("code");
                            JSONObject data=jsonObj.getJSONObject("data");
                            String status = code.getString("status");
                            String message = code.getString("message");
                            // data.otp is optional: a rejection without it still shows its message.
                            String otp=data.optString("otp");
                            // Status "1" means the SMS request was accepted; any other value shows
                            // the server's message instead.
                            if(status.equalsIgnoreCase("1")) {
                                sharedPreference.setKeyValues("Is_otp_send",true);
                                // The number is stored so that resend and a reopened dialog use
                                // the same number.
                                sharedPreference.setKeyValues("Verified number",mobileNumber);
                                alerts.showSuccess("SMS sent");
                                llNumber.setVisibility(View.GONE);
                                llOTP.setVisibility(View.VISIBLE);
                                tvVerificationMessage.setText("Krishi Guru will send SMS to verify your phone number. Please enter 6 digit code send to you at "+mobileNumber);
                            }
                            else {
                                alerts.showErrorAlert(message);
                          }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {

                            e.printStackTrace();
                        }

                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                pd.hidepd();

            }
        })

        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params= new HashMap<>();
                params.put("msisdn", mobileNumber);
                params.put("user_id",String.valueOf(sharedPreference.getIntValues("User_Id")));


                return params;
            }

        };
        queue.add(mStringRequest);
    }

    /**
     * Callback for the host, fired once the code is verified and the session values are stored.
     */
    public interface onNumberAddSuccess {
        void onSuccess();
    }
}
