/*
 * Packs many unrelated one-method callbacks into one object, and the integer mode set at
 * construction picks which branch each call runs. Bundle restoring reads keyed values with
 * fallback defaults and builds the result through builders or setters, often passing nested
 * bundles to other static restorers. Realm transactions count, query or copy records out with
 * copyFromRealm so the results stay usable outside the Realm. The upcoming-timeslot query also
 * fills the notification scheduler's shared venue cache. Transaction results either reschedule
 * notifications from a timeslot list or, for a true Boolean, start a data reload with a new
 * mode-28 router as its completion listener.
 */
package app.sdk.callbacks;

import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Bundle;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import listener.ReloadCallbacks;
import app.net.ResultListener;
import data.loader.CacheFactory;
import data.loader.DataCallback;
import data.loader.RefreshListener;
import logging.Logger2;
import app.notify.NotificationScheduler;
import reload.DataReloader;
import app.callback.ColorUtils;

import app.sdk.callbacks.L0_2;
import app.sdk.callbacks.M0_2;
import app.sdk.callbacks.N_2;
import app.sdk.callbacks.O0_2;
import app.sdk.callbacks.P0_2;
import app.sdk.callbacks.Q_2;
import app.sdk.callbacks.R0_2;
import app.sdk.callbacks.W_2;
import app.sdk.callbacks.X_2;
import app.sdk.callbacks.Z_2;
import app.sdk.callbacks.a0_2;
import app.sdk.callbacks.c0_2;
import app.sdk.callbacks.d0_2;
import app.sdk.callbacks.e0_2;
import app.sdk.callbacks.f0_2;
import app.sdk.callbacks.g0_2;
import app.sdk.callbacks.g_2;
import app.sdk.callbacks.h_2;
import app.sdk.callbacks.H0_2;
import app.sdk.callbacks.t0_2;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.FlagSet;

/**
 * Shared implementation of several single-method callbacks; {@link #mode} picks the branch each method takes.
 */
public final class SdkCallbackRouter implements g_2, ListenerSet.IterationFinishedEvent, j6.d_2, w5.q_2, x5.i_2, x5.o_2, ListenerSet.Event, androidx.arch.core.util.Function, app.callback.L_2, BelsatroRealmHelper.BelsatroTransaction, DataCallback, RefreshListener, androidx.activity.result.ActivityResultCallback, BelsatroRealmHelper.TransactionResultListener, ResultListener, Realm.Transaction {
	/**
	 * Set once by a constructor and never changed. Values a switch does not list fall to that
	 * switch's default branch, so one number can select different work in different methods.
	 */
	public final int mode;

	public SdkCallbackRouter(int mode) {
		this.mode = mode;
	}

	@Override
	public void a() {
	}

	@Override
	public Object apply(Object param) {
		switch (this.mode) {
			case 0: {
				Void ignored = (Void) param;
				return Boolean.TRUE;
			}
			case 2:
				// True only when at least one element equals Boolean.TRUE, so an empty list gives
				// false; a non-list argument throws ClassCastException.
				return ((List) param).contains(Boolean.TRUE);
			case 3: {
				TotalCaptureResult result = (TotalCaptureResult) param;
				// Only touches the static field; the value is not used.
				int captureFlag = app.callback.N_2.b;
				return Boolean.FALSE;
			}
			case 6: {
				List list = (List) param;
				C.P_2 emptyValue = C.Q_2.t;
				return null;
			}
			case 10:
				return new M.h_2((C.x_2) param);
			case 20:
				return ((BelsatroMyVotes) param).getPaidCount();
			// Every mode not listed above casts the argument to the votes record and returns its
			// paid count; any other argument type throws ClassCastException.
			default:
				return ((BelsatroMyVotes) param).getPaidCount();
		}
	}

	@Override
	public void b(Object param) {
		((w5.o_2) param).a();
	}

	@Override
	public void onResult(boolean param) {
		Logger2.debug("C-ConsentSettings", "updateUserConsent(): %s", param);
	}

