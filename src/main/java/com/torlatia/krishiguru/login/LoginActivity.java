/*
 * Signs a user in either with a typed username and password or through a Facebook login, posts the
 * details to a remote API, and saves the returned profile fields in SharedPreference before
 * finishing or opening DashBoardActivity. onCreate wires the buttons, asks for location permission
 * and subscribes to GPS updates, and onLocationChanged and the permission callback overwrite the
 * static lat and lon that the login requests send. The Facebook path runs from the button click
 * through the SDK login, onActivityResult forwarding to callbackManager, and a Graph "me" request
 * for the name, to doFbLogin, whose status "2" reply opens AddMobileNumberDialog. The public
 * doFbRegister posts a mobile number and an optional image for a user id and completes the
 * sign-in. All paths share the progress dialog pd, which is shown before a request and hidden in
 * its callbacks.
 */
package com.torlatia.krishiguru.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.dashboard.DashBoardActivity;
import com.torlatia.krishiguru.forgetPassword.ForgetPasswordActivity;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.GPSTracker;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.ui.activity.RegistrationActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements LocationListener {
    private EditText usernameView;
    private EditText passwordView;
    private String usernameValue;
    private String passwordValue;
    private Button loginbtn;
    private TextView newAccount;
    private TextView passwordChange;
    /**
     * Firebase messaging token, read on each login click just before getLogin and appended to the
     * login URL; it stays empty until the first click.
     */
    private String token = "";
    /**
     * Request code that onRequestPermissionsResult matches against the location permission request
     * made in onCreate.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Default coordinates, kept as strings and sent as text such as "27.7172" until a location fix
     * replaces them; being static, the values written by onLocationChanged outlive this activity
     * instance.
     */
    public static String lat = "27.7172";
    public static String lon = "85.3240";

    private GPSTracker gps;
    private LocationManager locationManager;
    SharedPreference sharedPreferences;
    /**
     * Set from the "is_from_login" extra; when true, a successful password login sets RESULT_OK
     * before finishing so the starting activity can see the sign-in succeeded.
     */
    boolean isFromLogin = false;

    private Button fbLoginButton;
    /**
     * The platform ANDROID_ID for this device, sent as device_code with the Facebook login
     * request.
     */
    private String deviceId;
    /**
     * Receives the results forwarded by onActivityResult and hands them to the FacebookCallback
     * registered in the button click.
     */
    private CallbackManager callbackManager;
    private static final String FACEBOOK_REGISTER_URL = "http://portal.farmhelp.example/api/v3/update/mobile?apikey=YOUR_API_KEY";
    private GPSTracker gpsTracker;
    /**
     * One progress dialog shared by every request in this class; each request path shows it first
     * and each of its callbacks hides it.
     */
    CustomProgressDialog pd;

    /**
     * Form field names that the getParams overrides use when building POST bodies.
     */
    private String KEY_NAME = "name";
    private String KEY_LAT = "lat";
    private String KEY_LON = "lng";
    private String KEY_USERNAME = "username";
    private String KEY_PASSWORD = "password";
    private String KEY_FCM = "fcm_token";
    private String KEY_DEVICE_ID = "device_code";

    /**
     * Inflates the layout, binds the views, registers the click listeners for both login paths and
     * the two navigation links, starts location handling, and reads the is_from_login extra.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CommonMethods.setupUI(findViewById(R.id.ll_login), LoginActivity.this);
        ActionBar actionBar = getSupportActionBar();
        // Assumes the activity theme supplies an action bar, because getSupportActionBar returns
        // null otherwise.
        actionBar.setTitle(getResources().getString(R.string.login));
        actionBar.setDisplayHomeAsUpEnabled(true);

         usernameView = (EditText) findViewById(R.id.loginUsername);
         passwordView = (EditText) findViewById(R.id.loginPassword);
        loginbtn = (Button) findViewById(R.id.loginBtn);
        newAccount = (TextView) findViewById(R.id.signup);
        passwordChange = (TextView) findViewById(R.id.forgetPassword);
        sharedPreferences=new SharedPreference(this);

        fbLoginButton = (Button) findViewById(R.id.login_button);

        pd = new CustomProgressDialog(this);

        // Read once per activity creation and reused by every doFbLogin call.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SDK login screen; its result returns through onActivityResult, which
                // shows pd and forwards the result to callbackManager so the callback below runs.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("user_photos", "public_profile"));
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // Asks the Graph API for the signed-in user's profile with the new access
                        // token; onCompleted runs asynchronously after executeAsync.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.v("LoginActivity", response.toString());
                                        try {
                                            String userName = object.getString("name");
                                            // Only the name is taken from the Graph response; the
                                            // access token string itself is what doFbLogin sends
                                            // to the server.
                                            doFbLogin(userName, loginResult.getAccessToken().getToken());
                                        } catch (JSONException e) {
                                            // When the response lacks a name, no request is sent,
                                            // so the dialog shown in onActivityResult has to be
                                            // hidden here.
                                            pd.hidepd();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Limits the Graph response to these fields; onCompleted reads only
                        // "name".
                        parameters.putString("fields", "id,name,picture,email,gender,birthday");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling sends no request, so the dialog shown by onActivityResult is
                        // hidden here.
                        pd.hidepd();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        pd.hidepd();
                    }
                });
            }
        });

        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validForm also copies the trimmed text into usernameValue and passwordValue,
                // which getLogin's getParams reads later, so it has to run before getLogin.
                if (validForm()) {
                    // If the token has not been generated yet this returns null, and the string
                    // concatenation in getLogin then sends the text "null" as fcm_token.
                    token = FirebaseInstanceId.getInstance().getToken();
                    getLogin();
                }

            }
        });
        passwordChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Permission is requested only when neither fine nor coarse location is held, and only
        // fine location is asked for; holding coarse alone leads to the else branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_PERMISSION);
        } else {
            // With a location permission already held, a GPSTracker is created, and its settings
            // alert is shown when canGetLocation reports false.
            gps = new GPSTracker(this);
            if (!gps.canGetLocation()) {
                gps.showSettingsAlert();
            }
        }

        // Zero minimum time and distance make every GPS fix reach onLocationChanged. The empty
        // catch absorbs the SecurityException thrown while no location permission is held;
        // onRequestPermissionsResult does not register again but reads one fix through GPSTracker
        // instead.
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        } catch (Exception e) {

        }

        newAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

        // Without extras isFromLogin stays false, and a missing key also yields false from
        // getBoolean.
        if (getIntent().getExtras() != null) {
            isFromLogin = getIntent().getExtras().getBoolean("is_from_login");
        }
    }

    /**
     * Posts the access token with the current lat, lon, FCM token and device id, then branches on
     * code.status in the reply: "1" saves the profile and opens the dashboard, "2" opens
     * AddMobileNumberDialog, and any other value toasts the server message. pd is hidden as soon
     * as a reply or an error arrives.
     */
    private void doFbLogin(String name, final String accessToken) {
        // Each call builds its own request queue instead of sharing one across the activity.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://portal.farmhelp.example/api/v3/fb/login?apikey=YOUR_API_KEY", new Response.Listener<String>() {
            String message;

            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // StringRequest decodes bodies as ISO-8859-1 when the response names no
                    // charset, so turning the text back into ISO-8859-1 bytes and decoding those
                    // as UTF-8 restores the UTF-8 text the server sent.
                    String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject mainObject = new JSONObject(responseString);
                    JSONObject codeObject = mainObject.getJSONObject("code");
                    String status = codeObject.getString("status");
                    message = codeObject.getString("message");
                    // getString also turns a numeric JSON value into text, so a status of 1 or "1"
                    // both match here.
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject userObject = codeObject.getJSONObject("user");
                        int user_id = Integer.parseInt(userObject.getString("id"));
                        String priority = userObject.getString("priorities");
                        String userType = userObject.getString("user_type");
                        boolean is_new = Boolean.valueOf(userObject.getBoolean("is_new"));
                        String image = userObject.getString("image");

                        // IS_LOGIN set to 1 marks the session as signed in; the Latitude and
                        // Longitude saved are the device's current static values, while getLogin
                        // saves the coordinates the server returns.
                        sharedPreferences.setKeyValues("IS_LOGIN", 1);
                        sharedPreferences.setKeyValues("User_Id", user_id);
                        sharedPreferences.setKeyValues("Latitude", lat);
                        sharedPreferences.setKeyValues("Longitude", lon);
                        sharedPreferences.setKeyValues("Username", userObject.getString("name"));
                        sharedPreferences.setKeyValues("priorities", priority);
                        sharedPreferences.setKeyValues("UserType", userType);
                        // This code only ever writes true to Is_verified and Is_otp_send; when a
                        // flag is not "1" the stored value is left as it was.
                        if(userObject.getString("is_number_verified").equalsIgnoreCase("1")){
                            sharedPreferences.setKeyValues("Is_verified",true);

                        }
                        if(userObject.getString("is_otp_send").equalsIgnoreCase("1")){
                            sharedPreferences.setKeyValues("Is_otp_send",true);
                        }
                        sharedPreferences.setKeyValues("Verified number", userObject.getString("verified_mobile_number"));



                        Toast.makeText(LoginActivity.this, "succcess", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LoginActivity.this, DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (status.equalsIgnoreCase("2")) {

                        // Status "2" saves nothing; it passes the Facebook name, the server user
                        // id and the image URL to AddMobileNumberDialog as arguments.
                        JSONObject userObject = codeObject.getJSONObject("user");
                        boolean is_new = Boolean.valueOf(userObject.getBoolean("is_new"));
                        int user_id = Integer.parseInt(userObject.getString("id"));
                        String image = userObject.getString("image");

                        AddMobileNumberDialog dialog = new AddMobileNumberDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putInt("id", user_id);
                        bundle.putString("image", image);
                        dialog.setArguments(bundle);

                        // Uses the platform fragment manager, so AddMobileNumberDialog has to be a
                        // platform DialogFragment rather than an AndroidX one.
                        dialog.show(getFragmentManager(), "add mobile number");

                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, including HTTP error codes and timeouts, shows the same
                // no-connection message.
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                pd.hidepd();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map into the POST body; the FCM token is read again at
                // send time, not taken from the token field.
                Map<String, String> parameters = new HashMap<String, String>();

                parameters.put(KEY_LAT, lat);
                parameters.put(KEY_LON, lon);
                parameters.put(KEY_FCM, FirebaseInstanceId.getInstance().getToken());
                parameters.put(KEY_DEVICE_ID, deviceId);
                parameters.put("access_token", accessToken);
                return parameters;
            }

        };
        queue.add(stringRequest);
    }

    /**
     * Trims both fields into usernameValue and passwordValue, so "  ram " becomes "ram", and
     * rejects the form when either is empty. The username is checked first, so when both are empty
     * only the first toast appears.
     */
    private boolean validForm() {
        boolean valid = true;
        usernameValue = usernameView.getText().toString().trim();
        passwordValue = passwordView.getText().toString().trim();
        if (usernameValue.isEmpty()) {
            Toast.makeText(this, "युजरनाम खाली छ", Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (passwordValue.isEmpty()) {
            Toast.makeText(this, "पासवर्ड खाली छ", Toast.LENGTH_SHORT).show();

            valid = false;
        }


        return valid;
    }

    /**
     * Shows pd and posts the credentials along with lat, lng and fcm_token in the query string.
     * The reply's "data" array holds either an element with a "status" key, meaning the
     * credentials were rejected, or the user's fields, which are saved before the activity
     * finishes.
     */
    private void getLogin() {

        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(this);

        // username and password go in the POST body (getParams below), never in the URL
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://portal.farmhelp.example/api/v3/user/login?" + "apikey=YOUR_API_KEY"
                        + "&" + "lat=" + lat
                        + "&" + "lng=" + lon
                        + "&" + "fcm_token=" + token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.hidepd();
                        try {
                            // The same ISO-8859-1 to UTF-8 round trip as in doFbLogin, needed for
                            // the same Volley default charset.
                            String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject mainObject = new JSONObject(responseString);

                            JSONArray jsonarray = mainObject.getJSONArray("data");

                            for (int i = 0; i < jsonarray.length(); i++) {
                                // Any element carrying a "status" key is treated as a failed login
                                // and gets the fixed toast; nothing is saved for it.
                                if (jsonarray.getJSONObject(i).has("status")) {
                                    Toast.makeText(LoginActivity.this, "युजरनाम वा पासवर्ड मिलेन", Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                                    int id = Integer.parseInt(jsonObject.getString("id"));
                                    // These locals hide the static lat and lon, so the Latitude
                                    // and Longitude saved below come from the server's record, not
                                    // from the device fix.
                                    final String lat = jsonObject.getString("lat");
                                    final String lon = jsonObject.getString("lng");
                                    final String fullname = jsonObject.getString("fullname");
                                    final String agency = jsonObject.getString("agency");
                                    final String code = jsonObject.getString("code");
                                    final String priority = jsonObject.getString("priorities");
                                    final String userType = jsonObject.getString("user_type");
                                    final String orgId = jsonObject.getString("org_id");

                                    final String isVerified = jsonObject.getString("is_number_verified");
                                    final String verifiedNumber = jsonObject.getString("verified_mobile_number");
                                    final String isOtp = jsonObject.getString("is_otp_send");
                                    final String hasPackageSubscribed = jsonObject.getString("has_package_subscribed");

                                    // Is_device_registered is written only on this path; the
                                    // Facebook paths leave it unchanged.
                                    sharedPreferences.setKeyValues("IS_LOGIN", 1);
                                    sharedPreferences.setKeyValues("Is_device_registered", true);
                                    sharedPreferences.setKeyValues("User_Id", id);
                                    sharedPreferences.setKeyValues("Latitude", lat);
                                    sharedPreferences.setKeyValues("Longitude", lon);
                                    sharedPreferences.setKeyValues("Username", fullname);
                                    sharedPreferences.setKeyValues("Agency", agency);
                                    sharedPreferences.setKeyValues("code", code);
                                    sharedPreferences.setKeyValues("priorities", priority);
                                    sharedPreferences.setKeyValues("ORG_ID", orgId);
                                    sharedPreferences.setKeyValues("UserType", userType);
                                    sharedPreferences.setKeyValues("Verified number", verifiedNumber);
                                    sharedPreferences.setKeyValues("Has package subscribed", hasPackageSubscribed);
                                    if(isVerified .equalsIgnoreCase("1")){
                                        sharedPreferences.setKeyValues("Is_verified",true);

                                    }
                                    if(isOtp .equalsIgnoreCase("1")){
                                        sharedPreferences.setKeyValues("Is_otp_send",true);
                                    }


                                    // Unlike the Facebook paths, this path does not start
                                    // DashBoardActivity; finish returns to the previous screen,
                                    // with RESULT_OK only when the activity was started with
                                    // is_from_login.
                                    if(isFromLogin){
                                        Intent data = new Intent();
                                        setResult(RESULT_OK);

                                    }


                                    finish();
                                }

                            }

                            jsonarray.length();
                        } catch (JSONException e) {
                            // A JSON parse failure, such as a missing field, shows the exception
                            // text in a toast, and any fields already saved stay saved.
                            Toast.makeText(LoginActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only hide the dialog; the user gets no message on this path.
                pd.hidepd();
            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put(KEY_USERNAME, usernameValue);
                parameters.put(KEY_PASSWORD, passwordValue);
                return parameters;
            }
        };
        queue.add(stringRequest);

    }


    /**
     * The action bar's up arrow, enabled in onCreate, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An empty grantResults array means the request was interrupted, which is treated the same as
     * a denial. On a grant, one fix is read through GPSTracker into lat and lon, or its settings
     * alert is shown when it reports no location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(this);
                    if (gps.canGetLocation()) {
                        lat = String.valueOf(gps.getLatitude());
                        lon = String.valueOf(gps.getLongitude());

                    } else {
                        gps.showSettingsAlert();
                    }


                } else {
                    Toast.makeText(this, "You need to grant permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Each GPS fix overwrites the shared coordinates as decimal text, for example a latitude of
     * 27.7172 becomes "27.7172", which the next login request then uses.
     */
    @Override
    public void onLocationChanged(Location location) {
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
    }

    /**
     * Required by LocationListener; status changes and enabling or disabling a provider are
     * ignored, so lat and lon keep their last values.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Stops the GPS updates registered in onCreate so the LocationManager stops calling this
     * activity; the try absorbs any exception so teardown still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            locationManager.removeUpdates(this);

        } catch (Exception e) {

        }
    }

    /**
     * Shows pd for every activity result before forwarding it to callbackManager; the Facebook
     * callbacks or doFbLogin's reply later hide it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        pd.showpd(getResources().getString(R.string.please_wait));
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a multipart POST with user_id, mobile and an optional JPEG image. A status of "1"
     * saves the profile like doFbLogin does but without the verification flags, then opens the
     * dashboard; other replies show a toast.
     */
    public void doFbRegister(String mobileNumber, int userId, String imageUrl) {
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestParams params = new RequestParams();
        // The image part is added only for a non-empty path; if the file cannot be opened, the
        // exception is printed and the request goes out without the image.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
            File myFile = new File(imageUrl);
            try {
                params.put("image", myFile, "image/jpeg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        params.put("user_id", userId);
        params.put("mobile", mobileNumber);
        AsyncHttpClient myClient = new AsyncHttpClient();
        // The timeouts are in milliseconds; setResponseTimeout comes after setTimeout, so it
        // leaves the response timeout at 30000, that is 30 seconds.
        myClient.setConnectTimeout(10000);
        myClient.setTimeout(10000);
        myClient.setResponseTimeout(30000);
        myClient.post(FACEBOOK_REGISTER_URL, params, new JsonHttpResponseHandler() {
            String message;

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                pd.hidepd();
                try {
                    JSONObject codeObject = jsonObject.getJSONObject("code");
                    String status = codeObject.getString("status");
                    message = codeObject.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        JSONObject userObject = codeObject.getJSONObject("user");
                        int user_id = Integer.parseInt(userObject.getString("id"));
                        String priority = userObject.getString("priorities");
                        String userType = userObject.getString("user_type");
                        sharedPreferences.setKeyValues("IS_LOGIN", 1);
                        sharedPreferences.setKeyValues("User_Id", user_id);
                        sharedPreferences.setKeyValues("Latitude", lat);
                        sharedPreferences.setKeyValues("Longitude", lon);
                        sharedPreferences.setKeyValues("Username", userObject.getString("name"));
                        sharedPreferences.setKeyValues("priorities", priority);
                        sharedPreferences.setKeyValues("UserType", userType);

                        Toast.makeText(LoginActivity.this, "स्वागतम  तपाईंको अकाउन्ट दरत भको छ ।", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LoginActivity.this, DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (message.equals("User already exist")) {
                        Toast.makeText(LoginActivity.this, "यो युजरनाम पहेला नै प्रयोग भएसक्यो। अर्को युजरनाम चानुहोस्", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hidepd();
                }
            }

            // The three onFailure overloads cover error bodies that arrive as plain text, a JSON
            // array or a JSON object; each one only hides the dialog and shows no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                pd.hidepd();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pd.hidepd();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                pd.hidepd();
            }

        });
    }
}
