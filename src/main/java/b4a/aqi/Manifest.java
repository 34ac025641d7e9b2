/*
 * Holds one permission name string as a constant in a nested class.
 */
package b4a.aqi;

public final class Manifest { 
 
 public static final class permission { 
  public static final String C2D_MESSAGE = "b4a.aqi.permission.C2D_MESSAGE"; 
 }
 }
