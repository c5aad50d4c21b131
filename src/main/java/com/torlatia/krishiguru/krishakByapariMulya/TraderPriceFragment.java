/*
 * Shows buyer price listings for one crop and district, fetched from a remote market endpoint and
 * split by the row's is_am_i flag into the user's own rows and everyone else's. onCreateView wires
 * the two lists to their adapters. getMyList clears the lists and refills them from a Volley GET,
 * and onResume calls it again with the last crop and district. The adapters' comment action calls
 * doComment, which fetches that row's comments and opens the comment screen with request code 100.
 * onActivityResult then writes the returned comment count back into the row at the returned
 * position. The lists handed to the adapters are only cleared and added to, never reassigned, and
 * each change is followed by notifyDataSetChanged.
 */
package com.torlatia.krishiguru.krishakByapariMulya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.myOrganization.view.Objects.Comment;
import com.torlatia.krishiguru.ui.dtos.Farmer_OtherPrice_List;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraderPriceFragment extends Fragment implements FarmerOtherPriceAdapter.CommentListner {
    /**
     * Rows whose is_am_i is not "true"; when isMyPrice is false, doComment and onActivityResult
     * index into this list by adapter position.
     */
    private List<Farmer_OtherPrice_List> otherPoductList = new ArrayList<>();
    /**
     * Rows the server marks with is_am_i "true"; when isMyPrice is true, positions index into this
     * list.
     */
    private List<Farmer_OtherPrice_List> myProductList = new ArrayList<>();
    private ListView otherList;
    private ListView myList;

    private FarmerOtherPriceAdapter otherPriceAdapter;
    private Farmer_MyPriceAdapter myPriceAdapter;

    private SharedPreference mypref;
    /**
     * Read from the "User_Id" preference in onCreateView and placed as a path segment of the
     * market URL.
     */
    private int userID;
    CustomProgressDialog pd;
    Alerts alerts;
    /**
     * Hold the last selection passed to getMyList, so onResume can repeat the same query.
     */
    private String district_id = "", crop_id = "";
    boolean isMyPrice = false;

    /**
     * isMyPrice is passed to both adapters. It also decides which of the two lists getMyList
     * leaves visible. It is kept in the arguments too, so that a fragment the system creates
     * again (after a rotation) through the empty constructor shows the same list.
     */
    public TraderPriceFragment(boolean isMyPrice) {
        this.isMyPrice = isMyPrice;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isMyPrice", isMyPrice);
        setArguments(arguments);
    }

    public TraderPriceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farmer_price_fragment, container, false);
        // This runs before the adapters are built, so both of them receive the restored flag
        // rather than the field's default.
        if (getArguments() != null) isMyPrice = getArguments().getBoolean("isMyPrice");

        mypref = new SharedPreference(getActivity());
        userID = mypref.getIntValues("User_Id");

        myList = view.findViewById(R.id.myList);
        // Both adapters get this fragment as their CommentListner, so a comment tap in either list
        // comes back to doComment.
        myPriceAdapter = new Farmer_MyPriceAdapter(getActivity(), myProductList, false, isMyPrice, this);
        myList.setAdapter(myPriceAdapter);

        otherList = view.findViewById(R.id.otherList);
        otherPriceAdapter = new FarmerOtherPriceAdapter(getActivity(), otherPoductList, false, isMyPrice, this);
        otherList.setAdapter(otherPriceAdapter);

        // The dialog and alerts exist only after onCreateView, so getMyList and doComment must not
        // be called before the view is created.
        pd = new CustomProgressDialog(getActivity());
        alerts = new Alerts(getActivity());
        return view;
    }


    /**
     * Loads buyer prices for a crop and district: the crop id goes into category_id and the
     * district into district_id, so crop "5" and district "27" give
     * ...&district_id=27&category_id=5.
     */
    public void getMyList(String selectedCropId, String selectedDistId) {
        // showing a progress dialog
        pd.showpd(getActivity().getResources().getString(R.string.please_wait));

        crop_id = selectedCropId;
        district_id = selectedDistId;
        // Emptying both lists and notifying before the request removes old rows while loading, so
        // no stale position is left for a comment tap.
        otherPoductList.clear();
        myProductList.clear();
        myPriceAdapter.notifyDataSetChanged();
        otherPriceAdapter.notifyDataSetChanged();

        // Only the list that does not match this instance's mode is hidden; isMyPrice does not
        // change after creation, so the hidden list stays hidden on every reload.
        if (isMyPrice)
            otherList.setVisibility(View.GONE);
        else
            myList.setVisibility(View.GONE);

        // Each call builds a new request queue bound to the hosting activity.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String URL = "https://api.example/api/v3/market/" + userID + "/buyers?apikey=YOUR_API_KEY&district_id=" + selectedDistId + "&category_id=" + selectedCropId;
        // The apikey value is masked before logging, so the key does not appear in logcat.
        Log.d("FORMURL", URL.replaceAll("apikey=[^&]*", "apikey=***"));

        StringRequest myRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The dialog is closed before parsing, so it is gone even when parsing fails part
                // way.
                pd.hidepd();
                try {
                    // StringRequest decodes the body as ISO-8859-1 when the response names no
                    // charset; getting those bytes back and decoding them as UTF-8 rebuilds
                    // multi-byte text such as Devanagari from its Latin-1 characters.
                    String jsonString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject jsonobj = new JSONObject(jsonString);
                    JSONArray jsonArray = jsonobj.getJSONArray("data");
                    // Every field is read with getString, so a row missing any key throws a
                    // JSONException. That ends the loop; the catch below still notifies the
                    // adapters of the rows added so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Farmer_OtherPrice_List ob = new Farmer_OtherPrice_List();
                        JSONObject jsonObjects = jsonArray.getJSONObject(i);
                        String isAmI = jsonObjects.getString("is_am_i");

                        String Name = jsonObjects.getString("name");
                        String ID = jsonObjects.getString("id");
                        String ProductName = jsonObjects.getString("product_name");
                        String Phone = jsonObjects.getString("phone");
                        String Address = jsonObjects.getString("address");
                        String minPrice = jsonObjects.getString("product_price_min");
                        String maxPrice = jsonObjects.getString("product_price_max");
                        String ProductImage = jsonObjects.getString("product_image");
                        String Image = jsonObjects.getString("image");
                        String Quantity = jsonObjects.getString("product_quantity");
                        String productUnit = jsonObjects.getString("product_unit");
                        String validTill = jsonObjects.getString("valid_to");
                        String productQuality = jsonObjects.getString("product_quality");
                        // optInt gives 0 for a missing or non-numeric comment_count, so that field
                        // alone never aborts a row.
                        int commentCount = jsonObjects.optInt("comment_count");
                        ob.setName(Name);
                        ob.realmSet$id(ID);
                        ob.setProductImage("null");
                        ob.setAddress(Address);
                        ob.setPhone(Phone);
                        ob.realmSet$productName(ProductName);
                        ob.setProductNQuantity("परिमाण - " + Quantity + " " + productUnit);
                        ob.setQuality(productQuality);
                        ob.setProductImage(ProductImage);
                        ob.realmSet$productImage(ProductImage);
                        ob.setUserImage(Image);
                        ob.realmSet$createdAt(jsonObjects.getString("created_at"));
                        ob.setType("buyer");
                        // The rate text joins both prices and the unit; min "40", max "50" and
                        // unit "kg" give "भाउ  - 40 - 50/kg".
                        ob.setRate("भाउ  - " + minPrice + " - " + maxPrice + "/" + productUnit);
                        ob.setDate(validTill + " सम्म ");
                        ob.setCommentCount(commentCount);
                        ob.setProductNQuantity("परिमाण -" + Quantity + " " + productUnit);
                        // The flag is compared without case, so "TRUE" also marks the user's own
                        // row; any other value, such as "false" or "1", sends the row to the other
                        // list.
                        if (isAmI.equalsIgnoreCase("true"))
                            myProductList.add(ob);
                        else
                            otherPoductList.add(ob);
                    }
                    myPriceAdapter.notifyDataSetChanged();
                    otherPriceAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    myPriceAdapter.notifyDataSetChanged();
                    otherPriceAdapter.notifyDataSetChanged();
                } catch (UnsupportedEncodingException e) {
                    // both charsets are always available
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A reply that arrives after the fragment is detached is dropped before it touches
                // the dialog or calls getString, which needs a context.
                if (getActivity() == null) return;
                pd.hidepd();

                alerts.showToastMsg(getString(R.string.no_internet_connection));
            }
        });
        queue.add(myRequest);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads with the last selection, including the return from
        // the comment screen, so counts changed there are fetched again.
        getMyList(crop_id, district_id);
    }

    @Override
    public void doComment(int pos, boolean isFarmer, boolean isMyPrice) {
        // show a progress dialog
        pd.showpd(getResources().getString(R.string.please_wait));

        // get the comments
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String URL = "";
        if (isMyPrice)
            URL = "https://api.example/api/v3/buyer/" + myProductList.get(pos).realmGet$id() + "/comments?apikey=YOUR_API_KEY";
        else
            URL = "https://api.example/api/v3/buyer/" + otherPoductList.get(pos).realmGet$id() + "/comments?apikey=YOUR_API_KEY";

        Log.d("Comments", URL.replaceAll("apikey=[^&]*", "apikey=***"));

        StringRequest myRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The request can finish after the fragment is detached; returning here
                        // avoids starting an activity or reading resources without a host.
                        if (getActivity() == null) return;
                        pd.hidepd();
                        try {
                            // The same Latin-1 to UTF-8 rebuild as in getMyList, so comment text
                            // keeps its multi-byte characters.
                            String jsonString = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                            JSONObject jsonObject = new JSONObject(jsonString);
                            JSONArray items = jsonObject.getJSONArray("data");
                            ArrayList<Comment> comments = new ArrayList<>();
                            if (items != null) {

                                for (int j = 0; j < items.length(); j++) {
                                    JSONObject commentObject = items.getJSONObject(j);
                                    Comment comment = new Comment();
                                    // Each comment needs id, comment, commented_by and created_at;
                                    // if one is missing, the parse stops, the no-internet toast is
                                    // shown, and the comment screen is not opened.
                                    comment.realmSet$comment_id(commentObject.getInt("id"));
                                    comment.realmSet$comment(commentObject.getString("comment"));
                                    comment.realmSet$commented_by(commentObject.getString("commented_by"));
                                    comment.realmSet$date(commentObject.getString("created_at"));

                                    comments.add(comment);
                                }
                                // The row object and its comment list go along as extras, together
                                // with pos and Is_my_price, so the result can name the row whose
                                // count changed.
                                Intent intent = new Intent(getActivity(), CommentOnKirshakByapaariActivity.class);
                                if (isMyPrice) {
                                    intent.putExtra("Comments", comments);
                                    intent.putExtra("Id", myProductList.get(pos).realmGet$id());
                                    intent.putExtra("KHARID_BIKRI_OBJECT", myProductList.get(pos));
                                } else {
                                    intent.putExtra("Comments", comments);
                                    intent.putExtra("Id", otherPoductList.get(pos).realmGet$id());
                                    intent.putExtra("KHARID_BIKRI_OBJECT", otherPoductList.get(pos));
                                }
                                intent.putExtra("pos", pos);
                                intent.putExtra("type", 1);
                                intent.putExtra("Is_Farmer", isFarmer); // User type
                                intent.putExtra("Is_my_price", isMyPrice);
                                // Request code 100 is the only code onActivityResult acts on.
                                startActivityForResult(intent, 100);
                            }
                        } catch (JSONException e) {
                            // A parse failure is shown to the user with the same message as a
                            // network error.
                            alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
                pd.hidepd();
            }
        });
        queue.add(myRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // update the comment count after comment activity
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            boolean isFarmer = data.getBooleanExtra("Is_Farmer", false);
            boolean isMyprice = data.getBooleanExtra("Is_my_price", false);
            int pos = data.getIntExtra("pos", 0);
            int count = data.getIntExtra("Comment_count", 0);
            ArrayList<Comment> comments = (ArrayList<Comment>) data.getSerializableExtra("Comments");
            if (isMyprice) {
                myProductList.get(pos).setCommentCount(count);
                myPriceAdapter.notifyDataSetChanged();
            } else {
                otherPoductList.get(pos).setCommentCount(count);
                otherPriceAdapter.notifyDataSetChanged();
            }
        }
    }
}
