/*
 * Shows the products of one category as a grid and opens a detail screen when one is tapped.
 * onCreateView reads the category id and name from the arguments. If the per-category flag named
 * after the category is set, it fills the grid from Realm rows whose parentTitle equals that name;
 * otherwise it shows a spinner. In both cases getAllProducts then fetches the category from the
 * network. onDataGot rebuilds the shared list, writes it to Realm, sets the flag, and calls
 * populateList, which replaces the adapter and attaches the click handler.
 */
package com.torlatia.krishiguru.kinmel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.productDetail.DetailProdcutActivity;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.ui.adapter.ProductTypeAdapter;
import com.torlatia.krishiguru.ui.dtos.ProductTypeListDtos;
import com.torlatia.krishiguru.ui.widget.ExpandableHeightGridView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KinmelGridFragment extends Fragment {

    private ExpandableHeightGridView gridView;
    private ProductTypeAdapter productTypeAdapter;
    /**
     * The same list instance is given to the adapter and refilled by onDataGot, so clearing and
     * adding to it changes what the grid shows.
     */
    private List< ProductTypeListDtos > productTypeListDtoses=new ArrayList<>();
    public String typeId ;
    public String typeName;
    ProgressBar pbLoading;
    SharedPreference sharedPreference;
    private Realm realm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_kinmel, container, false);
        gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridview);

        pbLoading=view.findViewById(R.id.pb_loading);
        typeId = getArguments().getString("Id");
        typeName = getArguments().getString("name");

        realm= RealmController.with(this).getRealm();
        productTypeListDtoses=new ArrayList<>();
        sharedPreference=new SharedPreference(getActivity());
        productTypeAdapter = new ProductTypeAdapter(getActivity(), productTypeListDtoses);
        gridView.setAdapter(productTypeAdapter);
        // The cache flag and the Realm lookup are both keyed by the category name, not by its id.
        if (sharedPreference.getBoolValues(typeName)){
            RealmResults<ProductTypeListDtos> storedProducts=realm.where(ProductTypeListDtos.class).equalTo("parentTitle", typeName).findAll();
            for (ProductTypeListDtos storedProduct:storedProducts){
                productTypeListDtoses.add(storedProduct);
            }
            populateList();
        }else {
            pbLoading.setVisibility(View.VISIBLE);
        }

        getAllProducts();

        return view;
    }

    private void getAllProducts() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "http://admin.krishiapp.example/api/v3/kinmel/products?apikey=YOUR_API_KEY&type_id="+typeId;
        Log.d("FORMURL", "type_id=" + typeId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The spinner is hidden before parsing, so it also goes away when the body
                        // fails to parse.
                        pbLoading.setVisibility(View.GONE);

                        try {
                            String utfstr = response;
                            Log.d("utfstr", utfstr);
                            JSONObject jsonObject = new JSONObject(utfstr);
                            // getJSONArray throws when "data" is absent. The exception is only
                            // logged, and the cached grid stays as it was.
                            JSONArray productList = jsonObject.getJSONArray("data");
                            onDataGot(productList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pbLoading.setVisibility(View.GONE);
            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    public void onDataGot(JSONArray products){
        // Clears first so the list holds only this response, not cached rows plus new ones.
        productTypeListDtoses.clear();
        try {
            for (int i = 0; i < products.length(); i++) {
                JSONObject productObject = products.getJSONObject(i);
                ProductTypeListDtos dtos=new ProductTypeListDtos();

                String id=productObject.getString("id");
                String name=productObject.getString("name");
                // Every field is required. A missing key throws and stops the loop: if the third
                // product lacks "unit", the first two stay in the list and are still saved and
                // flagged below.
                String unit=productObject.getString("unit");
                String video_url=productObject.getString("video_url");
                String price=productObject.getString("price");
                String discount_price=productObject.getString("discounted_price");
                String description=productObject.getString("description");
                String view_count=productObject.getString("view_count");
                JSONArray imageObjectInner = productObject.getJSONArray("images");
                // Only the first image is used. A product with an empty images array keeps no
                // image link.
                if (null != imageObjectInner && imageObjectInner.length() > 0) {

                    JSONObject innerObject=imageObjectInner.getJSONObject(0);

                    String imageName=innerObject.getString("name");
                    String fullImageLink="http://shop.krishiapp.example/assets/images/product/"+imageName;

                    dtos.setImg(fullImageLink);
                    Log.d("imageLink",fullImageLink);
                }
                dtos.setId(id);
                dtos.setTitle(name);
                dtos.setVideoUrl(video_url);
                dtos.setParentTitle(typeName);
                // The "price" field becomes the discount price and "discounted_price" becomes the
                // actual price, each with the unit appended. For example, price "120" and unit
                // "kg" give "120 per kg".
                dtos.setDiscountPrice(price+" per "+unit);
                dtos.setActualPrice(discount_price+" per "+unit);
                dtos.setViewdCounter(view_count);
                dtos.setDescription(description);

                productTypeListDtoses.add(dtos);


            }


            productTypeAdapter.notifyDataSetChanged();

        } catch (JSONException e) {

            e.printStackTrace();

        }

        // Runs after the catch, so any products parsed before a JSON error are still written, each
        // in its own transaction.
        for (ProductTypeListDtos dtos:productTypeListDtoses){
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(dtos);
            realm.commitTransaction();
        }
        // Once set, the next opening of this category shows the Realm copy at once, before the
        // network reply.
        sharedPreference.setKeyValues(typeName,true);


        populateList();
    }

    /**
     * The adapter is rebuilt only while the fragment is attached, because getActivity returns null
     * once it is detached.
     */
    private void populateList() {

        if (getActivity() != null) {
            productTypeAdapter =
                    new ProductTypeAdapter(getActivity(),
                            productTypeListDtoses);
            gridView.setAdapter(productTypeAdapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProductTypeListDtos product = (ProductTypeListDtos) parent.getItemAtPosition(position);

                String image = product.getImg();
                String desc = product.getDescription();
                String productId=product.getId();
                // An empty description is replaced by fixed fallback text before it reaches the
                // detail screen.
                String description = desc.isEmpty() ? "this is test only no data got....." : desc;


                String title = product.getTitle();
                String actualPrice = product.getActualPrice();
                String discountPrice = product.getDiscountPrice();
                String videoUrl =product.getVideoUrl();
                String viewCount =product.getViewdCounter();


                // Every product field goes to DetailProdcutActivity as a string extra under its
                // own key.
                Intent i = new Intent(getActivity(), DetailProdcutActivity.class);

                i.putExtra("image", image);
                i.putExtra("desc", description);
                i.putExtra("title", title);
                i.putExtra("actualPrice", actualPrice);
                i.putExtra("discountPrice", discountPrice);
                i.putExtra("video_url",videoUrl);
                i.putExtra("view_count",viewCount);
                i.putExtra("id",productId);

                startActivity(i);
            }
        });
    }


}
