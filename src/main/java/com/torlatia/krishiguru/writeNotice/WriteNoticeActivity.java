/*
 * Collects a notice's title, text, expiry date, type and an optional picture, then on publish
 * either posts them to the server or sends non-organisation users to organisation registration.
 * The picture path travels from onActivityResult to publishNotice through the imagePath field. The
 * image chooser opens only after storage and camera permissions are granted on newer Android
 * versions. publishNotice shows a progress dialog before the upload and closes it in the response
 * handler. Views and click handlers are wired by the generated binding class in onCreate.
 */
package com.torlatia.krishiguru.writeNotice;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.Alerts;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.FileUtils;
import com.torlatia.krishiguru.helpers.ImagePicker;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.torlatia.krishiguru.registerOrganization.view.RegisterOrganizationActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteNoticeActivity extends AppCompatActivity {
    Alerts alerts;
    CustomProgressDialog pd;
    SharedPreference sharedPreference;
    /**
     * Set only in onActivityResult; while null or empty, publishNotice sends no image.
     */
    private String imagePath;
    /**
     * Holds the type labels in spinner order, so the selected spinner position indexes straight
     * into it when publishing.
     */
    private ArrayList listType;

    @BindView(R.id.et_comment)
    EditText edtComment;
    @BindView(R.id.et_exp_date)
    EditText edtExpiryDate;
    @BindView(R.id.et_title)
    EditText edtTitle ;
    @BindView(R.id.sp_type)
    Spinner spType;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.ivPicture)
    ImageView ivPicture;
    @BindView(R.id.rlChooseImage)
    RelativeLayout rlChooseImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_write_notice);
        // Must follow setContentView, because the binding looks the views up in the window's view
        // tree and also attaches the click handlers.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.write_notice));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after binding because it fills the bound spinner.
        init();
    }

    private void init() {
        alerts = new Alerts(this);
        pd = new CustomProgressDialog(this);
        sharedPreference = new SharedPreference(this);
        listType = new ArrayList();
        // These labels are sent verbatim as the notice type.
        listType.add("तालिम");
        listType.add("अनुदान");
        listType.add("सुचना");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, listType);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(dataAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @OnClick(R.id.btn_publish)
    void onBtnPublishClicked()
    {
        if (isAllValid())
        {
            String userType=sharedPreference.getStringValues("UserType");
            // Only a stored UserType equal to "organisation", ignoring case, may publish; anyone
            // else is sent to registration and the filled form stays as it is.
            if(userType.equalsIgnoreCase("organisation"))
                publishNotice();
            else {

                startActivity(new Intent(WriteNoticeActivity.this, RegisterOrganizationActivity.class));
            }

        }
    }

    private void publishNotice() {
        pd.showpd(getResources().getString(R.string.please_wait));
        // The stored user id goes into the path, while the organisation id travels separately as a
        // form field.
        String url ="http://admin.example/api/v3/organisation/"+sharedPreference.getIntValues("User_Id")
                +"/notice?apikey=YOUR_API_KEY";
        RequestParams requestParams = new RequestParams();
        requestParams.put("organisation_id",sharedPreference.getStringValues("ORG_ID"));
        requestParams.put("valid_to",edtExpiryDate.getText().toString());
        requestParams.put("notice",edtComment.getText().toString());
        requestParams.put("title",edtTitle.getText().toString());
        requestParams.put("type",listType.get(spType.getSelectedItemPosition()));
       // If the picked file is missing, the exception is only logged and the notice is still
       // posted without an image.
       if (!(imagePath==null||imagePath.equalsIgnoreCase(""))) {
          final File f = new File(imagePath);

           try {
               requestParams.put("image", f, "image/jpeg");
           } catch (FileNotFoundException e) {
               e.printStackTrace();
           }
       }
        AsyncHttpClient client = new AsyncHttpClient();

        // Connect and general timeouts are 10 seconds; the response timeout is 30 seconds.
        client.setConnectTimeout(10000);
        client.setTimeout(10000);
        client.setResponseTimeout(30000);
        client.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // onFinish below runs after both success and failure, so the dialog also closes on
                // network errors; the onFailure handlers below tell the user.
                pd.hidepd();
                try {
                    int status=response.getInt("status");
                    String msg=response.getString("message");
                    // A status of 1 is success; any other value shows the server's own message as
                    // an error, and a reply lacking either key is only logged.
                    if(status==1)
                    {
                        alerts.showSuccessAlert(msg);
                    }
                    else
                        alerts.showErrorAlert(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads show the same no-connection message, whatever the status
                // code.
                alerts.showErrorAlert(getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                alerts.showErrorAlert(getResources().getString(R.string.no_internet_connection));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pd.hidepd();

            }
        });
    }

    @OnClick(R.id.rlChooseImage)
    void onChooseImageClicked()
    {
        showFileChooser();
    }
    private void showFileChooser() {

        // On API 23 and later, both storage reading and camera must be granted; otherwise both are
        // requested and the chooser does not open on this tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(WriteNoticeActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(WriteNoticeActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1002);
        } else {
            // Request code 1009 is what onActivityResult matches.
            startActivityForResult(ImagePicker.getPickImageChooserIntent(WriteNoticeActivity.this), 1009);

        }

    }

    /**
     * Fields are checked in the order title, notice text, expiry date, stopping at the first empty
     * one with its own toast; the type and image are not checked, and whitespace-only text passes.
     */
    private boolean isAllValid()
    {
        if(edtTitle.getText().toString().isEmpty())
        {
            alerts.showToastMsg(getResources().getString(R.string.empty_notice_title));
            return false;
        }

         else  if(edtComment.getText().toString().isEmpty())
         {
             alerts.showToastMsg(getResources().getString(R.string.empty_notice));
            return false;
         }
        else  if(edtExpiryDate.getText().toString().isEmpty())
        {
            alerts.showToastMsg(getResources().getString(R.string.empty_expiry_date));
            return false;
        }

        return true;
    }
    @OnClick(R.id.et_exp_date)
    void onExpiryDateClicked()
    {
        // Get Current Date
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mminute = c.get(Calendar.MINUTE);
        int mSecond = c.get(Calendar.SECOND);
        // The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth)

                    {

                        // The picker's month is zero-based, hence the +1, and nothing is
                        // zero-padded, so month index 2 and day 5 end in "-3-5".
                        edtExpiryDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);

                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 6);
        // Today is the earliest selectable day, so past expiry dates cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());

        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled or failed pick leaves imagePath and the preview as they were.
        if (requestCode == 1009 && resultCode == RESULT_OK) {

            // A data Uri means a picked existing image; without one the result is taken as a
            // camera capture.
            if(imageReturnedIntent!=null && imageReturnedIntent.getData()!=null){
                Uri uri = imageReturnedIntent.getData();
                try {
                    // The picked image is re-encoded into a new file, and imagePath keeps that
                    // file's path rather than the Uri. The preview changes only once that worked,
                    // so it always shows the picture that will be sent.
                    imagePath = FileUtils.storeBitmapToFile(FileUtils.getThumbnail(WriteNoticeActivity.this, uri, 1080), WriteNoticeActivity.this);
                    // If storing the image throws, the exception is only logged, so both imagePath
                    // and the preview keep their previous values.
                    ivPicture.setImageURI(uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                // The camera output file is read from ImagePicker's static fields, from getImage
                // on API 24 and later and from outputFileUri before that.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    imagePath=ImagePicker.getImage.getAbsolutePath();
                }else {
                    imagePath=ImagePicker.outputFileUri.getPath();
                }
                ivPicture.setImageURI(Uri.fromFile(new File(imagePath)));

            }

        }
    }

}
