package bio.aimee.aimee.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;

import bio.aimee.aimee.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Option menus shown as a material list dialog, plus a progress dialog for the work they start.
 */
public class Dialogs {

    public interface OnItemClickListener {
        /**
         * index is the item's place in the list, in addItem order.
         */
        void onDialogItemClick(int dialogId, int index);
    }

    /**
     * Can be shown again and again; each show() builds a new dialog from the current items.
     */
    public static class Builder {
        private Context mContext;
        private List<CharSequence> mItems = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private MaterialDialog mProgressDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addItem(String item) {
            mItems.add(item);
            return this;
        }

        public Builder addItem(@StringRes int item) {
            return addItem(mContext.getString(item));
        }

        /**
         * Inserts the item at index; the items after it move down by one.
         */
        public Builder addItem(@StringRes int item, int index) {
            mItems.add(index, mContext.getString(item));
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        public void show() {
            new MaterialDialog.Builder(mContext)
                    .items(mItems)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                CharSequence text) {
                            // No caller gives its menus an id, so the id is always 0.
                            if (mOnItemClickListener != null) mOnItemClickListener.onDialogItemClick(0, position);
                        }
                    })
                    .cancelListener(mOnCancelListener)
                    .show();
        }

        public void showProgress() {
            hideProgress();
            mProgressDialog = new MaterialDialog.Builder(mContext)
                    .content(R.string.loading)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }

        public void hideProgress() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        }
    }
}
