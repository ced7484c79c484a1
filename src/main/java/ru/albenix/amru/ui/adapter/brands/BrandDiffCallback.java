/*
 * Tells DiffUtil how two brand lists differ when they are shown through BrandAdapter with a header
 * row at a fixed position. Sizes and positions are converted between adapter rows and list indexes
 * with the same one-row shift the adapter uses. Rows that EqualityKt.equalTo accepts match
 * outright, and other rows match when their brands have equal id and name.
 */
package ru.albenix.amru.ui.adapter.brands;

import android.support.v7.util.DiffUtil;

import com.google.common.base.Objects;

import java.util.List;

import ru.albenix.amru.model.Brand;
import ru.albenix.amru.utils.EqualityKt;

public final class BrandDiffCallback extends DiffUtil.Callback {

    private final List<Brand> source;
    private final List<Brand> target;
    private final int headerPosition;

    public BrandDiffCallback(List<Brand> source, List<Brand> target, int headerPosition) {
        this.source = source;
        this.target = target;
        this.headerPosition = headerPosition;
    }

    @Override
    public int getOldListSize() {
        return updateSize(source.size());
    }

    @Override
    public int getNewListSize() {
        return updateSize(target.size());
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // There is no separate identity key: rows passing notEqualTo are judged by the same
        // id-and-name check as contents, and rows passing neither helper are never the same item.
        return EqualityKt.equalTo(oldItemPosition, newItemPosition, headerPosition) ? true
                : EqualityKt.notEqualTo(oldItemPosition, newItemPosition, headerPosition) ? areContentsTheSame(oldItemPosition, newItemPosition) : false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (EqualityKt.equalTo(oldItemPosition, newItemPosition, headerPosition)) {
            return true;
        }
        Brand oldItem = source.get(updatePosition(oldItemPosition));
        Brand newItem = target.get(updatePosition(newItemPosition));
        // Two null entries count as equal, while a single null never matches.
        if ((oldItem == null) && (newItem == null)) {
            return true;
        }
        if ((oldItem == null) || (newItem == null)) {
            return false;
        }
        return Objects.equal(oldItem.getId(), newItem.getId()) && Objects.equal(oldItem.getName(), newItem.getName());
    }

    // Accounts for the header row inserted into the list
    private int updateSize(int sizeParam) {
        // For example, header 2 with 5 brands gives 6 rows; with 1 brand, fewer than the header
        // position, the size stays 1.
        return headerPosition >= 0 && sizeParam >= headerPosition ? sizeParam + 1 : sizeParam;
    }

    private int updatePosition(int position) {
        // Maps an adapter row to a list index: with header 2, row 4 reads index 3 while rows 0 to
        // 2 are left unchanged.
        return headerPosition >= 0 && position > headerPosition ? position - 1 : position;
    }
}
