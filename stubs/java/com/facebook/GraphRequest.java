// Stand-in for the Facebook Android SDK's GraphRequest: the Graph API cannot be reached here.
// A "me" request answers, asynchronously on the main looper as the SDK does, with the profile
// of the one local test identity that the stand-in LoginManager signs in.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                if (LoginManager.TEST_USER_TOKEN.equals(accessToken.getToken())) {
                    me.put("id", LoginManager.TEST_USER_TOKEN);
                    me.put("name", "Local Test User");
                    me.put("email", "local-test-user@farmhelp.example");
                    me.put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", "http://api.farmdata.example/assets/images/profile/local-test-user.png")));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
