/*
 * Base for user profile entries, declaring title, subtitle, sub-subtitle and image accessors plus
 * the shared display date pattern.
 */
package bio.aimee.aimee.data.models;

public abstract class UserData{

    public abstract String getTitle();
    public abstract String getSubtitle();
    public abstract String getSubSubtitle();
    public abstract String getImage();

    // format of displayed dates
    protected static final String DISPLAY_DATE_FORMAT = "MMM dd, yyyy";
}
