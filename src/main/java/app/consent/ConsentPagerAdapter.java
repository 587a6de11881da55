package app.consent;

import Q0.z_2;

import android.os.BaseBundle;
import android.os.Bundle;

import v1.e_2;

/**
 * Builds one sub-consent page per type present: 0, 1 or 2 pages.
 */
public final class ConsentPagerAdapter extends e_2 {

	public final ConsentFragment fragment;

	public ConsentPagerAdapter(ConsentFragment fragment, z_2 panel) {
		super(panel.t(), panel.I0);
		this.fragment = fragment;
	}

	@Override
	public int b() {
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
	public z_2 p(int position) {
		z_2 panel = new ConsentFragment2();
		Bundle arguments = new Bundle();
		// With both types, page 0 is primary and page 1 interest; with one type, that type is the
		// only page.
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
		BaseBundle fragmentArguments = fragment.X;
		arguments.putString("intent_belsatro_key", fragmentArguments != null ? fragmentArguments.getString("intent_belsatro_key") : null);
		panel.b0(arguments);
		// Each created page is kept by position so saveSubConsents can collect its toggle values;
		// a recreated page replaces the previous one.
		fragment.subFragments.put(position, panel);
		return panel;
	}
}
