/*
 * Shows the about details of a Page passed in the arguments: description, address, website and
 * contact lines. getExtras stores the page, and setUp copies its fields into the four text views,
 * so setUp needs getExtras to have run first.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.widget.TextView;

import bio.aimee.aimee.R;
import bio.aimee.aimee.data.models.Page;

import butterknife.BindView;

public class PageAboutFragment extends BaseFragment {

	@BindView(R.id.description_view)
	TextView mDescriptionView;
	@BindView(R.id.address_view)
	TextView mAddressView;
	@BindView(R.id.website_view)
	TextView mWebsiteView;
	@BindView(R.id.contact_view)
	TextView mContactView;

	private Page mPage;

	public static PageAboutFragment newInstance(Page page) {
		PageAboutFragment fragment = new PageAboutFragment();
		Bundle args = new Bundle();
		args.putParcelable("aimee.intent.EXTRA_OBJECT1", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void getExtras(Bundle args) {
		super.getExtras(args);
		mPage = args.getParcelable("aimee.intent.EXTRA_OBJECT1");
	}

	@Override
	public void setUp() {
		super.setUp();

		mDescriptionView.setText(mPage.getDescription());
		mAddressView.setText(mPage.getAddress());
		mWebsiteView.setText(mPage.getPageUrl());
		// The positional specifiers put email, mobile and telephone on three separate lines.
		// Example: values x, y and z produce x, then y, then z, one per line.
		mContactView.setText(String.format("%1$s\n%2$s\n%3$s",
				mPage.getContactEmail(),
				mPage.getContactMobile(),
				mPage.getContactTelephone()));
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_page_about;
	}
}
