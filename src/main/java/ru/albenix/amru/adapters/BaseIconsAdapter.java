/*
 * Base for horizontal pagers of small icon pages. Subclasses create the pages, register each
 * page's selection overlay by position with addDrawable, and call updateDrawable to mark one page
 * as selected. A click on a page view reaches the listener with the position stored in the view's
 * tag. getPageWidth packs as many pages across the pager as fit.
 */
package ru.albenix.amru.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import ru.albenix.amru.R;
import ru.albenix.amru.utils.Utils;

public abstract class BaseIconsAdapter extends PagerAdapter implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    private final static int FADE_IN_TIME = 250;

    protected final Context mContext;
    protected final ViewPager mViewPager;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Selection overlays keyed by page position; a page that is created again replaces its earlier
     * entry.
     */
    private final SparseArray<ImageView> mViews;

    public BaseIconsAdapter(Context context, ViewPager viewPager) {
        super();
        mContext = context;
        mViewPager = viewPager;
        mViews = new SparseArray<ImageView>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {

        //define different page width relative to its parent width
        int margin = Utils.convertDpToPixels(mContext, 6);
        // Example: a 94 px page size plus a 6 px margin gives 100 px, so a 480 px pager fits 4
        // pages and each takes 0.25 of the width. Before layout the width is 0, which makes
        // pagesCount 0 and falls back to full width.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.icon_page_size) + margin;
        int pagesCount = mViewPager.getWidth() / size;
        return pagesCount > 0 ? 1f / (float) pagesCount : 1f;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Each clickable view must carry its position as an Integer tag, as
            // BodyColorIconsAdapter sets it in instantiateItem.
            Integer position = (Integer) view.getTag();
            mOnItemClickListener.onItemClicked(view, position);
        }
    }

    protected void addDrawable(int index, ImageView imageView) {
        mViews.put(index, imageView);
    }

    protected void updateDrawable(int currentIndex) {
        // Clears the mark on every registered overlay first, so at most one page shows it
        // afterwards; an unregistered index leaves none marked.
        for (int i = 0; i < mViews.size(); i++) {
            ImageView view = mViews.valueAt(i);
            if (view != null) {
                view.setImageResource(0);
            }
        }
        ImageView view = mViews.get(currentIndex);
        if (view != null) {
            view.setImageResource(R.drawable.item_select);
        }
    }

    protected void animate(ImageView imageView) {
        // Fades from fully transparent to opaque over FADE_IN_TIME milliseconds, slowing toward
        // the end.
        AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
        fadeImage.setDuration(FADE_IN_TIME);
        fadeImage.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(fadeImage);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
