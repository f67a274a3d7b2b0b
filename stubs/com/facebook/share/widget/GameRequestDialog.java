// Stand-in for the Facebook SDK's GameRequestDialog: the result of a game request (invite).
package com.facebook.share.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Built here from an id and a list; the SDK builds it from a result bundle.
 */
public class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients == null ? new ArrayList<>() : requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
