/*
 * Compares two photo lists for DiffUtil as the grid shows them, counting the trailing add tile on
 * each side by the same rule the adapter uses. Photo rows match by equals, and their contents
 * match only if the loading, main and error flags also agree, since those flags change how a cell
 * is drawn. The add tile matches only the add tile. source is held by reference, so the result
 * must be computed before that list is changed.
 */
package ru.albenix.amru.ui.adapter.photo;

import android.support.v7.util.DiffUtil;

import com.google.common.base.Objects;

import java.util.List;

import ru.albenix.amru.model.AttachPhoto;

public class PhotoDiffCallback extends DiffUtil.Callback {

    private final int maxPhotoSize;
    private final List<AttachPhoto> source;
    private final List<AttachPhoto> target;

    public PhotoDiffCallback(int maxPhotoSize, List<AttachPhoto> source, List<AttachPhoto> target) {
        this.maxPhotoSize = maxPhotoSize;
        this.source = source;
        this.target = target;
    }

    @Override
    public int getOldListSize() {
        // Example: 3 photos give 4 rows, 12 give 12, and none give 0.
        return source.size() + ((!source.isEmpty() && source.size() < maxPhotoSize) ? 1 : 0);
    }

    @Override
    public int getNewListSize() {
        return target.size() + ((!target.isEmpty() && target.size() < maxPhotoSize) ? 1 : 0);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Each position is checked for the add tile before get is called, because that position is
        // one past the end of its list.
        return (!isItemAddPhoto(source, oldItemPosition) && !isItemAddPhoto(target, newItemPosition)) ?
                Objects.equal(source.get(oldItemPosition), target.get(newItemPosition)) :
                (isItemAddPhoto(source, oldItemPosition) && isItemAddPhoto(target, newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // equals alone can miss a state change, so the flags are compared too, and any difference
        // triggers a rebind.
        return (!isItemAddPhoto(source, oldItemPosition) && !isItemAddPhoto(target, newItemPosition)) ?
                (Objects.equal(source.get(oldItemPosition), target.get(newItemPosition)) &&
                        source.get(oldItemPosition).isLoading() == target.get(newItemPosition).isLoading() &&
                        source.get(oldItemPosition).isMainPhoto() == target.get(newItemPosition).isMainPhoto() &&
                        source.get(oldItemPosition).isErrorLoading() == target.get(newItemPosition).isErrorLoading()) :
                (isItemAddPhoto(source, oldItemPosition) && isItemAddPhoto(target, newItemPosition));
    }

    // The "add photo" item sits right after the last photo while the list is not empty and not full
    private boolean isItemAddPhoto(List<AttachPhoto> photos, int position) {
        return photos.size() > 0 && photos.size() < maxPhotoSize && position == photos.size();
    }
}
