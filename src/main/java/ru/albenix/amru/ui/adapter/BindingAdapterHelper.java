/*
 * Gathers static data-binding adapters that layout attributes resolve to, so this class is never
 * instantiated. The image adapters load through the Picasso instance held by Registry, and the
 * others set text, dates, tints, compound drawables, sizes, tab selection and inflated child rows.
 * Several attributes have overloads that differ only in value type, and the binding compiler picks
 * one of them by the type of the bound expression.
 */
package ru.albenix.amru.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.albenix.amru.R;
import ru.albenix.amru.model.Advert;
import ru.albenix.amru.model.PhotoCar;
import ru.albenix.amru.model.StatCategory;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.comparison.ComparisonItem;
import ru.albenix.amru.ui.widgets.ComparisonParameterView;
import ru.albenix.amru.ui.widgets.ImagesPagerLayout;
import ru.albenix.amru.ui.widgets.graphics.CircleTransformation;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Convert;
import ru.albenix.amru.utils.ViewExtKt;

public class BindingAdapterHelper {

    private BindingAdapterHelper() {
    }

    /**
     * A null or empty list shows the no-photo placeholder; otherwise only the first photo's getM()
     * URL is loaded, fitted and centre-cropped.
     */
    @BindingAdapter("bind:image")
    public static void loadImage(ImageView imageView, List<PhotoCar> photoCarList) {
        if (photoCarList == null || photoCarList.size() == 0) {
            Registry.registry().getPicasso().load(R.drawable.small_car_placeholder_no_photo).into(imageView);
        } else {
            Registry.registry().getPicasso().load(photoCarList.get(0).getM()).fit().centerCrop().into(imageView);

        }
    }

