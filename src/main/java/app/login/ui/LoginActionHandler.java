/*
 * Holds values captured at construction and replays them through whichever callback interface is
 * invoked: a register result to the fragment, a position discontinuity to a player listener, or an
 * action with index position plus one to a scheduler. Only invoke checks kind; onError and e()
 * cast owner and value directly, so each must be called on an instance built by the matching
 * constructor.
 */
package app.login.ui;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoginActionHandler implements ListenerSet.Event, o5.b_2, ErrorListener {
	public final int position;
	/**
	 * Set to 0, 2 or 3 by the constructors; invoke acts only on 2.
	 */
	public final int kind;
	public final Object owner;
	public final Object value;

	public LoginActionHandler(StudioRegisterFragment fragment, int requestCode, ArrayList messages) {
		this.kind = 0;
		this.owner = fragment;
		this.position = requestCode;
		this.value = messages;
	}

	public LoginActionHandler(int actionIndex, Player.PositionInfo referrer, Player.PositionInfo caller) {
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

		// Passes the request code and messages captured at construction, not the errCode and msgs
		// arguments.
		fragment.onRegisterResult(position, messages);
	}

	@Nullable
	@Override
	public Object e() {
		m5.g_2 handler = (m5.g_2) owner;
		events.EventSource action = (events.EventSource) value;

		int index = position + 1;

		((scheduling.EventListener) handler.d).schedule(action, index, false);
		return null;
	}

	@Override
	public void invoke(Object result) {
		switch (kind) {
			case 2:
				Player.PositionInfo referrer = (Player.PositionInfo) owner;
				Player.PositionInfo caller = (Player.PositionInfo) value;

				Player.Listener listener = (Player.Listener) result;
				listener.onPositionDiscontinuity(referrer, caller, position);
				break;
			case 3:
			default:
				// ignore
				break;
		}
	}
}
