/*
 * Shows one media item as a center-cropped thumbnail and wires a tap on it, either to video
 * playback or to a preview pager. The item arrives in the arguments in one of two forms, a single
 * Media or a list plus a position. getExtras turns either form into the media field that setUp
 * reads, so getExtras must run before setUp. Only the list form fills medias and mCurrentPosition,
 * which are passed on to the preview binding.
 */
package bio.aimee.aimee.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import bio.aimee.aimee.PreviewPagerActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.utils.ActionUtils;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsItemMediaFragment extends BaseFragment {

	@BindView(R.id.body_image)
	ImageView mBodyImage;
	@BindView(R.id.play_button)
	ImageView mPlayButton;

	private Media media;

	private ArrayList<Media> medias;
	private int mCurrentPosition;

	public static NewsItemMediaFragment newInstance(Media media) {
		NewsItemMediaFragment fragment = new NewsItemMediaFragment();
		Bundle args = new Bundle();
		args.putParcelable("aimee.intent.EXTRA_OBJECT1", media);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * List form: the position indexes into the list, so it must lie in 0..size-1 when getExtras
	 * reads it back.
	 */
	public static NewsItemMediaFragment newInstance(ArrayList<Media> media, int currentPosition) {
		NewsItemMediaFragment fragment = new NewsItemMediaFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("aimee.intent.EXTRA_ARRAY1", media);
		args.putInt("aimee.intent.EXTRA_INT1", currentPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void getExtras(Bundle args) {
		super.getExtras(args);
		media = args.getParcelable("aimee.intent.EXTRA_OBJECT1");

		// Fall back to the list form when no single media item was passed
		if (media == null) {
			medias = args.getParcelableArrayList("aimee.intent.EXTRA_ARRAY1");
			// Example: with three items and position 1, the second item is selected. A missing int
			// key reads as 0.
			mCurrentPosition = args.getInt("aimee.intent.EXTRA_INT1");
			if (medias != null)
				media = medias.get(mCurrentPosition);
		}
	}

	@Override
	public void setUp() {
		super.setUp();

		// The same light gray fill is shown while the thumbnail loads and when it fails to load.
		Picasso.with(getContext())
				.load(media.getThumb())
				.placeholder(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
				.error(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.app_color_light_gray)))
				.fit()
				.centerCrop()
				.into(mBodyImage);

		// File type 2 is a video
		if (media.getFileTypeId() == 2) {
			mPlayButton.setVisibility(View.VISIBLE);
			ActionUtils.bindVideo(mBodyImage, media.getFileName());
		} else {
			mPlayButton.setVisibility(View.GONE);
			// In the single-item form, medias is still null and mCurrentPosition is 0 at this
			// point.
			PreviewPagerActivity.bind(mBodyImage, medias, mCurrentPosition);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_newsitem_media_item;
	}
}
