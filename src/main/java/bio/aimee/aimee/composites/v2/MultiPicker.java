/*
 * Lets the user tick several items in a dialog list and commit them with Done. Clicking the
 * display view calls show, which asks the PickerCallback for data when the list is empty and opens
 * a popup holding a search field, a RecyclerView and a progress view. The caller hands items back
 * through setData or displayData. Ticks go into a pending buffer that the rows read for their
 * check marks. Done copies that buffer into the committed list and calls onSubmitted, while
 * cancelling rebuilds the buffer from the committed list; search typing is forwarded to the
 * callback, and filterData narrows only the adapter's copy of the list.
 */
package bio.aimee.aimee.composites.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.IdRes;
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
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiPicker<T extends Picker.PickerData> implements View.OnClickListener, TextWatcher {

    private Context mContext;
    private Picker.PickerCallback mCallback;
    private View mDisplayView;
    private AlertDialog mDialog;
    private RecyclerView mRecyclerView;
    private RecyclerArrayAdapter mRecyclerAdapter;
    private AppCompatEditText mSearchView;
    /**
     * Full item list as last passed to setData. The adapter holds its own copy, which filterData
     * narrows and the dismiss listener restores from this list.
     */
    private List<T> mDataSet;
    /**
     * Committed selection, replaced only by Done, setSelected or clearSelected. Null means nothing
     * is committed, and getSelected then returns an empty list.
     */
    private List<T> mSelections;
    /**
     * Pending ticks made while the dialog is open. Rows read their check marks from here, Done
     * copies it into mSelections, and cancelling rebuilds it from them.
     */
    private List<T> mSelectionBuffer;
    private boolean isSearchEnabled;
    /**
     * True from loadData until the next setData. While it is true, further loadData calls return
     * without calling the callback again.
     */
    private boolean isLoading;
    private ProgressView mProgressView;
    /**
     * Created on the constructing thread, so the picker must be built on a thread with a Looper,
     * such as the main thread.
     */
    private Handler mHandler;

    /**
     * A null view is allowed: the picker then opens only through show or displayData, and the
     * callbacks receive a null display view.
     */
    public MultiPicker(Context context, View view, Picker.PickerCallback callback) {
        mContext = context;
        mHandler = new Handler();

        if (view != null) {
            mDisplayView = view;
            mDisplayView.setOnClickListener(this);
        }

        mCallback = callback;
        mDataSet = new ArrayList<>();
        initRecyclerAdapter();
    }

    public MultiPicker(Activity activity, @IdRes int relId, Picker.PickerCallback callback) {
        this(activity, activity.findViewById(relId), callback);
    }

    @Override
    public void onClick(View view) {
        show();
    }

    private void initRecyclerAdapter() {
        mRecyclerAdapter = new PickerRecyclerAdapter(mContext, mDataSet);
    }

    /**
     * The replacement must expose the mDataSet field that setData, setDataFiltered and the dismiss
     * listener write to. Set it before show, because showPopup attaches whichever adapter is
     * current.
     */
    public <V extends RecyclerArrayAdapter> void setRecyclerAdapter(V adapter) {
        mRecyclerAdapter = adapter;
    }

    public MultiPicker<T> setSearchEnabled(boolean searchEnabled) {
        isSearchEnabled = searchEnabled;

        // mSearchView exists only after showPopup has run, so it is touched only while the dialog
        // is showing; otherwise the next showPopup applies the flag.
        if (isVisible()) {
            setUpSearchView();
        }

        return this;
    }

    public void hideKeyboard() {
        if (mDisplayView != null) {
            KeyboardUtils.hideKeyboard(mDisplayView);

            // Repeats the hide 200 ms later on mHandler, so a keyboard that is still up after the
            // first call is closed too.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.hideKeyboard(mDisplayView);
                }
            }, 200);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        // An empty list triggers a refresh request first, so the popup opens in its loading state
        // and fills in once setData is called.
        if (mDataSet.isEmpty()) {
            loadData(true);
        }

        if (!isVisible()) {
            showPopup();
        }
    }

    /**
     * Builds a plain list dialog instead of the popup. Tapping row which adds mDataSet.get(which)
     * to the pending buffer, and the index matches because the adapter is filled from mDataSet in
     * the same order.
     */
    private void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);

        for (T item : mDataSet) {
            arrayAdapter.add(item.getDisplayText());
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSelected(mDataSet.get(which));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
            }
        });
        mDialog = builder.show();
    }

    private void showPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.picker_popup, null);

        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 // cancel, unlike dismiss, runs the cancel listener below before the dismiss
                 // listener, so the pending ticks are thrown away.
                 dialog.cancel();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close, after Done, Cancel or a back press. It drops any filter by
                // giving the adapter a fresh copy of the full list.
                mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
                hideKeyboard();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back press, outside taps and the Cancel button all land here. For example, with
                // [A] committed, ticking B and then cancelling gives a buffer of [A] again.
                if (mSelections == null) {
                    mSelections = new ArrayList<>();
                }

                mSelectionBuffer = new ArrayList<>(mSelections);
            }
        });
        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Done closes the dialog without cancelling, so the buffer survives. A copy
                // becomes the committed list, so later ticks don't alter what was submitted.
                if (mSelectionBuffer == null) {
                    mSelectionBuffer = new ArrayList<>();
                }

                mSelections = new ArrayList<>(mSelectionBuffer);
                onSubmitted(mSelections);
            }
        });

        mSearchView = (AppCompatEditText)view.findViewById(R.id.search_view);

        mSearchView.removeTextChangedListener(this);
        mSearchView.addTextChangedListener(this);
        setUpSearchView();

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mProgressView = (ProgressView) view.findViewById(R.id.progress_view);
        setUpProgress();

        mDialog = builder.show();
    }

    /**
     * Loading wins over empty: while isLoading is true the spinner shows even for an empty list.
     * Only after setData clears the flag does an empty list show the no-results message, with
     * spinner and button hidden.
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

    /**
     * Clears the committed list and the buffer, which drives the check marks.
     */
    public void clearSelected() {
        mSelections = null;
        mSelectionBuffer = null;
    }

    /**
     * Adds to the pending buffer only and ignores items already present, compared by equals.
     * Nothing is committed until Done.
     */
    public void onSelected(T selection) {
        if (mSelectionBuffer == null) {
            mSelectionBuffer = new ArrayList<>();
        }

        if (!mSelectionBuffer.contains(selection)) {
            mSelectionBuffer.add(selection);
        }
    }

    /**
     * A no-op when the buffer was never created or the item isn't in it. remove matches by equals
     * and takes out one entry.
     */
    public void onDeselected(T selection) {
        if (mSelectionBuffer != null) {
            mSelectionBuffer.remove(selection);
        }
    }

    public boolean isSelected(T selection) {
        return (mSelectionBuffer != null && mSelectionBuffer.contains(selection));
    }

    /**
     * Keeps the caller's list itself as mDataSet but gives the adapter a copy, so filtering never
     * changes the full list. dataSet must not be null, and this is the only place a pending load
     * ends.
     */
    public void setData(List<T> dataSet) {
        isLoading = false;
        mDataSet = dataSet;
        mRecyclerAdapter.mDataSet = new ArrayList<>(dataSet);
        mRecyclerAdapter.notifyDataSetChanged();

        if (isVisible()) {
            setUpProgress();
        }
    }

    /**
     * Has an effect only while the dialog is showing; mDataSet stays untouched.
     */
    public void setDataFiltered(List<T> dataSet) {
        if (isVisible() && mRecyclerAdapter != null) {
            mRecyclerAdapter.mDataSet = new ArrayList<>(dataSet);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the committed list itself rather than a copy, or a new empty list when nothing is
     * committed.
     */
    public List<T> getSelected() {
        return mSelections == null ? new ArrayList<T>() : mSelections;
    }

    /**
     * Copies into both lists so the committed state and the check marks agree from the start.
     */
    public void setSelected(List<T> selections) {
        mSelections = new ArrayList<>(selections);
        mSelectionBuffer = new ArrayList<>(selections);
    }

    /**
     * isRefresh and query pass unchanged to onDataSetLoading; the picker gives them no meaning of
     * its own.
     */
    public MultiPicker<T> loadData(boolean isRefresh, String query) {
        if (isLoading) {
            return this;
        }

        isLoading = true;

        if (isVisible()) {
            setUpProgress();
        }

        mCallback.onDataSetLoading(mDisplayView, isRefresh, query);

        return this;
    }

    public MultiPicker<T> loadData(boolean isRefresh) {
        return loadData(isRefresh, null);
    }

    public MultiPicker<T> loadData(String query) {
        return loadData(false, query);
    }

    public MultiPicker<T> loadData() {
        return loadData(false, null);
    }

    public void filterData(String query) {
        // Case-insensitive prefix match on display text: "ap" keeps "Apple" and "apricot" but
        // drops "Grape". A null or empty query restores the full list, and a null display text
        // counts as empty.
        query = (query == null ? "" : query);

        if (TextUtils.isEmpty(query)) {
            setDataFiltered(mDataSet);
        } else {
            List<T> dataSet = new ArrayList<>();

            for (T item : mDataSet) {
                String displayText = item.getDisplayText() == null ? "" : item.getDisplayText();

                if (displayText.toLowerCase().startsWith(query.toLowerCase())) {
                    dataSet.add(item);
                }
            }

            setDataFiltered(dataSet);
        }
    }

    /**
     * Like show(), opens a new dialog only if none is already showing.
     */
    public void displayData(List<T> data) {
        // setData runs first and clears isLoading, so the popup opens showing the list or the
        // no-results message, not the spinner.
        setData(data);
        if (!isVisible()) {
            showPopup();
        }
    }

    public boolean isVisible() {
        return (mDialog != null && mDialog.isShowing());
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Hook called with the new committed list after Done; subclasses override it to act on the
     * selection.
     */
    public void onSubmitted(List<T> selections) {
        // Do nothing here.
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The picker doesn't filter by itself; the callback decides whether to call filterData or
        // loadData with the text.
        if (mCallback != null && isSearchEnabled) {
            mCallback.onSearchInputChanged(mDisplayView, Utilities.toString(s.toString()));
        }
    }

    private class PickerViewHolder extends RecyclerViewHolder {

        protected CheckedTextView mCheckBox;
        protected T mObject;

        public PickerViewHolder(Context context, ViewGroup viewGroup) {
            super(context, R.layout.picker_multi_popup_list_item, viewGroup, 0, true);

            mCheckBox = (CheckedTextView)itemView.findViewById(android.R.id.checkbox);
        }

        void bindObject(T o) {
            mObject = o;
        }

        /**
         * Toggles the row's item in the pending buffer and sets the check mark directly, so the
         * row updates without a rebind. Clicks on views other than the row itself are ignored.
         */
        @Override
        public void onItemClick(View view, int viewType, int layoutPosition, int dataPosition) {
            super.onItemClick(view, viewType, layoutPosition, dataPosition);

            if (view == itemView) {
                boolean isSelected = isSelected(mObject);

                if (!isSelected) {
                    onSelected(mObject);
                    mCheckBox.setChecked(true);
                } else {
                    onDeselected(mObject);
                    mCheckBox.setChecked(false);
                }
            }
        }
    }

    private class PickerRecyclerAdapter extends RecyclerArrayAdapter<T, PickerViewHolder> {

        public PickerRecyclerAdapter(Context context, List<T> dataSet) {
            super(context, dataSet);
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PickerViewHolder(mContext, viewGroup);
        }

        @Override
        public void onBindViewHolder(PickerViewHolder holder, int position) {
            // mDataSet here is the adapter's inherited list, which is the possibly filtered copy,
            // not the picker's full list.
            T item = mDataSet.get(position);

            holder.bindItem(position, getPositionInDataSet(position));
            holder.bindObject(item);

            holder.mCheckBox.setText(item.getDisplayText());

            // The check state comes from the pending buffer, so recycled rows show ticks made
            // earlier in the same session.
            boolean isSelected = isSelected(item);
            holder.mCheckBox.setChecked(isSelected);
        }
    }
}
