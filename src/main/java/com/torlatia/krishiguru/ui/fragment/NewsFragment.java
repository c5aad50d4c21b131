/*
 * Lists news items in a vertical RecyclerView. In onCreateView the adapter is bound to the
 * newsDatas list before any data exists. getNewsData then fetches the news with Volley, refills
 * that same list in place and notifies the adapter. Because the adapter holds this list reference,
 * the list is cleared and appended to rather than replaced. Network errors are ignored and leave
 * the list unchanged.
 */
package com.torlatia.krishiguru.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.news.NewsAdapter;
import com.torlatia.krishiguru.news.NewsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {


    private RecyclerView newsList;
    /**
     * Shared with NewsAdapter, so it must be changed in place for the adapter to see new items.
     */
    List<NewsData> newsDatas = new ArrayList<>();
    NewsAdapter newsAdapter;

    public NewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        newsList = (RecyclerView) view.findViewById(R.id.newsList);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsAdapter = new NewsAdapter(getActivity(), newsDatas, false);
        newsList.setAdapter(newsAdapter);
        getNewsData();

        return view;
    }

    private void getNewsData() {

        Log.d("CHECK", "CHECK");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://api.farmdata.example/api/v3/news/list?apikey=YOUR_API_KEY", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonObject = null;
                // Clearing here, before parsing, makes each successful response replace the
                // earlier items instead of adding to them.
                newsDatas.clear();

                try {

                    jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Each element must carry title, image and description as strings.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        String desc = null;

                        JSONObject newsObject = jsonArray.getJSONObject(a);

                        String title = newsObject.getString("title");
                        String image = newsObject.getString("image");
                        desc = newsObject.getString("description");


                        // fall back to a default picture when the news has no image
                        if (image.isEmpty()) {
                            image = "https://upload.wikimedia.org/wikipedia/commons/thumb/d/dd/Traditional_Farming_Methods_and_Equipments.jpg/220px-Traditional_Farming_Methods_and_Equipments.jpg";
                        }


                        NewsData newsData = new NewsData();
                        newsData.setTitle(title);
                        newsData.setNewsImage(image);
                        newsData.setDesc(desc);
                        newsDatas.add(newsData);


                    }
                    // A full-refresh notification, since every row may have changed.
                    newsAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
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


}
