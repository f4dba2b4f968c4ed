package bio.aimee.aimee.composites;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bio.aimee.aimee.R;

public class ProgressView extends FrameLayout {

    public static final int LOADING_BOTH = 0;
    public static final int LOADING_IMAGE = 1;
    public static final int LOADING_PROGRESS = 2;
    public static final int LOADING_CUSTOM = 3;

    private static final int STATE_LOADING = 0x2500;
    private static final int STATE_IDLE = 0x0B87;

    private int mInitialState = STATE_LOADING;

    private int mCustomViewId = -1;         // Id of the custom View to show when loading
    private int mProgressTint = -1;         // Tint of progress view
    private int mProgressSize = -1;         // Progress view size

    private int mProgressGravity = -1;      // Gravity for progress view
    private int mErrorGravity = -1;         // Gravity for the entire error view

    private int mErrorTextColor = -1;       // Color of the error textview
    private int mButtonTextColor = -1;      // Text color of the button inside the error view
    private int mButtonBackground = -1;     // Resource ID for the button background
    private boolean mButtonOnTop = false;   // Make the button appear over textview

    private int mImageWidth = -1;           // The image view width
    private int mImageHeight = -1;          // The image view height
    private int mLoadingType = LOADING_BOTH;// Either loading image, progress, or both

    private Handler mHandler;
    private ImageView mImageView;               // Reference to the progress ImageView
    private TintProgressBar mProgressView;      // Reference to the progress ProgressBar
    private View mCustomView;                   // Reference to the custom loading view
    private LinearLayout mErrorView;            // Reference to the error ViewGroup
    private AppCompatTextView mTextView;        // Reference to the error TextView
    private AppCompatButton mButton;            // Reference to the error Button

    private OnButtonClickListener mOnButtonClickListener;

    public ProgressView(Context context) {
        super(context);
        init(null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attr) {
        if (attr != null) {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attr, R.styleable.ProgressView);

            // Attribute indices within R.styleable.ProgressView
            if (a.hasValue(11))
                mInitialState = a.getInt(11, -1);
            if (a.hasValue(7))
                mImageWidth = a.getDimensionPixelSize(7, -1);
            if (a.hasValue(6))
                mImageHeight = a.getDimensionPixelSize(6, -1);
            if (a.hasValue(8))
                mLoadingType = a.getInt(8, 0);
            if (a.hasValue(3))
                mCustomViewId = a.getResourceId(3, -1);

            if (a.hasValue(12)) {
                mProgressTint = a.getColor(12, -1);
            }
            if (a.hasValue(10))
                mProgressSize = a.getDimensionPixelSize(10, -1);
            if (a.hasValue(9))
                mProgressGravity = a.getInt(9, 0);
            if (a.hasValue(4))
                mErrorGravity = a.getInt(4, 0);
            if (a.hasValue(5))
                mErrorTextColor = a.getColor(5, -1);

            if (a.hasValue(2))
                mButtonTextColor = a.getColor(2, -1);
            if (a.hasValue(0))
                mButtonBackground = a.getResourceId(0, -1);
            if (a.hasValue(1))
                mButtonOnTop = a.getBoolean(1, false);

            a.recycle();
        }
        setUp();
    }

    /**
     * Setup each sub-component
     */
    public void setUp() {
        mHandler = new Handler();
        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);
        mProgressView = new TintProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        if (mProgressTint != -1)
            mProgressView.setTintColor(mProgressTint);

        mTextView = new AppCompatTextView(getContext());
        mTextView.setTextColor(mErrorTextColor != -1 ? mErrorTextColor : Color.BLACK);
        mTextView.setGravity(Gravity.CENTER);
        mButton = new AppCompatButton(getContext());
        mButton.setText(R.string.retry);

        if (mButtonTextColor != -1)
            mButton.setTextColor(mButtonTextColor);
        if (mButtonBackground != -1)
            mButton.setBackgroundResource(mButtonBackground);
        mErrorView = new LinearLayout(getContext());
        mErrorView.setOrientation(LinearLayout.VERTICAL);
        mErrorView.setGravity(Gravity.CENTER);

