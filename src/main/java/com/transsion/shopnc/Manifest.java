/*
 * Exposes one custom permission name as a constant string for use elsewhere.
 */
package com.transsion.shopnc;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required by GCM
     */
    public static final String C2D_MESSAGE = "com.transsion.shopnc.permission.C2D_MESSAGE";
  }
}
