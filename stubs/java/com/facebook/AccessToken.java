// Stand-in for the Facebook Android SDK's AccessToken: Facebook sign-in cannot be reached here;
// the stand-in LoginManager issues a token that names its one local test identity.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
