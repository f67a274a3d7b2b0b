package com.dratetor.router.protocol.function;

/**
 * The splash component. While one is registered, the other components' activity onCreate waits
 * until it calls ComponentHelper.dispatchBeforeOnCreateUnlessSplash and dispatchOnCreateUnlessSplash.
 */
public interface SplashProtocol {
    void showSplash(float second);

    void dissmissSplash();
}
