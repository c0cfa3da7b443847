/*
 * Stand-in for code-scanner's CodeScanner (not served by the registry; there is no camera here).
 * While the preview is active, each camera frame handed to decodeFrame is decoded with zxing, and a
 * found code goes to the DecodeCallback; in SINGLE mode the preview then stops.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CodeScanner {
    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;
    public static final List<BarcodeFormat> ALL_FORMATS = Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));

    private final CodeScannerView view;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled = false;
    private DecodeCallback decodeCallback;
    private boolean previewActive = false;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public int getCamera() { return camera; }
    public void setCamera(int camera) { this.camera = camera; }
    public List<BarcodeFormat> getFormats() { return formats; }
    public void setFormats(List<BarcodeFormat> formats) { this.formats = formats; }
    public AutoFocusMode getAutoFocusMode() { return autoFocusMode; }
    public void setAutoFocusMode(AutoFocusMode mode) { this.autoFocusMode = mode; }
    public ScanMode getScanMode() { return scanMode; }
    public void setScanMode(ScanMode mode) { this.scanMode = mode; }
    public boolean isAutoFocusEnabled() { return autoFocusEnabled; }
    public void setAutoFocusEnabled(boolean enabled) { this.autoFocusEnabled = enabled; }
    public boolean isFlashEnabled() { return flashEnabled; }
    public void setFlashEnabled(boolean enabled) { this.flashEnabled = enabled; }

    public void setDecodeCallback(DecodeCallback callback) { this.decodeCallback = callback; }

    /**
     * Only sets a flag here, while the library's startPreview opens the camera and shows its
     * preview in the CodeScannerView.
     */
    public void startPreview() { previewActive = true; }
    public void stopPreview() { previewActive = false; }
    public void releaseResources() { previewActive = false; }
    public boolean isPreviewActive() { return previewActive; }

    /** A camera frame: decoded while the preview runs; returns whether a code was found. */
    public boolean decodeFrame(Bitmap frame) {
        if (!previewActive) return false;
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels))), hints);
            if (scanMode == ScanMode.SINGLE) previewActive = false;
            // The callback runs at once on the thread that called decodeFrame, unlike the library,
            // which calls it from its background decoding thread.
            if (decodeCallback != null) decodeCallback.onDecoded(result);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
