/*
 * Loads images from URLs into ImageViews with Picasso, scaling each one to fill the view with fit
 * and centerCrop. A null or empty URL skips the load and sets the fallback image directly. That
 * fallback is the same image the load shows while pending or on failure, so a reused view does not
 * keep its previous picture.
 */
package bio.aimee.aimee.chat.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RoundedTransformation;

import com.squareup.picasso.Picasso;

public class ImageUtils {
    /**
     * Only static helpers live here, and the private constructor blocks instantiation.
     */
    private ImageUtils() {}

    /**
     * Rounds the image through RoundedTransformation, which is given the light gray app color. The
     * rounded-corner drawable serves as the placeholder, the error image and the empty-URL image.
     */
    public static void displayRoundImageFromUrl(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .transform(new RoundedTransformation(ContextCompat.getColor(context, R.color.app_color_light_gray)))
                    .placeholder(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .error(R.drawable.bg_grey_rounded_corner_white_stroke)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.bg_grey_rounded_corner_white_stroke);
        }
    }

    /**
     * Follows the same flow as the rounded variant but applies no transformation. A plain light
     * gray ColorDrawable is used as the placeholder, the error image and the empty-URL image.
     */
    public static void displayImageFromUrl(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.app_color_light_gray)))
                    .error(new ColorDrawable(ContextCompat.getColor(context, R.color.app_color_light_gray)))
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            imageView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.app_color_light_gray)));
        }
    }
}
