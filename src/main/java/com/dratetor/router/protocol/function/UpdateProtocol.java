package com.dratetor.router.protocol.function;

import com.dratetor.router.listener.CheckUpdateListener;

/**
 * The force-update component.
 */
public interface UpdateProtocol {
    void checkUpdate(CheckUpdateListener listener);

    /** Whether the server reported the pre-release state. */
    boolean getPreEvnState();
}