	@Override
	public void invoke(Object param1, FlagSet param2) {
		AnalyticsListener consent = (AnalyticsListener) param1;
	}

	/**
	 * Restores a value from a Bundle.
	 */
	@Override
	public h_2 e(Bundle param) {
		switch (this.mode) {
			case 0: {
				// Absent nested bundles become null, while the two absent list keys fall back to
				// the shared static empty value rather than null.
				Bundle adWrapperBundle = param.getBundle(Z_2.e0);
				W_2 adWrapper = adWrapperBundle == null ? null : (W_2) W_2.k0.e(adWrapperBundle);
				Bundle staticInterstitialBundle = param.getBundle(Z_2.f0);
				Q_2 staticInterstitial = staticInterstitialBundle != null ? (Q_2) Q_2.d.e(staticInterstitialBundle) : null;
				ArrayList closeConditions = param.getParcelableArrayList(Z_2.g0);
				F7.t0_2 closeConditionReslist;
				if (closeConditions == null) {
					F7.L_2 emptyListHolder = F7.P_2.b;
					closeConditionReslist = F7.t0_2.e;
				} else {
					// The list is passed with a mode-1 router, whose e() branch builds from three
					// ints that each default to 0.
					closeConditionReslist = y1.F_2.o(new SdkCallbackRouter(1), closeConditions);
				}
				ArrayList accessibilityLabelsList = param.getParcelableArrayList(Z_2.i0);
				F7.t0_2 accessibilityLabels;
				if (accessibilityLabelsList == null) {
					F7.L_2 emptyListHolder = F7.P_2.b;
					accessibilityLabels = F7.t0_2.e;
				} else {
					accessibilityLabels = y1.F_2.o(d0_2.i0, accessibilityLabelsList);
				}
				// requireNonNull makes a bundle without the Uri key fail with
				// NullPointerException; the two strings may be null.
				return new Z_2(
					(Uri) Objects.requireNonNull(param.getParcelable(Z_2.Z)),
					param.getString(Z_2.d0),
					adWrapper,
					staticInterstitial,
					closeConditionReslist,
					param.getString(Z_2.h0),
					accessibilityLabels
				);
			}
			case 1:
				// Any missing key reads as 0.
				return new T5.a_2(
					param.getInt(T5.a_2.d, 0),
					param.getInt(T5.a_2.e, 0),
					param.getInt(T5.a_2.f, 0)
				);
			case 2: {
				a0_2 defaultMetadata = a0_2.c;
				// Each builder field is set directly from its key; absent keys leave null there.
				G1.t_2 requestBuilder = new G1.t_2(26);
				requestBuilder.b = (Uri) param.getParcelable(a0_2.d);
				requestBuilder.c = param.getString(a0_2.e);
				requestBuilder.d = param.getBundle(a0_2.f);
				return new a0_2(requestBuilder);
			}
			case 3: {
				// The Uri is mandatory and throws NullPointerException when missing; the two ints
				// default to 0 and the strings to null.
				Uri uri = (Uri) Objects.requireNonNull(param.getParcelable(d0_2.Y));
				String typeValue = param.getString(d0_2.Z);
				String languageValue = param.getString(d0_2.d0);
				int flagsValue = param.getInt(d0_2.e0, 0);
				int roleValue = param.getInt(d0_2.f0, 0);
				String labelValue = param.getString(d0_2.g0);
				String idValue = param.getString(d0_2.h0);
				c0_2 subtitleBuilder = new c0_2();
				subtitleBuilder.d = uri;
				subtitleBuilder.a = typeValue;
				subtitleBuilder.e = languageValue;
				subtitleBuilder.b = flagsValue;
				subtitleBuilder.c = roleValue;
				subtitleBuilder.f = labelValue;
				subtitleBuilder.g = idValue;
				return new d0_2(subtitleBuilder);
			}
			case 4: {
				f0_2 adUnitBuilder = new f0_2();
				adUnitBuilder.a = param.getCharSequence(g0_2.D0);
				adUnitBuilder.b = param.getCharSequence(g0_2.E0);
				adUnitBuilder.c = param.getCharSequence(g0_2.F0);
				adUnitBuilder.d = param.getCharSequence(g0_2.G0);
				adUnitBuilder.e = param.getCharSequence(g0_2.H0);
				adUnitBuilder.f = param.getCharSequence(g0_2.I0);
				adUnitBuilder.g = param.getCharSequence(g0_2.J0);

				// The byte array is cloned, so the builder never shares the array instance held by
				// the Bundle.
				byte[] imageResource = param.getByteArray(g0_2.M0);
				// containsKey separates an absent id, kept as null, from a stored 0, which getInt
				// alone cannot tell apart.
				Integer imageResourceId = param.containsKey(g0_2.f1) ? Integer.valueOf(param.getInt(g0_2.f1)) : null;
				adUnitBuilder.j = imageResource != null ? imageResource.clone() : null;
				adUnitBuilder.k = imageResourceId;
				adUnitBuilder.l = (Uri) param.getParcelable(g0_2.N0);

				adUnitBuilder.x = param.getCharSequence(g0_2.Y0);
				adUnitBuilder.y = param.getCharSequence(g0_2.Z0);
				adUnitBuilder.z = param.getCharSequence(g0_2.a1);
				adUnitBuilder.C = param.getCharSequence(g0_2.d1);
				adUnitBuilder.D = param.getCharSequence(g0_2.e1);
				adUnitBuilder.E = param.getCharSequence(g0_2.g1);
				adUnitBuilder.G = param.getBundle(g0_2.j1);
				// A nested value is restored only when the key exists and its bundle is non-null;
				// otherwise the builder field is left untouched.
				if (param.containsKey(g0_2.K0)) {
					Bundle htmlContentBundle = param.getBundle(g0_2.K0);
					if (htmlContentBundle != null) {
						adUnitBuilder.h = (H0_2) H0_2.b.e(htmlContentBundle);
					}
				}
				if (param.containsKey(g0_2.L0)) {
					Bundle imageSetBundle = param.getBundle(g0_2.L0);
					if (imageSetBundle != null) {
						adUnitBuilder.i = (H0_2) H0_2.b.e(imageSetBundle);
					}
				}
				// Each optional number or flag below is assigned only when its key exists, so
				// absent keys keep whatever value the builder field already holds.
				if (param.containsKey(g0_2.O0)) {
					adUnitBuilder.m = param.getInt(g0_2.O0);
				}
				if (param.containsKey(g0_2.P0)) {
					adUnitBuilder.n = param.getInt(g0_2.P0);
				}
				if (param.containsKey(g0_2.Q0)) {
					adUnitBuilder.o = param.getInt(g0_2.Q0);
				}
				if (param.containsKey(g0_2.i1)) {
					adUnitBuilder.p = param.getBoolean(g0_2.i1);
				}
				if (param.containsKey(g0_2.R0)) {
					adUnitBuilder.q = param.getBoolean(g0_2.R0);
				}
				if (param.containsKey(g0_2.S0)) {
					adUnitBuilder.r = param.getInt(g0_2.S0);
				}
				if (param.containsKey(g0_2.T0)) {
					adUnitBuilder.s = param.getInt(g0_2.T0);
				}
				if (param.containsKey(g0_2.U0)) {
					adUnitBuilder.t = param.getInt(g0_2.U0);
				}
				if (param.containsKey(g0_2.V0)) {
					adUnitBuilder.u = param.getInt(g0_2.V0);
				}
				if (param.containsKey(g0_2.W0)) {
					adUnitBuilder.v = param.getInt(g0_2.W0);
				}
				if (param.containsKey(g0_2.X0)) {
					adUnitBuilder.w = param.getInt(g0_2.X0);
				}
				if (param.containsKey(g0_2.b1)) {
					adUnitBuilder.A = param.getInt(g0_2.b1);
				}
				if (param.containsKey(g0_2.c1)) {
					adUnitBuilder.B = param.getInt(g0_2.c1);
				}
				if (param.containsKey(g0_2.h1)) {
					adUnitBuilder.F = param.getInt(g0_2.h1);
				}
				return new g0_2(adUnitBuilder);
			}
			case 5: {
				// The stored type tag must be 1. A missing tag reads as -1, and any mismatch makes
				// checkArgument throw IllegalArgumentException.
				Assertions.checkArgument(param.getInt(H0_2.a, -1) == 1);
				float rating = param.getFloat(t0_2.d, -1.0f);
				// -1.0f serves as the not-set marker: a stored 0.5f gives new t0_2(0.5f), while an
				// absent key gives the no-argument constructor.
				return rating == -1.0f ? new t0_2() : new t0_2(rating);
			}
			case 10: {
				// Picks the static restorer by type tag: 0 to N_2, 1 to t0_2, 2 to L0_2 and 3 to
				// M0_2. Any other tag, including -1 for a missing key, throws
				// IllegalArgumentException.
				int type = param.getInt(H0_2.a, -1);
				switch (type) {
					case 0:
						return (H0_2) N_2.X.e(param);
					case 1:
						return (H0_2) t0_2.e.e(param);
					case 2:
						return (H0_2) L0_2.X.e(param);
					case 3:
						return (H0_2) M0_2.X.e(param);
					default:
						throw new IllegalArgumentException("Unknown RatingType: " + type);
				}
			}
			case 11: {
				Assertions.checkArgument(param.getInt(H0_2.a, -1) == 2);
				// The first value defaults to 5 when absent, and the float uses the same -1.0f
				// not-set marker as mode 5.
				int value = param.getInt(L0_2.e, 5);
				float rating = param.getFloat(L0_2.f, -1.0f);
				return rating == -1.0f ? new L0_2(value) : new L0_2(value, rating);
			}
			case 12: {
				Assertions.checkArgument(param.getInt(H0_2.a, -1) == 3);
				// The second flag is read only when the first flag is true, so with the first
				// false the no-argument constructor is used.
				return (!param.getBoolean(M0_2.e, false))
						? new M0_2()
						: new M0_2(param.getBoolean(M0_2.f, false));
			}
			case 14: {
				int modeId = param.getInt(O0_2.Y, 0);
				long columnsInt = param.getLong(O0_2.Z, -9223372036854775807L);
				long gapsInt = param.getLong(O0_2.d0, 0L);
				boolean isSnappy = param.getBoolean(O0_2.e0, false);
				Bundle paddingBundle = param.getBundle(O0_2.f0);
				// A missing padding bundle falls back to the shared static V5.b_2.f rather than
				// null.
				V5.b_2 padding = paddingBundle != null ? (V5.b_2) V5.b_2.f0.e(paddingBundle) : V5.b_2.f;
				O0_2 period = new O0_2();
				// Fields are applied through j() after construction, with the first two arguments
				// passed as null.
				period.j(null, null, modeId, columnsInt, gapsInt, padding, isSnappy);
				return period;
			}
			case 15: {
				Bundle channelLayoutBundle = param.getBundle(P0_2.o0);
				e0_2 channelLayout = channelLayoutBundle != null ? (e0_2) e0_2.h0.e(channelLayoutBundle) : e0_2.X;
				long channelLayoutLong = param.getLong(P0_2.p0, -9223372036854775807L);
				long itemCellHeightLong = param.getLong(P0_2.q0, -9223372036854775807L);
				long visibleRatioLong = param.getLong(P0_2.r0, -9223372036854775807L);
				boolean showAllLessons = param.getBoolean(P0_2.s0, false);
				boolean hideTimes = param.getBoolean(P0_2.t0, false);
				Bundle dateFormatBundle = param.getBundle(P0_2.u0);
				X_2 dateFormat = dateFormatBundle != null ? (X_2) X_2.f0.e(dateFormatBundle) : null;
				boolean highlightCurrentTime = param.getBoolean(P0_2.v0, false);
				long startTimeLong = param.getLong(P0_2.w0, 0L);
				long timeOffsetLong = param.getLong(P0_2.x0, -9223372036854775807L);
				int columnCountInt = param.getInt(P0_2.y0, 0);
				int timePositionInt = param.getInt(P0_2.z0, 0);
				long timedByPixelsLong = param.getLong(P0_2.A0, 0L);
				P0_2 p = new P0_2();
				// Most values go through b() with P0_2.m0 first; the highlight flag is assigned to
				// f0 afterwards.
				p.b(P0_2.m0, channelLayout, null, channelLayoutLong, itemCellHeightLong, visibleRatioLong, showAllLessons, hideTimes, dateFormat, startTimeLong, timeOffsetLong, columnCountInt, timePositionInt, timedByPixelsLong);
				p.f0 = highlightCurrentTime;
				return p;
			}
			case 17: {
				D5.c_2 reservationCreator = U5.O_2.Y;
				// The nested bundle is mandatory. Its restored field a sizes the fallback arrays:
				// with a equal to 3 and both arrays missing, the result gets int[3] of zeros and
				// boolean[3] of false.
				U5.O_2 reservation = (U5.O_2) reservationCreator.e(Objects.requireNonNull(param.getBundle(R0_2.f)));
				int[] optionIndexes = param.getIntArray(R0_2.X);
				boolean[] coupons = param.getBooleanArray(R0_2.Y);
				return new R0_2(
					reservation,
					param.getBoolean(R0_2.Z, false),
					optionIndexes == null ? new int[reservation.a] : optionIndexes,
					coupons == null ? new boolean[reservation.a] : coupons
				);
			}
			default: {
				// Restores five ints. The first, second and fifth default to 0 and the third and
				// fourth to 1, so a bundle holding only the first key as 7 yields (7, 0, 1, 1, 0).
				String firstKey = t5.f_2.Y;
				int first = param.containsKey(firstKey) ? param.getInt(firstKey) : 0;
				String secondKey = t5.f_2.Z;
				int second = param.containsKey(secondKey) ? param.getInt(secondKey) : 0;
				String thirdKey = t5.f_2.d0;
				int third = param.containsKey(thirdKey) ? param.getInt(thirdKey) : 1;
				String fourthKey = t5.f_2.e0;
				int fourth = param.containsKey(fourthKey) ? param.getInt(fourthKey) : 1;
				String fifthKey = t5.f_2.f0;
				int fifth = param.containsKey(fifthKey) ? param.getInt(fifthKey) : 0;
				return new t5.f_2(first, second, third, fourth, fifth);
			}
		}
	}

