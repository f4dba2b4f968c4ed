/*
 * Makes a view open a DatePickerDialog and keeps the chosen date as year, month and day fields.
 * Clicks and focus gains open the dialog on the stored date or on today; onDateSet stores the
 * choice and updateDisplay writes it into the view in the current date format. A year above 0
 * marks a date as set; the getters build a Date from the fields on each call, and setDate fills
 * them from epoch milliseconds without touching the view's text.
 */
package bio.aimee.aimee.composites;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.utils.KeyboardUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

    public static final String DEFAULT_DATE_FORMAT = "MMMM d, yyyy";

    private Context _context;
    private View _displayView;

    /**
     * 0 until a date is chosen or set; every reader treats a value above 0 as a date being
     * present.
     */
    private int _birthYear;
    /**
     * Zero-based as in Calendar, so January is 0.
     */
    private int _month;
    private int _day;

    private String _dateFormat = DEFAULT_DATE_FORMAT;
    /**
     * When true, the latest date the dialog allows is one second before it opens.
     */
    private boolean _maxDateToday;

    private Handler _handler;

    public static DatePicker init(Context context, int display_trigger) {
        return new DatePicker(context, display_trigger);
    }

    public static DatePicker init(Context context, View displayTrigger) {
        return new DatePicker(context, displayTrigger);
    }

    private DatePicker(Context context, int displayTrigger) {
        // Context must be an Activity; any other type fails this cast.
        Activity activity = (Activity) context;
        this._context = context;
        this._handler = new Handler();
        this._displayView = activity.findViewById(displayTrigger);
        this._displayView.setOnClickListener(this);
        this._displayView.setOnFocusChangeListener(this);
    }

    private DatePicker(Context context, View displayTrigger) {
        this._context = context;
        this._handler = new Handler();
        this._displayView = displayTrigger;
        this._displayView.setOnClickListener(this);
        this._displayView.setOnFocusChangeListener(this);
    }

    @Override
    public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int day) {
        _birthYear = year;
        _month = month;
        _day = day;
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        if(v instanceof EditText) {
            // An unfocused EditText only requests focus; onFocusChange then opens the dialog, so
            // one click opens it once.
            if(v.hasFocus()) openDatePickerDialog();
            else _displayView.requestFocus();
        } else {
            openDatePickerDialog();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) openDatePickerDialog();
    }

    private void openDatePickerDialog() {
        KeyboardUtils.hideKeyboard(_displayView);
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(_displayView);
            }
        }, 200);
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.set changes only the date fields, so the time of day stays at the current clock
        // time.
        if (_birthYear > 0) c.set(_birthYear, _month, _day);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                _context, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideKeyboard(_displayView);
            }
        });
        // Applied after show(), limiting choices to dates up to now minus one second.
        if(_maxDateToday) datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    public void setDateFormat(String dateFormat) {
        this._dateFormat = dateFormat;
    }

    public void setMaxDateToday(boolean maxDateToday) {
        this._maxDateToday = maxDateToday;
    }

    protected void updateDisplay() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Formatting uses the default locale, so month names follow the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(_dateFormat, Locale.getDefault());

        if (_birthYear > 0) {
            // The display view is cast to TextView; nothing is written while no date is set.
            c.set(_birthYear, _month, _day);
            ((TextView) _displayView).setText(simpleDateFormat.format(c.getTime()));
        }
    }

    public String getSimpleDate(String format) {
        // With no date set this formats today, because getDate falls back to the current time.
        return new SimpleDateFormat(format, Locale.getDefault()).format(getDate());
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());

        // For example, fields year, 0, 15 give January 15 of that year at the current time of day;
        // with no date set, the current moment is returned.
        if (_birthYear > 0) c.set(_birthYear, _month, _day);

        return c.getTime();
    }

    public Date getNullableDate() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());

        if (_birthYear > 0) {
            c.set(_birthYear, _month, _day);
            return c.getTime();
        } else {
            // Unlike getDate, an unset date gives null rather than now.
            return null;
        }
    }

    public void setDate(long date) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Only the calendar date is kept and the time of day is dropped; the view's text is not
        // updated here.
        c.setTimeInMillis(date);
        _birthYear = c.get(Calendar.YEAR);
        _month = c.get(Calendar.MONTH);
        _day = c.get(Calendar.DAY_OF_MONTH);
    }

    public DatePicker setDropDownIcon(int drawableEnd, int borderColor) {
        if (_displayView instanceof TextView)
            ((TextView) _displayView).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0);
        return this;
    }

}
