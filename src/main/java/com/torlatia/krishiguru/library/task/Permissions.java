package com.torlatia.krishiguru.library.task;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Permissions {

    /**
     * All three codes equal 1, so onRequestPermissionsResult must tell the requests apart by the
     * permissions array, not by the code.
     */
    private static final int REQUEST_PHONE = 1;
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_LOCATION = 1;

    private static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private static String[] PERMISSIONS_EXTERNAL_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static String[] PERMISSIONS_PHONE = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Checks if the app has permission to                         LOCATION
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public static void verifyMapPermissions(Activity activity) {
        // Check if we have location permission

        int permissionAccessFineLocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        int permissionAccessCoarseLocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // If either permission is missing, both are requested together. The answer arrives later
        // in the Activity's onRequestPermissionsResult, so this returns before the user decides.
        if (permissionAccessFineLocation != PackageManager.PERMISSION_GRANTED || permissionAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, REQUEST_LOCATION);
        }
    }

    /**
     * Same pattern for storage: prompts for read and write together when either is missing, and
     * returns without waiting for the result.
     */
    public static void verifyExternalStorage(Activity activity) {
        // Check if we have read and write permission

        int permissionCheckRead = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionCheckWriteExternal = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheckRead != PackageManager.PERMISSION_GRANTED ||  permissionCheckWriteExternal != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_EXTERNAL_STORAGE, REQUEST_STORAGE);
        }
    }

    /**
     * Checks if the app has permission to                         PHONE
     * If the app does not has permission then the user will be prompted to grant permissions
     */
    public static void verifyPhonePermissions(Activity activity) {
        // Check if we have phone permission

        int permissionCheckCall= ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);

        int permissionCheckReadState = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

        // Same for phone; nothing is requested when both are already granted.
        if (permissionCheckCall != PackageManager.PERMISSION_GRANTED ||  permissionCheckReadState != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_PHONE, REQUEST_PHONE);
        }
    }


}
