/*
 * Builds the home tab: buttons that each start another screen, a notice list and a horizontal list
 * of recent buyer price posts. onCreateView wires every button and starts both list loads each
 * time the view is created, so coming back to the tab fetches them again. The organisation and
 * chat buttons read SharedPreference when tapped, not when wired, so they follow a login made
 * after the tab was built. loadKharidBikri fetches the posts with Volley and attaches an adapter
 * only after the whole reply parses.
 */
package com.torlatia.krishiguru.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.byawasaikUtpadanPrabidhi.KrishiTechnology;
import com.torlatia.krishiguru.byawasaikUtpadanPrabidhi.ProductionTechnologyActivity;
import com.torlatia.krishiguru.chabBot.ChatBotActivity;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.krishiBajar.KrishiBazarActivity;
import com.torlatia.krishiguru.krishilibrary.LibraryActivity;
import com.torlatia.krishiguru.login.LoginActivity;
import com.torlatia.krishiguru.myOrganization.view.HamroOrganizationActivity;
import com.torlatia.krishiguru.news.NewsListActivity;
import com.torlatia.krishiguru.questionPost.FormListActivity;
import com.torlatia.krishiguru.registerOrganization.view.RegisterOrganizationActivity;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivity;
import com.torlatia.krishiguru.ui.activity.WeatherActivity;
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab: one entry for each of the app's screens.
 */
public class DashBoardFragment extends Fragment {

    /**
     * The location stored with a verified login; Kathmandu until the device gives one.
     */
    public static String lat = "27.7172", lon = "85.3240";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);
        view.findViewById(R.id.btn_home_news).setOnClickListener(v -> startActivity(new Intent(getActivity(), NewsListActivity.class)));
        view.findViewById(R.id.btn_home_library).setOnClickListener(v -> startActivity(new Intent(getActivity(), LibraryActivity.class)));
        view.findViewById(R.id.btn_home_forum).setOnClickListener(v -> startActivity(new Intent(getActivity(), FormListActivity.class)));
        view.findViewById(R.id.btn_home_kharid_bikri).setOnClickListener(v -> startActivity(new Intent(getActivity(), KharidBikriActivity.class)));
        view.findViewById(R.id.btn_home_krishi_bazar).setOnClickListener(v -> startActivity(new Intent(getActivity(), KrishiBazarActivity.class)));
        // A stored UserType equal to "organisation" in any letter case opens the organisation's
        // own screen; any other stored value opens registration.
        view.findViewById(R.id.btn_home_organization).setOnClickListener(v -> startActivity(new Intent(getActivity(), "organisation".equalsIgnoreCase(new SharedPreference(getActivity()).getStringValues("UserType")) ? HamroOrganizationActivity.class : RegisterOrganizationActivity.class)));
        HamroOrganizationActivity.loadNotices(getActivity(), "", view.findViewById(R.id.rv_home_notices), true);
        loadKharidBikri(view.findViewById(R.id.rv_kharid_bikri));
        view.findViewById(R.id.btn_home_weather).setOnClickListener(v -> startActivity(new Intent(getActivity(), WeatherActivity.class)));
        view.findViewById(R.id.btn_home_krishi_technology).setOnClickListener(v -> startActivity(new Intent(getActivity(), KrishiTechnology.class)));
        view.findViewById(R.id.btn_home_production_technology).setOnClickListener(v -> startActivity(new Intent(getActivity(), ProductionTechnologyActivity.class)));
        view.findViewById(R.id.btn_home_calculator).setOnClickListener(v -> startActivity(new Intent(getActivity(), com.torlatia.krishiguru.krishiCalulator.KrishiCalculatorActivity.class)));
        // A stored User_Id of 0 sends the tap to LoginActivity; any other id opens the chat bot.
        view.findViewById(R.id.btn_home_chat).setOnClickListener(v -> startActivity(new Intent(getActivity(), new SharedPreference(getActivity()).getIntValues("User_Id") == 0 ? LoginActivity.class : ChatBotActivity.class)));
        return view;
    }

    /** Recent buy/sell price posts as cards; a card opens the buy/sell screen. */
    private void loadKharidBikri(final RecyclerView rvKharidBikri) {
        // Horizontal, so the cards scroll sideways in a single row.
        rvKharidBikri.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The stored User_Id goes into the path, and district_id and category_id are sent with
        // empty values.
        String url = "https://api.example/api/v3/market/" + new SharedPreference(getActivity()).getIntValues("User_Id")
                + "/buyers?apikey=YOUR_API_KEY&district_id=&category_id=";
        Volley.newRequestQueue(getActivity()).add(new StringRequest(Request.Method.GET, url, response -> {
            // The reply can arrive after the fragment has left its activity. getActivity() is then
            // null, and without this return the adapter and the click intents would get a null
            // context.
            if (getActivity() == null) return;
            ArrayList<Farmer_OtherPrice_List> posts = new ArrayList<>();
            try {
                // Volley decodes a body with no charset header as ISO-8859-1. Turning the string
                // back into those bytes and reading them as UTF-8 restores the Devanagari text.
                JSONArray data = new JSONObject(new String(response.getBytes("ISO-8859-1"), "UTF-8")).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject postObject = data.getJSONObject(i);
                    Farmer_OtherPrice_List post = new Farmer_OtherPrice_List();
                    post.realmSet$id(postObject.getString("id"));
                    post.realmSet$productName(postObject.getString("product_name"));
                    post.setProductImage(postObject.getString("product_image"));
                    // For example, a min of 40, a max of 60 and a unit of kg give the fixed prefix
                    // followed by "40 - 60/kg".
                    post.setRate("भाउ  - " + postObject.getString("product_price_min") + " - " + postObject.getString("product_price_max") + "/" + postObject.getString("product_unit"));
                    // Every post from this endpoint is marked as a buyer post.
                    post.setType("buyer");
                    posts.add(post);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // Any missing field or bad JSON discards the whole reply, including posts already
                // parsed, and no adapter is set.
                return;
            }
            KharidBirkiAdapter adapter = new KharidBirkiAdapter(getActivity(), posts);
            // The tapped position is not passed on, so the screen opens without knowing which card
            // was chosen.
            adapter.setListener(pos -> startActivity(new Intent(getActivity(), KharidBikriActivity.class)));
            rvKharidBikri.setAdapter(adapter);
        }, error -> {
        }));
    }
}
