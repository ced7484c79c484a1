/*
 * Frame that holds an advert's photo pager. Every constructor inflates view_images_viewpager into
 * this view and keeps four of its children. setUpPhotos hands those children, the advert and a
 * click listener to AdvertHelper.setPhotoToViewPager, which does all the work. The four
 * constructors repeat the same inflate-and-bind steps, so any change to the layout's ids or child
 * types must be made in each of them, or views created through one constructor would fail their
 * casts.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.ui.widgets.rectangle.RectangleViewPager;
import ru.albenix.amru.utils.AdvertHelper;
import ru.albenix.amru.utils.AndroidUtils;

public class ImagesPagerLayout extends FrameLayout {
    /**
     * These four are bound once per constructor from the inflated layout and passed unchanged to
     * AdvertHelper; no shown code reassigns them.
     */
    private ImageView placeholderView;
    private FrameLayout layoutToDisplayPhotos;
    private RectangleViewPager viewPager;
    private TextView numberPhotoView;

    public ImagesPagerLayout(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_images_viewpager, this);
        placeholderView = (ImageView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.placeholderView);
        layoutToDisplayPhotos = (FrameLayout) AndroidUtils.bind(ImagesPagerLayout.this, R.id.layoutToDisplayPhotos);
        viewPager = (RectangleViewPager) AndroidUtils.bind(ImagesPagerLayout.this, R.id.viewPager);
        numberPhotoView = (TextView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.numberPhotoView);
    }

    public ImagesPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_images_viewpager, this);
        placeholderView = (ImageView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.placeholderView);
        layoutToDisplayPhotos = (FrameLayout) AndroidUtils.bind(ImagesPagerLayout.this, R.id.layoutToDisplayPhotos);
        viewPager = (RectangleViewPager) AndroidUtils.bind(ImagesPagerLayout.this, R.id.viewPager);
        numberPhotoView = (TextView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.numberPhotoView);
    }

    public ImagesPagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_images_viewpager, this);
        placeholderView = (ImageView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.placeholderView);
        layoutToDisplayPhotos = (FrameLayout) AndroidUtils.bind(ImagesPagerLayout.this, R.id.layoutToDisplayPhotos);
        viewPager = (RectangleViewPager) AndroidUtils.bind(ImagesPagerLayout.this, R.id.viewPager);
        numberPhotoView = (TextView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.numberPhotoView);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this constructor must
     * not be used on older devices.
     */
    @TargetApi(21)
    public ImagesPagerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.view_images_viewpager, this);
        placeholderView = (ImageView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.placeholderView);
        layoutToDisplayPhotos = (FrameLayout) AndroidUtils.bind(ImagesPagerLayout.this, R.id.layoutToDisplayPhotos);
        viewPager = (RectangleViewPager) AndroidUtils.bind(ImagesPagerLayout.this, R.id.viewPager);
        numberPhotoView = (TextView) AndroidUtils.bind(ImagesPagerLayout.this, R.id.numberPhotoView);
    }

    /**
     * Relies on the children bound in the constructor; the advert and listener are passed through
     * as given.
     */
    public void setUpPhotos(Advert advert, OnClickListener photoClickListener) {
        AdvertHelper.setPhotoToViewPager(getContext(), advert, placeholderView, layoutToDisplayPhotos, viewPager, numberPhotoView, photoClickListener);
    }
}
