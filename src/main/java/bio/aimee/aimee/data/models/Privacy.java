/*
 * Integer codes for the three privacy settings: connections, public, private.
 */
package bio.aimee.aimee.data.models;

/**
 * Possible privacy values
 */
public class Privacy {
    public static final int CONNECTIONS = 0;
    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;
}
