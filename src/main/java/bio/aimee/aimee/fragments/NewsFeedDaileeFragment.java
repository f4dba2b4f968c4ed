/*
 * Shows one tile of the dailee row, either an "add" tile or one news item taken from the feed it
 * is given. newInstance stores the feed and the position in the arguments, getExtras reads them
 * back, and setUp uses those values to fill the bound image and title views. A click on the
 * container opens the add-dailee editor for the add tile. For any other tile it opens a preview of
 * the whole feed, starting at this tile's position.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bio.aimee.aimee.DaileePreviewActivity;
import bio.aimee.aimee.EditActivity;
import bio.aimee.aimee.R;
import bio.aimee.aimee.composites.RoundedTransformation;
import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.NewsItem;
import bio.aimee.aimee.data.models.NewsRow;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

public class NewsFeedDaileeFragment extends BaseFragment {
  @BindView(R.id.image_view) ImageView mImageView;
  @BindView(R.id.title_view) TextView mTitleView;

  /**
   * -1 marks the add tile, and any other value is an index into the feed's data list.
   */
  private int mPosition;
  private NewsFeed mDaileeFeed;
  private NewsItem mNewsItem;

  public static NewsFeedDaileeFragment newInstance(NewsFeed daileeFeed, int position) {
    NewsFeedDaileeFragment fragment = new NewsFeedDaileeFragment();
    Bundle args = new Bundle();
    args.putInt("aimee.intent.EXTRA_INT1", position);
    args.putParcelable("aimee.intent.EXTRA_OBJECT1", daileeFeed);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void getExtras(Bundle bundle) {
    super.getExtras(bundle);
    mPosition = bundle.getInt("aimee.intent.EXTRA_INT1");
    mDaileeFeed = bundle.getParcelable("aimee.intent.EXTRA_OBJECT1");
  }

  @Override
  public void setUp() {
    super.setUp();

    // Position -1 is the "add dailee" tile.
    if (mPosition == -1) {
      mImageView.setBackgroundResource(R.drawable.bg_transparent_circular_grey_stroke);
      mImageView.setImageResource(R.drawable.ic_addactivewithpadding_60dp);
      mTitleView.setText(R.string.add_dailees);
    } else {
      // Each entry in the feed data is treated as a NewsRow, and only its first item is shown. A
      // position outside the list throws here.
      mNewsItem = ((NewsRow) mDaileeFeed.getData().get(mPosition)).get(0);
      mTitleView.setText(mNewsItem.getName());

      // The same 4dp size in pixels is passed as both size arguments of the rounded
      // transformation.
      final float roundPx = getResources().getDimensionPixelSize(R.dimen.dim_4dp);

      // With an image URL, Picasso loads it cropped to fill the view and uses the orange-stroke
      // drawable as both placeholder and error image. With no URL, that drawable is set directly
      // as both image and background.
      if (!TextUtils.isEmpty(mNewsItem.getImage())) {
        Picasso.with(getContext()).load(mNewsItem.getImage()).transform(
            new RoundedTransformation(ContextCompat.getColor(getContext(), R.color.app_color_orange),
                roundPx, roundPx)).placeholder(R.drawable.bg_transparent_circular_orange_stroke)
            .error(R.drawable.bg_transparent_circular_orange_stroke).fit().centerCrop()
            .into(mImageView);
      } else {
        mImageView.setImageResource(R.drawable.bg_transparent_circular_orange_stroke);
        mImageView.setBackgroundResource(R.drawable.bg_transparent_circular_orange_stroke);
      }
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_newsfeed_dailee;
  }

  @OnClick(R.id.container)
  void onClick() {
    if (mPosition == -1) {
      Activities.start(getContext(), EditActivity.class, "bio.aimee.aimee.ACTION_ADD_DAILEE");
    } else {
      final Bundle b = new Bundle();
      b.putInt("aimee.intent.EXTRA_INT1", mPosition);
      // The preview gets the full feed list plus the position, not just this tile's item.
      b.putParcelableArrayList("aimee.intent.EXTRA_OBJECT2", mDaileeFeed.getData());
      Activities.startWithAnimation(getContext(), DaileePreviewActivity.class, b, R.anim.slide_up,
          R.anim.stay);
    }
  }
}