    @BindingAdapter("bind:imageUrl")
    public static void loadImage(ImageView imageView, String url) {
        // A null or empty URL clears the image to transparent instead of starting a request.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(android.R.color.transparent);
        } else {
            Registry.registry().getPicasso().load(url).fit().centerInside().into(imageView);
        }
    }

    @BindingAdapter("android:src")
    public static void setImageViewResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    @BindingAdapter("android:text")
    public static void setDate(TextView textView, Date date) {
        // When no format is bound, the date is shown as day.month.year hours:minutes.
        setDate(textView, date, "dd.MM.yyyy HH:mm");
    }

    @BindingAdapter({"android:text", "bind:dateFormat"})
    public static void setDate(TextView textView, Date date, String dateFormat) {
        // A null date clears the text; otherwise a new SimpleDateFormat with the default locale is
        // built on every call.
        if (date == null) {
            textView.setText("");
        } else {
            textView.setText(new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date));
        }
    }

    @BindingAdapter("bind:tintRes")
    public static void setTintResource(ImageView imageView, int tintResource) {
        // setImageTintList is an API 21 method, so it is called only when isLollipop() is true; in
        // every other case the image is left untinted. tintResource is a colour resource id.
        if (AndroidUtils.isLollipop()) {
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), tintResource)));
        }
    }

    @BindingAdapter({"bind:circleImage", "bind:fallback"})
    public static void loadCircleImage(ImageView image, String imageUrl, Drawable fallback) {
        // An empty URL shows the bound drawable directly. Otherwise the call goes to the int
        // overload with fallback 0, and that overload uses its fallback only for an empty URL.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageDrawable(fallback);
        } else {
            loadCircleImage(image, imageUrl, 0);
        }
    }

    @BindingAdapter("bind:circleImage")
    public static void loadCircleImage(ImageView image, String imageUrl) {
        loadCircleImage(image, imageUrl, R.drawable.small_car_placeholder_no_photo);
    }

    @BindingAdapter({"bind:circleImage", "bind:fallback"})
    public static void loadCircleImage(ImageView image, String imageUrl, int fallback) {
        RequestCreator builder;
        if (TextUtils.isEmpty(imageUrl)) {
            builder = Registry.registry().getPicasso().load(fallback);
        } else {
            builder = Registry.registry().getPicasso().load(imageUrl);
        }
        // Centre-crop comes before the circle transform, so the square crop is what gets rounded.
        builder.centerCrop().transform(CircleTransformation.circleTransformation());

        // Before layout the size is 0, so fit() is used to wait for measurement; once laid out,
        // the current pixel size is requested directly.
        if (image.getWidth() == 0 || image.getHeight() == 0) {
            builder.fit();
        } else {
            builder.resize(image.getWidth(), image.getHeight());
        }

        builder.into(image);
    }

    @BindingAdapter("bind:bgColorCode")
    public static void setBackgroundColor(RoundedImageView imageView, String colorCode) {
        // The cast picks the ImageView overload, which avoids calling this method again.
        setBackgroundColor((ImageView) imageView, colorCode);

        // A null code, or one equal to "ffffff" ignoring case, takes the first border branch;
        // every other code sets the border width to 0.
        if (colorCode == null || colorCode.equalsIgnoreCase("ffffff")) {
            imageView.setBorderWidth(R.dimen.icon_border_width);
        } else {
            imageView.setBorderWidth(0f);
        }
    }

    @BindingAdapter("bind:bgColorCode")
    public static void setBackgroundColor(ImageView imageView, String colorCode) {
        // The '#' prefix means codes are given as bare hex digits, e.g. "1a2b3c" is parsed as
        // "#1a2b3c". A null code becomes "#null", and that and any other parse failure fall back
        // to the white colour resource.
        try {
            imageView.setBackgroundColor(
                    Color.parseColor('#' + colorCode));
        } catch (Exception ignored) {
            imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), R.color.white));
        }
    }

    @BindingAdapter("bind:currentStatCategory")
    public static void selectTabByStatCategory(TabLayout tabLayout, StatCategory statCategory) {
        // The tab is found by its displayed text rather than by index. The method returns without
        // action when no tab matches or when the match is already selected, so a rebind does not
        // select the same tab again.
        CharSequence title = getTabTitleBy(tabLayout.getContext(), statCategory);
        TabLayout.Tab tab = getTabByTitle(tabLayout, title);
        if (tab == null) {
            return;
        }
        if (tab.isSelected()) {
            return;
        }
        tab.select();
    }

    private static CharSequence getTabTitleBy(Context context, StatCategory statCategory) {
        // A null category stands for the toolbar_tab_all title. A category with title id 0 maps to
        // the empty string instead of calling getString with 0.
        if (statCategory == null) {
            return context.getString(R.string.toolbar_tab_all);
        }

        return statCategory.getTabTitleId() == 0 ? "" : context.getString(statCategory.getTabTitleId());
    }

    private static TabLayout.Tab getTabByTitle(TabLayout tabLayout, CharSequence title) {
        TabLayout.Tab curTab = null;
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            curTab = tabLayout.getTabAt(i);
            // Guava's Objects.equal tolerates null tab text; the first tab in index order whose
            // text is equal wins.
            if (Objects.equal(curTab.getText(), title)) {
                return curTab;
            }
        }

        return null;
    }

    @BindingAdapter({"bind:plural", "bind:quantity"})
    public static void setPluralString(TextView view, int qId, int quantity) {
        // quantity both chooses the plural form and fills the format argument, e.g. quantity 5
        // gives the resource's form for 5 with 5 inserted.
        String qStr = view.getResources().getQuantityString(qId, quantity, quantity);
        view.setText(qStr);
    }

    @BindingAdapter("android:visibility")
    public static void setVisibility(View view, boolean visible) {
        ViewExtKt.setVisible(view, visible);
    }

    @BindingAdapter("android:drawableStart")
    public static void setDrawableStart(TextView textView, @DrawableRes int drawableId) {
        setDrawableIndex(textView, drawableId, 0);
    }

    @BindingAdapter("android:drawableStart")
    public static void setDrawableStart(TextView textView, Drawable drawable) {
        setDrawableIndex(textView, drawable, 0);
    }

    @BindingAdapter({"android:drawableStart", "bind:tint"})
    public static void setDrawableStart(TextView textView, @DrawableRes int drawableId, @ColorInt int tint) {
        // An id of 0 means no drawable, so the start slot is cleared.
        Drawable drawable = drawableId == 0 ? null : AppCompatResources.getDrawable(textView.getContext(), drawableId);
        setDrawableStart(textView, drawable, tint);
    }

    @BindingAdapter({"android:drawableStart", "bind:tint"})
    public static void setDrawableStart(TextView textView, Drawable drawable, @ColorInt int tint) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, tint);
        }
        setDrawableIndex(textView, drawable, 0);
    }

    @BindingAdapter("android:drawableEnd")
    public static void setDrawableEnd(TextView textView, @DrawableRes int drawableId) {
        setDrawableIndex(textView, drawableId, 2);
    }

    @BindingAdapter("android:drawableEnd")
    public static void setDrawableEnd(TextView textView, Drawable drawable) {
        setDrawableIndex(textView, drawable, 2);
    }

    @BindingAdapter({"android:drawableEnd", "bind:tint"})
    public static void setDrawableEnd(TextView textView, @DrawableRes int drawableId, @ColorInt int tint) {
        // An id of 0 means no drawable, so the end slot is cleared and the tint has nothing to
        // apply to.
        Drawable drawable = drawableId == 0 ? null : AppCompatResources.getDrawable(textView.getContext(), drawableId);
        setDrawableEnd(textView, drawable, tint);
    }

    @BindingAdapter({"android:drawableEnd", "bind:tint"})
    public static void setDrawableEnd(TextView textView, Drawable drawable, @ColorInt int tint) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable, tint);
        }
        setDrawableIndex(textView, drawable, 2);
    }

    private static void setDrawableIndex(TextView textView, @DrawableRes int drawableId, int index) {
        // An id of 0 gives null, which clears that slot.
        Drawable drawable = drawableId != 0 ? AppCompatResources.getDrawable(textView.getContext(), drawableId) : null;
        setDrawableIndex(textView, drawable, index);
    }

    private static void setDrawableIndex(TextView textView, Drawable drawable, int index) {
        // All four current drawables (left, top, right, bottom) are read, one slot is replaced and
        // all four are set again, so the other slots keep their drawables. Index 0 is the left
        // slot and 2 the right slot.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        compoundDrawables[index] = drawable;
        textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    @BindingAdapter({"bind:advertItem", "bind:photoClick"})
    public static void setUpPhotos(ImagesPagerLayout view, Advert advert, View.OnClickListener listener) {
        view.setUpPhotos(advert, listener);
    }

    @BindingAdapter("bind:drawableCompact")
    public static void setDrawableCompat(ImageView imageView, int resId) {
        // AppCompatResources lets vector resources load on API levels without native vector
        // support.
        imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), resId));
    }

    @BindingAdapter({"bind:comparisonItem", "bind:columnWidth", "bind:textSize"})
    public static void setUpComparisonValueAdapter(ComparisonParameterView view, ComparisonItem comparisonItem, float columnWidth, float textSize) {
        view.setItem(comparisonItem, columnWidth, textSize);
    }

    @BindingAdapter("bind:widthPx")
    public static void setLayoutWidth(View view, int width) {
        // The view needs existing layout params, usually from its parent in the layout; the value
        // is taken as pixels.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    @BindingAdapter("bind:heightPx")
    public static void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    @BindingAdapter("bind:benefits")
    public static void fillBenefitsList(ViewGroup container, String benefits) {
        container.removeAllViews();

        if (benefits == null) {
            return;
        }

        String[] benefitsList = benefits.split("\n");

        // split returns an empty array only when the text is made of newlines alone.
        if (benefitsList.length == 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        View[] benefitViewList = new View[benefitsList.length];
        for (int i = 0; i < benefitViewList.length; i++) {
            benefitViewList[i] = inflater.inflate(R.layout.view_benefit, null);
            TextView textView = (TextView) benefitViewList[i].findViewById(R.id.tv_text);
            textView.setText(benefitsList[i]);
        }

        container.removeAllViews();

        // Rows are added in the order of their lines.
        for (View benefitView : benefitViewList) {
            container.addView(benefitView);
        }
    }

    @BindingAdapter("bind:price")
    public static void setPrice(TextView textView, int price) {
        // The price text comes from Convert.stringWithRoubleTypeface, built with the view's
        // context.
        textView.setText(Convert.stringWithRoubleTypeface(
                textView.getContext(), price));
    }

    @BindingAdapter("bind:textColor")
    public static void setTextColor(TextView textView, @ColorRes int color) {
        // The bound value is a colour resource id, resolved against the view's context.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), color));
    }

    @BindingAdapter("bind:popupImage")
    public static void loadPopupImage(ImageView image, String imageUrl) {
        // An empty URL loads the placeholder without scaling. Otherwise the image is fitted and
        // centre-cropped, and the same placeholder is shown if the load fails.
        boolean isEmpty = TextUtils.isEmpty(imageUrl);
        RequestCreator builder =
                isEmpty ?
                        Registry.registry().getPicasso().load(R.drawable.small_car_placeholder_no_photo)
                        :
                        Registry.registry().getPicasso().load(imageUrl).fit().centerCrop().error(R.drawable.small_car_placeholder_no_photo);

        builder.into(image);
    }
}