	/**
	 * Runs a Realm transaction.
	 */
	@Override
	public Object runTransaction(Realm param) {
		switch (this.mode) {
			case 14:
				// Counts app records whose app_key differs from the cache factory's default key.
				return param.where(BelsatroAppData.class).notEqualTo("app_key", CacheFactory.getDefaultKey()).count();
			case 15: {
				// copyFromRealm returns detached copies, so the list stays readable after the
				// transaction's Realm closes.
				return param.copyFromRealm(param.where(BelsatroAppData.class).notEqualTo("key", CacheFactory.getDefaultKey()).findAll());
			}
			case 16:
				return BelsatroSdk.instance.userSession.loadMyProfile(param);
			case 18: {
				final BelsatroConventionData conventionData =
					ColorUtils.findFirst(param, BelsatroConventionData.class, "key", "test");

				// Returns a detached copy of the first convention whose key is "test", or null
				// when none exists.
				return conventionData != null ? param.copyFromRealm(conventionData) : null;
			}
			case 19: {
				// Realm's single-field sort is ascending, so the oldest update comes first.
				return param.copyFromRealm(param.where(ConvoChannelData.class).sort("updated").findAll());
			}
			case 24: {
				String channelId = NotificationScheduler.defaultChannelId;
				// Upcoming timeslots that are favourited themselves or whose article is favourited

				RealmQuery<BelsatroTimeSlotData> query = param.where(BelsatroTimeSlotData.class);
				// Gathers every favourite's key into an array of the same size; a null entry
				// leaves its slot null.
				RealmResults<BelsatroFavouriteData> favouriteItems = param.where(BelsatroFavouriteData.class).findAll();
				String[] arr = new String[favouriteItems.size()];

				for (int i = 0; i < favouriteItems.size(); i++) {
					BelsatroFavouriteData favouriteItem = favouriteItems.get(i);
					if (favouriteItem != null) arr[i] = favouriteItem.getKey();
				}

				int leadMins = BelsatroSdk.instance.preferences
					.getInt(15, "time_before_convention_notification");
				// A lead of 15 minutes gives 900000 ms, moving the cutoff to now plus 900000 ms,
				// so only slots starting after that point qualify.
				long diff = TimeUnit.MINUTES.toMillis(leadMins);
				Date nowLead = new Date(BelsatroUtil.time().getMsNow() + diff);

				// Keeps slots after the cutoff whose own key or article key is a favourite key,
				// ordered earliest first and capped at 10.
				query
					.greaterThan("start", nowLead)
					.beginGroup()
					.in("key", arr)
					.or()
					.in("articleKey", arr)
					.endGroup()
					.sort("start", Sort.ASCENDING)
					.limit(10L);

				RealmResults<BelsatroTimeSlotData> timeSlots = query.findAll();

				if (timeSlots != null) {
					// Loop to copy required venues
					for (BelsatroTimeSlotData timeSlot : timeSlots) {
						String venueId = timeSlot.getVenueID();
						HashMap venueCache = NotificationScheduler.venueCache;
						// Venues are looked up only for ids missing from the shared cache, and
						// detached copies are stored. An id with no venue is not cached and is
						// looked up again on the next run.
						if (!venueCache.containsKey(venueId)) {
							BelsatroVenueData venue = ColorUtils.findFirst(param, BelsatroVenueData.class, "id", venueId);

							if (venue != null) {
								venueCache.put(venueId, param.copyFromRealm(venue));
							}
						}
					}
					return param.copyFromRealm(timeSlots);
				} else {
					return null;
				}
			}
			default:
				// True when at least one consent record exists.
				return param.where(BelsatroUserConsentData.class).count() > 0L;
		}
	}

