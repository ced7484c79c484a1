// Stand-in for openpanodroid (not served; a renderer): a plain panorama view.
// It shows the side face that the longitude points at; a horizontal drag turns it, and a tap is
// reported.
package org.openpanodroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.openpanodroid.panoutils.android.CubicPanoNative;
import org.openpanodroid.panoutils.android.CubicPanoNative.TextureFaces;

/**
 * Paints only the side face nearest the current longitude, stretched flat over the whole view with
 * a Canvas, so the top and bottom faces, tilt and zoom never show, unlike the library's renderer,
 * which draws the whole cube panorama in perspective.
 */
public class PanodroidGLView extends View {
    private static final TextureFaces[] AROUND = {TextureFaces.front, TextureFaces.right, TextureFaces.back, TextureFaces.left};
    private final CubicPanoNative pano;
    private final PanodroidVortexRenderer.OnRotateListener listener;
    private float minFovDeg = 100f;
    private float longitudeDeg;
    private float downX, lastX;
    private boolean rotating;
    private boolean paused;

    public PanodroidGLView(Context context, CubicPanoNative pano, PanodroidVortexRenderer.OnRotateListener listener) {
        super(context);
        this.pano = pano;
        this.listener = listener;
    }

    public void setMinFovDeg(float deg) { minFovDeg = deg; }

    public void setRotationLongitudeDeg(float deg) {
        longitudeDeg = ((deg % 360) + 360) % 360;
        invalidate();
    }

    public void onPause() { paused = true; }

    public void onResume() {
        paused = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused || pano == null) return;
        Bitmap face = pano.getFace(AROUND[Math.round(longitudeDeg / 90f) % 4]);
        if (face != null && !face.isRecycled()) {
            canvas.drawBitmap(face, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!rotating && Math.abs(event.getX() - downX) > 10) {
                    rotating = true;
                    listener.onStartRotate();
                }
                if (rotating) {
                    setRotationLongitudeDeg(longitudeDeg - (event.getX() - lastX) * minFovDeg / Math.max(1, getWidth()));
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (rotating) {
                    rotating = false;
                    listener.onStopRotate();
                } else {
                    listener.onTap();
                }
                break;
        }
        return true;
    }
}
