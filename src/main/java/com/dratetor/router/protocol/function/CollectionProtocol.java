package com.dratetor.router.protocol.function;

import com.dratetor.router.model.CollectInfo;

/**
 * The collection (statistics) component: activation, game and SDK events, network errors, payment
 * behaviour and permission results.
 */
public interface CollectionProtocol {
    void activate();

    void start();

    void reportEventToGam(CollectInfo info);

    void networkError(CollectInfo info);

    void collectZhifuBehavior(CollectInfo info);

    void collectEvent(CollectInfo info);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

    /** Country code and network code of the SIM card. */
    String getSimCardCourtryCodeAndWorkCode();
}