	/**
	 * Executes work within a Realm instance.
	 */
	@Override
	public void execute(Realm param) {
		// Realm's delete(Class) removes every stored profile record, so this must run inside a
		// write transaction.
		param.delete(BelsatroMyProfile.class);
	}

	@Override
	public void onRefresh() {
		Logger2.debug("MyProfileFConnection", "Forced myProfile load started");
	}

	/**
	 * Returns the extractors.
	 */
	@Override
	public x5.l_2[] g(Uri param1, Map param2) {
		// Ignores the Uri and header map and returns a new one-element array from j() on each
		// call.
		return j();
	}

	/**
	 * Logs the subscription state of a purchase; kind 22 logs the profile a forced load brought.
	 */
	@Override
	public void onData(Object param) {
		// Mode 22 receives a profile or null and logs only its key.
		if (this.mode == 22) {
			Logger2.debug("MyProfileFConnection", "Forced myProfile load ready: %s", param != null ? ((BelsatroMyProfile) param).getKey() : null);
			return;
		}
		// Every other mode treats the argument as a purchase record; a null purchase or null
		// subscription data ends the method after one log line.
		BelsatroPurchaseData belsatroShopPurchaseData = (BelsatroPurchaseData) param;
		if (belsatroShopPurchaseData == null) {
			Logger2.log("SDK-Shop", "UpdateSub: No shop purchase found", 0, false);
			return;
		}

		Logger2.log("SDK-Shop", "UpdateSub: for purchase[%s]", 0, false, belsatroShopPurchaseData.getKey());
		PurchaseSubscriptionData subData = belsatroShopPurchaseData.getSubscriptionData();
		if (subData == null) {
			Logger2.error("SDK-Shop", "UpdateSub: No subscription for shop[%s]", belsatroShopPurchaseData.getShopKey());
			return;
		}

		Date end = subData.getExpiration();
		// A null expiration is logged as the literal text "null".
		Logger2.log("SDK-Shop", "UpdateSub: Subscription status update access[%s] end[%s]", 0, false, subData.hasAccess(), end != null ? end.toLocaleString() : "null");
	}

