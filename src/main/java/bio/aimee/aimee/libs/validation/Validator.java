/*
 * Validates form fields by reflecting over the declared fields of a Fragment or Context class and
 * reading each one's Validate annotation. Build an instance with a with() factory, then attach a
 * listener and, for views that are not EditTexts, a retriever that supplies their text. validate()
 * gives each annotated view one message, or an empty string when it passes, then checks the
 * confirm field against the password field after the loop. It hands the whole map to the listener.
 * addAsterisks() only appends a marker to the hints of required fields.
 */
package bio.aimee.aimee.libs.validation;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.AppInputLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
  private Context context;
  private Fragment fragment;
  private OnValidationListener listener;
  private ValidatorDataRetriever retriever;

  /**
   * Instances come only from the with() factories, so context is always set.
   */
  private Validator() {
  }

  public static Validator with(Context context) {
    Validator instance = new Validator();
    instance.context = context;
    return instance;
  }

  /**
   * When a fragment is given, its class and instance are used for reflection; context is taken
   * from it once, at this call.
   */
  public static Validator with(Fragment fragment) {
    Validator instance = new Validator();
    instance.fragment = fragment;
    instance.context = fragment.getContext();
    return instance;
  }

  public Validator setListener(OnValidationListener listener) {
    this.listener = listener;
    return this;
  }

  public Validator setRetriever(ValidatorDataRetriever retriever) {
    this.retriever = retriever;
    return this;
  }

  /**
   * Run this once per screen; each call appends another asterisk to the hints.
   */
  public void addAsterisks() {
    // getDeclaredFields covers only the concrete class, so annotated fields in superclasses are
    // ignored.
    Class<?> cls = fragment != null ? fragment.getClass() : context.getClass();
    Field[] fields = cls.getDeclaredFields();
    boolean required;
    Validate annotation;
    for (Field field : fields) {
      annotation = field.getAnnotation(Validate.class);
      if (annotation != null) {
        required = annotation.required();
        // Needed because annotated view fields are usually private.
        field.setAccessible(true);
        try {
          // This is tested before EditText because TextInputEditText is an EditText subclass whose
          // visible hint sits on the enclosing AppInputLayout.
          if (TextInputEditText.class.isAssignableFrom(field.getType())) {
            TextInputEditText editText = null;
            if (fragment != null) {
              editText = (TextInputEditText) field.get(fragment);
            } else {
              editText = (TextInputEditText) field.get(context);
            }
            if (required) {
              AppInputLayout textInputLayout = AppInputLayout.get(editText);
              if (textInputLayout != null) {
                CharSequence hint = textInputLayout.getHint();
                // Fields without a hint are skipped, so no lone asterisk appears.
                if (!TextUtils.isEmpty(hint)) {
                  textInputLayout.setHint(String.format("%s*", hint));
                }
              }
            }
          } else if (EditText.class.isAssignableFrom(field.getType())) {
            EditText editText = null;
            if (fragment != null) {
              editText = (EditText) field.get(fragment);
            } else {
              editText = (EditText) field.get(context);
            }
            if (required) {
              CharSequence hint = editText.getHint();
              if (!TextUtils.isEmpty(hint)) {
                editText.setHint(String.format("%s*", hint));
              }
            }
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Each field gets the first failing rule in this order: minimum length, required, then email
   * format. For example, with minLength 6 and text "abc", the field gets the min-characters
   * message even if it is also required.
   */
  public void validate() {
    HashMap<View, String> results = new HashMap<>();
    boolean hasError = false;
    String password = null;
    String confirmPassword = null;
    View confirmPasswordView = null;
    Class<?> cls = fragment != null ? fragment.getClass() : context.getClass();
    Field[] fields = cls.getDeclaredFields();
    Validate annotation = null;
    Validate.Type type;
    int minLength;
    boolean confirmPasswordFlag;
    boolean required;
    View fieldView;
    String text;
    for (Field field : fields) {
      annotation = field.getAnnotation(Validate.class);
      if (annotation != null) {
        required = annotation.required();
        confirmPasswordFlag = annotation.confirmPassword();
        minLength = annotation.minLength();
        annotation.complexity();
        type = annotation.type();
        field.setAccessible(true);
        try {
          // every annotated field is expected to hold a View
          fieldView = (View) (fragment != null ? field.get(fragment) : field.get(context));
          // Reset per field, so a non-EditText view with no retriever counts as empty.
          text = null;
          if (EditText.class.isAssignableFrom(field.getType())) {
            EditText editText = null;
            if (fragment != null) {
              editText = (EditText) field.get(fragment);
            } else {
              editText = (EditText) field.get(context);
            }

            if (editText.getText() != null) {
              text = editText.getText().toString();
            }
          } else if (retriever != null) {
            text = retriever.getTextByFieldId(fieldView.getId());
          }
          // If several fields carry these flags, the last one visited wins.
          if (confirmPasswordFlag) {
            confirmPasswordView = fieldView;
            confirmPassword = text;
          }

          if (type == Validate.Type.PASSWORD) {
            password = text;
          }
          if (minLength > 0 &&
              (TextUtils.isEmpty(text) || text.length() < minLength)) {
            hasError = true;
            results.put(fieldView,
                context.getString(R.string.validator_min_characters, String.valueOf(minLength)));
          } else if (required && TextUtils.isEmpty(text)) {
            hasError = true;
            results.put(fieldView, context.getString(R.string.validator_field_required));
          } else if (type == Validate.Type.EMAIL && !TextUtils.isEmpty(text)
              && !isEmailValid(text)) {
            hasError = true;
            results.put(fieldView, context.getString(R.string.validator_invalid_email));
          } else {
            results.put(fieldView, "");
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }

    // Runs after the loop because the password field may be declared after the confirm field. It
    // is skipped when the confirm text is empty, leaving that case to the required rule.
    if (!TextUtils.isEmpty(confirmPassword) && confirmPasswordView != null) {
      if (TextUtils.isEmpty(password) || !confirmPassword.equals(password)) {
        hasError = true;
        results.put(confirmPasswordView, context.getString(R.string.validator_confirm_password));
      } else {
        // On a match, this keeps any message the loop already stored for that view, such as a
        // length error.
        if (!results.containsKey(confirmPasswordView)) {
          results.put(confirmPasswordView, "");
        }
      }
    }

    // Without a listener the results are built and then discarded.
    if (listener != null) {
      listener.onValidationCompleted(hasError, results);
    }
  }

  public static boolean isEmailValid(String email) {
    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  public interface OnValidationListener {
    /**
     * isInvalid is true if any field failed; each view maps to its message, or to "" when it
     * passed.
     */
    void onValidationCompleted(boolean isInvalid, HashMap<View, String> results);
  }

  public interface ValidatorDataRetriever {
    String getTextByFieldId(int fieldId);

    String getMessageByFieldId(int fieldId);
  }
}
