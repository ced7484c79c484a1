// Stand-in for ru.am.likebutton (a private library, not served): a heart that a tap turns on and
// off, telling its listener; like(), unlike() and setLiked() set it from the code.
package ru.am.likebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View implements View.OnClickListener {
    public interface OnLikeListener {
        void onLikeChanged(LikeButton likeButton, Boolean liked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;
    private int styleRes;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setMinimumWidth(48);
        setMinimumHeight(48);
    }

    public void setCustomAttrsStyle(int styleRes) { this.styleRes = styleRes; }

    public void setOnLikeListener(OnLikeListener listener) { this.listener = listener; }

    public boolean isLiked() { return liked; }

    public void setLiked(Boolean liked) {
        this.liked = liked != null && liked;
        setActivated(this.liked);
        invalidate();
    }

    public void like() { setLiked(true); }

    public void unlike() { setLiked(false); }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (listener != null) listener.onLikeChanged(this, liked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(liked ? Color.rgb(229, 57, 53) : Color.GRAY);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        float r = Math.min(getWidth(), getHeight()) / 3f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
