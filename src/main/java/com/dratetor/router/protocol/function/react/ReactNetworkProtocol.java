package com.dratetor.router.protocol.function.react;

import okhttp3.Interceptor;

/**
 * Interceptors for the React Native network client.
 */
public interface ReactNetworkProtocol {
    ReactNetworkProtocol addInterceptor(Interceptor interceptor);

    ReactNetworkProtocol addNetworkInterceptor(Interceptor interceptor);
}
