/*
 * Lets a button show a small spinner in its place while work is running. After inflation the
 * button is found as the first child, or inside the first child when that is a ViewGroup. Next, an
 * invisible overlay is built: a FrameLayout with a copy of the button's background, optionally
 * tinted, and a centered TintProgressBar. The overlay is added beside the button with the button's
 * layout params. setLoading swaps which of the two is visible, and get finds the wrapper from a
 * button that is its direct child.
 */
package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import bio.aimee.aimee.R;

public class ProgressButton extends FrameLayout {

  /**
   * 0 means no tint, since setUp only tints when the id is positive.
   */
  @ColorRes private int mColorResId;

  private AppCompatButton mAppCompatButton;
  private FrameLayout mLoadingView;
  private TintProgressBar mTintProgressBar;
  private boolean isLoading;

  public ProgressButton(Context context) {
    super(context);
    init(null, 0);
  }

  public ProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  public void init(AttributeSet attrs, int defStyle) {
    if (attrs != null) {
      final TypedArray a = getContext().obtainStyledAttributes(
          attrs, R.styleable.ProgressButton, defStyle, 0);

      // Index 0 is the progress tint color resource
      if (a.hasValue(0)) {
        // Falls back to -1 when index 0 is not a resource reference, which also leaves the
        // background untinted.
        mColorResId = a.getResourceId(
            0, -1);
      }
      a.recycle();
    }
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // A wrapper with no children throws here.
    if (getChildAt(0) == null) {
      throw new IllegalStateException("One AppCompatButton child is required");
    }
    View child = getChildAt(0);
    if (child instanceof AppCompatButton) {
      mAppCompatButton = (AppCompatButton) child;
    } else if (child instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) child;
      // Stops at the first AppCompatButton. If none matches, child is the last child checked, or
      // the group itself when it is empty, and the check below throws.
      for (int i = 0; i < group.getChildCount(); i++) {
        child = group.getChildAt(i);
        if (child instanceof AppCompatButton) {
          break;
        }
      }
      if (child != null && child instanceof AppCompatButton) {
        mAppCompatButton = (AppCompatButton) child;
      } else {
        throw new IllegalStateException("One AppCompatButton child is required");
      }
    }
    // When the first child is neither a button nor a group, mAppCompatButton stays null and setUp
    // builds nothing.
    setUp();
  }

  private void setUp() {
    if (mAppCompatButton != null) {
      // Reusing the button's params gives the overlay the same size slot.
      ViewGroup.LayoutParams params = mAppCompatButton.getLayoutParams();
      LayoutParams tintLayoutParams = new LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.CENTER);
      // A new drawable from the button's background state, so the overlay looks like the button.
      Drawable backgroundDrawable = mAppCompatButton.getBackground().
          getConstantState().newDrawable();
      if (mColorResId > 0) {
        int color = getResources().getColor(mColorResId);
        // MULTIPLY darkens the background by the tint color instead of replacing it.
        backgroundDrawable.setColorFilter(new PorterDuffColorFilter(color,
            PorterDuff.Mode.MULTIPLY));
      }
      mTintProgressBar = new TintProgressBar(getContext(), null,
          android.R.attr.progressBarStyleSmall);
      mLoadingView = new FrameLayout(getContext());
      mLoadingView.setBackground(backgroundDrawable);
      // Uses this wrapper's padding, not the button's.
      mLoadingView.setPadding(getPaddingLeft(),
          getPaddingTop(), getPaddingRight(), getPaddingBottom());
      mLoadingView.setMinimumHeight(mAppCompatButton.getMinimumHeight());
      mLoadingView.setMinimumWidth(mAppCompatButton.getMinimumWidth());
      mLoadingView.addView(mTintProgressBar, tintLayoutParams);
      mLoadingView.setVisibility(View.INVISIBLE);
      this.addView(mLoadingView, params);
    }
  }

  /**
   * Needs the button and overlay from onFinishInflate. INVISIBLE rather than GONE keeps the
   * button's space, so the layout does not jump, and disabling it blocks clicks while loading.
   */
  public void setLoading(boolean loading) {
    isLoading = loading;
    mAppCompatButton.setEnabled(!isLoading);
    mAppCompatButton.setVisibility(!isLoading ? View.VISIBLE : View.INVISIBLE);
    mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
  }

  public static ProgressButton get(View button) {
    // Only the direct parent is checked, so a button nested deeper inside the wrapper returns
    // null.
    ViewParent parent = button.getParent();
    if (parent instanceof ProgressButton)
      return (ProgressButton) parent;
    return null;
  }
}
