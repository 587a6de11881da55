package app.login.ui;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.sdk.callbacks.A0_2;
import app.sdk.callbacks.B0_2;

/**
 * kind records which constructor was used and decides how owner and value are cast; calling a
 * method meant for another kind fails with a ClassCastException.
 */
public final class LoginActionHandler implements j6.k_2, o5.b_2, ErrorListener {
	public final int position;
	public final int kind;
	public final Object owner;
	public final Object value;

	public LoginActionHandler(StudioRegisterFragment fragment, int requestCode, ArrayList messages) {
		this.kind = 0;
		this.owner = fragment;
		this.position = requestCode;
		this.value = messages;
	}

	public LoginActionHandler(int actionIndex, B0_2 referrer, B0_2 caller) {
		this.kind = 2;
		this.position = actionIndex;
		this.owner = referrer;
		this.value = caller;
	}

	public LoginActionHandler(s5.b_2 handler, Object result, int resultIndex) {
		this.kind = 3;
		this.owner = handler;
		this.value = result;
		this.position = resultIndex;
	}

	@Override
	public void onError(int errCode, ArrayList msgs) {
		StudioRegisterFragment fragment = (StudioRegisterFragment) owner;
		List messages = (List) value;

		// The error code and messages passed in are ignored; the ones captured in the constructor
		// are reported.
		fragment.onRegisterResult(position, messages);
	}

	@Nullable
	@Override
	public Object e() {
		m5.g_2 handler = (m5.g_2) owner;
		h5.i_2 action = (h5.i_2) value;

		// The action runs at the next position with false as the third argument.
		int index = position + 1;

		((m5.c_2) handler.d).a(action, index, false);
		return null;
	}

	@Override
	public void invoke(Object result) {
		switch (kind) {
			case 2:
				B0_2 referrer = (B0_2) owner;
				B0_2 caller = (B0_2) value;

				A0_2 listener = (A0_2) result;
				listener.J(position, referrer, caller);
				break;
			case 3:
			// Kind 3 and any other kind do nothing with the result.
			default:
				// ignore
				break;
		}
	}
}
