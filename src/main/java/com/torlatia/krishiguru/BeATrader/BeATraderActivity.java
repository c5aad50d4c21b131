/*
 * Lets a user register, or in edit mode update, their trader details. The caller passes a list of
 * trader types and an edit flag. The trader-type spinner then decides what the shared second
 * spinner shows: zones plus a district spinner, markets fetched from the server, or a fixed
 * country list. The save button validates the picks and posts them to one of two endpoints. Every
 * spinner list starts with a prompt entry at index 0, so spinner position p maps to list index p -
 * 1 throughout. Network calls go through Volley behind a progress dialog that each callback hides.
 */
package com.torlatia.krishiguru.BeATrader;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.torlatia.krishiguru.MultipleTraders.object.TraderType;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.registerOrganization.object.Zone;
import com.torlatia.krishiguru.ui.activity.KharidBikriActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeATraderActivity extends AppCompatActivity {
  ArrayList<TraderType> listTraderType;
  CustomProgressDialog progressDialog;
  Alerts alerts;
  /**
   * Set from the "Is edit mode" extra. It changes the title, the button label and the save
   * endpoint, and stops a successful save from opening the next screen.
   */
  boolean isEditMode = false;
  @BindView(R.id.sp_trader_type)
  Spinner spTraderType;
  /**
   * This spinner holds zones, markets or countries depending on the chosen trader type, so its
   * adapter and meaning change with spTraderType.
   */
  @BindView(R.id.sp_market_name)
  Spinner spMarketName;
  @BindView(R.id.sp_disctict)
  Spinner spDistrict;
  @BindView(R.id.btn_save)
  Button btnSave;
  /**
   * Markets parsed from the market list response, in the same order as the market spinner entries
   * that follow the prompt.
   */
  private ArrayList<TraderType> marketTypeList;
  private ArrayList<String> countryList;

  SharedPreference sharedPreference;
  /**
   * Zones and districts are kept twice: the Zone objects supply the ids sent in requests, and the
   * string lists feed the spinners and gain a prompt at index 0.
   */
  private ArrayList<Zone> zoneList;
  private ArrayList<String> zoneStringList;
  private ArrayList<String> districtStringList;
  private ArrayList<Zone> districtList;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_be_atrader);
    ButterKnife.bind(this);
    setTitle(getResources().getString(R.string.bt_trader));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Bundle extras = getIntent().getExtras();
    progressDialog = new CustomProgressDialog(this);
    sharedPreference = new SharedPreference(this);
    zoneList = new ArrayList<>();
    zoneStringList = new ArrayList<>();
    alerts = new Alerts(this);
    districtList = new ArrayList<>();
    districtStringList = new ArrayList<>();
    alerts = new Alerts(this);

    // Without extras the trader type list stays null and the trader spinner gets no adapter.
    if (extras != null) {
      listTraderType =
          (ArrayList<TraderType>) getIntent().getSerializableExtra("Trader type list");
      isEditMode = getIntent().getBooleanExtra("Is edit mode", false);

      loadTraderType();
    }
    if (isEditMode) {
      setTitle(getResources().getString(R.string.change_trader));
      btnSave.setText(getResources().getString(R.string.update));
    }

    spTraderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the prompt. Positions 1, 2 and 3 pick the zone/district flow, the market
        // flow and the country flow, matching the branches in getParams and isAllValid.
        switch (position) {
          case 0:
            // Replacing the list with an empty one leaves the market spinner with only its prompt.
            marketTypeList = new ArrayList<>();
            loadMarketSpinner();
            spDistrict.setVisibility(View.GONE);
            break;
          case 1:
            // getZone empties the zone strings before its request returns, so the loadZoneSpinner
            // call below shows only the prompt until the response rebuilds the spinner.
            getZone();
            spDistrict.setVisibility(View.VISIBLE);
            loadZoneSpinner();
            loadDistrictSpinner();
            break;
          case 2:
            spDistrict.setVisibility(View.GONE);
            loadMarketList();
            break;
          case 3:
            spDistrict.setVisibility(View.GONE);
            loadSpinnnerCountry();
            break;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Fixed country list with the prompt first. getParams sends country id "105" when position 1 is
   * picked and "48" otherwise.
   */
  private void loadSpinnnerCountry() {
    countryList = new ArrayList<>();
    countryList.add(0, getResources().getString(R.string.choose_country));
    countryList.add("चीन");
    countryList.add("भारत ");
    ArrayAdapter<String> countryAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, countryList);
    countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spMarketName.setAdapter(countryAdapter);
  }

  /**
   * Fetches the markets and rebuilds the market spinner on success. Parse or encoding errors show
   * the exception message in a toast, and network errors show the no-connection message.
   */
  private void loadMarketList() {
    progressDialog.showpd(getResources().getString(R.string.please_wait));
    RequestQueue queue = Volley.newRequestQueue(this);
    marketTypeList = new ArrayList<>();
    StringRequest request = new StringRequest(Request.Method.GET,
        "http://api.backend.example/api/v3/market/list?apikey=YOUR_API_KEY",
        new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            progressDialog.hidepd();
            try {
              // Turns the characters back into raw bytes through ISO-8859-1 and decodes those
              // bytes as UTF-8. This recovers the Nepali names when the response text was decoded
              // as Latin-1.
              String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
              JSONObject object = new JSONObject(responseString);
              JSONArray jsonArray = object.getJSONArray("data");
              for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                TraderType traderType = new TraderType();
                traderType.id = jsonObject.getString("id");
                traderType.type = jsonObject.getString("name");
                traderType.nepali_name = jsonObject.getString("nepali_name");
                marketTypeList.add(traderType);
              }
              loadMarketSpinner();
            } catch (JSONException e) {
              e.printStackTrace();
              alerts.showToastMsg(e.getMessage());
            } catch (UnsupportedEncodingException e) {
              alerts.showToastMsg(e.getMessage());
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
        progressDialog.hidepd();
      }
    });
    queue.add(request);
  }

  /**
   * Builds the prompt plus each market's nepali_name, so entry p corresponds to
   * marketTypeList.get(p - 1).
   */
  private void loadMarketSpinner() {
    ArrayList<String> marketList = new ArrayList<>();
    marketList.add("बजार को नाम छान्नुहोस्");
    for (int i = 0; i < marketTypeList.size(); i++) {
      marketList.add(marketTypeList.get(i).nepali_name);
    }
    ArrayAdapter<String> typeAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, marketList);
    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spMarketName.setAdapter(typeAdapter);
  }

  /**
   * Position p in the trader spinner maps to listTraderType.get(p - 1), and getParams relies on
   * this to build type_id.
   */
  private void loadTraderType() {
    ArrayList<String> traderTypeList = new ArrayList<>();
    traderTypeList.add("ब्यापारीको किसिम छान्नुहोस्");
    for (int i = 0; i < listTraderType.size(); i++) {
      traderTypeList.add(listTraderType.get(i).nepali_name);
    }
    ArrayAdapter<String> typeAdapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, traderTypeList);
    typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spTraderType.setAdapter(typeAdapter);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Does nothing unless isAllValid passes. Otherwise it posts the selection, and the response
   * decides whether the screen closes or an error is shown.
   */
  @OnClick(R.id.btn_save) void onSaveClicked() {

    if (isAllValid()) {
      progressDialog.showpd(getResources().getString(R.string.please_wait));
      RequestQueue queue = Volley.newRequestQueue(this);
      String url;
      // A new trader posts to the user's be_trader endpoint, while edit mode posts to the
      // be_trader edit endpoint. Both use the stored User_Id.
      if (!isEditMode) {
        url = "http://api.backend.example/api/v3/user/" + sharedPreference.getIntValues("User_Id")
            + "/be_trader?apikey=YOUR_API_KEY";
      } else {
        url = "http://api.backend.example/api/v3/be_trader/" + sharedPreference.getIntValues("User_Id")
            + "/edit?apikey=YOUR_API_KEY";
      }

      StringRequest request = new StringRequest(Request.Method.POST, url,
          new Response.Listener<String>() {
            @Override public void onResponse(String response) {
              progressDialog.hidepd();
              try {
                String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject dataObject = jsonObject.getJSONObject("code");
                String status = dataObject.getString("status");
                String message = dataObject.getString("message");

                // Only a status of "1" counts as success, and any other status shows the server
                // message in an error alert. Parse failures only print a stack trace and leave the
                // dialog hidden and the screen open.
                if (status.equalsIgnoreCase("1")) {

                  Toast.makeText(BeATraderActivity.this,
                      getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                  sharedPreference.setKeyValues("UserType", "trader");
                  // A new trader moves on to KharidBikriActivity, while in edit mode the screen
                  // just closes. Either way UserType is already stored as "trader".
                  if (!isEditMode) {
                    Intent intent =
                        new Intent(BeATraderActivity.this, KharidBikriActivity.class);
                    startActivity(intent);
                    finish();
                  }
                  finish();
                } else {
                  alerts.showErrorAlert(message);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
              }
            }
          }, new Response.ErrorListener() {
        @Override public void onErrorResponse(VolleyError error) {
          alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
          progressDialog.hidepd();
        }
      }) {

        // Volley calls this while building the POST body, so the spinner positions are read when
        // the request is sent. Example: trader position 2 and market position 3 send type_id from
        // listTraderType.get(1) and market_id from marketTypeList.get(2).
        @Override protected Map<String, String> getParams() throws AuthFailureError {
          Map<String, String> params = new HashMap<>();
          if (spTraderType.getSelectedItemPosition() == 1) {
            params.put("type_id", listTraderType.get(spTraderType.getSelectedItemPosition() - 1).id);
            params.put("district_id",
                String.valueOf(districtList.get(spDistrict.getSelectedItemPosition() - 1).id));
          } else if (spTraderType.getSelectedItemPosition() == 2) {
            params.put("tag", "login");
            params.put("type_id", listTraderType.get(spTraderType.getSelectedItemPosition() - 1)
                .id);
            params.put("market_id", marketTypeList.get(spMarketName.getSelectedItemPosition() - 1)
                .id);
          } else if (spTraderType.getSelectedItemPosition() == 3) {
            params.put("type_id", listTraderType.get(spTraderType.getSelectedItemPosition() - 1)
                .id);
            params.put("country_id", spMarketName.getSelectedItemPosition() == 1 ? "105" : "48");
          }
          return params;
        }
      };
      queue.add(request);
    }
  }

  /**
   * Checks a trader type first. Then it checks the shared second spinner, with a message naming
   * zone, market or country for types 1 to 3. Last, for type 1, it checks that a district is
   * chosen. The first failure shows its alert and returns false.
   */
  private boolean isAllValid() {
    if (spTraderType.getSelectedItemPosition() <= 0) {
      alerts.showErrorAlert("कृपया ब्यापारीको किसिम छान्नुहोस्");
      return false;
    } else if (spMarketName.getSelectedItemPosition() <= 0) {
      if (spTraderType.getSelectedItemPosition() == 1){
        alerts.showErrorAlert("कृपया अञ्चल को नाम छान्नुहोस्");
      }else if (spTraderType.getSelectedItemPosition() == 2){
        alerts.showErrorAlert("कृपया बजार को नाम छान्नुहोस्");
      }else if (spTraderType.getSelectedItemPosition() == 3){
        alerts.showErrorAlert("कृपया देश  को नाम छान्नुहोस्");
      }
      return false;
    } else if (spTraderType.getSelectedItemPosition() == 1 &&
        spDistrict.getSelectedItemPosition() == 0) {
      alerts.showErrorAlert("कृपया जिल्ला  को नाम छान्नुहोस्");
      return false;
    }
    return true;
  }

  /**
   * Loads the districts of one zone id. Both lists are reset before the request, so a failed or
   * unparsable response leaves them empty.
   */
  private void getDistrict(int zoneId) {
    progressDialog.showpd(getResources().getString(R.string.loading_district));
    RequestQueue queue = Volley.newRequestQueue(this);
    districtList = new ArrayList<>();
    districtStringList = new ArrayList<>();

    String url = "http://api.backend.example/api/v3/district/list/" + zoneId + "?apikey=YOUR_API_KEY";
    StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
      @Override public void onResponse(String response) {
        progressDialog.hidepd();
        try {
          String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
          JSONObject object = new JSONObject(responseString);
          JSONArray jsonArray = object.getJSONArray("data");
          for (int i = 0; i < jsonArray.length(); i++) {
            Zone zone = new Zone();
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            zone.id = jsonObject.getInt("id");
            zone.name = jsonObject.getString("name");
            districtList.add(zone);
            districtStringList.add(jsonObject.getString("name"));
            // Logs each parsed district name under the BeATrader tag.
            Log.i("BeATrader", "onResponse: "+zone.name);
          }
          // Rebuilds the district spinner with the prompt followed by the parsed names.
          loadDistrictSpinner();
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        progressDialog.hidepd();
        alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
      }
    });
    queue.add(request);
  }

  /**
   * Loads all zones into zoneList and zoneStringList, then rebuilds the zone spinner. Both lists
   * are reset before the request is queued.
   */
  private void getZone() {
    progressDialog.showpd(getResources().getString(R.string.loading_zone));
    RequestQueue queue = Volley.newRequestQueue(this);
    zoneList = new ArrayList<>();
    zoneStringList = new ArrayList<>();
    StringRequest request = new StringRequest(Request.Method.GET,
        "http://api.backend.example/api/v3/zone/list?apikey=YOUR_API_KEY",
        new Response.Listener<String>() {
          @Override public void onResponse(String response) {
            progressDialog.hidepd();
            try {
              String responseString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
              JSONObject object = new JSONObject(responseString);
              JSONArray jsonArray = object.getJSONArray("data");
              // The string list is created again here, so the prompt added by the earlier
              // loadZoneSpinner call is dropped before the fresh names go in.
              zoneStringList = new ArrayList<>();
              for (int i = 0; i < jsonArray.length(); i++) {
                Zone zone = new Zone();
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                zone.id = jsonObject.getInt("id");
                zone.name = jsonObject.getString("name");
                zoneList.add(zone);
                zoneStringList.add(jsonObject.getString("name"));
                Log.i("BeATrader", "onResponse: "+zone.name);
              }

              loadZoneSpinner();
            } catch (JSONException e) {
              e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
        progressDialog.hidepd();
      }
    });
    queue.add(request);
  }

  /**
   * Inserts the prompt at index 0 of the current zone strings and installs the listener that
   * drives district loading. The listener acts only while trader type 1 is selected, because the
   * same spinner also holds markets and countries.
   */
  private void loadZoneSpinner() {
    zoneStringList.add(0, getResources().getString(R.string.choose_zone));
    ArrayAdapter<String> zoneadapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, zoneStringList);
    zoneadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spMarketName.setAdapter(zoneadapter);
    spMarketName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (spTraderType.getSelectedItemPosition() == 1) {
          // Picking the prompt reduces the districts to just their prompt. Otherwise position p
          // fetches the districts for zoneList.get(p - 1).
          if (position == 0) {
            districtStringList = new ArrayList<>();
            loadDistrictSpinner();
          } else {
            getDistrict(zoneList.get(position - 1).id);
          }
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }


  private void loadDistrictSpinner() {

    // Adds the prompt to the front of the current district strings. getDistrict and the zone
    // listener's prompt branch replace the list first, so the prompt sits alone at index 0 before
    // the names.
    districtStringList.add(0, getResources().getString(R.string.choose_district));
    ArrayAdapter<String> districtadapter =
        new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, districtStringList);
    districtadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spDistrict.setAdapter(districtadapter);
  }
}
