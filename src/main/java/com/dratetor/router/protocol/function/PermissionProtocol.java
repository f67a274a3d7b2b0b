package com.dratetor.router.protocol.function;

/**
 * Marks a permission component; RnComponent never forwards other components' events to it.
 */
public interface PermissionProtocol {
}
