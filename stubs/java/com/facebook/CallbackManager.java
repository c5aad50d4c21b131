// Stand-in for the Facebook Android SDK's CallbackManager: Facebook sign-in cannot be reached
// here, so com.facebook.login.LoginManager (also a stand-in) delivers the result itself.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
