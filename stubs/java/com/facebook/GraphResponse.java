// Stand-in for the Facebook Android SDK's GraphResponse: the Graph API cannot be reached here;
// the stand-in GraphRequest answers for the local test identity.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + jsonObject + ", error: null}";
    }
}
