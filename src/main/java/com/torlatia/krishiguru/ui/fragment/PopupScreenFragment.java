/*
 * Dialog in which the user picks a zone and then a district; the choice is reported through the
 * WhenuserSelectLocation listener. onCreateView starts the zone request and shows a zone spinner
 * holding only a placeholder, which is rebuilt with the zones once they arrive. Choosing a zone
 * requests that zone's districts. Choosing a district passes its name and id to the listener and
 * dismisses the dialog. Both spinners keep the placeholder at position 0, so spinner position p
 * maps to list index p - 1.
 */
package com.torlatia.krishiguru.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.registerOrganization.object.Zone;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupScreenFragment extends DialogFragment {

    private Spinner zoneSpinner;
    private Spinner districtSpinner;
    /**
     * zoneList and zoneStringList are filled in the same order. The string list also holds the
     * placeholder at index 0, which creates the offset of one.
     */
    private ArrayList<Zone> zoneList;
    /**
     * Same pairing for districts: districtStringList index p names districtList index p - 1.
     */
    private ArrayList<Zone> districtList;
    private ArrayList<String> zoneStringList;
    private ArrayList<String> districtStringList;
    private CustomProgressDialog pd;
    private Alerts alerts;

    public PopupScreenFragment() {
    }


    /**
     * Must be set before a district is chosen, since the district listener calls onSelectLocation
     * directly.
     */
    public void setListner(WhenuserSelectLocation whenuserSelectLocation) {
        onSelectLocation = whenuserSelectLocation;
    }

    private WhenuserSelectLocation onSelectLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setStyle(STYLE_NORMAL, R.style.dialog_theme);

        View view = inflater.inflate(R.layout.fragment_popup_screen, container, false);

        zoneSpinner = view.findViewById(R.id.spinnerZone);
        districtSpinner = view.findViewById(R.id.spinnerDistrict);
        alerts = new Alerts(getActivity());
        pd = new CustomProgressDialog(getActivity());
        // The request is only queued here and its reply arrives later on the main thread, so the
        // placeholder-only list built next is shown first and replaced afterwards.
        getZone();
        zoneStringList = new ArrayList<>();

        loadZoneSpinner();

        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String item = adapterView.getItemAtPosition(position).toString();

                // position 0 is the placeholder entry
                if (position != 0) {
                    // The position is shifted by one to skip the placeholder. For example, spinner
                    // position 3 maps to zoneList index 2, whose id selects the districts.
                    getDistrict(zoneList.get(position - 1).id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Until zone data loads, the district spinner shows the static district string array from
        // resources; loadDistrictSpinner later replaces this adapter.
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(
                getActivity(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.district));
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String district = districtSpinner.getSelectedItem().toString();

                if (position != 0) {
                    // Uses the same offset as the zone spinner: position p reports the shown name
                    // together with the id of districtList entry p - 1.
                    onSelectLocation.location(district, String.valueOf(districtList.get(position - 1).id));
                    dismiss();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Inflate the layout for this fragment
        return view;
    }

    /**
     * Callback that receives the chosen district's display name and its numeric id as a string.
     */
    public interface WhenuserSelectLocation {
        public void location(String district, String district_id);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            // Sizes the window to the full screen width and a third of the screen height. For
            // example, 1080 by 1920 pixels gives 1080 by 640.
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

            int width = metrics.widthPixels;

            int height = metrics.heightPixels;

            dialog.getWindow().setLayout(width, height / 3);

        }


    }

    /**
     * Shows the progress dialog, replaces both district lists with empty ones and requests the
     * districts of one zone. Choosing a different zone therefore drops the districts of the
     * previous one.
     */
    private void getDistrict(int zoneId) {
        pd.showpd(getResources().getString(R.string.loading_district));
        RequestQueue queue = Volley.newRequestQueue(getContext());
        districtList = new ArrayList<>();
        districtStringList = new ArrayList<>();

        String url = "http://api.farmdata.example/api/v3/district/list/" + zoneId
                + "?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pd.hidepd();
                JSONObject jsonObject = null;
                try {
                    // Volley decodes a body as ISO-8859-1 when the response names no charset.
                    // Turning the string back into those bytes and decoding them as UTF-8 recovers
                    // non-Latin names.
                    String utfstr = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    jsonObject = new JSONObject(utfstr);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element must carry an integer id and a string name; a missing key ends
                    // parsing, and the spinner is not rebuilt.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        Zone zone = new Zone();
                        jsonObject = (JSONObject) jsonArray.get(a);
                        zone.id = jsonObject.getInt("id");
                        zone.name = jsonObject.getString("name");
                        districtList.add(zone);
                        districtStringList.add(jsonObject.getString("name"));
                        Log.i("Aarav", "onResponse: " + zone.name);
                    }
                    loadDistrictSpinner();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner is still rebuilt. It then shows only the placeholder,
                // because the lists were just emptied.
                pd.hidepd();
                loadDistrictSpinner();
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(stringRequest);

    }

    /**
     * Inserts the placeholder at index 0 of the current list and installs a new adapter. It must
     * run once per newly built list, since each call inserts another placeholder.
     */
    private void loadDistrictSpinner() {
        districtStringList.add(0,"जिल्ला छानुहोस");
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, districtStringList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(districtAdapter);
    }

    /**
     * Requests all zones. zoneList is created before the request, so the position mapping can use
     * it as soon as the reply has been loaded.
     */
    private void getZone() {
        pd.showpd(getResources().getString(R.string.loading_zone));
        RequestQueue queue = Volley.newRequestQueue(getContext());
        zoneList = new ArrayList<>();

        String url = "http://api.farmdata.example/api/v3/zone/list?apikey=YOUR_API_KEY";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pd.hidepd();
                JSONObject jsonObject = null;
                try {
                    String utfstr = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    jsonObject = new JSONObject(utfstr);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A new string list drops the placeholder added at startup, so loadZoneSpinner
                    // inserts exactly one.
                    zoneStringList = new ArrayList<>();
                    for (int a = 0; a < jsonArray.length(); a++) {
                        Zone zone = new Zone();
                        jsonObject = (JSONObject) jsonArray.get(a);
                        zone.id = jsonObject.getInt("id");
                        zone.name = jsonObject.getString("name");
                        zoneList.add(zone);
                        zoneStringList.add(jsonObject.getString("name"));
                        Log.i("Aarav", "onResponse: " + zone.name);
                    }
                    loadZoneSpinner();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is rebuilt on error; the spinner keeps its placeholder-only list.
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                pd.hidepd();

            }
        });
        queue.add(stringRequest);

    }

    private void loadZoneSpinner() {
        zoneStringList.add(0,"अञ्चल छानुहोस");
        ArrayAdapter<String> zoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, zoneStringList);
        zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        zoneSpinner.setAdapter(zoneAdapter);
    }


}
