package ru.albenix.amru.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import ru.albenix.amru.settings.Constants;

/**
 * Helpers of the older screens: network state, units, bitmaps, number formats and the photo and
 * image sizes that suit the screen.
 */
public final class Utils {

    /** The longest side, in pixels, that a photo to upload keeps. */
    private static final int MAX_PHOTO_SIDE = 1280;

    private Utils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int convertDpToPixels(Context context, int dp) {
        return Math.round(AndroidUtils.dp(context, dp));
    }

    public static int getPixelsFromSp(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /** A copy of the bitmap held as JPEG-backed purgeable memory; the original is recycled. */
    public static Bitmap createPurgableBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap purgeable = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        bitmap.recycle();
        return purgeable;
    }

    /** Makes a tiled bitmap background repeat again (older systems lose the mode from XML). */
    public static void fixBackgroundRepeat(View view) {
        Drawable background = view.getBackground();
        if (background instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
            bitmapDrawable.mutate();
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    /** The number with its thousands apart and at most one decimal, e.g. 125000 as "125 000", 1.6 as "1,6". */
    public static String formattedNumber(double number) {
        NumberFormat format = getNumberFormatter();
        format.setMaximumFractionDigits(1);
        return format.format(number);
    }

    /** Thousands set apart by spaces and a decimal comma, e.g. "1 250 000". */
    public static NumberFormat getNumberFormatter() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator(',');
        return new DecimalFormat("#,##0.##", symbols);
    }

    /** The image in the file, decoded at a power-of-two scale that keeps its longest side near MAX_PHOTO_SIDE; null if it is no image. */
    public static Bitmap getBitmapFromFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_PHOTO_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The bitmap scaled down so that its longest side is at most MAX_PHOTO_SIDE. */
    public static Bitmap getResizedBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= MAX_PHOTO_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_PHOTO_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /** The file path of a picked image, or the URI's own path when the media store has none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    public static Constants.PhotoSize getPhotoSizeDependingOnScreenWidth(Context context) {
        return getPhotoSizeDependingOnWidth(context.getResources().getDisplayMetrics().widthPixels);
    }

    /** The smallest photo size that fills the given width in pixels. */
    public static Constants.PhotoSize getPhotoSizeDependingOnWidth(int width) {
        if (width <= 120) {
            return Constants.PhotoSize.XS;
        } else if (width <= 240) {
            return Constants.PhotoSize.S;
        } else if (width <= 480) {
            return Constants.PhotoSize.M;
        } else if (width <= 800) {
            return Constants.PhotoSize.L;
        } else if (width <= 1280) {
            return Constants.PhotoSize.XL;
        }
        return Constants.PhotoSize.XXL;
    }

    /** The image set that suits the screen's size class. */
    public static Constants.ImageSizes getResolution(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return Constants.ImageSizes.SMALL;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return Constants.ImageSizes.NORMAL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return Constants.ImageSizes.LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return Constants.ImageSizes.BIG;
            default:
                return Constants.ImageSizes.DEFAULT;
        }
    }

    /** The screen's width and height in pixels, e.g. "720x1280". */
    public static String getScrrenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    /** Where the query stands in the text, ignoring case; -1 if it is not there. */
    public static int posSubStr(String text, String query) {
        return text.toLowerCase().indexOf(query.toLowerCase());
    }
}
