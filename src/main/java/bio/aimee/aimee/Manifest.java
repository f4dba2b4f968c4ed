/*
 * Holds this package's custom permission name as a string constant inside the nested permission
 * class.
 */
package bio.aimee.aimee;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "bio.aimee.aimee.permission.C2D_MESSAGE";
  }
}
