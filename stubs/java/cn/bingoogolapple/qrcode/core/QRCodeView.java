// Stand-in for the bingoogolapple QR code scanner view (cn.bingoogolapple.qrcode), which no registry
// serves. Its "camera" is a picture file: the path in the Java system property "qrcode.picture".
// startCamera opens it (or reports onScanQRCodeOpenCameraError when there is no such picture);
// while the camera is open and spotting, a frame is taken every FRAME_INTERVAL_MS: the picture
// is read again and decoded with zxing core, and the first code found goes to
// onScanQRCodeSuccess on the main thread, which ends the spotting until startSpot is called again.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /** System property naming the picture file that plays the camera. */
    public static final String PICTURE_PROPERTY = "qrcode.picture";
    /** Time between two frames while spotting. */
    public static final long FRAME_INTERVAL_MS = 500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate mDelegate;
    private Bitmap mPreview;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mShowRect;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            takeFrame();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the picture named by PICTURE_PROPERTY; without one, reports onScanQRCodeOpenCameraError. */
    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        mPreview = readPicture();
        if (mPreview == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
        invalidate();
        scheduleFrame();
    }

    public void stopCamera() {
        mCameraOpen = false;
        mSpotting = false;
        mShowRect = false;
        mHandler.removeCallbacks(mFrame);
        mPreview = null;
        invalidate();
    }

    /** Looks for a code in the frames of the open camera until one is found. */
    public void startSpot() {
        mSpotting = true;
        scheduleFrame();
    }

    /** As startSpot, and frames the scanning area on the view. */
    public void startSpotAndShowRect() {
        mShowRect = true;
        invalidate();
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void scheduleFrame() {
        mHandler.removeCallbacks(mFrame);
        if (mCameraOpen && mSpotting) {
            mHandler.postDelayed(mFrame, FRAME_INTERVAL_MS);
        }
    }

    private void takeFrame() {
        if (!mCameraOpen || !mSpotting) {
            return;
        }
        Bitmap picture = readPicture();
        if (picture != null) {
            mPreview = picture;
            invalidate();
        }
        String text = picture == null ? null : decode(picture);
        if (text == null) {
            scheduleFrame();
            return;
        }
        mSpotting = false;
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(text);
        }
    }

    private static Bitmap readPicture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    private String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = mReader.decodeWithState(image);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (mPreview != null) {
            float scale = Math.max((float) getWidth() / mPreview.getWidth(), (float) getHeight() / mPreview.getHeight());
            int w = Math.round(mPreview.getWidth() * scale);
            int h = Math.round(mPreview.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            canvas.drawBitmap(mPreview, null, new Rect(left, top, left + w, top + h), null);
        }
        if (mShowRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mRectPaint);
        }
    }
}
