/*
 * Shows the signed-in user's profile. onCreate binds the views and renders the UserProfileObject
 * passed as the "User_profile" extra; onResume then reloads the profile from the server into that
 * same object and renders it again. setDetails is the one place that maps the object onto the
 * views, and it reveals the organisation or trader panel according to UserType. The three edit
 * icons open the edit dialog, open RegisterOrganizationActivity with the current profile, or fetch
 * the trader types and open BeATraderActivity in edit mode.
 */
package com.torlatia.krishiguru.myProfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.BeATrader.BeATraderActivity;
import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.editProfile.EditProfileDIalog;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.registerOrganization.view.RegisterOrganizationActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.iv_profile_pic)
    public CircleImageView ivProfilePic;

    @BindView(R.id.ll_trader_profile)
    LinearLayout llTraderProfile;

    @BindView(R.id.ll_organisation_profile)
    LinearLayout llOrgProfile;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.tv_phone_no)
    TextView tvPhoneNo;

    @BindView(R.id.tv_market_address)
    TextView tvMarketAddress;

    @BindView(R.id.tv_org_name)
    TextView tvOrgName;

    @BindView(R.id.tv_org_type)
    TextView tvOrgType;

    @BindView(R.id.tv_org_address)
    TextView tvOrgAddress;

    @BindView(R.id.tv_org_phone_no)
    TextView tvOrgPhoneNo;

    @BindView(R.id.tv_toll_free_no)
    TextView tvTollFreeNumber;

    @BindView(R.id.iv_edit_profile)
    ImageView ivEditProfile;

    SharedPreference preference;
    Alerts alerts;
    CustomProgressDialog progressDialog;


    /**
     * Shared by setDetails, getUserProfile and onEditOrganisation. It is assigned only in
     * onCreate, from the extra, and getUserProfile changes its fields in place rather than
     * replacing it.
     */
    public UserProfileObject userProfile;

    /**
     * Rebuilt on every trader-edit click, then passed whole to BeATraderActivity.
     */
    private ArrayList<TraderType> traderTypeList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        preference = new SharedPreference(MyProfileActivity.this);
        alerts = new Alerts(MyProfileActivity.this);
        progressDialog = new CustomProgressDialog(MyProfileActivity.this);
        // Binding must happen before setDetails below, because setDetails writes into the bound
        // views.
        ButterKnife.bind(MyProfileActivity.this);

        setTitle(getResources().getString(R.string.my_profile));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extras, userProfile is not assigned and nothing is rendered here.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();

            // The extra must be a UserProfileObject; the cast fails for any other Serializable
            // stored under that key.
            userProfile = (UserProfileObject) bundle.getSerializable("User_profile");

            setDetails();
        }
    }

    // As per the response saved to userProfileObject , show UI
    private void setDetails() {
        // The UserType comparison ignores case, so "Trader" and "trader" both show the trader
        // panel; a farmer matches neither branch and sees only the common fields below.
        if(userProfile.UserType.equalsIgnoreCase(UserType.TYPE_ORGANISATION)){
            llOrgProfile.setVisibility(View.VISIBLE);

            tvOrgName.setText(userProfile.org_name);
            tvOrgPhoneNo.setText(userProfile.org_phone);
            tvOrgType.setText(userProfile.org_type);
            tvOrgAddress.setText(userProfile.org_address);
            tvTollFreeNumber.setText(userProfile.toll_free_no);
        }else if(userProfile.UserType.equalsIgnoreCase(UserType.TYPE_TRADER)){
            llTraderProfile.setVisibility(View.VISIBLE);
            // The market line is the name, a comma and space, then the type; for example "North"
            // and "Retail" give "North, Retail".
            tvMarketAddress.setText(userProfile.marketName+", "+userProfile.marketType);
        }

        tvName.setText(userProfile.name);
        tvAddress.setText(userProfile.address);
        tvPhoneNo.setText(userProfile.phone);

        // An empty image string skips Picasso and leaves whatever the view already shows;
        // otherwise the blank placeholder is shown until the download finishes.
        if(!userProfile.image.equalsIgnoreCase("")){
            Picasso.with(MyProfileActivity.this).
                    load(userProfile.image).
                    placeholder(getResources().getDrawable(R.drawable.com_facebook_profile_picture_blank_square)).
                    into(ivProfilePic);
        }
    }


    /* Button click */
    @OnClick(R.id.iv_edit_profile)
    void onEditProfileClick(){
        EditProfileDIalog editProfileUI = new EditProfileDIalog();
        // The dialog is shown through the platform fragment manager under the tag "edit_profile".
        editProfileUI.show(getFragmentManager(),"edit_profile");
    }

    @OnClick(R.id.iv_edit_organisation)
    void onEditOrganisation(){
        Intent organisationEditIntent = new Intent(MyProfileActivity.this, RegisterOrganizationActivity.class);
        // Passes the whole profile under the same "User_profile" key that onCreate here reads.
        organisationEditIntent.putExtra("User_profile",userProfile);
        startActivity(organisationEditIntent);
    }

    @OnClick(R.id.iv_edit_trader)
    void onEditTrader(){
        // The progress dialog stays up until one of the two Volley callbacks hides it.
        progressDialog.showpd(getResources().getString(R.string.please_wait));

        RequestQueue queue = Volley.newRequestQueue(MyProfileActivity.this);
        traderTypeList = new ArrayList<>();

        String url = "https://admin.farmapi.example/api/v3/trader/type?apikey=YOUR_API_KEY";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hidepd();

                try {
                    // Volley decodes a body as ISO-8859-1 when the response names no charset, so
                    // re-encoding with that charset gives back the raw bytes, which are then
                    // decoded as UTF-8; this keeps non-Latin text such as nepali_name intact.
                    String myData = new String(response.getBytes("ISO-8859-1"), "UTF-8");

                    JSONObject responseObject = new JSONObject(myData);

                    JSONArray sourceArray = responseObject.getJSONArray("data");

                    // Each element of "data" must carry id, type and nepali_name. getString throws
                    // JSONException on a missing key, which ends the loop and skips opening the
                    // next screen.
                    for (int i=0; i < sourceArray.length(); i++){

                        JSONObject objectItem = (JSONObject) sourceArray.get(i);

                        TraderType type = new TraderType();

                        type.id = objectItem.getString("id");
                        type.type = objectItem.getString("type");
                        type.nepali_name = objectItem.getString("nepali_name");

                        traderTypeList.add(type);
                    }

                    Intent traderEditIntent = new Intent(MyProfileActivity.this, BeATraderActivity.class);
                    // The ArrayList goes in as a Serializable extra, so TraderType must be
                    // Serializable for it to be delivered; "Is edit mode" is set to true alongside
                    // it.
                    traderEditIntent.putExtra("Trader type list",traderTypeList);
                    traderEditIntent.putExtra("Is edit mode",true);
                    startActivity(traderEditIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    alerts.showToastMsg(e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    alerts.showToastMsg(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the progress dialog; no trader screen opens and no
                // message is shown.
                progressDialog.hidepd();
            }
        });

        queue.add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity and returns to the previous screen; any
        // other item goes to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /*========================================================================
                            Reload profile
    =======================================================================*/
    void getUserProfile(){
        RequestQueue queue = Volley.newRequestQueue(this);
        // The profile URL is built from the stored "User_Id" integer; for example 42 gives
        // .../user/42/profile.
        String url = "https://admin.farmapi.example/api/v3/user/" + preference.getIntValues("User_Id")
                + "/profile?apikey=YOUR_API_KEY";

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.hidepd();

                try {
                    String myData = new String(response.getBytes("ISO-8859-1"), "UTF-8");

                    JSONObject resObj = new JSONObject(myData);

                    JSONArray dataArray = resObj.getJSONArray("data");

                    // An empty "data" array leaves userProfile and the views unchanged.
                    if (dataArray != null && dataArray.length() > 0) {
                        JSONObject data = (JSONObject) dataArray.get(0);

                        userProfile.name = data.getString("name");
                        userProfile.address = data.getString("location");
                        userProfile.phone = data.getString("phone");
                        userProfile.image = data.getString("image");

                        // Farmer is the default, so any user_type other than trader or
                        // organisation is rendered as a farmer.
                        userProfile.UserType = UserType.TYPE_FARMER;

                        if(data.getString("user_type").equalsIgnoreCase(UserType.TYPE_FARMER)){
                            userProfile.UserType = UserType.TYPE_FARMER;
                        }else if(data.getString("user_type").equalsIgnoreCase(UserType.TYPE_TRADER)){
                            userProfile.UserType = UserType.TYPE_TRADER;
                            JSONArray marketArray = data.getJSONArray("market");
                            // With an empty market array, the earlier marketName and marketType
                            // values are kept.
                            if(marketArray.length() > 0){
                                JSONObject marketObj = (JSONObject) marketArray.get(0);

                                userProfile.marketName = marketObj.getString("market_name");
                                userProfile.marketType = marketObj.getString("market_type");
                            }
                        }else if(data.getString("user_type").equalsIgnoreCase(UserType.TYPE_ORGANISATION)){
                            userProfile.UserType = UserType.TYPE_ORGANISATION;
                            JSONArray organisationArray = data.getJSONArray("organisation");
                            // Only the first organisation entry is read; if there is none, the
                            // earlier organisation fields are kept.
                            if(organisationArray.length() > 0){
                                JSONObject organisationObj = (JSONObject) organisationArray.get(0);

                                userProfile.org_name = organisationObj.getString("organization_name");
                                userProfile.org_phone = organisationObj.getString("organization_phone");
                                userProfile.org_type = organisationObj.getString("organization_type");
                                userProfile.org_address = organisationObj.getString("organization_address");
                                userProfile.toll_free_no = organisationObj.getString("organization_toll_free");
                            }
                        }

                        // set data to UI
                        setDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    alerts.showToastMsg(e.getMessage());
                } catch (UnsupportedEncodingException e) {
                    alerts.showToastMsg(e.getMessage());
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hidepd();
                // Any Volley error, not only a lost connection, shows the no-internet message.
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });

        queue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including right after onCreate, so each return to this screen, for
        // example after editing, fetches and renders the profile again.
        getUserProfile();
    }
}
