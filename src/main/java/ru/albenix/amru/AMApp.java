package ru.albenix.amru;

import android.content.res.Resources;

import java.util.Locale;

import ru.albenix.amru.adapters.BrandsWithHeadersAdapter;

/**
 * The older screens' static access to the application, which is {@link AmruApplication}: its
 * package, resources and locale, and the brand filter that the brand and generation lists share.
 */
public final class AMApp {

    public static final String PACKAGE_NAME = "ru.albenix.amru";

    private static BrandsWithHeadersAdapter.FilterValues gallery3DFilter;

    private AMApp() {
    }

    public static Resources getAMResources() {
        return AmruApplication.appContext().getResources();
    }

    public static Locale getApplicationLocale() {
        return getAMResources().getConfiguration().locale;
    }

    /** The filter last chosen in the catalog lists; ALL until one is chosen or after a reset. */
    public static BrandsWithHeadersAdapter.FilterValues getGallery3DFilter() {
        return gallery3DFilter != null ? gallery3DFilter : BrandsWithHeadersAdapter.FilterValues.ALL;
    }

    public static void setGallery3DFilter(BrandsWithHeadersAdapter.FilterValues filter) {
        gallery3DFilter = filter;
    }
}