	@Override
	public void onActivityResult(Object param) {
		Boolean granted = (Boolean) param;
		Logger2.debug("C-NPHelper", "Permission result: %s", granted);
		// The result is logged before the null check, so a null result is still logged and then
		// throws NullPointerException.
		Objects.requireNonNull(granted);
	}

	@Override
	public void invoke(Object param) {
		AnalyticsListener listener = (AnalyticsListener) param;
		switch (this.mode) {
			case 0 -> {
				Objects.requireNonNull(listener);
			}
			default -> {
				Objects.requireNonNull(listener);
			}
		}
	}

	public x5.l_2[] j() {
		// A new array and extractor are created on each call, so callers never share instances.
		return new x5.l_2[]{new B5.b_2()};
	}

	public Constructor k() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return switch (this.mode) {
			case 24 -> {
				int[] extensionFlags = x5.j_2.b;
				// Reflection keeps the FLAC extension optional. Boolean.TRUE.equals turns a null
				// return from isAvailable into false, and in that case null is returned instead of
				// a constructor.
				boolean isFlacNativeLibraryAvailable = Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable").invoke(null));
				// Looks up the extractor constructor that takes a single int.
				yield isFlacNativeLibraryAvailable ? Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(x5.l_2.class).getConstructor(Integer.TYPE) : null;
			}
			default -> {
				int[] extensionFlags = x5.j_2.b;
				// There is no availability check here, so a missing class surfaces as
				// ClassNotFoundException to the caller.
				Class<?> midiExtractorClass = Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor");
				yield midiExtractorClass.asSubclass(x5.l_2.class).getConstructor();
			}
		};
	}

	/**
	 * Invoked with a transaction result.
	 */
	@Override
	public void onTransactionResult(Object param) {
		switch (this.mode) {
			case 25 -> {
				List<BelsatroTimeSlotData> futureTimeSlots = (List<BelsatroTimeSlotData>) param;

				String channelId = NotificationScheduler.defaultChannelId;
				// Scheduled alerts under the tag are cancelled before anything is scheduled. A
				// null or empty list therefore leaves nothing scheduled and logs only an error.
				y1.E_2 manager = y1.E_2.s(BelsatroSdk.getContext());
				H1.b_2 personalAlertTag = new H1.b_2(manager, "belsatro_convention_notification", 1);
				manager.e.a(personalAlertTag); // Cancel old notifications
				Logger2.log("CNotificationService", "cancel scheduled notifications for tag: %s", 0, false, "belsatro_convention_notification");

				if (futureTimeSlots != null && !futureTimeSlots.isEmpty()) {
					for (int i = 0; i < futureTimeSlots.size(); i++) {
						BelsatroTimeSlotData futureTimeSlot = futureTimeSlots.get(i);
						// Each slot is handed to the scheduler in list order.
						NotificationScheduler.scheduleTimeSlot(futureTimeSlot);
					}
				} else {
					Logger2.error("CNotificationService", "No future timeslot");
					return;
				}
			}
			default -> {
				Boolean result = (Boolean) param;
				// Only Boolean.TRUE starts a reload; false or null does nothing.
				if (Boolean.TRUE.equals(result)) {
					DataReloader reloader = new DataReloader(
						new ReloadCallbacks(0),
						new ReloadCallbacks(1)
					);

					// A new mode-28 router is attached as the completion listener before start()
					// is called.
					reloader.completionListener = new SdkCallbackRouter(28);

					reloader.start();
				}
			}
		}
	}

	/**
	 * Ignores its arguments; only the parameter order picks mode 0 here versus mode 1 in the other
	 * overload.
	 */
	public SdkCallbackRouter(s5.b_2 source, int intValue, long longValue) {
		this.mode = 0;
	}

	public SdkCallbackRouter(s5.b_2 source, long longValue, int intValue) {
		this.mode = 1;
	}
}
