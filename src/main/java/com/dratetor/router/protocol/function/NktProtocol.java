/*
 * Declares the two reports that error reporting takes: error texts and game event JSON.
 */
package com.dratetor.router.protocol.function;

/**
 * The error-reporting component.
 */
public interface NktProtocol {
    void sendErrorMessage(String message);

    void sendGameEventInfo(String json);
}
