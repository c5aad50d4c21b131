/*
 * Shows the products of one category in a grid, using a local Realm cache and a refresh from a
 * remote list request. onCreateView reads the category id and name from the arguments. If a
 * SharedPreference flag keyed by the name is set, it first fills the grid from Realm records whose
 * title equals that name, and in every case it then calls getAllProducts. The response goes to
 * onDataGot, which rebuilds gridProductDtosList, saves each item to Realm, sets the flag and calls
 * populateList again. Tapping a cell opens ProductDetailActivity, either directly or after a
 * confirmation dialog, depending on the item's getUsaIdData() value.
 */
package com.torlatia.krishiguru.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.realm.RealmController;
import com.torlatia.krishiguru.ui.activity.ProductDetailActivity;
import com.torlatia.krishiguru.ui.adapter.GridProductAdapter;
import com.torlatia.krishiguru.ui.dtos.GridProductDtos;
import com.torlatia.krishiguru.ui.widget.ExpandableHeightGridView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGridFragment extends Fragment {


    private ExpandableHeightGridView gridView;
    /**
     * Read from the "Id" argument and appended to the request URL as production_id.
     */
    public String productionId;
    /**
     * Read from the "name" argument. It is both the SharedPreference key that marks the category
     * as cached and the title value under which its products are saved to Realm and queried back.
     */
    public String productionName;
    private GridProductAdapter gridProductAdapter;
    /**
     * Backing list handed to the adapter. It is replaced when the cache is read, and cleared and
     * refilled by onDataGot.
     */
    private List<GridProductDtos> gridProductDtosList = new ArrayList<>();
    private Realm realm;
    SharedPreference sharedPreference;
    ProgressBar pbLoading;

    public CategoryGridFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category_grid, container, false);

        gridView = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
        pbLoading = view.findViewById(R.id.pb_loading);
        // Assumes the arguments bundle was set before the view is created; getArguments() is
        // dereferenced directly.
        productionId = getArguments().getString("Id");
        productionName = getArguments().getString("name");

        realm = RealmController.with(this).getRealm();
        sharedPreference = new SharedPreference(getActivity());
        // Show cached products if this category was loaded before, otherwise show the progress bar
        if (!sharedPreference.getBoolValues(productionName)) {
            pbLoading.setVisibility(View.VISIBLE);
        } else {
            // The cached Realm objects are copied into a new ArrayList, so a later clear() in
            // onDataGot empties only this list and not the RealmResults.
            gridProductDtosList = new ArrayList<>();

            RealmResults<GridProductDtos> gridProductDtos = realm.where(GridProductDtos.class).equalTo("title", productionName).findAll();

            for (GridProductDtos productDtos : gridProductDtos) {
                gridProductDtosList.add(productDtos);

            }
            populateList();
        }

        // The request runs whether or not the cache was shown, so cached items are replaced when
        // the reply arrives. With no cache, the progress bar stays visible until then.
        getAllProducts();
        return view;
    }

    /**
     * Creates a new Volley queue on each call and sends one GET. Both the success and error
     * listeners hide the progress bar, so it does not stay visible after either outcome.
     */
    private void getAllProducts() {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "http://api.farmdata.example/api/v3/production/list1?apikey=YOUR_API_KEY&production_id="
                + productionId;
        Log.d("FORMURL", "production_id=" + productionId);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pbLoading.setVisibility(View.GONE);

                JSONObject jsonObject = null;
                try {
                    Log.d("utfstr", response);

                    // Expects a JSON object whose "data" member is an array. A malformed body or a
                    // missing key is only logged, and the grid keeps what it showed before.
                    jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    onDataGot(jsonArray);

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
        queue.add(stringRequest);
    }


    /**
     * Rebuilds the list with one entry per array element. Every key read below must be present
     * with the right type; otherwise JSONException skips only that element. For example, 5
     * elements where the third lacks "logo" give 4 grid items.
     */
    public void onDataGot(JSONArray jsonArray) {

        gridProductDtosList.clear();



        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                GridProductDtos gridProductDtos = new GridProductDtos();
                String name = jsonObject.getString("production_name");
                // Only the first entry of "images" is used, and an empty images array makes the
                // product be skipped.
                JSONObject imageObject = jsonObject.getJSONArray("images").getJSONObject(0);

                int comment_count = jsonObject.getInt("comment_count");
                int like_count = jsonObject.getInt("like_count");
                int share_count = jsonObject.getInt("share_count");
                String isliked = jsonObject.getString("is_liked");

                String logo = jsonObject.getString("logo");
                // usaid product data
                int isUsaid = jsonObject.getInt("is_usaid_data");
                String message = jsonObject.getString("message");
                JSONArray detailArray = jsonObject.getJSONArray("subtitles");

                String image = imageObject.getString("name");

                gridProductDtos.setName(name);
                String id = jsonObject.getString("id");

                // The image file name gets the server's image folder path as a prefix, forming the
                // full URL the adapter loads.
                gridProductDtos.setImage("http://api.farmdata.example/assets/images/production/" + image);
                gridProductDtos.setId(id);
                // Subtitles are kept as JSON text, so they fit in a String field and can later be
                // passed as an Intent extra.
                gridProductDtos.setDetail(detailArray.toString());
                gridProductDtos.setCommentCounts(comment_count);
                gridProductDtos.setLike_count(like_count);
                gridProductDtos.setShare_count(share_count);
                gridProductDtos.setIsLiked(isliked);
                gridProductDtos.setUsaIdData(isUsaid);
                gridProductDtos.setMessage(message);
                gridProductDtos.setLogo(logo);
                // storing the category name
                gridProductDtos.setTitle(productionName);

                gridProductDtosList.add(gridProductDtos);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Each product is saved in its own transaction. copyToRealmOrUpdate needs GridProductDtos
        // to have a primary key, and it replaces a stored record that has the same key rather than
        // adding a second one.
        for (GridProductDtos product : gridProductDtosList) {

            realm.beginTransaction();
            realm.copyToRealmOrUpdate(product);
            realm.commitTransaction();
        }
        // The flag is set only after the save, so on the next visit onCreateView reads the cache
        // instead of showing the progress bar.
        sharedPreference.setKeyValues(productionName, true);
        populateList();

    }

    /**
     * Builds a new adapter over the current list on each call, and only while the fragment still
     * has a host activity. It also reinstalls the click listener.
     */
    private void populateList() {

        if (getActivity() != null) {
            gridProductAdapter = new GridProductAdapter(getActivity(), gridProductDtosList);
            gridView.setAdapter(gridProductAdapter);
        }

        gridView.setOnItemClickListener((parent, view, position, id) -> {

            final GridProductDtos itemAtPosition = (GridProductDtos) parent.getItemAtPosition(position);

            // Items whose value is 1 show their message and logo in a confirmation dialog, and
            // only the Ok path leads to the detail screen. onNoClicked does nothing, so the user
            // stays on the grid.
            if (itemAtPosition.getUsaIdData() == 1) {

                new Alerts(getActivity()).informationDialogConfirmation(itemAtPosition.getMessage(), "Ok", new Alerts.OnConfirmationClickListener() {
                    @Override
                    public void onYesClicked() {
                        goToDetail(itemAtPosition);
                    }

                    @Override
                    public void onNoClicked() {

                    }
                }, itemAtPosition.getLogo());

            } else {
                goToDetail(itemAtPosition);
            }


        });
    }

    /**
     * Passes the item's fields to ProductDetailActivity as extras. The key spellings here,
     * including "Like Couont", must match those the activity reads.
     */
    void goToDetail(GridProductDtos itemAtPosition) {

        String image = itemAtPosition.getImage();
        String name = itemAtPosition.getName();
        String id = itemAtPosition.getId();
        String detail = itemAtPosition.getDetail();
        Fragment productDetail = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("name", name);
        productDetail.setArguments(bundle);

        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("detail", detail);
        intent.putExtra("Comment_count", itemAtPosition.getCommentCounts());
        intent.putExtra("Like Couont", itemAtPosition.getLike_count());
        intent.putExtra("share_count", itemAtPosition.getShare_count());
        intent.putExtra("isLiked", itemAtPosition.getIsLiked());
        startActivity(intent);

    }


}
