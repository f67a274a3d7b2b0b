// Stand-in for React Native's OkHttpClientProvider: hands out the OkHttp (okhttp 3) client JS
// networking would use, from the factory set by the app when there is one.
package com.facebook.react.modules.network;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    private static volatile OkHttpClientFactory factory;

    private OkHttpClientProvider() {
    }

    public static void setOkHttpClientFactory(OkHttpClientFactory okHttpClientFactory) {
        factory = okHttpClientFactory;
    }

    public static OkHttpClient.Builder createClientBuilder(Context context) {
        return new OkHttpClient.Builder();
    }

    /** The client JS networking would get: the factory's, else a plain one. */
    public static OkHttpClient createClient(Context context) {
        OkHttpClientFactory current = factory;
        return current != null ? current.createNewNetworkModuleClient() : createClientBuilder(context).build();
    }
}
