/*
 * Displays one media item: a photo, or a video's thumbnail, loaded with Picasso and center-cropped
 * to fit the image view. The item comes in as a parcelable argument that getExtras reads before
 * setUp uses it. For a photo the play button is hidden and the image is bound through
 * PreviewActivity. For a video the play button is shown and the image is bound to the original
 * file through ActionUtils.
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.PreviewActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.utils.ActionUtils;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

public class MediaFragment extends BaseFragment {

    @BindView(R.id.image_view)
    ImageView mImageView;

    @BindView(R.id.play_button)
    ImageView mPlayButton;

    /**
     * Read in getExtras; setUp calls methods on it directly, so newInstance must be given a
     * non-null media.
     */
    private Media mMedia;

    public static MediaFragment newInstance(Media media) {
        MediaFragment fragment = new MediaFragment();

        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", media);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void getExtras(Bundle extras) {
        super.getExtras(extras);
        mMedia = extras.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();

        // File type 1 is a photo, 2 is a video
        String imageUrl;
        // A video shows its thumbnail, and any other type uses its file name as the image URL. For
        // example, type 2 loads getThumbnail, while type 1 loads getFileName.
        if (mMedia.getFileTypeId() == 2) {
            imageUrl = mMedia.getThumbnail();
        } else {
            imageUrl = mMedia.getFileName();
        }
        // Video binding needs the file itself, not the thumbnail shown in the view.
        final String originalUrl = mMedia.getFileName();

        // With a null or empty URL nothing is loaded or bound, and the play button keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The same light gray color fills the view while loading and when loading fails.
            Picasso.with(getContext()).load(imageUrl)
                    .placeholder(
                            new ColorDrawable(
                                    ContextCompat.getColor(getContext(),
                                            R.color.app_color_light_gray)))
                    .error(new ColorDrawable(
                            ContextCompat.getColor(getContext(),
                                    R.color.app_color_light_gray)))
                    .fit()
                    .centerCrop()
                    .into(mImageView);

            // A type other than 1 or 2 still shows the image but gets no binding, and the play
            // button is left unchanged.
            if (mMedia.getFileTypeId() == 1) {
                mPlayButton.setVisibility(View.GONE);
                PreviewActivity.bind(mImageView, imageUrl);
            } else if (mMedia.getFileTypeId() == 2) {
                mPlayButton.setVisibility(View.VISIBLE);
                ActionUtils.bindVideo(mImageView, originalUrl);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_media;
    }

}
