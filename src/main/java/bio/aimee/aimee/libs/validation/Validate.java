/*
 * Marks a View field of an Activity or Fragment for Validator, which reads these settings by
 * reflection at runtime; runtime retention is what makes getAnnotation see them.
 */
package bio.aimee.aimee.libs.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {
  enum Complexity {
    LOW, MEDIUM, HIGH
  }

  enum Type {
    TEXT, EMAIL, PASSWORD
  }

  /**
   * Defaults to true, so a bare annotation makes the field mandatory.
   */
  boolean required() default true;

  int minLength() default 0;

  Complexity complexity() default Complexity.LOW;

  boolean confirmPassword() default false;

  Type type() default Type.TEXT;
}
