package com.dratetor.router.protocol.function;

import com.dratetor.router.listener.PermissionListener;

/**
 * Asks for permissions and reports their status ("0" granted, "1" denied, "2" denied for good).
 */
public interface NewPermissionProtocol extends PermissionProtocol {
    void checkPermission(String[] permissions, PermissionListener listener);

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    int checkPermission(String permission);

    void doHasSelfPermissions(String permission, PermissionListener listener);

    void doOpenPermissionSetting();
}
