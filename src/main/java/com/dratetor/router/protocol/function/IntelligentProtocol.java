package com.dratetor.router.protocol.function;

/**
 * The intelligent-access component: sees what the game sends and reads, and the components' params.
 */
public interface IntelligentProtocol {
    void gameEventToSDK(String json);

    void gameSetValue(String key, String value);

    void gameGetValue(String key, String result);

    void sendComponentParams(String name, String paramsJson);
}
