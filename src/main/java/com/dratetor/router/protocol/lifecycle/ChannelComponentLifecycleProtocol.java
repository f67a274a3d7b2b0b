package com.dratetor.router.protocol.lifecycle;

/**
 * Lifecycle steps beyond ServiceComponent that a component may take part in.
 */
public interface ChannelComponentLifecycleProtocol {
    /** Takes part in exiting the game (Proxyer.exitGame). */
    interface Extra {
        void exitGame();
    }
}
