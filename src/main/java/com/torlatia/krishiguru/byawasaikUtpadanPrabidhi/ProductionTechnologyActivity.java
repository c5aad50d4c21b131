/*
 * Screen listing production technology entries. onCreate binds an adapter to one list object and
 * starts a GET request. The reply handler clears that same list, refills it from the JSON data
 * array and tells the adapter to redraw. Since the list is changed in place and never replaced,
 * the adapter needs only a notifyDataSetChanged call, not a new adapter.
 */
package com.torlatia.krishiguru.byawasaikUtpadanPrabidhi;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.ui.adapter.ProductionTechnologyAdapter;
import com.torlatia.krishiguru.ui.dtos.ProductionTechnologyDtos;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductionTechnologyActivity extends AppCompatActivity {
    private ListView productionList;
    /**
     * Owned by this activity and shared with the adapter; it must be changed in place so the
     * adapter keeps seeing it.
     */
    private List<ProductionTechnologyDtos> productionTechnologyDtoses = new ArrayList<>();
    private ProductionTechnologyAdapter productionTechnologyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_technology);
        productionList = (ListView) findViewById(R.id.productionList);
        getSupportActionBar().setTitle("व्यवसायिक उत्पादन प्रविधि");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        productionTechnologyAdapter = new ProductionTechnologyAdapter(ProductionTechnologyActivity.this, productionTechnologyDtoses);
        productionList.setAdapter(productionTechnologyAdapter);
        getProductionTechnology();
    }

    private void getProductionTechnology() {
        RequestQueue queue = Volley.newRequestQueue(this);
        // Logs the address without its query string.
        Log.d("FORMURL", "https://admin.example/api/v3/production/list");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://admin.example/api/v3/production/list?apikey=YOUR_API_KEY",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Clears before parsing, so a reply that fails partway leaves only the
                        // entries read before the failure.
                        productionTechnologyDtoses.clear();

                        try {
                            // Volley decodes a body with no charset header as ISO-8859-1.
                            // Re-encoding with that charset and reading the bytes as UTF-8
                            // restores multi-byte text.
                            String utfStr = new String(response.getBytes("ISO-8859-1"), "UTF-8"); // Encoding Converter Method
                            Log.d("utfstr", response);
                            JSONObject mainUTF = new JSONObject(utfStr);
                            // Throws JSONException when data is absent, which leaves the list
                            // empty.
                            JSONArray dataArray = mainUTF.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                ProductionTechnologyDtos productionTechnologyDtos = new ProductionTechnologyDtos();
                                String productionType = dataObject.getString("production_type");
                                String productionName = dataObject.getString("production_name");
                                String productionDescription = dataObject.getString("description");
                                String createdDate = dataObject.getString("created_at");
                                // These results are discarded. The reads still throw JSONException
                                // when subtitles or images is absent, or when images is not an
                                // array, and that ends the loop at this item.
                                dataObject.getString("subtitles");
                                dataObject.getString("images");
                                dataObject.getJSONArray("images");
                                Log.d("subtitleArray", dataObject.getJSONArray("subtitles").toString());
                                productionTechnologyDtos.setProductionType(productionType);
                                productionTechnologyDtos.setProductionName(productionName);
                                productionTechnologyDtos.setProductionDescription(productionDescription);
                                productionTechnologyDtos.setCreatedDate(createdDate);
                                // Only type, name, description and creation date are kept for each
                                // entry.
                                productionTechnologyDtoses.add(productionTechnologyDtos);
                            }
                            // Redraws once after the whole array is read, not once per item.
                            productionTechnologyAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // The list was already cleared and holds the items read before the
                            // bad one; the list view must learn of that change too.
                            productionTechnologyAdapter.notifyDataSetChanged();
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
