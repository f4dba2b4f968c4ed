/*
 * Shows one walkthrough image, picked by the position passed to newInstance.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import bio.aimee.aimee.R;

import butterknife.BindView;

public class TutorialFragment extends BaseFragment {

	@BindView(R.id.image) ImageView mImageView;

	// Custom
	private int mPosition;

	/**
	 * Stores the position in the arguments bundle so it is still there when the system recreates
	 * the fragment.
	 */
	public static TutorialFragment newInstance(int position) {
		TutorialFragment fragment = new TutorialFragment();
		Bundle args = new Bundle();
		args.putInt("aimee.intent.EXTRA_INT1", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override @LayoutRes
	public int getLayoutResId() {
		return R.layout.fragment_tutorial;
	}

	@Override
	public void getExtras(Bundle args) {
		super.getExtras(args);
		mPosition = getArguments().getInt("aimee.intent.EXTRA_INT1");
	}

	@Override
	public void setUp() {
		super.setUp();
		// Positions 0 through 4 map in order to the five walkthrough drawables; any other position
		// leaves the ImageView with whatever the layout gives it.
		switch (mPosition) {
			case 0: mImageView.setImageResource(R.drawable.img_walkthrough_1); break;
			case 1: mImageView.setImageResource(R.drawable.img_walkthrough_2); break;
			case 2: mImageView.setImageResource(R.drawable.img_walkthrough_3); break;
			case 3: mImageView.setImageResource(R.drawable.img_walkthrough_4); break;
			case 4: mImageView.setImageResource(R.drawable.img_walkthrough_5); break;
		}
	}
}
