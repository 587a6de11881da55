/*
 * Provides the shared sign-in pipeline for concrete providers, which implement getView, getId and
 * isEnabled. A provider hands a Firebase AuthResult to internalOnSuccess. The user's photo URL is
 * then picked, an ID token is fetched, and a FirebaseProviderRegistrationRequest is sent. A new
 * user with a photo also gets it uploaded as the profile image. Every failure path funnels into
 * the internalOnError overloads and then into the stored error callback. compareTo orders
 * providers by a fixed rank derived from getId.
 */
package com.belsatro.studio.profile;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.OnBelsatroActivityResultHandler;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.image.ImageLoadListener;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.service.web.request.image.UploadImageRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.profile.auth.FirebaseProviderRegistrationRequest;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the base for Firebase-backed sign-in methods. The flow is Firebase user, then ID token,
 * then Belsatro registration, then onSuccess. Callbacks are set through the package-private fluent
 * setters.
 */
public abstract class BelsatroStudioAuth implements Comparable<BelsatroStudioAuth>, OnBelsatroActivityResultHandler {

	private static final String TAG = "BelsatroStudioAuth";
	/**
	 * Reported to the error callback when a Firebase exception carries the
	 * ERROR_EMAIL_ALREADY_IN_USE code. Every other exception maps to -1.
	 */
	public static final int STATUS_CODE_EMAIL_USED = -84;
	/**
	 * Both callbacks may be unset, and the protected dispatchers then do nothing. They are
	 * overwritten by the fluent setters, so only the last registered callback is kept.
	 */
	private StudioAuthSuccess onSuccess;
	private StudioAuthError onError;

	public interface StudioAuthSuccess {
		void onSuccess(BelsatroStudioAuth studioAuth, boolean isNewUser);
	}

	public interface StudioAuthError {
		void onError(int errorCode, List<ErrorData> errorList);
	}

	protected void onError(int errorCode, List<ErrorData> errorList) {
		if (onError != null)
			onError.onError(errorCode, errorList);
	}

	protected void onSuccess(BelsatroStudioAuth auth, boolean isNewUser) {
		if (onSuccess != null)
			onSuccess.onSuccess(auth, isNewUser);
	}

	/**
	 * Get the view that will be added to the auth provider list view
	 */
	public abstract View getView(ViewGroup layout);

	/**
	 * Get the auth id that this auth is for
	 */
	public abstract String getId();

	/**
	 * Check if this auth method is enabled for this project
	 */
	public abstract boolean isEnabled();

	BelsatroStudioAuth onSuccess(StudioAuthSuccess studioAuthSuccess) {
		this.onSuccess = studioAuthSuccess;
		return this;
	}

	BelsatroStudioAuth onError(StudioAuthError studioAuthError) {
		this.onError = studioAuthError;
		return this;
	}

	protected void internalOnSuccess(AuthResult authResult) {
		handleFirebaseUser(authResult.getUser());
	}

	protected void internalOnError(int statusCode, List<ErrorData> error) {
		StringBuilder errorMessage = new StringBuilder();
		// A null error list is allowed. The log line then carries only the status code.
		if (error != null)for (ErrorData data : error) {
			errorMessage.append("\n\tError: ").append(data.getTitle());
		}
		Logger2.w(TAG, "error[%d]%s", statusCode, errorMessage);
		onError(statusCode, error);
	}

	/**
	 * Accepts null, which is used for cancelled tasks and a missing user. A null or non-Firebase
	 * exception leaves errorCode empty and so yields -1.
	 */
	protected void internalOnError(Exception e) {
		Logger2.w(TAG, "error: %s", e != null ? e.getMessage() : "null");
		String errorCode = "";
		if (e instanceof FirebaseAuthException) {
			FirebaseAuthException fae = (FirebaseAuthException) e;
			errorCode = fae.getErrorCode();
		}

		onError("ERROR_EMAIL_ALREADY_IN_USE".equals(errorCode) ? STATUS_CODE_EMAIL_USED : -1, null);
	}

