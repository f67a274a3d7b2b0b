// Stand-in for the Facebook SDK's CallbackManager: carries an activity result to the handler
// registered for its request code (sign-in and dialogs answer through activity results).
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new Registry();
        }
    }

    interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    final class Registry implements CallbackManager {
        private final Map<Integer, ResultHandler> handlers = new ConcurrentHashMap<>();

        public void register(int requestCode, ResultHandler handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onActivityResult(resultCode, data);
            return true;
        }
    }
}
