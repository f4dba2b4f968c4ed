/*
 * Hosts a search box above a tabbed pager of result pages, and turns every edit of the box and
 * every tap on the search button into an ACTION_SEARCH broadcast carrying the current text. The
 * broadcast goes out through AnyActivityReceiver, and SearchResultFragment listens for it, so this
 * fragment never calls its result pages directly; the delay and the minimum query length are
 * applied on the receiving side.
 */
package bio.aimee.aimee.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;

import bio.aimee.aimee.R;
import bio.aimee.aimee.adapters.SearchPagerAdapter;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.receivers.AnyActivityReceiver;

import butterknife.BindView;
import butterknife.OnClick;

public class SearchFragment extends BaseFragment implements TextWatcher {

	public static final String ACTION_SEARCH = "bio.aimee.aimee.ACTION_SEARCH";

	@BindView(R.id.tabs) TabLayout mTabLayout;
	@BindView(R.id.view_pager) ViewPager mViewPager;
	@BindView(R.id.search_view) AppCompatEditText mSearchView;
	@BindView(R.id.search_button) AppCompatTextView mSearchButton;

	public static SearchFragment newInstance() {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override @LayoutRes
	public int getLayoutResId() {
		return R.layout.fragment_search;
	}

	@Override
	public void setUp() {
		super.setUp();
		// The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
		// from the pager's adapter at that moment.
		mViewPager.setAdapter(new SearchPagerAdapter(getContext(), getChildFragmentManager()));
		mTabLayout.setupWithViewPager(mViewPager);
		mSearchView.addTextChangedListener(this);
	}

	@OnClick(R.id.search_button)
	public void onSearchClick() {
		Bundle args = new Bundle();
		// Sends the whole current text rather than just the change, so a receiver can replace its
		// last query with this value.
		args.putString("aimee.intent.EXTRA_TEXT1", Utilities.toString(mSearchView.getText()));
		AnyActivityReceiver.sendBroadcast(getContext(), args, ACTION_SEARCH);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onSearchClick();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public interface SearchPages {
		int BIOS = 0;
		int PAGES = 1;
		int COUNT = 2;
	}
}
