/*
 * Drives a multi-select dialog for a display view. Clicking the view calls show(), which asks the
 * PickerCallback for data when none is held and builds an AlertDialog with a search box, a
 * checklist and a progress view. Data arrives later through setData or displayData, which clear
 * the loading flag. Ticks go into mSelectionBuffer, a working copy: Done copies it into
 * mSelections and calls onSubmitted, while Cancel restores the buffer from mSelections. The
 * adapter holds its own copy of the items, so search filtering never changes mDataSet, and each
 * dismissal restores the full list.
 */
package bio.aimee.aimee.composites;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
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
import android.widget.CheckedTextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A searchable multi-selection picker, that
 * displays items in a picker dialog.
 *
 * @see Picker.PickerData
 * @see Picker.PickerCallback
 */
@SuppressWarnings("unused")
public class MultiPicker<T extends Picker.PickerData>
        implements View.OnClickListener, TextWatcher {
    /**
     * Committed selections. Null until Done, a cancel or setSelected runs, and reset to null by
     * clearSelected.
     */
    private List<T> mSelections;
    private RecyclerView mRecyclerView;
    private RecyclerArrayAdapter mRecyclerAdapter;
    private Picker.PickerCallback mCallback;
    private AppCompatEditText mSearchView;

    private Handler mHandler;
    private boolean isSearchEnabled;
    private List<T> mDataSet;
    private Context mContext;
    private ProgressView mProgressView;
    /**
     * Set by loadData and cleared only by setData, so further loads are refused until data is
     * delivered.
     */
    private boolean isLoading;

    private AlertDialog mDialog;
    /**
     * Working copy that item clicks edit while the dialog is open; it reaches mSelections only
     * when Done is pressed.
     */
    private List<T> mSelectionBuffer;

    /**
     * Registers this picker as the display view's click listener, so a tap opens the dialog. The
     * adapter is built over the initially empty mDataSet.
     */
    public MultiPicker(Context context, View displayView,
                       Picker.PickerCallback callback) {
        mContext = context;
        mHandler = new Handler();
        mDisplayView = displayView;
        mDisplayView.setOnClickListener(this);
        mCallback = callback;
        mDataSet = new ArrayList<>();

        initRecyclerAdapter();
    }

    public MultiPicker(Activity activity, int viewId,
                       Picker.PickerCallback callback) {
        // The view is looked up in the activity's current layout; if the id is not found, the null
        // view makes the delegated constructor throw.
        this(activity, activity.findViewById(viewId), callback);
    }

    @Override
    public void onClick(View view) {
        show();
    }

    private View mDisplayView;

    private void initRecyclerAdapter() {
        mRecyclerAdapter = new PickerRecyclerAdapter(mContext, mDataSet);
    }

    /** Set a custom RecyclerArrayAdapter */
    public <V extends RecyclerArrayAdapter> void setRecyclerAdapter(V adapter) {
        mRecyclerAdapter = adapter;
    }

    /** Displays a searchable list of items (off by default) */
    public MultiPicker<T> setSearchEnabled(boolean enable) {
        isSearchEnabled = enable;

        // mSearchView is assigned only in showPopup, so it is touched only while a dialog is
        // showing; otherwise the flag is applied when the next popup is built.
        if (isVisible()) {
            setUpSearchView();
        }

        return this;
    }

    /** Hides the keyboard, then again after a delay */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(mDisplayView);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(mDisplayView);
            }
        }, 200);
    }

    /** Dismiss the popup dialog */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Show the picker popup if it is not visible,
     * loading the data if none is present.
     */
    public void show() {
        // Empty data starts a load that asks the callback to show the dialog, yet the popup still
        // opens immediately and shows the loading state until data arrives.
        if (mDataSet.isEmpty()) {
            loadData(true);
        }

        if (!isVisible()) {
            showPopup();
        }
    }

    /**
     * Single-tap list of display texts. Tapping an item adds it to mSelectionBuffer without
     * committing it, and the dialog closes on that tap.
     */
    private void showAlert() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        ArrayAdapter<CharSequence> arrayAdapter =
                new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        for (T t : mDataSet) {
            arrayAdapter.add(t.getDisplayText());
        }
        alertBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSelected(mDataSet.get(which));
            }
        });

        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mDialog = alertBuilder.show();
    }

    /**
     * Builds a new dialog and inflates a new view on each call. Cancel, back or an outside tap run
     * the cancel listener and then the dismiss listener; Done runs its click handler and then the
     * dismiss listener only.
     */
    private void showPopup() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View inflatedView = inflater.inflate(R.layout.picker_popup, null);
        dialogBuilder.setView(inflatedView);

        dialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes any search filter, so the next popup starts with every item.
                mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
                hideKeyboard();
            }
        });

        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling discards this session's ticks by copying the committed selections
                // back into the buffer; a null mSelections becomes an empty list first so the copy
                // works.
                if (mSelections == null) {
                    mSelections = new ArrayList<>();
                }
                mSelectionBuffer = new ArrayList<>(mSelections);
            }
        });

        dialogBuilder.setPositiveButton(R.string.done,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Done with nothing ever ticked commits an empty list instead of null.
                        if (mSelectionBuffer == null) {
                            mSelectionBuffer = new ArrayList<>();
                        }
                        mSelections = new ArrayList<>(mSelectionBuffer);
                        onSubmitted(mSelections);
                    }
                });

        // Each view must be found before its setup call, because setUpSearchView and setUpProgress
        // read these fields.
        mSearchView = (AppCompatEditText) inflatedView.findViewById(R.id.search_view);
        // Removing before adding keeps this picker registered at most once on the search view.
        mSearchView.removeTextChangedListener(this);
        mSearchView.addTextChangedListener(this);
        setUpSearchView();

        mRecyclerView = (RecyclerView) inflatedView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mProgressView = (ProgressView) inflatedView.findViewById(R.id.progress_view);
        setUpProgress();

        mDialog = dialogBuilder.show();
    }

    /**
     * Chooses one of three states: a spinner while loading, a no-results message with the spinner
     * and button hidden when loading is done and the data is empty, and hidden once items exist.
     */
    private void setUpProgress() {
        if (mProgressView != null) {
            if (isLoading) {
                mProgressView.show();
            } else if (mDataSet.isEmpty()) {
                mProgressView.showError(mContext.getString(R.string.no_results));
                mProgressView.hideLoading();
                mProgressView.hideButton();
            } else {
                mProgressView.hide();
            }
        }
    }

    private void setUpSearchView() {
        mSearchView.setVisibility(isSearchEnabled ? View.VISIBLE : View.GONE);
    }

    /** Clear the selected items */
    public void clearSelected() {
        // The buffer is cleared as well, so cleared items are neither shown as checked nor
        // committed again.
        mSelections = null;
        mSelectionBuffer = null;
    }

    /** Called when an item is selected */
    public void onSelected(T obj) {
        // The buffer is created on first use. The contains check relies on equals, so an item
        // ticked twice is stored once.
        if (mSelectionBuffer == null) {
            mSelectionBuffer = new ArrayList<>();
        }

        if (!mSelectionBuffer.contains(obj)) {
            mSelectionBuffer.add(obj);
        }
    }

    /** Called when an item is removed */
    public void onDeselected(T obj) {
        if (mSelectionBuffer != null) {
            mSelectionBuffer.remove(obj);
        }
    }

    /** Check whether an item is selected */
    public boolean isSelected(T obj) {
        // A null buffer, as after clearSelected, counts as nothing selected.
        return mSelectionBuffer != null && mSelectionBuffer.contains(obj);
    }

    /**
     * Called when the submit button is pressed, override
     * it to do some stuff here
     *
     * @param list List of selections
     * */
    public void onSubmitted(List<T> list) {

    }

    /** Sets the displayed data */
    public void setData(List<T> data) {
        // mDataSet keeps the caller's list itself, while the adapter gets a copy, so filtering
        // never alters the caller's list.
        isLoading = false;
        mDataSet = data;
        mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
        mRecyclerAdapter.notifyDataSetChanged();

        if (isVisible()) {
            setUpProgress();
        }
    }

    /** Sets the displayed SUB-SET data */
    public void setDataFiltered(List<T> data) {
        // Does nothing while the dialog is hidden; the adapter's list is reset from mDataSet on
        // dismissal and by setData anyway.
        if (isVisible() && mRecyclerAdapter != null) {
            mRecyclerAdapter.mDataSet = new ArrayList<>(data);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /** Get the current selections */
    public List<T> getSelected() {
        // Returns the internal list when one exists, so changes made by the caller alter the
        // committed selections; otherwise returns a new empty list.
        return mSelections == null ? new ArrayList<T>() : mSelections;
    }

    /** Sets the selected items for display */
    public void setSelected(List<T> list) {
        // Fills both lists, so the next popup shows these items ticked and Cancel keeps them. A
        // null list throws NullPointerException.
        mSelections = new ArrayList<>(list);
        mSelectionBuffer = new ArrayList<>(list);
    }

    /**
     * Defer loading to the {@link Picker.PickerCallback}
     * This method is a NOOP if isLoading == true
     */
    public MultiPicker<T> loadData(boolean showDialog, String filter) {
        if (isLoading) {
            return this;
        }

        this.isLoading = true;
        if (isVisible()) {
            setUpProgress();
        }

        // Only setData, directly or through displayData, clears isLoading, so loadData calls are
        // ignored until it runs. showDialog and filter are only passed on to the callback.
        this.mCallback.onDataSetLoading(mDisplayView, showDialog, filter);
        return this;
    }

    /**
     * Defer loading to the {@link Picker.PickerCallback}
     * This method is a NOOP if isLoading == true
     */
    public MultiPicker<T> loadData(boolean showDialog) {
        return loadData(showDialog, null);
    }

    /**
     * Defer loading to the {@link Picker.PickerCallback}
     * This method is a NOOP if isLoading == true
     */
    public MultiPicker<T> loadData(String filter) {
        return loadData(false, filter);
    }

    /**
     * Defer loading to the {@link Picker.PickerCallback}
     * This method is a NOOP if isLoading == true
     */
    public MultiPicker<T> loadData() {
        return loadData(false, null);
    }

    /**
     * Filter the data set and display it
     *
     * @param input Filter input
     */
    public void filterData(String input) {
        // Case-insensitive prefix match on display text: input "ap" keeps "Apple" and "apricot"
        // but drops "Grape". Null or empty input restores the full list, and a null display text
        // is matched as "".
        if (input == null) input = "";
        if (TextUtils.isEmpty(input)) {
            setDataFiltered(mDataSet);
        } else {
            List<T> filtered = new ArrayList<>();
            for (T obj : mDataSet) {
                String displayText =
                        obj.getDisplayText() == null ? "" :
                                obj.getDisplayText();
                if (displayText.toLowerCase().startsWith(input.toLowerCase())) {
                    filtered.add(obj);
                }
            }
            setDataFiltered(filtered);
        }
    }

    /**
     * Set the displayed data, and then show
     * the popup.
     *
     * @param data Data set
     */
    public void displayData(List<T> data) {
        setData(data);
        // Like show(), this builds a new dialog only if none is already showing.
        if (!isVisible()) {
            showPopup();
        }
    }

    /** @return {@code true} if popup is visible */
    public boolean isVisible() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Called to check if this is loading
     * new data
     *
     * @return {@code true} if loading
     */
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mCallback != null && isSearchEnabled) {
            // Input is only forwarded to the callback when search is enabled; filterData is not
            // called here.
            mCallback.onSearchInputChanged(mDisplayView, Utilities.toString(s.toString()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // Inner classes

    private class PickerRecyclerAdapter
            extends RecyclerArrayAdapter<T, PickerViewHolder> {

        public PickerRecyclerAdapter(Context context, List<T> dataSet) {
            super(context, dataSet);
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickerViewHolder(mContext, parent);
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            // mDataSet here is the adapter's inherited list, the possibly filtered copy, so
            // position indexes that list and not the picker's full data.
            T obj = mDataSet.get(position);
            holder.bindItem(position, getPositionInDataSet(position));
            holder.bindObject(obj);
            holder.mCheckBox.setText(obj.getDisplayText());
            // Checked state comes from the buffer, so uncommitted ticks survive scrolling and
            // filtering.
            holder.mCheckBox.setChecked(isSelected(obj));
        }

    }

    private class PickerViewHolder extends RecyclerViewHolder {
        protected CheckedTextView mCheckBox;
        protected T mObject;

        public PickerViewHolder(Context context, ViewGroup parent) {
            super(context, R.layout.picker_multi_popup_list_item,
                    parent, 0, true);
            mCheckBox = ((CheckedTextView) itemView.findViewById(android.R.id.checkbox));
        }

        void bindObject(T obj) {
            mObject = obj;
        }

        @Override
        public void onItemClick(View v, int position, int viewType, int dataSetPosition) {
            super.onItemClick(v, position, viewType, dataSetPosition);
            // Only a click on the row itself toggles the item; each click flips its buffer
            // membership and check mark together.
            if (v == itemView) {
                if (!isSelected(mObject)) {
                    onSelected(mObject);
                    mCheckBox.setChecked(true);
                } else {
                    onDeselected(mObject);
                    mCheckBox.setChecked(false);
                }
            }
        }

    }
}
