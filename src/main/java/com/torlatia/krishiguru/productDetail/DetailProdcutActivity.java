/*
 * Loads one product's details from the server and offers call, buy and comment actions. onCreate
 * binds the views, takes "id" and "title" from the intent, and calls getProduct, which GETs the
 * product view endpoint. It then fills the title, description, prices, seller, address and image,
 * plus an optional video thumbnail. getComments GETs the product's comments, reverses them, and
 * starts CommentOnProductDetaiActivity with them and the product id. It runs when the comments row
 * is tapped and also at start when "openComment" is true. callNum is set from the product response
 * and used by the dial action.
 */
package com.torlatia.krishiguru.productDetail;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.ui.activity.PlayVideoActivity;
import com.torlatia.krishiguru.ui.fragment.ImageShowFragment;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailProdcutActivity extends AppCompatActivity {
    private ImageView imageView;
    private TextView title;
    private TextView detail;
    private TextView intialPrice;
    private TextView finalPrice;
    private TextView seller;
    private String id;
    CustomProgressDialog pd;
    private Alerts alerts;
    /**
     * Set only by getProduct's response. onCall dials whatever value it holds at the moment of the
     * tap.
     */
    private String callNum;
    private SharedPreference sharedPreference;
    private ImageView video;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;
    @BindView(R.id.ll_buy)
    LinearLayout llBuy;
    @BindView(R.id.rlVideo)
    RelativeLayout rlVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_prodcut);
        ButterKnife.bind(this);
        sharedPreference = new SharedPreference(this);
        imageView = (ImageView) findViewById(R.id.image);
        video = (ImageView) findViewById(R.id.video);
        title = (TextView) findViewById(R.id.title);
        detail = (TextView) findViewById(R.id.detal);
        intialPrice = (TextView) findViewById(R.id.intialPriceValue);
        finalPrice = (TextView) findViewById(R.id.finalPriceValue);
        seller = (TextView) findViewById(R.id.sellerValue);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry extras with "id" and "title", because getExtras returns
        // null without them and the next lines read from the bundle.
        Bundle bundle = getIntent().getExtras();
        alerts = new Alerts(this);
        id = bundle.getString("id");
        pd = new CustomProgressDialog(this);
        setTitle(bundle.getString("title"));
        // With openComment set, the comments request starts alongside the product request, and
        // both use the same progress dialog pd.
        if (bundle.getBoolean("openComment")) {
            getComments();
        }
        getProduct();

    }

    private void getProduct() {
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        // The product id goes in the path. The query string holds the API key, which is why the
        // log line cuts the URL at '?'.
        String url = "http://admin.farmapp.example/api/v3/featured/" + id + "/view?apikey=YOUR_API_KEY";

        // log without the API key
        Log.d("FORMURL", url.substring(0, url.indexOf('?')));

        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {
                    // Same ISO-8859-1 to UTF-8 re-decoding as the other responses, so non-Latin
                    // names and descriptions show correctly.
                    String utfString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Log.d("utfstr", response);
                    JSONObject jsonObject = new JSONObject(utfString);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every entry writes to the same views and callNum. If "data" held two
                    // products, the second one's text, image and phone number would be what
                    // remains.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject product = jsonArray.getJSONObject(i);
                        String name = product.getString("name");
                        setTitle(name);
                        String description = product.getString("description");
                        String unit = product.getString("unit");
                        String price = product.getString("price");
                        String discounted_price = product.getString("discounted_price");
                        String agency_name = product.getString("agency_name");
                        final String agency_phone = product.getString("agency_phone");
                        final String video_url = product.getString("video_url");
                        final String agency_address = product.getString("agency_address");
                        callNum = agency_phone;
                        JSONArray images = product.getJSONArray("images");
                        // Only the first image is shown. An empty "images" array throws
                        // JSONException, leaving the later fields of that entry unset.
                        JSONObject firstImage = images.getJSONObject(0);
                        final String imagePath = "http://shop.farmapp.example/assets/images/product/" + firstImage.getString("name");
                        Picasso.with(DetailProdcutActivity.this).load(imagePath).resize(500, 500).into(imageView);
                        DetailProdcutActivity.this.title.setText(name);
                        DetailProdcutActivity.this.detail.setText(description);
                        tvAddress.setText(agency_address);
                        // Joins the price, a fixed per-unit word and the unit. For example, price
                        // "50" and unit "kg" show 50, the word, then kg. An empty unit is replaced
                        // by a fixed fallback word.
                        intialPrice.setText(price + " प्रति " + (unit.isEmpty() ? " युनिट " : unit));
                        finalPrice.setText(discounted_price + " प्रति " + (unit.isEmpty() ? " युनिट " : unit));
                        seller.setText(agency_name);
                        // Adds the strike-through flag while keeping the existing paint flags, so
                        // the original price appears crossed out next to the discounted one.
                        intialPrice.setPaintFlags(intialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // An empty video_url hides the whole video block. Otherwise the thumbnail
                        // is fetched from YouTube's image host using the id extracted from the
                        // URL.
                        if (video_url.isEmpty()) {
                            rlVideo.setVisibility(View.GONE);
                        } else {
                            rlVideo.setVisibility(View.VISIBLE);
                            Glide.with(DetailProdcutActivity.this).load("http://img.youtube.com/vi/" + getYoutubeVideoIdFromUrl(video_url) + "/0.jpg").placeholder(R.drawable.img).into(video);
                            video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(DetailProdcutActivity.this, PlayVideoActivity.class);
                                    intent.putExtra("videoId", getYoutubeVideoIdFromUrl(video_url));
                                    startActivity(intent);
                                }
                            });
                        }
                        // Tapping the product image opens ImageShowFragment as a dialog, with the
                        // full image path passed under "image".
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageShowFragment frag = ImageShowFragment.newInstance();
                                Bundle bundle = new Bundle();
                                bundle.putString("image", imagePath);
                                frag.setArguments(bundle);
                                frag.show(getFragmentManager(), "sad");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.hidepd();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    pd.hidepd();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                // Load errors only hide the dialog and show no message, unlike getComments.
                pd.hidepd();
            }
        });
        MyRequestQueue.add(MyStringRequest);
    }

    @OnClick(R.id.ll_call)
    void onCall() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Uri.encode escapes characters such as '+' or spaces in the phone number. ACTION_DIAL
        // opens the dialer with the number filled in but does not place the call.
        intent.setData(Uri.parse("tel:" + Uri.encode(callNum)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.ll_buy)
    void onBuy() {
        // Buying only shows a short notice and starts nothing else.
        Toast.makeText(this, "याे सेवा चाँडै उपलब्ध हनेछ ।", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.ll_comments)
    void onComments() {
        getComments();
    }


    private void getComments() {

        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue MyRequestQueue = Volley.newRequestQueue(this);
        // The stored user id is sent as a query parameter and is 0 when no one is logged in.
        String url = "http://admin.farmapp.example/api/v3/featured/" + id +
                "/comments?apikey=YOUR_API_KEY&user_id=" + sharedPreference.getIntValues("User_Id");
        // A new list is made for each request, so repeated taps never pile up earlier results.
        final ArrayList<Comment> listComment = new ArrayList<>();
        StringRequest MyStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.hidepd();
                try {

                    String utfString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject jsonObject = new JSONObject(utfString);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A missing or empty comment array still opens the comment screen, just with
                    // an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject msgobj = jsonArray.getJSONObject(i);
                            Comment comment = new Comment();
                            // The "id" field must be a decimal integer string, because it goes
                            // through Integer.parseInt.
                            comment.setComment_id(Integer.parseInt(msgobj.getString("id")));
                            comment.setComment(msgobj.getString("comment"));
                            comment.setCommented_by(msgobj.getString("commented_by"));
                            comment.setDate(msgobj.getString("created_at"));
                            comment.setDirection(msgobj.getString("direction"));
                            listComment.add(comment);
                        }
                    }

                    Intent intent = new Intent(DetailProdcutActivity.this, CommentOnProductDetaiActivity.class);
                    // Reverses the order the server sent, so [A, B, C] becomes [C, B, A]. The
                    // comment screen then scrolls to the end of that list.
                    Collections.reverse(listComment);
                    // Passed as a Serializable ArrayList, which the comment screen casts back with
                    // getSerializableExtra.
                    intent.putExtra("Comments", listComment);
                    intent.putExtra("Id", id);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyerror) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                pd.hidepd();
            }
        });
        MyRequestQueue.add(MyStringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Removes "&feature=youtu.be" first. Short youtu.be links return the text after the last '/'.
     * Other URLs use a lookbehind that takes the text after "watch?v=", "/videos/" or "embed/" up
     * to the next '#', '&' or '?'. For example, ".../watch?v=abc123&t=5" gives "abc123". It
     * returns null when no form matches.
     */
    public static String getYoutubeVideoIdFromUrl(String inUrl) {
        inUrl = inUrl.replace("&feature=youtu.be", "");
        if (inUrl.toLowerCase().contains("youtu.be")) {

            return inUrl.substring(inUrl.lastIndexOf("/") + 1);
        }
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);

        if (matcher.find()) {
            return matcher.group();
        }

        return null;
    }

}
