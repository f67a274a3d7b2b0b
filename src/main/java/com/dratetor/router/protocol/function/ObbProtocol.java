package com.dratetor.router.protocol.function;

/**
 * The OBB expansion-file component.
 */
public interface ObbProtocol {
    void setPublicKey(String publicKey);
}
