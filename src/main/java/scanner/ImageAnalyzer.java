package scanner;

import work.WorkCompletion;
import C.B_2;
import C.D_2;
import C.W_2;
import C.j0_2;
import C.v_2;

import X.m_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import com.google.android.gms.internal.mlkit_vision_common.zzms;
import com.google.android.gms.internal.mlkit_vision_common.zzmu;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.Map;

import app.callback.CallbackDispatcher;
import app.callback.TaggedCallback;

/**
 * handles camera frames in a and the permission result in i
 */
public final class ImageAnalyzer implements f.b_2, D_2 {
	public final QrScannerFragment owner;

	public ImageAnalyzer(QrScannerFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void a(W_2 image) {
		F9.a_2 bitmap;
		QrScannerFragment owner = this.owner;
		Image cameraImage = ((B_2) image).b.getImage();
		if (cameraImage != null) {
			int rotation = ((j0_2) image).e.f();
			long timestamp = SystemClock.elapsedRealtime();
			F9.a_2.b(rotation);

			int byteSize;

			// 256 is JPEG and 35 is YUV_420_888 in ImageFormat
			o4.d_2.b("Only JPEG and YUV_420_888 are supported now",
					cameraImage.getFormat() == 256 || cameraImage.getFormat() == 35);
			Image.Plane[] planes = cameraImage.getPlanes();
			if (cameraImage.getFormat() == 256) {
				// for JPEG the size is the compressed buffer length; it only feeds the logging
				// call below
				byteSize = cameraImage.getPlanes()[0].getBuffer().limit();

				o4.d_2.b("Only JPEG is supported now", cameraImage.getFormat() == 256);
				Image.Plane[] planes2;
				if ((planes2 = cameraImage.getPlanes()) == null || planes2.length != 1) {
					throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
				}

				ByteBuffer buffer = planes2[0].getBuffer();
				// rewound so the whole buffer is copied even if it was read before
				buffer.rewind();
				byte[] data = new byte[buffer.remaining()];
				buffer.get(data);
				Bitmap bitmap2 = BitmapFactory.decodeByteArray(data, 0, data.length);
				int width = bitmap2.getWidth();
				int height = bitmap2.getHeight();
				Bitmap bitmap3;
				if (rotation == 0) {
					bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, width, height);
				} else {
					Matrix matrix = new Matrix();
					matrix.postRotate((float) rotation);
					bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, width, height, matrix, true);
				}

				bitmap = new F9.a_2(bitmap3);
			} else {
				int planesLength = planes.length;

				// every plane is rewound so the frame is read from its start
				for (int i = 0; i < planesLength; ++i) {
					Image.Plane plane = planes[i];
					if (plane.getBuffer() != null) {
						plane.getBuffer().rewind();
					}
				}

				int imageWidth = cameraImage.getWidth();
				// byteSize briefly holds the height for the constructor, then becomes the size
				// estimate, e.g. a luma limit of 307200 gives 460800
				byteSize = cameraImage.getHeight();
				F9.a_2 frame2 = new F9.a_2(cameraImage, imageWidth, byteSize, rotation);
				// YUV_420_888: full luma plane plus two quarter-size chroma planes
				byteSize = cameraImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
				bitmap = frame2;
			}

			int format = cameraImage.getFormat();
			int heightx = cameraImage.getHeight();
			int widthx = cameraImage.getWidth();
			zzmu.zza(zzms.zzb("vision-common"), format, 5, timestamp, heightx, widthx, byteSize, rotation);
			E9.a_2 barcodeScanner = owner.barcodeScanner;

			Task barcodesTaskX;
			// the closed check and submission share the scanner's lock; a closed scanner or a
			// frame under 32 on either side gives a failed task (codes 14 and 3) instead of
			// detection
			synchronized (barcodeScanner) {
				if (barcodeScanner.a.get()) {
					barcodesTaskX = Tasks.forException(new u9.a_2("This detector is already closed!", 14));
				} else if (bitmap.c < 32 || bitmap.d < 32) {
					barcodesTaskX = Tasks.forException(new u9.a_2("InputImage width and height should be at least 32!", 3));
				} else {
					barcodesTaskX = (barcodeScanner.b).d(barcodeScanner.d, new G.b_2(barcodeScanner, bitmap), barcodeScanner.c.getToken());
				}
			}

			int width = bitmap.c;
			int height = bitmap.d;
			// both the success and the failure path receive the frame
			barcodesTaskX.onSuccessTask(new N0.b_2(barcodeScanner, width, height))
					.addOnSuccessListener(new CallbackDispatcher(11, owner, image))
					.addOnFailureListener(new TaggedCallback(image, 16));
		}
	}

	@Override
	public final void i(Object result) {
		QrScannerFragment owner = this.owner;
		int TAG_ID = QrScannerFragment.TAG_ID;
		Map permissionResult = (Map) result;
		owner.log("request permission result: %s", new Object[]{permissionResult});
		// one denied permission stops setup; the screen stays open without a camera
		if (permissionResult.containsValue(false)) {
			owner.logWarning("some permission not granted");
		} else {
			owner.logInfo("all requested permissions granted");

			Context activityContext = owner.u();
			if (activityContext != null) {
				Q.e_2 manager = Q.e_2.f;
				m_2 cameraFuture;

				// the camera future is created once under the lock and reused by later calls
				synchronized (manager.a) {
					cameraFuture = manager.b;
					if (cameraFuture == null) {
						v_2 id = new v_2(activityContext);
						cameraFuture = G1.f_2.l(new CallbackDispatcher(6, manager, id));
						manager.b = cameraFuture;
					}
				}

				Q.d_2 providerFunction = new Q.d_2(activityContext);
				G.a_2 directExecutor = V2.a_2.e();
				owner.cameraBinding = H.f_2.g(cameraFuture, new H.e_2(providerFunction), directExecutor);
				// completion runs on the main thread
				owner.cameraBinding.a(new WorkCompletion(owner, 0), ContextCompat.getMainExecutor(activityContext));
			} else {
				// with no context from u() the screen closes instead of binding
				owner.finish();
			}
		}
	}
}
