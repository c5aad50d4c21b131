/*
 * Shows a trader's saved crop prices with their shared expiry date, and switches between a
 * read-only view and an edit mode. onViewCreated runs init and then getCropPrice, which fills
 * cropList and copyDate and calls setViewMode to install a read-only adapter. The edit icon
 * installs an editable adapter. The main button opens AddCropActivity in view mode, with the list
 * reloaded when it returns RESULT_OK, or sends the edited prices in edit mode. copyDate holds the
 * last saved expiry date, and setViewMode writes it back to the field.
 */
package com.torlatia.krishiguru.MultipleTraders;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlatia.krishiguru.MultipleTraders.adapter.MultipleTradersCropListAdapter;
import com.torlatia.krishiguru.MultipleTraders.object.Crops;
import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CommonMethods;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.SharedPreference;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleTraderFragment extends Fragment {
    @BindView(R.id.rv_crops)
    RecyclerView rvCrops;
    @BindView(R.id.et_exp_date)
    EditText etExpiryDate;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.btn_add_crops)
    Button btnAddCrop;
    SharedPreference sharedPreference;
    CustomProgressDialog pd;
    Alerts alerts;
    ProgressBar pbLoading;
    private MultipleTradersCropListAdapter mAdapter;
    private ArrayList<Crops> cropList;
    /**
     * Last saved expiry date; leaving edit mode without saving puts it back in the field and drops
     * any newly picked date.
     */
    private String copyDate = "";

    public MultipleTraderFragment() {
        // Required empty public constructor
    }

    /**
     * Passed to the adapter when it is built; set by onEditClicked and cleared by setViewMode.
     */
    boolean isEditMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_multiple_trader, container, false);
        ButterKnife.bind(this, v);
        CommonMethods.setupUI(v.findViewById(R.id.ll_multi_trader), getActivity());
        // Created here because getCropPrice, called from onViewCreated, uses it to build the
        // request URL.
        sharedPreference = new SharedPreference(getActivity());
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pbLoading = view.findViewById(R.id.progress_bar);
        // init must run first: the request callbacks use alerts, and setViewMode needs mAdapter's
        // list and the views.
        init();
        getCropPrice();
    }

    private void getCropPrice() {
        pbLoading.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "http://api.example/api/v3/trader/" + sharedPreference.getIntValues("User_Id") + "/price_list?apikey=YOUR_API_KEY";
        // A fresh list replaces the old one; the shown adapter keeps the old list until
        // setViewMode installs a new adapter.
        cropList = new ArrayList<>();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may be detached by the time the response arrives; returning early
                // avoids touching resources or views without an activity.
                if (getActivity() == null) return;
                pbLoading.setVisibility(View.GONE);
                try {
                    String responseEncoded = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject responseObject = new JSONObject(responseEncoded);
                    JSONArray jsonArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        Crops crop = new Crops();
                        crop.id = object.getString("id");
                        crop.crop_id = object.getString("crop_id");
                        crop.crop_name = object.getString("crop_name");
                        crop.price = object.getString("price");
                        crop.valid_from = object.getString("valid_from");
                        crop.valid_to = object.getString("valid_to");
                        crop.unitId = object.getString("unit");
                        cropList.add(crop);
                        // Each row overwrites the date, so the last row's valid_to is shown and
                        // saved; with no rows, the field and copyDate keep their old values.
                        etExpiryDate.setText(crop.valid_to);
                        copyDate = crop.valid_to;
                    }
                    // Rebuilds a read-only adapter over the new list and leaves edit mode, even if
                    // the user was editing.
                    setViewMode();
                    rvCrops.setItemViewCacheSize(cropList.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                pbLoading.setVisibility(View.GONE);
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }
        });
        queue.add(request);
    }


    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvCrops.setLayoutManager(layoutManager);
        cropList = new ArrayList<>();
        pd = new CustomProgressDialog(getActivity());
        alerts = new Alerts(getActivity());

        // Starts read-only over an empty list until the first response replaces it.
        mAdapter = new MultipleTradersCropListAdapter(getActivity(), cropList, isEditMode, false);
        rvCrops.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_add_crops)
    void onAddCropClicked() {
        if (!isEditMode) {
            // Request code 18 is the one checked in onActivityResult to trigger a reload.
            startActivityForResult(new Intent(getActivity(), AddCropActivity.class), 18);
        } else {
            // Edit mode sends the same kind of query fragment as AddCropActivity, but to the
            // update endpoint.
            String data = mAdapter.getCropDatas();
            if (!data.equalsIgnoreCase("")) {
                String params = "&valid_to=" + etExpiryDate.getText().toString() + data;
                addCrops(params);
            } else {
                alerts.showToastMsg(getResources().getString(R.string.please_select_crops));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // The list is reloaded only after a successful add; getCropPrice shows the progress
            // bar again.
            pbLoading.setVisibility(View.GONE);
            getCropPrice();
        }
    }

    @OnClick(R.id.et_exp_date)
    void onExpiryDate() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Month is zero-based from the picker, so +1 gives the calendar month; values are
                // not zero-padded.
                etExpiryDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select date");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 6);
        // Past days are blocked by using the current moment as the minimum.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    @OnClick(R.id.iv_edit)
    void onEditClicked() {
        // A second tap cancels editing: setViewMode restores copyDate and installs a read-only
        // adapter over cropList.
        if (isEditMode) {
            setViewMode();
        } else {
            isEditMode = true;
            // Saves the current date before editing so a cancel can restore it.
            copyDate = etExpiryDate.getText().toString();
            // The date field opens the picker only in edit mode; setViewMode turns this off again.
            etExpiryDate.setClickable(true);
            // A new adapter replaces the old one rather than being switched, so the edit flags
            // apply to freshly bound rows.
            mAdapter = new MultipleTradersCropListAdapter(getActivity(), cropList, true, true);
            rvCrops.setAdapter(mAdapter);
            ivEdit.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_black_48dp));
            btnAddCrop.setText(getActivity().getResources().getString(R.string.update));
        }
    }

    private void addCrops(String params) {
        pd.showpd(getResources().getString(R.string.please_wait));
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        String url = "http://api.example/api/v3/trader/" + sharedPreference.getIntValues("User_Id") + "/update_price?apikey=YOUR_API_KEY" + params;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                pd.hidepd();
                try {
                    String responseEncoded = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject responseObject = new JSONObject(responseEncoded);
                    JSONObject metaObj = responseObject.getJSONObject("meta");
                    JSONArray dataArray = responseObject.getJSONArray("data");
                    JSONObject result = (JSONObject) dataArray.get(0);
                    String status = result.getString("status");
                    String msg = result.getString("message");
                    if (status.equalsIgnoreCase("1")) {
                        alerts.showToastMsg(msg);
                        // On success the edited date becomes the saved one, and the adapter's
                        // selected list replaces cropList before the view switches back to
                        // read-only.
                        copyDate = etExpiryDate.getText().toString();
                        cropList = mAdapter.getSelectedList();
                        setViewMode();
                    } else {
                        // On a failed status the fragment stays in edit mode and keeps the user's
                        // changes.
                        alerts.showErrorAlert(msg);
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
                if (getActivity() == null) return;
                pd.hidepd();
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));

            }
        });
        queue.add(request);
    }

    private void setViewMode() {
        isEditMode = false;
        etExpiryDate.setClickable(false);
        etExpiryDate.setLongClickable(false);
        etExpiryDate.setText(copyDate);
        // Each switch to view mode builds a new read-only adapter over the current cropList.
        mAdapter = new MultipleTradersCropListAdapter(getActivity(), cropList, false, false);
        rvCrops.setAdapter(mAdapter);
        ivEdit.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black_48dp));
        // The button label goes back to add crops, matching the view-mode branch of
        // onAddCropClicked.
        btnAddCrop.setText(getActivity().getResources().getString(R.string.add_crops));
    }
}
