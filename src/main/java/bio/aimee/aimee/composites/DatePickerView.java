/*
 * Wraps a date field, given as its first inflated child, in a DatePicker, and its public methods
 * forward to that DatePicker. The constructors read the date format and the max-date-today flag
 * from the DatePickerView styleable. onFinishInflate runs after the children exist: it finds the
 * EditText, creates the DatePicker and passes both settings on. Because the DatePicker is created
 * there, every getter and setter depends on inflation having finished first.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import bio.aimee.aimee.R;

import java.util.Date;

public class DatePickerView extends FrameLayout {
    /**
     * Used only when attributes are given but lack the flag; with no AttributeSet, _maxDateToday
     * keeps Java's default of false.
     */
    private static final boolean DEFAULT_MAX_DATE_TODAY = true;
    private DatePicker _datePicker;
    private String _dateFormat;
    private boolean _maxDateToday;

    public DatePickerView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Reads index 0 as the format and index 1 as the flag, so these indices must match the
     * styleable's attribute order. An exception while reading is printed and ignored, leaving the
     * defaults, and the array is recycled in finally either way.
     */
    private void init(AttributeSet set) {
        if (set != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(set, R.styleable.DatePickerView);
                _dateFormat = typedArray.getString(0);
                _maxDateToday = typedArray.getBoolean(1, DEFAULT_MAX_DATE_TODAY);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }

        // Also applies when the format attribute is present but empty: dates then show a full
        // month name, the day and a four-digit year.
        if (TextUtils.isEmpty(_dateFormat)) {
            _dateFormat = "MMMM d, yyyy";
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // At least one child must be declared, otherwise inflation fails here.
        if (getChildAt(0) == null) {
            throw new IllegalStateException("One EditText child is required");
        }

        // Three child shapes are accepted: a bare EditText, a TextInputLayout wrapping one, or
        // another ViewGroup containing one.
        View child = getChildAt(0);
        if (child instanceof EditText) {
            _datePicker = DatePicker.init(getContext(), child);
            _datePicker.setDateFormat(_dateFormat);
            _datePicker.setMaxDateToday(_maxDateToday);
        } else if (child instanceof TextInputLayout) {
            TextInputLayout input = ((TextInputLayout) child);
            // Only the layout's first child is searched, and it is cast to ViewGroup, so the
            // EditText must sit directly inside that inner container.
            ViewGroup viewGroup = (ViewGroup) input.getChildAt(0);

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof EditText) {
                    child = view;
                    break;
                }
            }

            // If the loop found no EditText, child still holds the container, so this test fails
            // and the exception is thrown.
            if (child != null && child instanceof EditText) {
                _datePicker = DatePicker.init(getContext(), child);
                _datePicker.setDateFormat(_dateFormat);
                _datePicker.setMaxDateToday(_maxDateToday);
            } else {
                throw new IllegalStateException("One EditText child is required");
            }

        } else if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof EditText) {
                    child = view;
                    break;
                }
            }

            if (child != null && child instanceof EditText) {
                _datePicker = DatePicker.init(getContext(), child);
                _datePicker.setDateFormat(_dateFormat);
                _datePicker.setMaxDateToday(_maxDateToday);
            } else {
                throw new IllegalStateException("One EditText child is required");
            }
        }
    }

    private void updateDisplay() {
        _datePicker.updateDisplay();
    }

    /**
     * Returns null when getNullableDate reports no date, and otherwise applies the format through
     * getSimpleDate.
     */
    public String getNullableSimpleDate(final String format) {
        Date date = _datePicker.getNullableDate();
        if (date != null) {
            return getSimpleDate(format);
        } else {
            return null;
        }
    }

    public String getSimpleDate(final String format) {
        return _datePicker.getSimpleDate(format);
    }

    public Date getDate() {
        return _datePicker.getDate();
    }

    /**
     * Unlike setDate(Date, true), this form always refreshes the shown text.
     */
    public void setDate(long timeInMillis) {
        _datePicker.setDate(timeInMillis);
        updateDisplay();
    }

    public void setDate(final Date date) {
        setDate(date, false);
    }

    /**
     * A null date is ignored entirely. With isDummy set, the time is stored but updateDisplay is
     * skipped, so the field text stays as it was.
     */
    public void setDate(final Date date, boolean isDummy) {
        if (date != null) {
            _datePicker.setDate(date.getTime());
            if (!isDummy) {
                updateDisplay();
            }
        }
    }

    public void setDropDownIcon(int icon, int direction) {
        _datePicker.setDropDownIcon(icon, direction);
    }
}
