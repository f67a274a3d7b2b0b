package com.dratetor.router.protocol.function;

/**
 * Server domains of the SDK, each a backtick-separated list.
 */
public interface UniversalComponentProtocol {
    String getDomain();

    String getNewPushDomain();
}
