/*
 * Binds an album row to one nullable PhotoAlbum item. setItem stores the item, raises bit 0x1 and
 * requests a rebind, and invalidateAll sets the null bit 0x2. executeBindings takes and clears the
 * bits under the lock. When either bit is set, it reads the name, photo count and thumbnail Uri
 * from the item and passes them to the two text views and the image view.
 */
package ru.albenix.amru.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.albenix.amru.R;

/**
 * Shows a photo album row: its cover, its name and its photo count.
 */
public class ItemAlbumBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.ImageView ivThumb;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvName;
    // variables
    @Nullable
    private ru.albenix.amru.service.photo.PhotoAlbum mItem;

    public ItemAlbumBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots with no id map: 0 is the root, 1 the thumbnail, 2 the name and 3 the count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivThumb = (android.widget.ImageView) bindings[1];
        this.ivThumb.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCount = (android.widget.TextView) bindings[3];
        this.tvCount.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The null bit alone makes the first pass run whether or not an item has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 25 is the id that setItem passes to notifyPropertyChanged. Other ids return false.
        if (25 == variableId) {
            setItem((ru.albenix.amru.service.photo.PhotoAlbum) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable ru.albenix.amru.service.photo.PhotoAlbum Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of id 25 are told about the new item, and the rebind then refreshes the views.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public ru.albenix.amru.service.photo.PhotoAlbum getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read-and-clear happens in one lock, so a setItem that races the pass leaves its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        java.lang.String itemPhotoCount = null;
        android.net.Uri itemThumbUri = null;
        ru.albenix.amru.service.photo.PhotoAlbum item = mItem;

        // 0x3 joins the item bit and the null bit. Example: a fresh binding has 0x2, so the first
        // pass runs. With no item, all three locals stay null and the views are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.name, item.photoCount and item.thumbUri
                itemName = item.getName();
                // String.valueOf turns the count into text, so 12 photos are shown as "12".
                itemPhotoCount = java.lang.String.valueOf(item.getPhotoCount());
                itemThumbUri = item.getThumbUri();
            }
            // ImageView.setImageURI loads the Uri itself and receives null when there is no item.
            this.ivThumb.setImageURI(itemThumbUri);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCount, itemPhotoCount);
        }
    }

    /**
     * The all-ones start keeps hasPendingBindings true until the first pass clears the flags.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/

    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the overload that inflates item_album.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAlbumBinding>inflate(inflater, R.layout.item_album, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_album, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAlbumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlbumBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this layout's marker causes a RuntimeException that shows the tag
        // found.
        if (!"layout/item_album_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlbumBinding(bindingComponent, view);
    }
}
