package bio.aimee.aimee.helpers;

/**
 * Argument checks. (Not libs.validation.Validate, which is a form-field annotation.)
 */
public class Validate {

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
