/*
 * Lets the user pick one item from a dialog list and shows its text in a TextView. Clicking or
 * focusing the display view calls show, which hides the keyboard, asks the PickerCallback to load
 * data if the list is empty, and opens a popup with a search field, a RecyclerView and a progress
 * view. The caller supplies items through setData or displayData. Tapping a row stores it as the
 * selection, writes its display text to the view and closes the dialog. Optional Done and Clear
 * buttons send the search text to the callback or clear the selection, and filterData narrows only
 * the adapter's copy of the list.
 */
package bio.aimee.aimee.composites.v2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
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
import android.widget.EditText;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.ProgressView;
import bio.aimee.aimee.composites.RecyclerArrayAdapter;
import bio.aimee.aimee.composites.RecyclerViewHolder;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class Picker<T extends Picker.PickerData> implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    private Context mContext;
    private PickerCallback mCallback;
    /**
     * The constructor casts the given view, so anything that isn't a TextView fails there with a
     * ClassCastException.
     */
    private TextView mDisplayView;
    private AlertDialog mDialog;
    private RecyclerView mRecyclerView;
    private RecyclerArrayAdapter mRecyclerAdapter;
    private AppCompatEditText mSearchView;
    /**
     * Full list from setData; the adapter keeps its own copy, which filtering narrows and closing
     * the dialog restores.
     */
    private List<T> mDataSet;
    /**
     * Single current selection; null means none, and updateDisplay then leaves the view's text as
     * it is.
     */
    private T mSelection;
    private boolean isSearchEnabled;
    /**
     * Both this flag and isClearingEnabled are read when showPopup builds the dialog, so a change
     * shows up the next time the popup opens.
     */
    private boolean isUserInputEnabled;
    private boolean isClearingEnabled;
    /**
     * True from loadData until the next setData, which blocks repeated load requests to the
     * callback.
     */
    private boolean isLoading;
    private ProgressView mProgressView;
    /**
     * Bound to the constructing thread's Looper and used only for the delayed keyboard hide.
     */
    private Handler mHandler;

    public Picker(Context context, View view, PickerCallback callback) {
        mContext = context;
        mHandler = new Handler();

        if (view != null) {
            mDisplayView = (TextView)view;
            mDisplayView.setOnClickListener(this);
            mDisplayView.setOnFocusChangeListener(this);
            mDisplayView.setCursorVisible(false);
        }

        mCallback = callback;
        mDataSet = new ArrayList<>();
        initRecyclerAdapter();
    }

    public Picker(Activity activity, @IdRes int relId, PickerCallback callback) {
        this(activity, activity.findViewById(relId), callback);
    }

    @Override
    public void onClick(View view) {
        // An EditText that already has focus opens the picker at once. One without focus only
        // requests it, and onFocusChange then opens the picker.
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

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            show();
        }
    }

    private void initRecyclerAdapter() {
        mRecyclerAdapter = new PickerRecyclerAdapter(mContext, mDataSet);
    }

    /**
     * The replacement must expose the mDataSet field written by setData, setDataFiltered and the
     * dismiss listener, and it must be set before show attaches it.
     */
    public <V extends RecyclerArrayAdapter> void setRecyclerAdapter(V adapter) {
        mRecyclerAdapter = adapter;
    }

    public Picker<T> setSearchEnabled(boolean searchEnabled) {
        isSearchEnabled = searchEnabled;

        if (isVisible()) {
            setUpSearchView();
        }

        return this;
    }

    /**
     * The Done button is added only in showPopup, so a change made while the dialog is showing
     * takes effect when it next opens.
     */
    public Picker<T> setUserInputEnabled(boolean userInputEnabled) {
        isUserInputEnabled = userInputEnabled;

        if (isVisible()) {
            setUpDoneButton();
        }

        return this;
    }

    public Picker<T> setClearingEnabled(boolean clearingEnabled) {
        isClearingEnabled = clearingEnabled;
        return this;
    }

    public void hideKeyboard() {
        if (mDisplayView != null) {
            KeyboardUtils.hideKeyboard(mDisplayView);

            // Repeats the hide 200 ms later on mHandler, so a keyboard still showing after the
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
        // Hides the keyboard first, since focusing an EditText display view can raise it.
        hideKeyboard();

        // An empty list sends a refresh request, so the popup opens loading and fills in on
        // setData.
        if (mDataSet.isEmpty()) {
            loadData(true);
        }

        if (!isVisible()) {
            showPopup();
        }
    }

    /**
     * Builds a plain list dialog instead of the popup. Tapping row which selects
     * mDataSet.get(which) and updates the display text, with indexes matching the order of
     * mDataSet.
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
        // Cancel sits in the neutral slot, leaving the negative slot for Clear; it closes the
        // dialog without touching the selection.
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every close and gives the adapter a fresh copy of the full list, so the
                // next popup starts unfiltered.
                mRecyclerAdapter.mDataSet = new ArrayList<>(mDataSet);
            }
        });

        if (isUserInputEnabled) {
            // Reads the search field's text at the moment Done is pressed. The selection is not
            // changed, and the button then closes the dialog.
            builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallback != null) {
                        mCallback.onUserInputSubmitted(mDisplayView, Utilities.toString(mSearchView.getText()));
                    }
                }
            });
        }

        if (isClearingEnabled) {
            // Drops the selection and empties the display text, after which the dialog closes.
            builder.setNegativeButton(R.string.clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clearSelected();
                }
            });
        }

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
     * Loading wins over empty: the spinner shows while isLoading is true. Once setData clears it,
     * an empty list shows the no-results message with spinner and button hidden.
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
        // mSearchView is set only by showPopup, so this is called only after it exists.
        mSearchView.setVisibility(isSearchEnabled ? View.VISIBLE : View.GONE);
    }

    private void setUpDoneButton() {
    }

    /**
     * Writes only when there is a selection, so a null selection keeps the old text; clearSelected
     * is what empties it.
     */
    private void updateDisplay() {
        if (mSelection != null && mDisplayView != null) {
            mDisplayView.setText(mSelection.getDisplayText());
        }
    }

    public void clearSelected() {
        mSelection = null;

        if (mDisplayView != null) {
            mDisplayView.setText("");
        }
    }

    /**
     * Reached from a row tap or an alert choice; it replaces any earlier selection and updates the
     * view.
     */
    public void onSelected(T selection) {
        mSelection = selection;
        updateDisplay();
    }

    /**
     * Keeps the caller's list itself but hands the adapter a copy, so filtering never changes
     * mDataSet. dataSet must not be null, and this is where a pending load ends.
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
     * Has an effect only while the dialog is showing.
     */
    public void setDataFiltered(List<T> dataSet) {
        if (isVisible() && mRecyclerAdapter != null) {
            mRecyclerAdapter.mDataSet = new ArrayList<>(dataSet);
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public T getSelected() {
        return mSelection;
    }

    /**
     * Same effect as onSelected; the item isn't checked against mDataSet.
     */
    public void setSelected(T selection) {
        mSelection = selection;
        updateDisplay();
    }

    /**
     * Works only when the view's background is already a LayerDrawable; otherwise nothing changes.
     * The old background and the icon become the two layers of a new LayerDrawable, so each
     * further call stacks another icon layer.
     */
    public Picker<T> setDropDownIcon(@DrawableRes int drawableRes, @DimenRes int drawablePaddingRes) {
        if (mDisplayView != null && mDisplayView.getBackground() instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) mDisplayView.getBackground();
            Drawable[] drawables = new Drawable[] { layerDrawable,
                    mContext.getResources().getDrawable(drawableRes) };
            LayerDrawable ld = new LayerDrawable(drawables);
            mDisplayView.setBackground(ld);

            // API 17 and up use start and end padding, which follow layout direction; older
            // versions set left and right. Both sides get the same pixel size, and top and bottom
            // are kept.
            if (Build.VERSION.SDK_INT >= 17) {
                mDisplayView.setPaddingRelative(
                        mContext.getResources().getDimensionPixelSize(drawablePaddingRes),
                        mDisplayView.getPaddingTop(),
                        mContext.getResources().getDimensionPixelSize(drawablePaddingRes),
                        mDisplayView.getPaddingBottom());
            } else {
                mDisplayView.setPadding(
                        mContext.getResources().getDimensionPixelSize(drawablePaddingRes),
                        mDisplayView.getPaddingTop(),
                        mContext.getResources().getDimensionPixelSize(drawablePaddingRes),
                        mDisplayView.getPaddingBottom());
            }
        }

        return this;
    }

    public Picker<T> loadData(boolean isRefresh, String query) {
        // Returns early while a load is pending or when no callback was given, so onDataSetLoading
        // fires at most once per setData.
        if (isLoading || mCallback == null) {
            return this;
        }

        isLoading = true;

        if (isVisible()) {
            setUpProgress();
        }

        mCallback.onDataSetLoading(mDisplayView, isRefresh, query);

        return this;
    }

    public Picker<T> loadData(boolean isRefresh) {
        return loadData(isRefresh, null);
    }

    public Picker<T> loadData(String query) {
        return loadData(false, query);
    }

    public Picker<T> loadData() {
        return loadData(false, null);
    }

    public void filterData(String query) {
        // Case-insensitive prefix match: "ap" keeps "Apple" and "apricot" but drops "Grape". A
        // null or empty query restores the full list, and a null display text counts as empty.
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

    public void displayData(List<T> data) {
        // Clears isLoading through setData before the popup is built, and unlike show it never
        // asks the callback for data.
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

    /**
     * Each hook receives the display view, which is null when the picker was built without one. A
     * load finishes only when the caller answers onDataSetLoading with setData or displayData.
     */
    public interface PickerCallback {
        void onDataSetLoading(View displayView, boolean isRefresh, String searchQuery);
        void onSearchInputChanged(View displayView, String searchQuery);
        void onUserInputSubmitted(View displayView, String userInputQuery);
    }

    /**
     * The display text feeds the list rows, the display view and the prefix match in filterData.
     */
    public interface PickerData {
        String getDisplayText();
    }

    private class PickerViewHolder extends RecyclerViewHolder {

        protected T mObject;

        public PickerViewHolder(Context context, ViewGroup viewGroup) {
            super(context, R.layout.picker_popup_list_item, viewGroup, 0, true);
        }

        void bindObject(T o) {
            mObject = o;
        }

        @Override
        public void onItemClick(View view, int viewType, int layoutPosition, int dataPosition) {
            super.onItemClick(view, viewType, layoutPosition, dataPosition);

            // Selects, hides the keyboard and closes the dialog, whose dismiss listener then
            // resets the adapter's list.
            if (view == itemView) {
                onSelected(mObject);
                hideKeyboard();
                dismissDialog();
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

            String displayText = item.getDisplayText();
            // Looks the text view up on every bind, so the row layout must contain
            // android.R.id.text1.
            TextView textView = (TextView)holder.itemView.findViewById(android.R.id.text1);

            textView.setText(displayText);
        }
    }
}
