package bio.aimee.aimee.helpers;

import bio.aimee.aimee.AppContext;

import java.util.Map;

/**
 * Analytics events sent through the MixpanelAPI instance that AppContext holds.
 */
public class Mixpanel {

    /** The Mixpanel project token; empty until the project has one. */
    private static final String TOKEN = "";

    // Events
    public static final String MIXPANEL_APP_OPEN_COUNT = "App Open Count";
    public static final String MIXPANEL_ACCESSED_INTRO_PAGE = "Accessed Intro Page";
    public static final String MIXPANEL_SECOND_REGISTRATION_SCREEN = "Second Registration Screen";
    public static final String MIXPANEL_THIRD_REGISTRATION_SCREEN = "Third Registration Screen";
    public static final String MIXPANEL_FORTH_REGISTRATION_SCREEN = "Fourth Registration Screen";
    public static final String MIXPANEL_FIFTH_REGISTRATION_SCREEN = "Fifth Registration Screen";
    /** Also the DataStore key that records whether this event was already sent. */
    public static final String MIXPANEL_FIRST_BIO_LANDING = "First Bio Landing";
    public static final String MIXPANEL_ADD_ACTIVITY = "Add Activity";
    public static final String MIXPANEL_ADD_AWARD = "Add Award";
    public static final String MIXPANEL_ADD_COURSE = "Add Course";
    public static final String MIXPANEL_ADD_EMPLOYMENT = "Add Employment";
    public static final String MIXPANEL_ADD_INTEREST = "Add Interest";
    public static final String MIXPANEL_ADD_MEMBERSHIP = "Add Membership";
    public static final String MIXPANEL_ADD_STORY = "Add Story";
    public static final String MIXPANEL_ADD_VOLUNTEERING = "Add Volunteering";
    public static final String MIXPANEL_ADD_WRITING = "Add Writing";

    // Event properties
    public static final String MIXPANEL_EMAIL = "Email";
    public static final String MIXPANEL_USERNAME = "Username";
    public static final String MIXPANEL_USER_ID = "User ID";

    public static String getToken() {
        return TOKEN;
    }

    /**
     * properties may be null.
     */
    public static void track(String event, Map<String, Object> properties) {
        AppContext.getMixpanel().trackMap(event, properties);
    }
}
