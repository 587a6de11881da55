package scanner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import java.util.concurrent.Future;

import barcode.BarcodeDetector;
import cameracore.CameraControl;

import gesture.ZoomScaleListener;

import app.ui.util.ResultCallback;

/**
 * camera QR scanner: asks for camera permission once the view exists, binds preview and analysis
 * when granted, and zooms by pinch and double tap. CameraX and ML Kit are not served in this build:
 * no camera runtime or barcode detector is available, so the preview stays empty and no frames
 * arrive; a frame that does arrive goes through the detector to resultCallback.
 */
public class QrScannerFragment extends ScannerFragment {
	public static final int TAG_ID = 0;

	public ActivityResultLauncher<String[]> permissionRequester;
	/** the camera control once the camera is bound; its failure means no camera runtime */
	public Future<CameraControl> cameraBinding;
	public View preview;

	/** null while no barcode detector is available */
	public BarcodeDetector barcodeScanner;
	public ValueAnimator zoomAnimator;
	/**
	 * 0.3 is also the zoom set after binding and the double-tap target from a zoom of 1.0 or more
	 */
	public float currentZoom = 0.3f;
	public ImageView hintImage;
	public ScaleGestureDetector scaleDetector;
	public ResultCallback scanHandle;
	public GestureDetector gestureDetector;
	public long lastEventTime = 0;

	public static void animateZoom(QrScannerFragment owner, float targetZoom) {
		// only one zoom animation at a time; a request while one runs is dropped
		if (owner.zoomAnimator == null) {
			owner.zoomAnimator = ValueAnimator.ofFloat(
							owner.currentZoom, targetZoom
			);
			owner.zoomAnimator.setInterpolator(new DecelerateInterpolator());
			owner.zoomAnimator.setDuration(400);
			owner.zoomAnimator.addUpdateListener(
							new ZoomAnimatorListener(owner, targetZoom)
			);
			owner.zoomAnimator.start();
		}
	}

	@Override
	public final void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {

	}

	public final void bindCamera(CameraControl control) {
		// frames reach ImageAnalyzer.a once the camera runs; focus and zoom go through the control
		this.cameraControl = control;

		// ignored if no zoom control came back or an animation is running
		this.setZoom(0.3F);
	}

	public final void setZoom(float zoomProgress) {
		// calls during an animation are dropped so they cannot fight the animated value
		if (this.cameraControl != null && this.zoomAnimator == null) {
			this.logVerbose("onProgressChanged currentZoom[%s] zoom[%s]", new Object[] {this.currentZoom, zoomProgress});
			this.currentZoom = zoomProgress;
			CameraControl control = this.cameraControl;
			if (control != null) {
				control.setLinearZoom(zoomProgress);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.logTag = "QrScanner";
		ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
		this.permissionRequester = this.registerForActivityResult(contract, new ImageAnalyzer(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_qr_scanner;
	}

	@Override
	public final void onContentViewCreated(Bundle savedInstanceState, View view) {
		Context context = view.getContext();
		this.scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		this.gestureDetector = new GestureDetector(context, new GestureListener(this));


		this.preview = this.rootView.findViewById(R.id.preview_view);
		// kind 0 forwards touches to both detectors, so they must be created before this listener
		this.preview.setOnTouchListener(new TouchListener(this, 0));
		this.hintImage = (ImageView)this.rootView.findViewById(R.id.tap_hint);
		this.focusIcon = this.hintImage;
		String[] permissions = new String[] {"android.permission.CAMERA"};
		// the result arrives in ImageAnalyzer.onActivityResult, which binds the camera
		this.permissionRequester.launch(permissions);
	}
}
