/*
 * Button that shows a reaction as its icon and label and lets the user pick one of six reactions
 * from a popup. A click on an unreacted button opens the popup, and a click on a reacted one
 * resets it to the default state. A long click opens the popup and attaches a dismiss hook that
 * forwards to the dismiss listener. Each reactButton...State method sets reactState, emojiType,
 * the label and the left compound drawable together. Popup choices and click resets report the
 * resulting type to the OnReactionSelectedListener, if one is set.
 */
package bio.aimee.aimee.composites.reactions;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bio.aimee.aimee.R;

public class ReactButton extends AppCompatButton implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Looked up again from each newly inflated popup, so they refer to the views of the latest
     * popup.
     */
    private ImageView goodLuckFace, congratsFace, hatsOffFace, greatFace, champFace, highFiveFace;
    /**
     * True while any reaction other than the default is shown; clicks use it to choose between
     * resetting and opening the popup.
     */
    private boolean reactState = false;

    /**
     * Holds DEFAULT or one of the six reaction codes; setShowText, setDefaultIcon and
     * setDefaultText read it.
     */
    private int emojiType = -1; //default value

    // default value
    private int layoutColor = 0xfff;

    /**
     * Default icon and label, shown while emojiType is DEFAULT; setDefaultIcon and setDefaultText
     * change them.
     */
    private int mDefaultIcon = R.drawable.ic_react_v2_30dp;
    private String mDefaultText = "React";

    // default value
    public static final int DEFAULT = -1;

    /**
     * Labels for each reaction, also matched by setCurrentEmojiType(String); TEXT_DEFAULT is
     * matched as written even after mDefaultText has been changed.
     */
    public static final String TEXT_DEFAULT = "React";
    public static final String TEXT_GOOD_LUCK = "Good Luck";
    public static final String TEXT_CONGRATS = "Congrats";
    public static final String TEXT_HATS_OFF = "Hats Off";
    public static final String TEXT_GREAT = "Great";
    public static final String TEXT_CHAMP = "Champ";
    public static final String TEXT_HIGH_FIVE = "High Five";

    /**
     * Reaction codes stored in emojiType and passed to the listener; DEFAULT (-1) means no
     * reaction.
     */
    public static final int GOOD_LUCK = 1;
    public static final int CONGRATS = 2;
    public static final int HATS_OFF = 3;
    public static final int GREAT = 4;
    public static final int CHAMP = 5;
    public static final int HIGH_FIVE = 6;

    /**
     * When false, every label update writes an empty string instead of the reaction text.
     */
    private boolean mShowText = true;

    private OnReactionSelectedListener mOnReactionSelectedListener;

    /**
     * Receives the button and the new reaction code, or DEFAULT when the reaction is removed.
     */
    public interface OnReactionSelectedListener {
        void onReactionSelected(ReactButton button, int reactionType);
    }

    /**
     * Replaced by a new window each time the popup opens; onLongClick uses the window that
     * onLongClickPopup has just assigned.
     */
    private PopupWindow mPopupWindow;

    /**
     * Extra listeners run after the button's own handling; the long-click one is called when the
     * popup closes, not at the long click itself.
     */
    private android.view.View.OnLongClickListener onDismissListener;
    private View.OnClickListener onClickListener;

    private LinearLayout emojiLayout;


    /**
     * Each constructor sets the default icon and label and registers the button as its own click
     * and long-click listener; outside callers add behaviour through setReactClickListener rather
     * than setOnClickListener, which would replace this handling.
     */
    public ReactButton(Context context) {
        super(context);
        setCompoundDrawablesWithIntrinsicBounds(mDefaultIcon, 0, 0, 0);
        setButtonText(mDefaultText);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public ReactButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCompoundDrawablesWithIntrinsicBounds(mDefaultIcon, 0, 0, 0);
        setButtonText(mDefaultText);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public ReactButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCompoundDrawablesWithIntrinsicBounds(mDefaultIcon, 0, 0, 0);
        setButtonText(mDefaultText);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Toggles between no reaction and GREAT and reports the new code; unlike onClick it never
     * opens the popup.
     */
    private void onClickLikeAndDisLike() {
        if (reactState) {
            reactButtonDefaultState();

            if (mOnReactionSelectedListener != null) {
                mOnReactionSelectedListener.onReactionSelected(this, DEFAULT);
            }
        } else {
            reactButtonGreatState();

            if (mOnReactionSelectedListener != null) {
                mOnReactionSelectedListener.onReactionSelected(this, GREAT);
            }
        }
    }

    /**
     * Inflates the popup with no parent, wires the six faces, then shows the window anchored to
     * this button.
     */
    private void onLongClickPopup() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate the layout of the popup window
        View popupView = inflater.inflate(R.layout.emojis_dialog2, null);

        initializingTextViews(popupView);
        onClickTextViews();

        mPopupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Set an elevation value for popup window
        // Call requires API level 21
        if(Build.VERSION.SDK_INT>=21){
            // setElevation is available only from API 21.
            mPopupWindow.setElevation(5.0f);
        }

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        if(Build.VERSION.SDK_INT>=19) {
            // The vertical offset is measured from the button's bottom edge, so minus two heights
            // lifts the popup's top one button height above the button; for example, a 48-pixel
            // button gives an offset of -96. This overload with gravity needs API 19.
            mPopupWindow.showAsDropDown(this, 0, -this.getMeasuredHeight() * 2, Gravity.START|Gravity.TOP);
        }
        else {
            // Measures the content first so its width is known, then lines the popup up with the
            // button's right edge; for example, a 300-wide button and a 200-wide popup give an x
            // offset of 100.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow.showAsDropDown(this, this.getWidth() - popupView.getMeasuredWidth(), 0);
        }
        // Touches outside the window dismiss it; returning false leaves every event to the
        // window's own handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * The ids are looked up in the popup view, not in the button's hierarchy, and onClickTextViews
     * uses each result directly.
     */
    private void initializingTextViews(View popupView) {
        goodLuckFace = (ImageView) popupView.findViewById(R.id.good_luck);
        congratsFace = (ImageView) popupView.findViewById(R.id.congrats);
        hatsOffFace = (ImageView) popupView.findViewById(R.id.hats_off);
        greatFace = (ImageView) popupView.findViewById(R.id.great);
        champFace = (ImageView) popupView.findViewById(R.id.champ);
        highFiveFace = (ImageView) popupView.findViewById(R.id.high_five);
    }

    /**
     * Each face applies its state, closes the popup and then reports its code, so the popup's
     * dismiss callback runs before the selection callback.
     */
    private void onClickTextViews() {

        goodLuckFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonGoodLuckState();
                mPopupWindow.dismiss();

                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this, GOOD_LUCK);
                }
            }
        });

        congratsFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonCongratsState();
                mPopupWindow.dismiss();

                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this, CONGRATS);
                }
            }
        });

        hatsOffFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonHatsOffState();
                mPopupWindow.dismiss();

                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this, HATS_OFF);
                }
            }
        });

        greatFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonGreatState();
                mPopupWindow.dismiss();


                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this,  GREAT );
                }
            }
        });

        champFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonChampState();
                mPopupWindow.dismiss();

                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this, CHAMP);
                }
            }
        });

        highFiveFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reactButtonHighFiveState();
                mPopupWindow.dismiss();

                if (mOnReactionSelectedListener != null) {
                    mOnReactionSelectedListener.onReactionSelected(ReactButton.this, HIGH_FIVE);
                }
            }
        });
    }

    public void dialogBackgroundColor(int mcolor) {
        this.layoutColor = mcolor;
    }

    /**
     * Returns DEFAULT or one of the six reaction codes.
     */
    public int getCurrentEmojiType() {
        return emojiType;
    }

    /**
     * Matches exact label strings, and an unmatched string leaves the state unchanged; unlike a
     * popup choice, it does not notify the listener.
     */
    public void setCurrentEmojiType(String text) {
        switch (text) {
            case TEXT_DEFAULT:
                reactButtonDefaultState();
                break;
            case TEXT_GOOD_LUCK:
                reactButtonGoodLuckState();
                break;
            case TEXT_CONGRATS:
                reactButtonCongratsState();
                break;
            case TEXT_HATS_OFF:
                reactButtonHatsOffState();
                break;
            case TEXT_GREAT:
                reactButtonGreatState();
                break;
            case TEXT_CHAMP:
                reactButtonChampState();
                break;
            case TEXT_HIGH_FIVE:
                reactButtonHighFiveState();
                break;
        }

    }

    /**
     * Works like the string overload but is keyed by code; unknown codes are ignored and no
     * listener is notified.
     */
    public void setCurrentEmojiType(int type) {
        switch (type) {
            case GOOD_LUCK:
                reactButtonGoodLuckState();
                break;
            case CONGRATS:
                reactButtonCongratsState();
                break;
            case HATS_OFF:
                reactButtonHatsOffState();
                break;
            case GREAT:
                reactButtonGreatState();
                break;
            case CHAMP:
                reactButtonChampState();
                break;
            case HIGH_FIVE:
                reactButtonHighFiveState();
                break;
            case DEFAULT:
                reactButtonDefaultState();
                break;
        }
    }

    /**
     * The only state method that sets reactState back to false.
     */
    private void reactButtonDefaultState() {
        reactState = false;
        emojiType = DEFAULT;
        setButtonText(mDefaultText);
        setCompoundDrawablesWithIntrinsicBounds(mDefaultIcon, 0, 0, 0);
    }

    /**
     * Sets all four pieces of state together so that getCurrentEmojiType, setShowText and the
     * click handling stay in agreement.
     */
    private void reactButtonGoodLuckState() {
        reactState = true;
        emojiType = GOOD_LUCK;
        setButtonText(TEXT_GOOD_LUCK);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_good_luck_v2_30dp, 0, 0, 0);
    }

    private void reactButtonCongratsState() {
        reactState = true;
        emojiType = CONGRATS;
        setButtonText(TEXT_CONGRATS);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_congrats_v2_30dp, 0, 0, 0);
    }

    private void reactButtonHatsOffState() {
        reactState = true;
        emojiType = HATS_OFF;
        setButtonText(TEXT_HATS_OFF);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_hats_off_v2_30dp, 0, 0, 0);
    }

    private void reactButtonGreatState() {
        reactState = true;
        emojiType = GREAT;
        setButtonText(TEXT_GREAT);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_great_v2_30dp, 0, 0, 0);
    }

    private void reactButtonChampState() {
        reactState = true;
        emojiType = CHAMP;
        setButtonText(TEXT_CHAMP);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_champ_v2_30dp, 0, 0, 0);
    }

    private void reactButtonHighFiveState() {
        reactState = true;
        emojiType = HIGH_FIVE;
        setButtonText(TEXT_HIGH_FIVE);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_react_high_five_v2_30dp, 0, 0, 0);
    }

    /**
     * Every label change goes through here so that mShowText is honoured.
     */
    private void setButtonText(String text){
        if (mShowText) {
            setText(text);
        } else {
            setText("");
        }
    }

    /**
     * Rewrites the label at once from emojiType, so turning text back on restores it without
     * selecting the reaction again.
     */
    public void setShowText(boolean showText) {
        mShowText = showText;

        if (showText) {
            switch (emojiType) {
                case DEFAULT:
                    setText(mDefaultText);
                    break;
                case GOOD_LUCK:
                    setText(TEXT_GOOD_LUCK);
                    break;
                case CONGRATS:
                    setText(TEXT_CONGRATS);
                    break;
                case HATS_OFF:
                    setText(TEXT_HATS_OFF);
                    break;
                case GREAT:
                    setText(TEXT_GREAT);
                    break;
                case CHAMP:
                    setText(TEXT_CHAMP);
                    break;
                case HIGH_FIVE:
                    setText(TEXT_HIGH_FIVE);
                    break;
            }
        } else {
            setText("");
        }
    }

    /**
     * Shows the new icon at once only when no reaction is shown; otherwise it appears at the next
     * reset.
     */
    public void setDefaultIcon(int iconResId) {
        mDefaultIcon = iconResId;

        if (emojiType == DEFAULT) {
            setCompoundDrawablesWithIntrinsicBounds(mDefaultIcon, 0, 0, 0);
        }
    }

    /**
     * Like setDefaultIcon: the new label shows at once only in the default state.
     */
    public void setDefaultText(String text) {
        mDefaultText = text;

        if (emojiType == DEFAULT) {
            setButtonText(mDefaultText);
        }
    }

    /**
     * Runs after the built-in click handling, so the button's state has already changed when it is
     * called.
     */
    public void setReactClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Called when the popup closes, with the view that was long-clicked.
     */
    public void setReactDismissListener(View.OnLongClickListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnReactionSelected(OnReactionSelectedListener listener) {
        this.mOnReactionSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        onClickShowPopupOrRemoveReaction();

        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(final View currentView) {
        // Builds and shows a new popup, then attaches the dismiss hook to that window; a popup
        // opened by a plain click gets no such hook.
        onLongClickPopup();

        // Set a dismiss listener for popup window
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    ReactButton.this.onDismissListener.onLongClick(currentView);
                }
            }
        });
        // Returning true consumes the long click.
        return true;
    }

    /**
     * A reacted button is reset and reports DEFAULT, while an unreacted one opens the popup
     * instead of choosing a reaction directly.
     */
    void onClickShowPopupOrRemoveReaction() {
        if (reactState) {
            reactButtonDefaultState();

            if (mOnReactionSelectedListener != null) {
                mOnReactionSelectedListener.onReactionSelected(this, DEFAULT);
            }
        } else {
            onLongClickPopup();
        }
    }
}
