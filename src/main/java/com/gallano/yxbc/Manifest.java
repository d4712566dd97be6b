/*
 * Holds one permission name string as a compile-time constant.
 */
package com.gallano.yxbc;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.gallano.weidaijia.permission.MIPUSH_RECEIVE";
  }
}
