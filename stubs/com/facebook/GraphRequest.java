// Stand-in for the Facebook SDK's GraphRequest (there is no Graph API here): signed out it answers
// an error, signed in an empty JSON object.
package com.facebook;

import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public GraphResponse executeAndWait() {
        if (accessToken == null) {
            return new GraphResponse(null, null, new FacebookRequestError("not signed in to Facebook"));
        }
        return new GraphResponse("{}", new JSONObject(), null);
    }
}
