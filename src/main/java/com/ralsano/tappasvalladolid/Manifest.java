package com.ralsano.tappasvalladolid;

public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive Google Maps data
     */
    public static final String MAPS_RECEIVE="com.ralsano.tappasvalladolid.permission.MAPS_RECEIVE";
  }
}
