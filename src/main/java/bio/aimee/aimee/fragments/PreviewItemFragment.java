/*
 * Shows one media item as a zoomable image, adding a play button and tap-to-play for videos.
 * newInstance puts the media into the arguments, and getExtras reads it back. setUp then loads the
 * thumbnail with Picasso and picks the play-button state from the file type.
 */
package bio.aimee.aimee.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.libs.design.TouchImageView;
import bio.aimee.aimee.utils.ActionUtils;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

public class PreviewItemFragment extends BaseFragment {
    @BindView(R.id.image_view)
    TouchImageView mBodyImage;
    @BindView(R.id.play_button)
    ImageView mPlayButton;

    /**
     * This comes only from the arguments. setUp reads it without a null check, so newInstance must
     * be used to create the fragment.
     */
    private Media media;

    public static PreviewItemFragment newInstance(Media media) {
        PreviewItemFragment fragment = new PreviewItemFragment();

        Bundle args = new Bundle();
        args.putParcelable("aimee.intent.EXTRA_OBJECT1", media);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void getExtras(Bundle args) {
        super.getExtras(args);
        media = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
    }

    @Override
    public void setUp() {
        super.setUp();

        // The transparent placeholder keeps the area empty rather than showing a default image
        // while the thumbnail loads.
        Picasso.with(getContext())
                .load(media.getThumb())
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .into(mBodyImage);

        // File type 2 is a video: show the play button and open the video on tap
        if (media.getFileTypeId() == 2) {
            mPlayButton.setVisibility(View.VISIBLE);
            // The tap handler is attached to the image view itself, using the media's file name.
            ActionUtils.bindVideo(mBodyImage, media.getFileName());
        } else {
            // GONE rather than INVISIBLE, so the button takes no space for non-video items.
            mPlayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_preview_item;
    }
}
