/*
 * Supplies one ConsentFragment2 page per sub-consent type present, reading the count live from
 * ConsentFragment's flags, so notifyDataSetChanged after loading grows the pager from zero to one
 * or two pages.
 */
package app.consent;

import androidx.fragment.app.Fragment;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ConsentPagerAdapter extends FragmentStateAdapter {

	public final ConsentFragment fragment;

	public ConsentPagerAdapter(ConsentFragment fragment, Fragment panel) {
		super(panel.getChildFragmentManager(), panel.getLifecycle());
		this.fragment = fragment;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		if (fragment.hasPrimary) {
			count++;
		}
		if (fragment.hasInterest) {
			count++;
		}
		return count;
	}

	@Override
	public Fragment createFragment(int position) {
		Fragment panel = new ConsentFragment2();
		Bundle arguments = new Bundle();
		// With both types position 0 is primary and 1 interest; with one type every position gets
		// that type; the key is passed on in every case.
		if (fragment.hasInterest && fragment.hasPrimary) {
			if (position == 1) {
				arguments.putString("consent_type", "interest");
			} else {
				arguments.putString("consent_type", "primary");
			}
		} else {
			if (fragment.hasPrimary) {
				arguments.putString("consent_type", "primary");
			}
			if (fragment.hasInterest) {
				arguments.putString("consent_type", "interest");
			}
		}
		BaseBundle fragmentArguments = fragment.getArguments();
		arguments.putString("intent_belsatro_key", fragmentArguments != null ? fragmentArguments.getString("intent_belsatro_key") : null);
		panel.setArguments(arguments);
		// Recorded so saveSubConsents can reach the page's toggle values.
		fragment.subFragments.put(position, panel);
		return panel;
	}
}
