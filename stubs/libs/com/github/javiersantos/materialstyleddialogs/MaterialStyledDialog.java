// Stand-in for MaterialStyledDialogs, written from this app's calls; not the library's code. It
// builds a material-dialogs MaterialDialog; with HEADER_WITH_TITLE the title takes the header color.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {

        private final MaterialDialog.Builder mBuilder;
        private Style mStyle;
        private int mHeaderColorRes;

        public Builder(Context context) {
            mBuilder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            mBuilder.title(titleRes);
            return this;
        }

        public Builder setDescription(String description) {
            mBuilder.content(description);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            mBuilder.content(descriptionRes);
            return this;
        }

        public Builder setStyle(Style style) {
            mStyle = style;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            mHeaderColorRes = colorRes;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            mBuilder.positiveText(textRes);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            mBuilder.negativeText(textRes);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            mBuilder.onPositive(callback);
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            mBuilder.onNegative(callback);
            return this;
        }

        public MaterialDialog show() {
            // This stub draws no header. The header color only tints the title text, and only with
            // HEADER_WITH_TITLE, while MaterialStyledDialogs paints a colored header area.
            if (mStyle == Style.HEADER_WITH_TITLE && mHeaderColorRes != 0) {
                mBuilder.titleColorRes(mHeaderColorRes);
            }
            return mBuilder.show();
        }
    }
}
