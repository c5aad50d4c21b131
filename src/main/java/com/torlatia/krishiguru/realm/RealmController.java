package com.torlatia.krishiguru.realm;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.realm.Realm;

/**
 * Gives screens the app's default Realm, initialising Realm on first use (the app has no
 * Application class to do it).
 */
public class RealmController {

    private final Realm realm;

    private RealmController(Context context) {
        Realm.init(context.getApplicationContext());
        realm = Realm.getDefaultInstance();
    }

    public static RealmController with(Activity activity) {
        return new RealmController(activity);
    }

    public static RealmController with(Fragment fragment) {
        return new RealmController(fragment.requireContext());
    }

    public Realm getRealm() {
        return realm;
    }
}