	protected void handleFirebaseUser(FirebaseUser firebaseUser) {
		if (firebaseUser == null) {
			Logger2.w(TAG, "FirebaseUser is null");
			internalOnError(null);
			return;
		}

		Uri imageUri = null;
		// For a Facebook provider entry, the photo URL gets a type=large query parameter. Any
		// other provider falls through to the plain photo URL below, which may itself be null.
		for (UserInfo userInfo : firebaseUser.getProviderData()) {
			// Facebook accounts get the large version of the profile image
			if (FacebookAuthProvider.PROVIDER_ID.equals(userInfo.getProviderId()) && firebaseUser.getPhotoUrl() != null) {
				Map<String, String> paramMap = new HashMap<>();
				paramMap.put("type", "large");
				imageUri = BelsatroUtil.api().addUrlParams(firebaseUser.getPhotoUrl(), paramMap);
			}
		}

		if(imageUri == null) {
			imageUri = firebaseUser.getPhotoUrl();
		}

		// The lambda below needs an effectively final copy, because imageUri is reassigned above.
		Uri finalImageUri = imageUri;
		// Passing false to getIdToken lets Firebase return a cached token instead of forcing a
		// refresh. Failure and cancellation both end in internalOnError.
		firebaseUser.getIdToken(false).addOnSuccessListener(getTokenResult -> {
			String idToken = getTokenResult.getToken();
			Logger2.d(TAG, "Firebase login success\nimage: %s", finalImageUri);
			performBelsatroRegister(idToken, finalImageUri);

		}).addOnFailureListener(this::internalOnError).addOnCanceledListener(() -> internalOnError(null));
	}

	protected void performBelsatroRegister(String firebaseAuthToken, Uri profilePictureUri) {
		FirebaseProviderRegistrationRequest request = new FirebaseProviderRegistrationRequest(firebaseAuthToken);
		request.setOnSuccessListener(() -> {
			boolean isNewUser = request.isNewUser();
			Logger2.d(TAG, "Belsatro Registration success, isNewUser[%s]", isNewUser);
			// The profile picture is uploaded only for a newly registered account. Returning users
			// keep their existing image.
			if(isNewUser && profilePictureUri != null) {
				setProfileImage(profilePictureUri);
			}
			// Inside the lambda, this is still the enclosing auth object, so the success callback
			// receives the provider instance.
			BelsatroStudioAuth.this.onSuccess(this, isNewUser);

		}).setOnErrorListener((errorCode) -> {
			BelsatroStudioAuth.this.internalOnError(errorCode, request.getErrorList());

		}).runRequest();
	}

	/**
	 * Upload and set the profile image from an image url
	 */
	protected void setProfileImage(Uri loadedImageUri) {
		Logger2.d(TAG, "setProfileImage: %s", loadedImageUri);
		// The null check makes the method a no-op for users without a photo.
		if(loadedImageUri == null) return;

		ImageChooser chooser = new ImageChooser(loadedImageUri.toString()).setImageLoadListener(new ImageLoadListener() {
			@Override
			public void onFail(int i) {

			}

			@Override
			public void onProgress(float progress) {

			}

			@Override
			public void onSuccess(File file) {
				// The downloaded file is uploaded by its absolute path. The returned image ID is
				// then stored as the user's profile image; upload failure has no listener, so it
				// goes unreported.
				Uri uri = Uri.parse(file.getAbsolutePath());
				UploadImageRequest imageRequest = new UploadImageRequest(-28, uri, null, null);
				imageRequest.setOnSuccessListener(() -> {
					String imageId = imageRequest.getImageID();
					BelsatroSettings.user().updateProfileImage(imageId);

				}).runRequest();
			}
		});

		BelsatroImageService.getInstance().loadImageInThread(chooser);
	}

	@Override
	public int compareTo(BelsatroStudioAuth studioAuth) {
		// The arguments are compared in reverse order, so a higher rank sorts first. For example,
		// email (2) against phone (1) gives compare(1, 2) < 0, putting email before phone. The
		// full order is email, phone, Google or any unknown ID, Facebook, then Apple.
		return Integer.compare(studioAuth.getIdPosition(), getIdPosition());
	}

	private int getIdPosition() {
		switch (getId()) {
			case EmailAuthProvider.PROVIDER_ID:
				return 2;
			case "phone":
				return 1;
			case FacebookAuthProvider.PROVIDER_ID:
				return -1;
			case "apple":
				return -2;
			case GoogleAuthProvider.PROVIDER_ID:
			default:
				return 0;
		}
	}
}
