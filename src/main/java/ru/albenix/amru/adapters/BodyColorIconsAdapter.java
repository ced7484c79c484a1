/*
 * Pages through car body colours as round icons. Each page loads its colour's icon URL through
 * Universal Image Loader with disc and memory caching, and this class both crops the decoded
 * bitmap into a circle (process) and reacts to the load's progress. While loading, the icon shows
 * a spinning placeholder; on success the circular bitmap fades in, and on failure or cancellation
 * a fallback image is shown. Selection lives in the AMCatalogBody objects: setItemSelected moves
 * the flag to one body and has the base class redraw the overlay marks registered in
 * instantiateItem.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.models.catalog.AMCatalogBody;
import ru.albenix.amru.models.catalog.AMCatalogBodyColor;

public class BodyColorIconsAdapter extends BaseIconsAdapter implements ImageLoadingListener, BitmapProcessor {

    private final LayoutInflater mInflater;
    private final List<AMCatalogBody> mBodies;
    private final Animation mAnimation;
    private final DisplayImageOptions mOptions;

    public BodyColorIconsAdapter(Context context, ViewPager viewPager, List<AMCatalogBody> bodies) {
        super(context, viewPager);
        mInflater = LayoutInflater.from(context);
        mBodies = bodies;
        // One rotation animation, set to one second, is shared by every page's loading
        // placeholder.
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        mAnimation.setDuration(1000);
        mOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .cacheInMemory()
                .preProcessor(this)
                .build();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.icon_page, null);
        ImageView mainImageView = (ImageView) view.findViewById(R.id.mainImageView);
        // The base onClick reads this position tag and hands it to the listener.
        mainImageView.setTag(position);
        mainImageView.setOnClickListener(this);
        ImageView selectionImageView = (ImageView) view.findViewById(R.id.selectionImageView);
        AMCatalogBody body = mBodies.get(position);
        // A null body still gets a page, just with no image and no selection state set.
        if (body != null) {
            AMCatalogBodyColor catalogBodyColor = body.getColor();
            if (catalogBodyColor != null) {
                ImageLoader.getInstance().displayImage(catalogBodyColor.getIconUrl(), mainImageView, mOptions, this);
            }
            if (body.isSelected()) {
                selectionImageView.setImageResource(R.drawable.item_select);
            } else {
                selectionImageView.setImageResource(0);
            }
        }
        // addDrawable registers the overlay under this position so that updateDrawable can toggle
        // it later.
        container.addView(view, 0);
        addDrawable(position, selectionImageView);
        return view;
    }

    @Override
    public int getCount() {
        return mBodies.size();
    }

    public void setItemSelected(int position) {
        // Clears every other body's flag first, so afterwards only the body at position is marked
        // selected.
        for (AMCatalogBody item : mBodies) {
            if (item != null && item.isSelected()) {
                item.setSelected(false);
            }
        }
        mBodies.get(position).setSelected(true);
        updateDrawable(position);
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap outputBitmap;
        // Both sizes read the same dimension, so the output bitmap is square.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.icon_size);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.icon_size);
        if (width != 0 && height != 0) {
            outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            final Paint paint = new Paint();
            // Example: an icon_size of 60 px gives a radius of 25, leaving a 5 px margin around
            // the circle for the outline.
            int radius = (width - 10) / 2;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF424242);
            canvas.drawCircle(width / 2, height / 2, radius, paint);

            float scaleWidth = ((float) width / bitmap.getWidth());
            float scaleHeight = ((float) height / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // SRC_IN keeps the source only where the grey circle was drawn, so the image comes out
            // clipped to a disc. The matrix stretches it to the full square without keeping its
            // aspect ratio.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, matrix, paint);

            // A grey stroke drawn on the same circle gives the icon its outline.
            paint.setColor(Color.rgb(128, 128, 128));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        } else {
            // With a zero size the bitmap is passed through unchanged.
            Log.w("onLoadingComplete", "Illegal argument: width = " + width + ", height = " + height);
            outputBitmap = bitmap;
        }
        return outputBitmap;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.loading);
            // Each later callback calls clearAnimation, which stops the spin before the final
            // image or the fallback is set.
            imageView.startAnimation(mAnimation);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.clearAnimation();
            imageView.setImageBitmap(loadedImage);
            // Fades the finished icon in, using the base class animation.
            animate(imageView);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.clearAnimation();
            imageView.setImageResource(R.drawable.no_img_circle);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.clearAnimation();
            imageView.setImageResource(R.drawable.no_img_circle);
        }
    }

}
