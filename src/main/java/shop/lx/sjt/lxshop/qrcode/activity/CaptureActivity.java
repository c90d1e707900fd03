/*
 * Scans QR codes from the camera preview. Once the surface exists, the camera opens and streams
 * every frame to onPreviewFrame, where ZXing decodes it. The first text that decodes ends the
 * activity. surfaceDestroyed detaches the frame callback and releases the camera, and the done
 * flag keeps later frames from delivering a second result.
 */
package shop.lx.sjt.lxshop.qrcode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import shop.lx.sjt.lxshop.R;
import shop.lx.sjt.lxshop.base.MyBaseActivity;

/**
 * QR scanner: decodes camera preview frames and returns the text as "result_string" with RESULT_OK.
 */
public class CaptureActivity extends MyBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set by the first result, because frames keep arriving until finish takes effect and would
     * otherwise call setResult and finish again.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView preview = findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            // Continuous focus is applied only when the device lists it; otherwise the default
            // focus mode stays.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview for portrait; the bytes passed to onPreviewFrame
            // are not rotated.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopPreview and release so no frame reaches
            // onPreviewFrame after the camera is gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            onResult(text);
        }
    }

    /**
     * Decodes the luminance plane of an NV21 frame; null when no QR code is found.
     */
    public String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame. Only the Y plane is read, which is the first
        // width*height bytes of an NV21 buffer (e.g. 640*480 = 307200), so colour data is ignored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs on success and failure alike, so the shared reader carries nothing over to the
            // next frame.
            reader.reset();
        }
    }

    public void onResult(String text) {
        if (done) {
            return;
        }
        done = true;
        Intent intent = new Intent();
        intent.putExtra("result_string", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
