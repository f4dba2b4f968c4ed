/*
 * Binds a TextView to a dialog picker. Tapping or focusing the view opens a popup whose
 * RecyclerView lists items of type T. When there is no data yet, the picker asks the callback to
 * load it, and the caller hands the list back through setData or displayData. While search is
 * enabled, each edit of the search text goes to the callback, which can push a narrowed list back
 * through filterData or setDataFiltered. mDataSet keeps the full list and the adapter holds a copy
 * that filtering replaces; dismissing the dialog restores the full copy. Choosing a row stores it,
 * writes its display text into the view and closes the dialog.
 */
package bio.aimee.aimee.composites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class Picker<T extends Picker.PickerData> implements View.OnClickListener,
    View.OnFocusChangeListener, TextWatcher {

  private Context mContext;
  /**
   * Full unfiltered list. setData replaces it, and the adapter only ever receives copies, so
   * filtering leaves this list unchanged.
   */
  private List<T> mDataSet;
  private TextView mDisplayView;
  private AppCompatEditText mSearchView;
  private RecyclerView mRecyclerView;
  private PickerCallback mCallback;

  private RecyclerArrayAdapter mRecyclerAdapter;

  private boolean isSearchEnabled;
  private boolean isUserInputEnabled;
  private boolean isClearingEnabled;

  private T mSelection;
  /**
   * Most recent dialog built by showPopup or showAlert. It stays set after dismissal, so isVisible
   * and dismissDialog rely on isShowing rather than on null.
   */
  private AlertDialog mDialog;
  /**
   * Set by loadData and cleared only by setData; while it is true, further loadData calls return
   * without reaching the callback.
   */
  private boolean isLoading;
  private ProgressView mProgressView;
  private Handler mHandler;

  public interface PickerCallback {
    /**
     * anchor is always the display view; locale is null when a loadData overload without a locale
     * was used.
     */
    void onDataSetLoading(View anchor, boolean forceDownload, String locale);

    void onSearchInputChanged(View anchor, String query);

    void onUserInputSubmitted(View anchor, String input);
  }

  public interface PickerData {
    String getDisplayText();
  }

  public Picker(Context context, View view, PickerCallback callback) {
    mContext = context;
    mHandler = new Handler();

    // The view must be a TextView, otherwise this cast throws ClassCastException.
    mDisplayView = (TextView) view;
    mDisplayView.setOnClickListener(this);
    mDisplayView.setOnFocusChangeListener(this);
    mDisplayView.setCursorVisible(false);

    mCallback = callback;
    mDataSet = new ArrayList<>();
    initRecyclerAdapter();
  }

  public Picker(Activity activity, @IdRes int resId, PickerCallback callback) {
    this(activity, activity.findViewById(resId), callback);
  }

  /**
   * For an EditText that is not yet focused, this only requests focus and leaves the opening to
   * onFocusChange, so show runs once per tap instead of twice.
   */
  @Override public void onClick(View view) {
    if (view instanceof EditText) {
      if (view.hasFocus()) {
        show();
      } else {
        mDisplayView.requestFocus();
      }
    } else {
      show();
    }
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      show();
    }
  }

  private void initRecyclerAdapter() {
    mRecyclerAdapter = new PickerRecyclerAdapter(mContext, mDataSet);
  }

  /**
   * Must be set before the popup is first built, since showPopup attaches whatever
   * mRecyclerAdapter holds; setData and filtering write into its mDataSet field.
   */
  public <V extends RecyclerArrayAdapter> void setRecyclerAdapter(V adapter) {
    this.mRecyclerAdapter = adapter;
  }

  public Picker<T> setSearchEnabled(boolean searchEnabled) {
    isSearchEnabled = searchEnabled;
    // Applied at once only to an open dialog; otherwise showPopup applies the flag when it builds
    // the next one.
    if (isVisible()) setUpSearchView();
    return this;
  }

  public Picker<T> setUserInputEnabled(boolean userInputEnabled) {
    isUserInputEnabled = userInputEnabled;
    // The flag itself is read when showPopup decides whether to add the Done button.
    if (isVisible()) setUpDoneButton();
    return this;
  }

  public Picker<T> setClearingEnabled(boolean clearingEnabled) {
    isClearingEnabled = clearingEnabled;
    return this;
  }

  public void hideKeyboard() {
    KeyboardUtils.hideKeyboard(mDisplayView);
    // The second, delayed call also hides a keyboard raised after this call returns.
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        KeyboardUtils.hideKeyboard(mDisplayView);
      }
    }, 200);
  }

  public void dismissDialog() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }

  public void show() {
    hideKeyboard();
    // With no data, a forced load starts first, so the popup opens showing the loading state.
    if (mDataSet.isEmpty()) {
      loadData(true);
    }
    // A repeat call while the dialog is open only hides the keyboard.
    if (!isVisible()) {
      showPopup();
    }
  }

  private void showAlert() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
        android.R.layout.simple_list_item_1);
    for (T object : mDataSet) {
      arrayAdapter.add(object.getDisplayText());
    }
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // which indexes mDataSet directly because the adapter was filled from it in the same
        // order.
        onSelected(mDataSet.get(which));
      }
    };
    builder.setAdapter(arrayAdapter, onClickListener);
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    mDialog = builder.show();
  }

  private void showPopup() {
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    View view = LayoutInflater.from(mContext).inflate(R.layout.picker_popup, null);
    builder.setView(view);
    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialog) {
        // Resets the adapter to the full list so the next open does not start with the last filter
        // applied.
        mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
      }
    });

    if (isUserInputEnabled) {
      builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          if (mCallback != null) {
            // Submits the raw search text, not a list item, so the caller can accept free input.
            mCallback.onUserInputSubmitted(mDisplayView, Utilities.toString(mSearchView.getText()));
          }
        }
      });
    }

    if (isClearingEnabled) {
      builder.setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          clearSelected();
        }
      });
    }
    mSearchView = (AppCompatEditText) view.findViewById(R.id.search_view);
    // Removing first keeps this listener from being registered twice on the same view.
    mSearchView.removeTextChangedListener(this);
    mSearchView.addTextChangedListener(this);
    setUpSearchView();

    mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mRecyclerView.setAdapter(mRecyclerAdapter);

    mProgressView = (ProgressView) view.findViewById(R.id.progress_view);
    // Must run after mProgressView is assigned; on the first open it shows the spinner if a load
    // is already in progress.
    setUpProgress();

    mDialog = builder.show();
  }

  /**
   * Three states: loading shows the spinner; loaded and empty shows a "no results" message with no
   * spinner or button; loaded with items hides the overlay. Without an open popup there is no
   * ProgressView, so nothing happens.
   */
  private void setUpProgress() {
    if (mProgressView != null) {
      if (isLoading) {
        mProgressView.show();
      } else {
        if (mDataSet.isEmpty()) {
          mProgressView.showError(mContext.getString(R.string.no_results));
          mProgressView.hideLoading();
          mProgressView.hideButton();
        } else {
          mProgressView.hide();
        }
      }
    }
  }

  private void setUpSearchView() {
    mSearchView.setVisibility(isSearchEnabled ? View.VISIBLE : View.GONE);
  }

  private void setUpDoneButton() {

  }

  private void updateDisplay() {
    // A null selection leaves the text as it is; only clearSelected empties it.
    if (mSelection != null) {
      mDisplayView.setText(mSelection.getDisplayText());
    }
  }

  public void clearSelected() {
    mSelection = null;
    mDisplayView.setText("");
  }

  public void onSelected(T selection) {
    mSelection = selection;
    updateDisplay();
  }

  public void setData(List<T> data) {
    // Ends the loading state, so the next loadData is allowed to call the callback again.
    isLoading = false;
    mDataSet = data;
    // The adapter gets a copy, so later filtering cannot remove items from mDataSet.
    mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
    mRecyclerAdapter.notifyDataSetChanged();
    if (isVisible()) setUpProgress();
  }

  public void setDataFiltered(List<T> data) {
    // Ignored while closed; the dismiss listener has already reset the adapter to the full list.
    if (isVisible() && mRecyclerAdapter != null) {
      mRecyclerAdapter.mDataSet = new ArrayList<>(data);
      mRecyclerAdapter.notifyDataSetChanged();
    }
  }

  public T getSelected() {
    return mSelection;
  }

  public void setSelected(T selection) {
    mSelection = selection;
    updateDisplay();
  }

  public Picker<T> setDropDownIcon(@DrawableRes int iconRes, @ColorRes int tintColorRes) {
    // Wrapping and mutating lets the tint apply to this icon only, not to other users of the same
    // drawable resource.
    Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, iconRes)).mutate();
    DrawableCompat.setTint(icon, ContextCompat.getColor(mContext, tintColorRes));
    mDisplayView.setCompoundDrawablesWithIntrinsicBounds(
        null, null, icon, null);
    return this;
  }

  public Picker<T> loadData(boolean forceDownload, String locale) {
    // A load already in progress swallows the call, so repeated taps trigger one request.
    if (isLoading) return this;
    isLoading = true;
    if (isVisible()) setUpProgress();
    // mCallback is used here without a null check, so a picker that loads data needs a non-null
    // callback.
    mCallback.onDataSetLoading(mDisplayView, forceDownload, locale);
    return this;
  }

  public Picker<T> loadData(boolean forceDownload) {
    return loadData(forceDownload, null);
  }

  public Picker<T> loadData(String locale) {
    return loadData(false, locale);
  }

  public Picker<T> loadData() {
    return loadData(false, null);
  }

  /**
   * Case-insensitive prefix match on display text. For example, "ca" keeps "Canada" and "Cameroon"
   * but drops "Africa". A null or empty query shows the whole list, and items with null text match
   * only that empty case.
   */
  public void filterData(String query) {
    query = query != null ? query : "";
    List<T> filtered = new ArrayList<>();
    if (TextUtils.isEmpty(query)) {
      filtered = mDataSet;
    } else {
      for (T object : mDataSet) {
        String name = object.getDisplayText() != null ? object.getDisplayText() : "";
        if (name.toLowerCase().startsWith(query.toLowerCase())) {
          filtered.add(object);
        }
      }
    }
    setDataFiltered(filtered);
  }

  /**
   * Like show(), builds a new popup only if none is already showing.
   */
  public void displayData(List<T> data) {
    setData(data);
    if (!isVisible()) {
      showPopup();
    }
  }

  public boolean isVisible() {
    return mDialog != null && mDialog.isShowing();
  }

  public boolean isLoading() {
    return isLoading;
  }

  private class PickerRecyclerAdapter extends RecyclerArrayAdapter<T, PickerViewHolder> {

    public PickerRecyclerAdapter(Context context, List<T> dataSet) {
      super(context, dataSet);
    }

    @Override public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new PickerViewHolder(mContext, parent);
    }

    @Override public void onBindViewHolder(final PickerViewHolder holder, int position) {
      T data = mDataSet.get(position);
      holder.bindItem(position, getPositionInDataSet(position));
      holder.bindObject(data);

      String name = data.getDisplayText();
      // The item layout must contain a TextView with id android.R.id.text1.
      TextView tv = (TextView) holder.itemView.findViewById(android.R.id.text1);
      tv.setText(name);
    }
  }

  private class PickerViewHolder extends RecyclerViewHolder {

    /**
     * Holds the bound item so that a click can select it without looking up its position.
     */
    protected T mObject;

    public PickerViewHolder(Context context, ViewGroup parent) {
      super(context, R.layout.picker_popup_list_item, parent, 0, true);
    }

    void bindObject(T object) {
      mObject = object;
    }

    @Override
    public void onItemClick(View view, int position, int viewType, int extras) {
      super.onItemClick(view, position, viewType, extras);
      // Only clicks on the row itself select, close the dialog and hide the keyboard.
      if (view == itemView) {
        Picker.this.onSelected(mObject);
        Picker.this.hideKeyboard();
        Picker.this.dismissDialog();
      }
    }
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * Filtering is left to the caller, which may answer with filterData or setDataFiltered.
   */
  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (mCallback != null) {
      if (isSearchEnabled) {
        mCallback.onSearchInputChanged(mDisplayView, Utilities.toString(s.toString()));
      }
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }
}
