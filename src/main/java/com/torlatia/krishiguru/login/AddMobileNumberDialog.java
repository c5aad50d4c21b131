/*
 * Shows a dialog over LoginActivity that asks a Facebook-signed-in user for a mobile number and an
 * optional profile picture, then passes them to the host's doFbRegister. The creator must supply
 * an arguments bundle with "name", "id" and "image". Those arguments fill the welcome text, and
 * the Facebook picture is loaded into the avatar. Tapping the avatar asks for storage and camera
 * permission if needed, then opens an image chooser. The chosen picture is saved to a file whose
 * path is kept in image. Save checks the number first and forwards only phone, id and image.
 */
package com.torlatia.krishiguru.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.torlatia.krishiguru.R;
import com.torlatia.krishiguru.helpers.CustomProgressDialog;
import com.torlatia.krishiguru.helpers.FileUtils;
import com.torlatia.krishiguru.helpers.GPSTracker;
import com.torlatia.krishiguru.helpers.ImagePicker;
import com.torlatia.krishiguru.helpers.SharedPreference;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class AddMobileNumberDialog extends DialogFragment implements LocationListener {

    private ImageView ivProfilePic;
    private TextView tvWelcomeMessage;
    private EditText etMobileNumber;
    private Button btnSave;
    String name = "";
    /**
     * Holds the file path of the picked picture. It stays null until a pick succeeds, and
     * doFbRegister receives it as is.
     */
    private String image;
    private String fbImage;
    private Uri imageUri;
    private int id;
    /**
     * Both onAttach overloads cast the host to LoginActivity, so attaching to any other activity
     * throws ClassCastException.
     */
    private LoginActivity mContext;
    CustomProgressDialog pd;
    private GPSTracker gps;
    /**
     * lon and lat start as fixed strings and are replaced only when onLocationChanged delivers a
     * fix.
     */
    public String lon = "85.3240";
    public String lat = "27.7172";
    private LocationManager locationManager;
    SharedPreference sharedPreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (LoginActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (LoginActivity) activity;
    }

    public AddMobileNumberDialog() {
        // Empty constructor is required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The preference and progress-dialog helpers are built here from the host activity before
        // the default dialog is returned.
        sharedPreference = new SharedPreference(getActivity());
        pd = new CustomProgressDialog(getActivity());
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_mobile_number, container, false);

        ivProfilePic = v.findViewById(R.id.iv_profile_pic);
        etMobileNumber = v.findViewById(R.id.et_mobile_number);
        btnSave = v.findViewById(R.id.btn_save);
        tvWelcomeMessage = v.findViewById(R.id.tvWelcomeMsg);

        // Assumes the creator set arguments; without a bundle this throws NullPointerException,
        // and a missing "name" shows up as "null" in the welcome text.
        name = getArguments().getString("name");
        id = getArguments().getInt("id");

        fbImage = getArguments().getString("image");

        tvWelcomeMessage.setText("नमस्ते " + name + ". जी, तपाईलाइ कृषि गुरु मा स्वागत छ. कृपया आफ्नो मोबिले नम्बर राख्नुहोस.");

        // The Facebook picture is loaded only when a non-empty URL was passed; the blank-square
        // drawable is shown while it loads.
        if (fbImage != null && !fbImage.equalsIgnoreCase(""))
            Picasso.with(mContext)
                    .load(fbImage)
                    .placeholder(getResources()
                            .getDrawable(R.drawable.com_facebook_profile_picture_blank_square))
                    .into(ivProfilePic);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name argument goes to doSave, but only phone, id and the picked image path
                // reach the host.
                if (isValid())
                    doSave(etMobileNumber.getText().toString(), name, id);
            }
        });

        ivProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        return v;
    }

    /**
     * Validates the entered mobile number and shows a toast when it is invalid
     */
    private boolean isValid() {
        // The number must be exactly 10 characters beginning with "9": "9841234567" passes,
        // "984123456" fails on length and "0841234567" fails on the first character. Other
        // characters are not checked.
        if (etMobileNumber.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "आफ्नु मोबाईल नम्बर लेखनुहोस् ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etMobileNumber.getText().toString().length() != 10 || !etMobileNumber.getText().toString().substring(0, 1).matches("9")) {
            Toast.makeText(getActivity(), "मोबाईल नम्बर मिलेन", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * Called when the user has entered valid phone number and presses Save button
     */
    private void doSave(String phone, String name, int id) {
        mContext.doFbRegister(phone, id, image);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showFileChooser() {
        // Runtime permission is checked only from Android M on, because earlier versions grant it
        // at install. If either permission is missing, both are requested together under code
        // 1002.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                PermissionChecker.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                    1002);
        } else {
            // Request code 1009 must match the case handled in onActivityResult.
            Intent pickPhoto = ImagePicker.getPickImageChooserIntent(mContext);
            startActivityForResult(pickPhoto, 1009);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    // A data URI means a picture was picked from a gallery. Otherwise the result
                    // is taken as a camera capture written to ImagePicker's own file.
                    if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                        imageUri = imageReturnedIntent.getData();
                        try {
                            // The picture is scaled through getThumbnail with 1080 and saved to a
                            // file; on IOException, image and the preview both keep their previous
                            // picture (image may be null).
                            image = FileUtils.storeBitmapToFile(FileUtils.getThumbnail(getActivity(), imageUri, 1080), getActivity());
                            ivProfilePic.setImageURI(imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // From Android N on, the capture path comes from ImagePicker.getImage;
                        // earlier versions use the path of ImagePicker.outputFileUri.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            image = ImagePicker.getImage.getAbsolutePath();
                        } else {
                            image = ImagePicker.outputFileUri.getPath();
                        }
                        ivProfilePic.setImageURI(Uri.fromFile(new File(image)));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode is not checked. Both results must be granted, in the order they were
        // requested: storage first, then camera. If either is denied, no chooser opens.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            Intent pickPhoto = ImagePicker.getPickImageChooserIntent(getActivity());
            startActivityForResult(pickPhoto, 1009);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as strings, so each update replaces the previous fix with the
        // latest one.
        lat = String.valueOf(location.getLatitude());
        lon = String.valueOf(location.getLongitude());
    }

    /**
     * The LocationListener interface requires this callback; provider status and enable or disable
     * events are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
