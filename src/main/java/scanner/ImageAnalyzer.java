package scanner;

import work.WorkCompletion;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Map;

import barcode.BarcodeDetector;
import camera.CameraInitException;
import camera.ImageFrame;
import cameracore.CameraControl;

import app.callback.CallbackDispatcher;
import app.callback.TaggedCallback;

/**
 * handles camera frames in a and the permission result in onActivityResult. The frame's decoding to
 * a bitmap or YUV input and ML Kit's detector are library internals not served here, so a frame
 * goes to the fragment's BarcodeDetector (none in this build) and its codes to CallbackDispatcher 11.
 */
public final class ImageAnalyzer implements ActivityResultCallback {
	public final QrScannerFragment owner;

	public ImageAnalyzer(QrScannerFragment owner) {
		this.owner = owner;
	}

	public final void a(ImageFrame image) {
		QrScannerFragment owner = this.owner;
		BarcodeDetector barcodeScanner = owner.barcodeScanner;
		// without a detector the frame is only released
		if (barcodeScanner == null) {
			image.close();
			return;
		}
		// both the success and the failure path receive the frame
		barcodeScanner.process(image)
				.addOnSuccessListener(new CallbackDispatcher(11, owner, image))
				.addOnFailureListener(new TaggedCallback(image, 16));
	}

	@Override
	public final void onActivityResult(Object result) {
		QrScannerFragment owner = this.owner;
		Map permissionResult = (Map) result;
		owner.logVerbose("request permission result: %s", new Object[]{permissionResult});
		// one denied permission stops setup; the screen stays open without a camera
		if (permissionResult.containsValue(false)) {
			owner.logDebug("some permission not granted");
		} else {
			owner.logInfo("all requested permissions granted");

			Context activityContext = owner.getContext();
			if (activityContext != null) {
				// the camera runtime (CameraX) is not served in this build, so the camera future
				// fails and WorkCompletion 0 logs that no camera provider could be had
				ListenableFuture<CameraControl> cameraFuture = Futures.immediateFailedFuture(
						new CameraInitException(new UnsupportedOperationException("no camera runtime")));
				owner.cameraBinding = cameraFuture;
				// completion runs on the main thread
				cameraFuture.addListener(new WorkCompletion(owner, 0), ContextCompat.getMainExecutor(activityContext));
			} else {
				// with no context the screen closes instead of binding
				owner.finishActivity();
			}
		}
	}
}
