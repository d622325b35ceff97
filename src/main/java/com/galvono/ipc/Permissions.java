/*
 * Holds the push-message permission name as a constant.
 */
package com.galvono.ipc;

public final class Permissions {
  public static final class JpushPermission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.galvono.bwhb.permission.JPUSH_MESSAGE";
  }
}
