/*
 * Full-screen swipe gallery for a list of Media. start puts the list and a start index into a
 * Bundle; bind makes an ImageView click call start. setUp reads both back, gives the list to
 * PreviewPagerAdapter and registers this activity as the page-change listener. onPageSelected then
 * keeps an "n/total" indicator current, using the mediaCount stored by setUp.
 */
package bio.aimee.aimee;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import bio.aimee.aimee.adapters.PreviewPagerAdapter;
import bio.aimee.aimee.data.models.Media;
import bio.aimee.aimee.helpers.Activities;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Locale;

public class PreviewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  /**
   * Number of items in the list from the intent; it is the total shown in the indicator.
   */
  private int mediaCount;

  @BindView(R.id.preview_pager)
  ViewPager mViewPager;

  @BindView(R.id.preview_pager_indicator)
  AppCompatTextView mViewPagerIndicator;

  public static void start(Context context, ArrayList<Media> list, int startAt) {
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("aimee.intent.EXTRA_ARRAY1", list);
    bundle.putInt("aimee.intent.EXTRA_INT1", startAt);
    Activities.start(context, PreviewPagerActivity.class, bundle);
  }

  public static void bind(final ImageView imageView, final ArrayList<Media> list, final int startAt) {
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        start(imageView.getContext(), list, startAt);
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_preview_pager);
    setUpToolbar(true, true, false);
  }

  @Override
  protected void setUp() {
    super.setUp();

    // The list extra must be present, because size() is called on it directly below.
    ArrayList list = getIntent().getParcelableArrayListExtra("aimee.intent.EXTRA_ARRAY1");

    int startFrom = getIntent().getIntExtra("aimee.intent.EXTRA_INT1", 0);

    mediaCount = list.size();

    // The indicator is hidden only for exactly one item; a list with any other size shows it.
    mViewPagerIndicator.setVisibility(list.size() == 1 ? View.GONE : View.VISIBLE);

    // Removing before adding keeps the listener from being registered twice if setUp runs again.
    mViewPager.removeOnPageChangeListener(this);
    mViewPager.addOnPageChangeListener(this);

    mViewPager.setAdapter(new PreviewPagerAdapter(getContext(), getSupportFragmentManager(), list));

    // The text starts at "1/total" whatever startFrom is. setCurrentItem then fires onPageSelected
    // when the page changes; for example, startFrom 2 of 5 shows "3/5".
    mViewPagerIndicator.setText(String.format(Locale.US, "%d/%d", 1, mediaCount));

    mViewPager.setCurrentItem(startFrom);

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // position is zero-based, so 1 is added; page 0 of 4 shows "1/4".
    mViewPagerIndicator.setText(String.format(Locale.US, "%d/%d", position + 1, mediaCount));
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

}
