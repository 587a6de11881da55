/*
 * Logs focus changes on the register screen's email field (mode 0) or password field (any other
 * mode), with the fragment's class name, the new focus state and whether the fragment is hidden.
 */
package app.login.ui;

import android.view.View;

public final class LoginFocusListener implements View.OnFocusChangeListener {
	public final int mode;
	public final StudioRegisterFragment fragment;

	public LoginFocusListener(StudioRegisterFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (mode) {
			case 0:
				fragment.logVerbose("%s: email onFocusChange[%s] isHidden[%s]", fragment.getClass().getSimpleName(), hasFocus, fragment.isHidden());
				break;
			default:
				fragment.logVerbose("%s: password onFocusChange[%s] isHidden[%s]", fragment.getClass().getSimpleName(), hasFocus, fragment.isHidden());
				break;
		}
	}
}
