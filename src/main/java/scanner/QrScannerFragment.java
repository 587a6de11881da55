package scanner;

import C.H_2;
import C.s_2;

import E.K_2;
import E.N_2;
import E.S_2;
import E.W_2;
import E.a0_2;
import E.g0_2;

import E9.i_2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.google.android.gms.internal.mlkit_vision_barcode.zzui;

import g.g_2;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.auth.ui.ContentFragment;

import app.callback.TaggedCallback;

import gesture.ZoomScaleListener;

import app.ui.util.ResultCallback;

/**
 * camera QR scanner: asks for camera permission once the view exists, binds preview and analysis
 * when granted, and zooms by pinch and double tap
 */
public class QrScannerFragment extends ContentFragment {
	public static final int TAG_ID = 0;

	public f.f_2 permissionRequester;
	public H.b_2 cameraBinding;
	public PreviewView previewView;

	public E9.a_2 barcodeScanner;
	public ValueAnimator zoomAnimator;
	public g0_2 zoomControl;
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

	public final void bindCamera(Q.e_2 requester) {
		a0_2 options = new U1.c_2(7).o();
		N_2.e(options);
		C.g0_2 builder = new C.g0_2(options);
		builder.n = C.g0_2.t;


		x9.d_2 imageBuilder = new x9.d_2(6);
		((W_2) imageBuilder.a).s(K_2.b, 0);
		K_2 imageOptions = imageBuilder.o();
		N_2.e(imageOptions);
		H_2 imageAnalysis = new H_2(imageOptions);
		// a single thread analyses frames one at a time, in arrival order
		ExecutorService executor = Executors.newSingleThreadExecutor();
		ImageAnalyzer analyzer = new ImageAnalyzer(this);
		synchronized (imageAnalysis.n) {
			imageAnalysis.m.i(executor, new TaggedCallback(analyzer, 7));
			if (imageAnalysis.o == null) {
				imageAnalysis.m();
			}
			imageAnalysis.o = analyzer;
		}

		LinkedHashSet cameraSelector = new LinkedHashSet();
		cameraSelector.add(new S_2(1));
		s_2 group = new s_2();
		group.a = cameraSelector;
		builder.D(this.previewView.getSurfaceProvider());

		zoomControl = requester.b(this, group, builder, imageAnalysis).c.j0;

		// ignored if no zoom control came back or an animation is running
		this.setZoom(0.3F);
	}

	public final void setZoom(float zoomProgress) {
		// calls during an animation are dropped so they cannot fight the animated value
		if (this.zoomControl != null && this.zoomAnimator == null) {
			this.log("onProgressChanged currentZoom[%s] zoom[%s]", new Object[] {this.currentZoom, zoomProgress});
			this.currentZoom = zoomProgress;
			g0_2 control = this.zoomControl;
			if (control != null) {
				control.i(zoomProgress);
			}
		}
	}

	@Override
	public void I(Bundle savedInstanceState) {
		this.logTag = "QrScanner";
		g_2 contract = new g_2();
		this.permissionRequester = this.a(new ImageAnalyzer(this), contract);
		super.I(savedInstanceState);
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


		this.previewView = (PreviewView)this.rootView.findViewById(R.id.preview_view);
		// kind 0 forwards touches to both detectors, so they must be created before this listener
		this.previewView.setOnTouchListener(new TouchListener(this, 0));
		this.hintImage = (ImageView)this.rootView.findViewById(R.id.tap_hint);
		A9.b_2 defaultOption = new A9.b_2(0, false, null);
		E9.f_2 factory = (E9.f_2)y9.g_2.c().a(E9.f_2.class);
		factory.getClass();
		this.barcodeScanner = new E9.a_2(defaultOption, (i_2) factory.a.get(defaultOption), (Executor) factory.b.a.get(), zzui.zzb(!E9.b_2.c() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning"));
		String[] permissions = new String[] {"android.permission.CAMERA"};
		// the result arrives in ImageAnalyzer.i, which binds the camera
		this.permissionRequester.a(permissions);
	}
}
