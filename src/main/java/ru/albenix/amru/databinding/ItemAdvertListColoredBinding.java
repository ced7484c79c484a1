/*
 * Binds one advert list row: it copies an advert's car details, price, certificate, note,
 * favourite, viewed and comparison state into the row's views, and it wires three click listeners.
 * Each setter stores a value, sets its own bit in mDirtyFlags under the object lock and asks for a
 * rebind. executeBindings later takes and clears those bits in one locked step. It then recomputes
 * and writes only the groups of views whose masks meet the snapshot. Bit 0x100 is set by
 * invalidateAll, which the constructor calls, and it is part of each mask that reads a variable,
 * so it forces a full refresh. Note, viewed and favourite state are not passed in: they are looked
 * up by advert id through Registry providers during the rebind.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

/**
 * Dirty bits: 0x1 item, 0x2 statCategory, 0x4 comparator, 0x8 click, 0x10 favoriteClick, 0x20
 * comparisonClick, 0x40 context, 0x80 certificate, 0x100 full invalidation. Bits from 0x200 up are
 * set only on the local copy inside executeBindings, to record which side of a condition was
 * taken.
 */
public class ItemAdvertListColoredBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both stay null and are handed to mapBindings, so the constructor takes views only from fixed
     * slots of the array it gets back.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Views a caller can reach directly; the private mboundView fields are changed only by the
     * bindings in this class.
     */
    public final android.widget.ImageView ivLocation;
    public final android.widget.ImageView ivPhoto;
    public final ru.am.likebutton.LikeButton lbFavorite;
    /**
     * Root of the row; it receives the row click listener.
     */
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView15 and mboundView16 follow the advert's certified flag, mboundView17 shows the
     * certificate text, and mboundView18 follows whether a note exists for the advert.
     */
    private final android.view.View mboundView15;
    private final android.widget.LinearLayout mboundView16;
    private final android.widget.TextView mboundView17;
    private final android.view.View mboundView18;
    public final android.widget.TableLayout tlDescription;
    public final android.widget.TextView tvCarName;
    public final android.widget.TextView tvCity;
    public final android.widget.TextView tvCompare;
    public final android.widget.TextView tvDriveType;
    public final android.widget.TextView tvEnginePower;
    public final android.widget.TextView tvEngineVolAndType;
    public final android.widget.TextView tvGeneration;
    public final android.widget.TextView tvMileage;
    public final android.widget.TextView tvNote;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvTransmission;
    public final android.widget.TextView tvVipTurbo;
    public final android.widget.TextView tvYear;
    // variables
    private ru.albenix.amru.model.Advert mItem;
    /**
     * Last values passed to the setters. executeBindings copies them into locals once per pass; a
     * value set during a pass is picked up by the next pass because its setter also raises its
     * bit.
     */
    private ru.albenix.amru.model.StatCategory mStatCategory;
    private ru.albenix.amru.service.advert.AdvertComparator mComparator;
    private android.view.View.OnClickListener mClick;
    private android.view.View.OnClickListener mFavoriteClick;
    private android.view.View.OnClickListener mComparisonClick;
    private android.content.Context mContext;
    private ru.albenix.amru.model.Certificate mCertificate;

    /**
     * Takes 22 views from mapBindings by slot index, keeps them in final fields and clears each
     * view's tag, then tags the root and calls invalidateAll so the first pass fills every view.
     * The 0 passed to super means no observable fields are tracked, which matches onFieldChange
     * always returning false.
     */
    public ItemAdvertListColoredBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.ivLocation = (android.widget.ImageView) bindings[13];
        this.ivLocation.setTag(null);
        this.ivPhoto = (android.widget.ImageView) bindings[3];
        this.ivPhoto.setTag(null);
        this.lbFavorite = (ru.am.likebutton.LikeButton) bindings[21];
        this.lbFavorite.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.view.View) bindings[18];
        this.mboundView18.setTag(null);
        this.tlDescription = (android.widget.TableLayout) bindings[6];
        this.tlDescription.setTag(null);
        this.tvCarName = (android.widget.TextView) bindings[1];
        this.tvCarName.setTag(null);
        this.tvCity = (android.widget.TextView) bindings[14];
        this.tvCity.setTag(null);
        this.tvCompare = (android.widget.TextView) bindings[20];
        this.tvCompare.setTag(null);
        this.tvDriveType = (android.widget.TextView) bindings[11];
        this.tvDriveType.setTag(null);
        this.tvEnginePower = (android.widget.TextView) bindings[12];
        this.tvEnginePower.setTag(null);
        this.tvEngineVolAndType = (android.widget.TextView) bindings[10];
        this.tvEngineVolAndType.setTag(null);
        this.tvGeneration = (android.widget.TextView) bindings[2];
        this.tvGeneration.setTag(null);
        this.tvMileage = (android.widget.TextView) bindings[9];
        this.tvMileage.setTag(null);
        this.tvNote = (android.widget.TextView) bindings[19];
        this.tvNote.setTag(null);
        this.tvPrice = (android.widget.TextView) bindings[4];
        this.tvPrice.setTag(null);
        this.tvTransmission = (android.widget.TextView) bindings[8];
        this.tvTransmission.setTag(null);
        this.tvVipTurbo = (android.widget.TextView) bindings[5];
        this.tvVipTurbo.setTag(null);
        this.tvYear = (android.widget.TextView) bindings[7];
        this.tvYear.setTag(null);
        // The root is tagged only after the child tags above have been cleared.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 0x100 rather than adding to them. That is enough, because
     * each update group in executeBindings that reads a variable also tests 0x100.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including 0x100 from invalidateAll. The read uses the same
     * lock as the setters and executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable id to its typed setter and returns true; any other id returns false
     * and changes nothing. A value of the wrong type for a known id throws ClassCastException at
     * the cast. The ids are the same ones each setter sends to notifyPropertyChanged, for example
     * 25 for the advert and 5 for the certificate.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            case 25 :
                setItem((ru.albenix.amru.model.Advert) variable);
                return true;
            case 40 :
                setStatCategory((ru.albenix.amru.model.StatCategory) variable);
                return true;
            case 11 :
                setComparator((ru.albenix.amru.service.advert.AdvertComparator) variable);
                return true;
            case 7 :
                setClick((android.view.View.OnClickListener) variable);
                return true;
            case 18 :
                setFavoriteClick((android.view.View.OnClickListener) variable);
                return true;
            case 12 :
                setComparisonClick((android.view.View.OnClickListener) variable);
                return true;
            case 14 :
                setContext((android.content.Context) variable);
                return true;
            case 5 :
                setCertificate((ru.albenix.amru.model.Certificate) variable);
                return true;
        }
        return false;
    }

    /**
     * The field is written before the bit is set, so any pass that runs after the bit appears
     * reads the new advert. 0x1 drives most views: texts, visibilities, alpha, the favourite state
     * and the comparison state all depend on the advert.
     */
    public void setItem(ru.albenix.amru.model.Advert Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Advert getItem() {
        return mItem;
    }
    /**
     * 0x2 affects only the price background.
     */
    public void setStatCategory(ru.albenix.amru.model.StatCategory StatCategory) {
        this.mStatCategory = StatCategory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public ru.albenix.amru.model.StatCategory getStatCategory() {
        return mStatCategory;
    }
    /**
     * 0x4 shares the 0x105 group with the advert, so a new comparator recomputes only the icon and
     * label of tvCompare.
     */
    public void setComparator(ru.albenix.amru.service.advert.AdvertComparator Comparator) {
        this.mComparator = Comparator;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public ru.albenix.amru.service.advert.AdvertComparator getComparator() {
        return mComparator;
    }
    /**
     * 0x8, 0x10 and 0x20 each reattach exactly one listener: the row root, lbFavorite and
     * tvCompare respectively.
     */
    public void setClick(android.view.View.OnClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getClick() {
        return mClick;
    }
    public void setFavoriteClick(android.view.View.OnClickListener FavoriteClick) {
        this.mFavoriteClick = FavoriteClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getFavoriteClick() {
        return mFavoriteClick;
    }
    public void setComparisonClick(android.view.View.OnClickListener ComparisonClick) {
        this.mComparisonClick = ComparisonClick;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getComparisonClick() {
        return mComparisonClick;
    }
    /**
     * Context is used only to format the price and the mileage, so 0x40 belongs to the 0x141 group
     * together with the advert.
     */
    public void setContext(android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public android.content.Context getContext() {
        return mContext;
    }
    /**
     * 0x80 drives only the certificate text; whether the certificate views are visible comes from
     * the advert, not from this object.
     */
    public void setCertificate(ru.albenix.amru.model.Certificate Certificate) {
        this.mCertificate = Certificate;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public ru.albenix.amru.model.Certificate getCertificate() {
        return mCertificate;
    }

    /**
     * No observable fields are registered, so field changes never start a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one rebinding pass. It snapshots and clears the dirty bits, computes each derived value
     * only when its group's mask meets the snapshot, then writes only the views of the matching
     * groups. Locals that are never assigned keep their defaults (null, 0, false) and are passed
     * to the views as they are. For example, a null advert sends null texts and false certificate
     * flags for most fields read from it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step means that bits set by a setter during this
            // pass stay set for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemGetFullCarName = null;
        java.lang.String itemGetCity = null;
        float tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float = 0f;
        java.lang.CharSequence itemServePrice = null;
        int statCategoryGetPriceBgId = 0;
        java.lang.String certificateText = null;
        boolean certificateIsCertified = false;
        boolean notesProviderHasItem = false;
        boolean itemGeneartionAndStateNotEmpty = false;
        java.lang.CharSequence itemGeneartionAndState = null;
        ru.albenix.amru.model.Note notesProviderItem = null;
        boolean comparatorHas = false;
        boolean itemIsVip = false;
        boolean itemIsUp = false;
        boolean favoriteProviderHasItem = false;
        java.util.ArrayList<ru.albenix.amru.model.PhotoCar> itemPhotos = null;
        boolean viewedProviderHasItem = false;
        java.lang.String itemNote = null;
        java.lang.String itemEnginePower = null;
        java.lang.String itemEngineVolAndType = null;
        java.lang.String itemYear = null;
        java.lang.String itemId = null;
        int comparatorHasItemDrawableIcComparisonRemoveNewDrawableIcComparisonAddNew = 0;
        java.lang.String itemInnerTypeJavaLangStringCCA = null;
        // Each variable is read once into a local, so the whole pass works with one consistent set
        // of values even if a setter changes a field meanwhile.
        ru.albenix.amru.model.StatCategory statCategory = mStatCategory;
        java.lang.String itemDrivenTypeJavaLangStringCC = null;
        java.lang.String certificateTitle = null;
        java.lang.CharSequence itemServeMileage = null;
        ru.albenix.amru.model.Advert item = mItem;
        ru.albenix.amru.model.PriceUnit itemPrices = null;
        java.lang.String itemIsVipTvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1TvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1JavaLangObjectBooleanBooleanToStringRValueIdRValueId = null;
        java.lang.String itemGetUpTvVipTurboAndroidStringSearchResultAdvertVipTvVipTurboAndroidStringSearchResultAdvertTurbo = null;
        ru.albenix.amru.service.advert.AdvertComparator comparator = mComparator;
        java.lang.String comparatorHasItemTvCompareAndroidStringComparisonRemoveTvCompareAndroidStringComparisonAdd = null;
        int itemGetUpDrawable = 0;
        int itemIsVipDrawable = 0;
        android.view.View.OnClickListener click = mClick;
        android.view.View.OnClickListener favoriteClick = mFavoriteClick;
        android.view.View.OnClickListener comparisonClick = mComparisonClick;
        android.content.Context context = mContext;
        ru.albenix.amru.model.Certificate certificate = mCertificate;

        // Advert group (0x1 or 0x100). It reads every advert-only text and flag, then formats
        // engine power and year with string resources taken from their own TextViews.
        if ((dirtyFlags & 0x101L) != 0) {
            if (item != null) {
                // read item.fullCarName
                itemGetFullCarName = item.getFullCarName();
                // read item.enginePower
                itemEnginePower = item.getEnginePower();
                // read item.year
                itemYear = item.getYear();
                // read item.generationAndState
                itemGeneartionAndState = item.generationAndState();
                // read item.getCity()
                itemGetCity = item.getCity();
                // read item.photos
                itemPhotos = item.getPhotos();
                // read item.driveType
                itemDrivenTypeJavaLangStringCC = item.getDriveType();
                // read item.isCertified
                certificateIsCertified = item.isCertified();
                // read item.transmission
                itemInnerTypeJavaLangStringCCA = item.getTransmission();
                // read item.isVip()
                itemIsVip = item.getVip();
                // read item.engineVolAndType
                itemEngineVolAndType = item.engineVolAndType();
            }
            // Records the VIP branch on the local copy. A non-VIP advert sets 0x800 and 0x200000,
            // which later opens the item.up block; a VIP advert skips reading item.up entirely.
            if ((dirtyFlags & 0x101L) != 0) {
                if (itemIsVip) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                }
            }

            // read String.format(@string/engine_power, itemEnginePower)
            itemEnginePower = java.lang.String.format(tvEnginePower.getResources().getString(R.string.engine_power), itemEnginePower);
            // read String.format(@string/year_unit, itemYear)
            itemYear = java.lang.String.format(tvYear.getResources().getString(R.string.year_unit), itemYear);
            // read !TextUtils.isEmpty(itemGeneartionAndState)
            itemGeneartionAndStateNotEmpty = !android.text.TextUtils.isEmpty(itemGeneartionAndState);
        }
        // Prices are read when the advert, the context or a full refresh is pending, because the
        // price text depends on both.
        if ((dirtyFlags & 0x141L) != 0) {
            if (item != null) {
                // read item.prices
                itemPrices = item.getPrices();
            }
        }
        // The id is read for 0x1, 0x4 or 0x100. Every pass that runs the advert group also meets
        // this mask, so the provider lookups below use the current id.
        if ((dirtyFlags & 0x105L) != 0) {
            if (item != null) {
                // read item.id
                itemId = item.getId();
            }
        }
        // A null statCategory leaves the background id at 0, which setBackgroundResource treats as
        // removing the background.
        if ((dirtyFlags & 0x102L) != 0) {
            if (statCategory != null) {
                // read statCategory.getPriceBgId()
                statCategoryGetPriceBgId = statCategory.getPriceBgId();
            }
        }
        // A null certificate still produces text, because its null title is passed to the format
        // string.
        if ((dirtyFlags & 0x180L) != 0) {
            if (certificate != null) {
                // read certificate.title
                certificateTitle = certificate.getTitle();
            }

            // read String.format(@string/search_result_certificate, certificateTitle)
            certificateText = java.lang.String.format(mboundView17.getResources().getString(R.string.search_result_certificate), certificateTitle);
        }
        // has(itemId) chooses both the icon and the label: the remove variants when the advert is
        // already being compared, the add variants otherwise. A null comparator counts as not
        // compared.
        if ((dirtyFlags & 0x105L) != 0) {

            if (comparator != null) {
                // read comparator.has(itemId)
                comparatorHas = comparator.has(itemId);
            }
            if((dirtyFlags & 0x105L) != 0) {
                if(comparatorHas) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200L;
                }
            }

            // read comparator.has(itemId) ? @drawable/ic_comparison_remove_new : @drawable/ic_comparison_add_new
            comparatorHasItemDrawableIcComparisonRemoveNewDrawableIcComparisonAddNew = comparatorHas ? R.drawable.ic_comparison_remove_new : R.drawable.ic_comparison_add_new;
            // read comparator.has(itemId) ? @string/comparison_remove : @string/comparison_add
            comparatorHasItemTvCompareAndroidStringComparisonRemoveTvCompareAndroidStringComparisonAdd = comparatorHas ? tvCompare.getResources().getString(R.string.comparison_remove) : tvCompare.getResources().getString(R.string.comparison_add);
        }
        // Price and mileage both need the context. The price stays null when the advert has no
        // prices object.
        if ((dirtyFlags & 0x141L) != 0) {
            if (itemPrices != null) {
                // read item.prices.getPriceInRUR(context)
                itemServePrice = itemPrices.getPriceInRUR(context);
            }
            if (item != null) {
                // read item.serpMileage(context)
                itemServeMileage = item.serpMileage(context);
            }
        }
        // Entered only when the VIP branch above set 0x800 or 0x200000, that is, for a non-VIP
        // advert in the advert group. When item.up is true it picks the turbo icon and label;
        // otherwise it picks 0 and null.
        if ((dirtyFlags & 0x200800L) != 0) {
            if (item != null) {
                // read item.up
                itemIsUp = item.getUp();
            }
            if((dirtyFlags & 0x200000L) != 0) {
                if(itemIsUp) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x800L) != 0) {
                if(itemIsUp) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }

            // read item.up ? @drawable/ic_turbo_new : 0
            itemGetUpDrawable = itemIsUp ? R.drawable.ic_turbo_new : 0;
            // read item.up ? @string/search_result_advert_turbo : null
            itemGetUpTvVipTurboAndroidStringSearchResultAdvertVipTvVipTurboAndroidStringSearchResultAdvertTurbo = itemIsUp ? tvVipTurbo.getResources().getString(R.string.search_result_advert_turbo) : null;
        }
        // VIP takes priority over turbo. A VIP advert gets the VIP label and ic_vip_new. A non-VIP
        // advert with up true gets the turbo label and ic_turbo_new. With both false the label is
        // null and the drawable is 0. This block falls back on the results of the item.up block,
        // so it must run after it.
        if ((dirtyFlags & 0x101L) != 0) {
            // read isVip ? @string/search_result_advert_vip : turbo text
            itemIsVipTvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1TvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1JavaLangObjectBooleanBooleanToStringRValueIdRValueId = itemIsVip ? tvVipTurbo.getResources().getString(R.string.search_result_advert_vip) : itemGetUpTvVipTurboAndroidStringSearchResultAdvertVipTvVipTurboAndroidStringSearchResultAdvertTurbo;
            // read isVip ? @drawable/ic_vip_new : item.up ? @drawable/ic_turbo_new : 0
            itemIsVipDrawable = itemIsVip ? R.drawable.ic_vip_new : itemGetUpDrawable;
        }
        // On each advert refresh, note, viewed and favourite state are fetched from the global
        // Registry providers by itemId. A null provider leaves its flag false and, for notes, the
        // note null.
        if ((dirtyFlags & 0x101L) != 0) {
            // read Registry.registry().getNotesProvider()
            ru.albenix.amru.service.AbstractProvider<ru.albenix.amru.model.Note> notesProviderProvider = ru.albenix.amru.net.clear.Registry.registry().getNotesProvider();
            // read Registry.registry().getViewedProvider()
            ru.albenix.amru.service.AbstractProvider<ru.albenix.amru.model.Advert> viewedProviderProvider = ru.albenix.amru.net.clear.Registry.registry().getViewedProvider();
            // read Registry.registry().getFavoritesProvider()
            ru.albenix.amru.service.AbstractProvider<ru.albenix.amru.model.Advert> favoritesProviderProvider = ru.albenix.amru.net.clear.Registry.registry().getFavoritesProvider();

            // The notes provider is asked twice: contains decides note visibility, and the object
            // returned by get supplies the text.
            if(notesProviderProvider != null) {

                // read notesProvider.contains(itemId)
                notesProviderHasItem = notesProviderProvider.contains(itemId);
                // read notesProvider.get(itemId)
                notesProviderItem = notesProviderProvider.get(itemId);
            }
            // A viewed advert is dimmed. contains true gives alpha 0.5, otherwise 1.0; the value
            // is applied later to the location icon, description table, name, city, generation and
            // price.
            if(viewedProviderProvider != null) {
                // read viewedProvider.contains(itemId)
                viewedProviderHasItem = viewedProviderProvider.contains(itemId);
            }
            if((dirtyFlags & 0x101L) != 0) {
                if(viewedProviderHasItem) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }

            // This flag alone decides whether lbFavorite is shown as liked.
            if(favoritesProviderProvider != null) {
                // read favoritesProvider.contains(itemId)
                favoriteProviderHasItem = favoritesProviderProvider.contains(itemId);
            }

            // With no note object, itemNote stays null and tvNote gets no text.
            if(notesProviderItem != null) {
                // read notesProvider.get(itemId).text
                itemNote = notesProviderItem.getText();
            }

            // read viewedProvider.contains(itemId) ? 0.5f : 1.0f
            tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float = viewedProviderHasItem ? 0.5f : 1.0f;
        }

        // batch finished
        if ((dirtyFlags & 0x141L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMileage, itemServeMileage);
            // Both texts are rewritten whenever the advert, the context or a full refresh is
            // pending.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, itemServePrice);
        }
        // The certificate text is rewritten only for 0x80 or a full refresh.
        if ((dirtyFlags & 0x180L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, certificateText);
        }
        // Listeners are set even when null, so passing null to a click setter detaches the
        // listener set before.
        if ((dirtyFlags & 0x108L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(click);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            // api target 1

            this.lbFavorite.setOnClickListener(favoriteClick);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            // api target 1

            this.tvCompare.setOnClickListener(comparisonClick);
        }
        // The price background changes only for a new statCategory or a full refresh, not for a
        // new advert.
        if ((dirtyFlags & 0x102L) != 0) {
            // api target 1

            this.tvPrice.setBackgroundResource(statCategoryGetPriceBgId);
        }
        // Writes the advert group; every value used here was computed in the 0x101 blocks above,
        // including the provider lookups.
        if ((dirtyFlags & 0x101L) != 0) {
            // api target 1

            ru.albenix.amru.ui.adapter.BindingAdapterHelper.loadImage(this.ivPhoto, itemPhotos);
            this.lbFavorite.setLiked(favoriteProviderHasItem);
            // The two certificate views follow the advert's certified flag, while mboundView18 and
            // tvNote follow whether the notes provider contains the advert.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.mboundView15, certificateIsCertified);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.mboundView16, certificateIsCertified);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.mboundView18, notesProviderHasItem);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, itemGetFullCarName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCity, itemGetCity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDriveType, itemDrivenTypeJavaLangStringCC);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnginePower, itemEnginePower);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEngineVolAndType, itemEngineVolAndType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGeneration, itemGeneartionAndState);
            // The flag is false for null or empty text, since TextUtils.isEmpty treats both as
            // empty.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tvGeneration, itemGeneartionAndStateNotEmpty);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNote, itemNote);
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setVisibility(this.tvNote, notesProviderHasItem);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTransmission, itemInnerTypeJavaLangStringCCA);
            // Receives the VIP label, the turbo label or null, as chosen in the priority block
            // above.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvVipTurbo, itemIsVipTvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1TvVipTurboTxtTvVipTurboTxtTvVipTurboTxt1JavaLangObjectBooleanBooleanToStringRValueIdRValueId);
            // Passes the chosen drawable id, which may be 0, together with the t_secondary color,
            // to the helper.
            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setDrawableEnd(this.tvVipTurbo, itemIsVipDrawable, getColorFromResource(this.tvVipTurbo, R.color.t_secondary));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvYear, itemYear);
            // View.setAlpha exists only from API 11, so on older builds the dimming of viewed
            // adverts is skipped.
            if(getBuildSdkInt() >= 11) {
                // api target 11

                this.ivLocation.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
                this.tlDescription.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
                this.tvCarName.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
                this.tvCity.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
                this.tvGeneration.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
                this.tvPrice.setAlpha(tvPriceAndroidAlphaTvPriceAndroidAlpha1Float1Float);
            }
        }
        // Icon and label are refreshed together for a new advert, a new comparator or a full
        // refresh.
        if ((dirtyFlags & 0x105L) != 0) {
            // api target 1

            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setDrawableStart(this.tvCompare, comparatorHasItemDrawableIcComparisonRemoveNewDrawableIcComparisonAddNew);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCompare, comparatorHasItemTvCompareAndroidStringComparisonRemoveTvCompareAndroidStringComparisonAdd);
        }
        // The pen icon never changes, so it is set only on a full refresh, such as the first pass
        // after construction.
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            ru.albenix.amru.ui.adapter.BindingAdapterHelper.setDrawableEnd(this.tvNote, R.drawable.ic_pen);
        }
    }

    /**
     * Uses the default binding component; root and attachToRoot have their usual LayoutInflater
     * meaning.
     */
    public static ItemAdvertListColoredBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to DataBindingUtil with the item_advert_list_colored layout; the cast relies on
     * that layout producing this binding class.
     */
    public static ItemAdvertListColoredBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemAdvertListColoredBinding) DataBindingUtil.inflate(inflater, R.layout.item_advert_list_colored, root, attachToRoot, bindingComponent);
    }
    public static ItemAdvertListColoredBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and binds directly, so bind's root tag check applies.
     */
    public static ItemAdvertListColoredBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_advert_list_colored, null, false), bindingComponent);
    }
    public static ItemAdvertListColoredBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the expected layout tag string and throws RuntimeException
     * showing the tag it found. A null tag fails too, because equals on a non-null string returns
     * false for null.
     */
    public static ItemAdvertListColoredBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_advert_list_colored_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdvertListColoredBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
