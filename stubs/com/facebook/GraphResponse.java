// Stand-in for the Facebook SDK's GraphResponse: the raw body, its parsed object, or an error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final String rawResponse;
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(String rawResponse, JSONObject jsonObject, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