        if (mButtonOnTop) {
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mErrorView.addView(mTextView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        mErrorView.setVisibility(GONE);

        addView(mProgressView, new LayoutParams(
                mProgressSize != -1 ? mProgressSize : LayoutParams.WRAP_CONTENT,
                mProgressSize != -1 ? mProgressSize : LayoutParams.WRAP_CONTENT,
                mProgressGravity != -1 ? mProgressGravity : Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        addView(mImageView, new LayoutParams(mImageWidth == -1 ? LayoutParams.WRAP_CONTENT : mImageWidth,
                mImageHeight == -1 ? LayoutParams.WRAP_CONTENT : mImageHeight,
                Gravity.CENTER));
        addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mErrorGravity != -1 ? mErrorGravity : Gravity.CENTER));

        setClickable(true);

        if (mInitialState == STATE_LOADING) {
            hideError();
            showLoading();
        } else if (mInitialState == STATE_IDLE) {
            hideLoading();
            showError("place text here");
        }
    }

    /**
     * Set up the loading view to be displayed.
     */
    public void setUpLoading() {
        if (mCustomViewId > -1) {
            for (int i = 0; i < getChildCount(); i++) {
                if ((getChildAt(i).getId()) == mCustomViewId) {
                    mCustomView = getChildAt(i);
                    break;
                }
            }
        }
        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            if (mCustomView != null) {
                mCustomView.setVisibility(VISIBLE);
            }
        }

        if (mLoadingType == LOADING_PROGRESS) {
            mImageView.setVisibility(GONE);
            if (mCustomView != null)
                mCustomView.setVisibility(GONE);
        }
        if (mLoadingType == LOADING_IMAGE) {
            mProgressView.setVisibility(GONE);
            if (mCustomView != null)
                mCustomView.setVisibility(GONE);
            startAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageView.getVisibility() == VISIBLE
                && (mLoadingType == LOADING_BOTH || mLoadingType == LOADING_IMAGE)) {
            stopAnimation();
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Sets the view to be displayed during the loading state when the loading type is LOADING_CUSTOM.
     *
     * @param v the custom view to be displayed.
     */
    public void setCustomView(View v) {
        mCustomView = v;
    }

    /**
     * Set a click listener on the button inside the error view.
     *
     * @param l The button's click listener
     * */
    public void setOnButtonClick(OnButtonClickListener l) {
        mOnButtonClickListener = l;
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onButtonClick(ProgressView.this);
            }
        });
    }

    private Runnable mStartAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mCenterAnimation, 700);
        }
    };
    private Runnable mLeftAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mCenterAnimation, 700);
        }
    };
    private Runnable mCenterAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRightAnimation, 700);
        }
    };
    private Runnable mRightAnimation = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mLeftAnimation, 700);
        }
    };

    /**
     * Start the ProgressView's loading animation
     */
    public void startAnimation() {
        mHandler.post(mStartAnimation);
    }

    /**
     * Stop any animations running
     */
    public void stopAnimation() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Set the view's loading type. Any running loading animation is stopped; it is
     * started again for LOADING_IMAGE and LOADING_BOTH.
     *
     * @param loadingType is either LOADING_BOTH, LOADING_PROGRESS, LOADING_IMAGE or LOADING_CUSTOM to set the type of loading display.
     */
    public void setLoadingType(int loadingType) {
        mLoadingType = loadingType;
        if (mLoadingType == LOADING_PROGRESS) {
            mProgressView.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
            if (mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
        }
        if (mLoadingType == LOADING_IMAGE) {
            mProgressView.setVisibility(GONE);
            mImageView.setVisibility(VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
            startAnimation();
        }
        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            if (mCustomView != null) mCustomView.setVisibility(VISIBLE);
            stopAnimation();
        }
        if (mLoadingType == LOADING_BOTH) {
            mImageView.setVisibility(VISIBLE);
            mProgressView.setVisibility(VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(GONE);
            stopAnimation();
            startAnimation();
        }
    }

    /**
     * Completely show the ProgressView (loading + error)
     */
    public void show() {
        setVisibility(VISIBLE);
        showLoading();
        hideError();
    }

    /**
     * Completely hide the ProgressView (loading + error)
     */
    public void hide() {
        setVisibility(GONE);
        hideLoading();
        hideError();
    }

    /**
     * Show the ProgressView's loading
     */
    public void showLoading() {
        if (mLoadingType == LOADING_BOTH || mLoadingType == LOADING_PROGRESS) {
            mProgressView.setVisibility(VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(GONE);
        }
        if (mLoadingType == LOADING_BOTH || mLoadingType == LOADING_IMAGE) {
            mImageView.setVisibility(VISIBLE);
            if (mCustomView != null) mCustomView.setVisibility(GONE);
            startAnimation();
        }
        if (mLoadingType == LOADING_CUSTOM) {
            mImageView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            if (mCustomView != null) mCustomView.setVisibility(VISIBLE);
            stopAnimation();
        }
    }

    /**
     * Hide the ProgressView's loading
     */
    public void hideLoading() {
        mProgressView.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        if (mCustomView != null) mCustomView.setVisibility(GONE);
        stopAnimation();
    }

    /**
     * Show the ProgressView's error
     *
     * @param text the error message to be displayed
     */
    public void showError(final String text) {
        mErrorView.setVisibility(VISIBLE);
        mTextView.setText(text);
    }

    /**
     * Hide the ProgressView's error
     */
    public void hideError() {
        mErrorView.setVisibility(GONE);
    }

    /**
     * Showing the button, a child of the progress view's error view
     */
    public void showButton() {
        mButton.setVisibility(VISIBLE);
    }

    /**
     * Hiding the button, a child of the progress view's error view
     */
    public void hideButton() {
        mButton.setVisibility(GONE);
    }

    /**
     * Set the text of the button inside the progress view's error view.
     * Default: R.string.retry
     *
     * @param text String to be set as the text
     */
    public void setButtonText(String text) {
        mButton.setText(text);
    }

    /**
     * Set the text of the button inside the progress view's error view.
     *
     * @param resId Resource id for the string to be set.
     */
    public void setButtonText(int resId) {
        mButton.setText(resId);
    }

    /**
     * Set a drawable icon to the Button and place it on top of its text.
     *
     * @param drawableId id for the drawable to be set
     */
    public void setButtonIcon(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        mButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mButton.setPadding(0, getContext().getResources().getDimensionPixelOffset(R.dimen.padding_large_16dp), 0, 0);
    }

    /**
     * Get the reference of the button inside the error view
     *
     * @return button reference
     */
    public AppCompatButton getButton() {
        return mButton;
    }

    /**
     * Make the button appear over the TextView
     *
     * @param onTop is a Boolean to either put the button on top or below the TextView
     */
    public void setButtonOnTop(boolean onTop) {
        boolean isOnTop = mErrorView.getChildAt(0) == mButton;
        if (onTop && isOnTop) return;
        if (!onTop) {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mErrorView.removeView(mButton);
            mErrorView.addView(mButton, 0, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

        }
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    private int fetchAccentColor() {
        TypedValue typedValue = new TypedValue();

        TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }

    /**
     * This interface has the onButtonClick method to register onClick events in this components' button
     *
     * @see #setOnButtonClick(OnButtonClickListener)
     */
    public interface OnButtonClickListener {
        void onButtonClick(ProgressView view);
    }
}
