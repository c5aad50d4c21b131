/*
 * Lets a user post a forum question. A publish click checks the title, then the description, then
 * the login, in that order, before publishQuestion sends a multipart POST with the trimmed text
 * and, when a photo was chosen, its file. Choosing a photo asks for storage and camera permission
 * where needed, then opens a picker; onActivityResult keeps the path of the picked or captured
 * picture in image, which the post reads later. A progress dialog covers the request.
 */
package com.torlatia.krishiguru.questionPost;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.torlatia.krishiguru.login.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the forum a question: title, description and an optional photo, posted for the logged-in
 * user. The forum lists it first from its next load.
 */
public class AskQuestionActivity extends AppCompatActivity {
    @BindView(R.id.et_qns_title)
    EditText edtQuestionTitle;
    @BindView(R.id.et_question_desc)
    EditText edtQuestionDesc;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.ivPicture)
    ImageView selectImage;
    @BindView(R.id.rlChooseImage)
    RelativeLayout rlChooseImage;
    /**
     * Path of the picture to upload; it stays null until a picture is chosen, and the question is
     * then posted without one.
     */
    private String image;
    private Alerts alerts;
    private CustomProgressDialog pd;
    private SharedPreference sharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(getResources().getString(R.string.ask_question));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        alerts = new Alerts(this);
        pd = new CustomProgressDialog(this);
        sharedPreference = new SharedPreference(this);
    }

    @OnClick(R.id.btn_publish)
    void onPublishClicked() {
        if (edtQuestionTitle.getText().toString().trim().isEmpty()) {
            alerts.showToastMsg(getResources().getString(R.string.empty_question_title));
        } else if (edtQuestionDesc.getText().toString().trim().isEmpty()) {
            alerts.showToastMsg(getResources().getString(R.string.empty_question_desc));
        } else if (sharedPreference.getIntValues("User_Id") == 0) {
            // A stored User_Id of 0 means nobody is logged in, so the login screen opens and this
            // screen stays open with the typed text.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            publishQuestion();
        }
    }

    private void publishQuestion() {
        pd.showpd(getResources().getString(R.string.please_wait));
        // The logged-in user's id goes into the request path.
        String url = "http://api.agriforum.example/api/v3/forum/" + sharedPreference.getIntValues("User_Id")
                + "/question?apikey=YOUR_API_KEY";
        RequestParams requestParams = new RequestParams();
        requestParams.put("title", edtQuestionTitle.getText().toString().trim());
        requestParams.put("description", edtQuestionDesc.getText().toString().trim());
        if (image != null) {
            try {
                // If the file is gone by now, the exception is printed and the request still goes
                // out with only the title and description.
                requestParams.put("image", new File(image), "image/jpeg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Gives up after 10 seconds without a connection or 30 seconds without a response; in
        // either case onFailure runs.
        client.setConnectTimeout(10000);
        client.setResponseTimeout(30000);
        client.post(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The result is read from the body: status 1 shows the message briefly and
                    // closes the screen, while any other status keeps the screen open and shows
                    // the message in an error dialog.
                    if (response.getInt("status") == 1) {
                        alerts.showToastMsg(response.getString("message"));
                        finish();
                    } else {
                        alerts.showErrorAlert(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                alerts.showToastMsg(getResources().getString(R.string.no_internet_connection));
            }

            // Runs after either onSuccess or onFailure, so the dialog is hidden in both cases.
            @Override
            public void onFinish() {
                pd.hidepd();
            }
        });
    }

    @OnClick(R.id.rlChooseImage)
    void onChooseImageClicked() {
        // Before Android 6.0, permissions are granted at install, so the chooser opens at once;
        // from 6.0 on, a missing storage or camera permission sends a request with code 1002
        // instead of opening the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1002);
        } else {
            startActivityForResult(ImagePicker.getPickImageChooserIntent(this), 1009);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            // A returned Uri means a picture was picked from storage: it is read with getThumbnail
            // at 1080 and saved to a file whose path is kept. Without one, the camera wrote to the
            // file ImagePicker prepared, read through getImage on Android 7.0 and later and
            // through outputFileUri before that.
            if (data != null && data.getData() != null) {
                try {
                    image = FileUtils.storeBitmapToFile(FileUtils.getThumbnail(this, data.getData(), 1080), this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                image = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ImagePicker.getImage.getAbsolutePath() : ImagePicker.outputFileUri.getPath();
            }
            // Previews the chosen picture from the kept path.
            selectImage.setImageURI(Uri.fromFile(new File(image)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
