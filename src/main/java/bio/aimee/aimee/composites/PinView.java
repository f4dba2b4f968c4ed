/*
 * Shows a four-digit PIN as four TextView boxes that mirror an EditText. Typing goes into the
 * EditText, and each change is copied into the boxes one character per box, with unused boxes
 * blanked by spaces. Tapping the view focuses the EditText and opens the keyboard. Focus enables
 * or disables all boxes together. An optional callback hears about every change and about the
 * moment four characters are entered. XML attributes and the setters style all four boxes alike.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.utils.KeyboardUtils;

import java.util.ArrayList;

public class PinView extends LinearLayout implements TextWatcher {


  private TextView digit_1;
  private TextView digit_2;
  private TextView digit_3;
  private TextView digit_4;
  private EditText editText;

  /**
   * Order matters: box i shows character i of the PIN.
   */
  private ArrayList<TextView> digits;

  private PinViewCallback callback;

  public PinView(Context context) {
    this(context, null);
  }

  public PinView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setClickable(true);
    inflate(getContext(), R.layout.pin_view, this);
    digit_1 = (TextView) findViewById(R.id.pin_view_digit_1);
    digit_2 = (TextView) findViewById(R.id.pin_view_digit_2);
    digit_3 = (TextView) findViewById(R.id.pin_view_digit_3);
    digit_4 = (TextView) findViewById(R.id.pin_view_digit_4);
    editText = (EditText) findViewById(R.id.editText);
    editText.addTextChangedListener(this);
    digits = new ArrayList<>();
    digits.add(digit_1);
    digits.add(digit_2);
    digits.add(digit_3);
    digits.add(digit_4);

    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Boxes are enabled only while the EditText has focus, so their state-dependent styling
        // tracks focus.
        for (TextView digit : digits) {
          digit.setEnabled(hasFocus);
        }
      }
    });

    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(
          attrs, R.styleable.PinView, defStyleAttr, 0);
      // Attribute indices: 0 = digit background, 1 = digit text color, 2 = digit text size
      Drawable digitBackground = typedArray.getDrawable(0);
      // Without this attribute the backgrounds from the layout are kept.
      if (digitBackground != null) {
        setDigitBackground(digitBackground);
      }
      int color = typedArray.getColor(1, Color.BLACK);
      // Always applied, so boxes turn black when no color attribute is given.
      setDigitTextColor(color);
      float textSize = typedArray.getDimension(
          2, -1);
      // -1 marks a missing attribute and keeps the text size from the layout.
      if (textSize != -1) {
        setDigitTextSize(textSize);
      }
      typedArray.recycle();
    }
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        editText.requestFocus();
        KeyboardUtils.showKeyboard(editText);
      }
    });
  }

  public void showKeyboard() {
    editText.requestFocus();
    KeyboardUtils.showKeyboard(editText);
  }

  public String getPin() {
    return editText.getText().toString();
  }

  public void setPin(String pin) {
    // setText fires onTextChanged, so the boxes and the callback update as they do for typing.
    editText.setText(pin);
  }

  public void setDigitBackground(@DrawableRes int background) {
    setDigitBackground(getContext().getResources().getDrawable(background));
  }

  public void setDigitBackground(Drawable background) {
    for (TextView v : digits) {
      v.setBackground(background);
    }
  }

  public void setDigitTextColor(@ColorInt int color) {
    for (TextView v : digits) {
      v.setTextColor(color);
    }
  }

  public void setDigitTextSize(float textSize) {
    for (TextView v : digits) {
      // Pixel units match getDimension, which returns pixels.
      v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    try {
      String pin = s.toString();
      if (callback != null) {
        // The callback runs before the boxes are redrawn, and completion fires only at exactly
        // four characters.
        callback.onCodeChanged(this, pin);
        if (pin.length() == 4) callback.onCodeCompleted(this, pin);
      }

      // Pads with spaces up to four; for example "12" becomes "12  ", which blanks boxes 3 and 4.
      for (int a = pin.length(); a < digits.size(); a++) {
        pin += " ";
      }
      // With more than four characters, digits.get(4) throws once the four boxes are filled, and
      // the catch below logs it.
      for (int i = 0; i < pin.length(); i++) {
        digits.get(i).setText(String.valueOf(pin.charAt(i)));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }

  public void setPinViewCallback(PinViewCallback callback) {
    this.callback = callback;
  }

  public interface PinViewCallback {
    void onCodeChanged(PinView pinView, String pin);

    void onCodeCompleted(PinView pinView, String pin);
  }
}
