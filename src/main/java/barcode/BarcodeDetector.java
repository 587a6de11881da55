package barcode;

import camera.ImageFrame;

import com.google.android.gms.tasks.Task;

import java.util.List;

/** Finds the barcodes in a camera frame; the task gives the codes found (none is an empty list). */
public interface BarcodeDetector {
    Task<List<ScannedCode>> process(ImageFrame frame);
}
