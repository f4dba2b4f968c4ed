package bio.aimee.aimee.data.models;

/**
 * Defines a container for type values used in the app
 */
public class Types {

    /**
     * User codes and search codes share the values 1 and 5, so a bare int does not show which
     * group it comes from.
     */
    public static final int USER_TYPE_STUDENT = 1;
    public static final int USER_TYPE_PAGE = 5;


    public static final int SEARCH_TYPE_BIOS = 1;
    public static final int SEARCH_TYPE_PAGES = 5;


    public static final int SOCIAL_MEDIA_ID = 1;


    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
}
