/*
 * Shows a grid of attached photos followed by one add tile, which appears only while there is at
 * least one photo and fewer than MAX_PHOTO_COUNT. The adapter edits the list it was given in
 * place. addPhoto, delete, update, drag moves and main-photo changes all change that list and then
 * send the matching RecyclerView notifications, so row count and positions stay in step. Taps go
 * out through OnActionPhotoListener. Drag events come in through ItemTouchListener: onItemMove
 * reorders during the drag and onItemDropped fixes the main photo afterwards. setMainToPhoto is
 * the hook subclasses override to persist flag changes.
 */
package ru.albenix.amru.ui.adapter.photo;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.albenix.amru.R;
import ru.albenix.amru.model.AttachPhoto;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.ui.widgets.SquareRoundedImageView;
import ru.albenix.amru.ui.widgets.SquareTextView;

public abstract class BasePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchListener {

    /**
     * Upper limit of photos; once the list reaches it the add tile disappears and the grid holds
     * exactly this many photo rows.
     */
    public static final int MAX_PHOTO_COUNT = 12;
    private static final int PHOTO_ITEM_TYPE = 0;
    private static final int ADD_ITEM_TYPE = 1;

    /**
     * Held by reference, not copied, so every edit made here also changes the caller's list, and
     * photos() hands back this same instance.
     */
    protected final List<AttachPhoto> photos;

    private final OnActionPhotoListener actionPhotoListener;

    public BasePhotoAdapter(List<AttachPhoto> photos, @NonNull OnActionPhotoListener listener) {
        this.photos = photos;
        this.actionPhotoListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        BindRecyclerHolder holder;
        switch (viewType) {
            case PHOTO_ITEM_TYPE:
                holder = new PhotoHolder(inflater.inflate(R.layout.view_grid_photo, null));
                break;
            case ADD_ITEM_TYPE:
                holder = new AddPhotoHolder(inflater.inflate(R.layout.view_grid_photo_add, null));
                break;
            default:
                throw new IllegalArgumentException("There is no holder for type: " + viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position maps straight onto photos, because the add tile is always last and never
        // comes before a photo.
        if (getItemViewType(position) == PHOTO_ITEM_TYPE) {
            final PhotoHolder holder = (PhotoHolder) viewHolder;
            final AttachPhoto attachPhoto = photos.get(position);

            // A loading photo shows the spinner and hides the action icon; a photo whose load
            // failed shows the error overlay, and a tap on that overlay asks for a reload.
            holder.progressView.setVisibility(attachPhoto.isLoading() ? View.VISIBLE : View.GONE);
            holder.errorView.setVisibility(attachPhoto.isErrorLoading() ? View.VISIBLE : View.GONE);

            holder.errorView.setOnClickListener(!attachPhoto.isErrorLoading() ? null : view -> actionPhotoListener.onClickReloadPhoto(attachPhoto));

            holder.iconActionView.setVisibility(attachPhoto.isLoading() ? View.GONE : View.VISIBLE);
            // The main photo gets a house icon with no click handler, so it cannot be deleted from
            // here; any other photo gets a close icon that asks the listener to delete it.
            holder.iconActionView.setImageResource(attachPhoto.isSuccessMainPhoto() ? R.drawable.ic_house_round : R.drawable.ic_close_round);
            holder.iconActionView.setOnClickListener(attachPhoto.isSuccessMainPhoto() ? null : view -> actionPhotoListener.onClickDeletePhoto(attachPhoto));

            // After a failed load the whole cell retries: the listener is told first, then the
            // model is flagged as loading with the error cleared, so the next bind of this row
            // shows the spinner.
            if (attachPhoto.isErrorLoading()) {
                holder.itemView.setOnClickListener(view -> {
                    actionPhotoListener.onClickReloadPhoto(attachPhoto);
                    attachPhoto.setLoading(true);
                    attachPhoto.setErrorLoading(false);
                });
            } else {
                // Otherwise a tap opens the popup menu, anchored on the action icon.
                holder.itemView.setOnClickListener(view -> actionPhotoListener.onShowPopupMenu(attachPhoto, holder.iconActionView));
            }

            // The path is loaded as is, scaled to fill the view and cropped at the centre.
            String uriImage = attachPhoto.getPathPhoto();
            Registry.registry()
                    .getPicasso()
                    .load(uriImage)
                    .fit()
                    .centerCrop()
                    .into(holder.photoView);
        } else if (getItemViewType(position) == ADD_ITEM_TYPE) {
            // The add tile carries no data, so every bind of it shares one listener instance.
            viewHolder.itemView.setOnClickListener(onAddPhotoListener);
        }
    }

    private final View.OnClickListener onAddPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actionPhotoListener.onClickAddPhoto();
        }
    };

    @Override
    public int getItemCount() {
        // Example: 0 photos give 0 rows, 5 give 6 with the add tile at position 5, and 12 give 12
        // with no add tile.
        return photos.size() + ((photos.size() < MAX_PHOTO_COUNT && photos.size() > 0) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Same rule as getItemCount: only the last row is the add tile, and only while 0 < size <
        // MAX_PHOTO_COUNT.
        return photos.size() > 0 && photos.size() < MAX_PHOTO_COUNT && position == getItemCount() - 1 ? ADD_ITEM_TYPE : PHOTO_ITEM_TYPE;
    }

    /**
     * Removes the photo and notifies for its row plus any change to the add tile; the photo must
     * be in the list, since its index is used as is.
     */
    public void delete(AttachPhoto photo) {
        final int position = photos.indexOf(photo);
        photos.remove(position);

        notifyItemRemoved(position);
        // Going from 1 photo to 0: the add tile, which slid to position 0, is hidden too, so
        // position 0 is removed a second time.
        if (photos.size() == 0) {
            notifyItemRemoved(0);
        }
        // Going from 12 photos to 11: the add tile reappears after the last photo, at position 11.
        if (photos.size() == MAX_PHOTO_COUNT - 1) {
            notifyItemInserted(MAX_PHOTO_COUNT - 1);
        }
    }

    public void addPhoto(AttachPhoto photo) {
        photos.add(photo);
        notifyItemInserted(photos.size() - 1);

        // First photo added: the add tile now appears at position 1.
        if (photos.size() == 1) {
            notifyItemInserted(1);
        }

        // Reaching 12: the new photo pushed the add tile to position 12, and that row is now
        // removed.
        if (photos.size() == MAX_PHOTO_COUNT) {
            notifyItemRemoved(MAX_PHOTO_COUNT);
        }
    }

    /**
     * Rebinds one row for a photo whose state changed; a photo not in the list is ignored.
     */
    public void update(AttachPhoto photo) {
        int position = photos.indexOf(photo);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    public void update(List<AttachPhoto> photos) {
        // Passing the adapter's own list does nothing. Otherwise the diff is taken first, counting
        // the add tile on both sides, because the callback reads this.photos. That list is then
        // cleared and refilled in place before the changes are dispatched.
        if (this.photos != photos) {
            final PhotoDiffCallback diffCallback = new PhotoDiffCallback(MAX_PHOTO_COUNT, this.photos, photos);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            this.photos.clear();
            this.photos.addAll(photos);

            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Leaves exactly one photo marked main: every other marked photo is unset and rebound, then
     * the chosen one is set if it was not already. A photo not in the list changes nothing. Flags
     * go through setMainToPhoto so subclasses can persist them.
     */
    public void changeMainPhoto(AttachPhoto newMainPhoto) {
        int position = photos.indexOf(newMainPhoto);
        if (position != -1) {
            for (int i = 0; i < photos.size(); i++) {
                final AttachPhoto photo = photos.get(i);

                if (photo.isMainPhoto() && i != position) {
                    setMainToPhoto(photo, false);
                    notifyItemChanged(i);
                }
            }

            if (!newMainPhoto.isMainPhoto()) {
                setMainToPhoto(photos.get(position), true);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Hook for every main-flag change; the base class only sets the model field.
     */
    protected void setMainToPhoto(AttachPhoto photo, boolean isMain) {
        photo.setMainPhoto(isMain);
    }

    public interface OnActionPhotoListener {
        void onClickAddPhoto();

        void onClickDeletePhoto(AttachPhoto photo);

        void onClickReloadPhoto(AttachPhoto photo);

        void onShowPopupMenu(AttachPhoto photo, View view);
    }

    public static final class PhotoHolder extends BindRecyclerHolder {

        /**
         * Field initializers run after super(itemView), so bind can find these views in the
         * inflated cell.
         */
        private final SquareRoundedImageView photoView = bind(R.id.photoView);
        private final ImageView iconActionView = bind(R.id.iconActionView);
        private final CircularProgressView progressView = bind(R.id.cpv_progress);
        private final SquareTextView errorView = bind(R.id.errorView);

        public PhotoHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class AddPhotoHolder extends BindRecyclerHolder {

        public AddPhotoHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Метод для получения позиции главного фото
     *
     * @return позицию главного фото или -1
     */
    private int getMainPhotoPosition() {
        // Scans from the front and returns the first photo marked main.
        for (int index = 0; index < photos.size(); index++) {
            final AttachPhoto mainPhoto = photos.get(index);
            if (mainPhoto.isMainPhoto()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Метод для получения списка фото адаптера
     *
     * @return список фото
     */
    public List<AttachPhoto> photos() {
        return photos;
    }

    /**
     * Пути к исходным файлам локальных фото
     *
     * @return список путей локальных фотографий
     */
    public List<String> getLocalPaths() {
        final List<AttachPhoto> photoList = photos();
        final List<String> result = new ArrayList<>(photoList.size());

        for (AttachPhoto photo : photoList) {
            // Only local photos contribute, each by its original file path, and the result keeps
            // grid order.
            if (photo.isLocalPhoto()) {
                result.add(photo.getPathOrigin());
            }
        }
        return result;
    }

    /**
     * Метод для получения локальных фото из фоток объявления
     *
     * @return список локальных фотографий из фоток объявления
     */
    public List<AttachPhoto> getLocalPhotos() {
        final List<AttachPhoto> photos = photos();
        final List<AttachPhoto> result = new ArrayList<>(photos.size());

        for (AttachPhoto photo : photos) {
            if (photo.isLocalPhoto()) {
                result.add(photo);
            }
        }
        return result;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps so the others shift by one. Moving 1 to 3 swaps (1,2)
        // then (2,3), leaving the dragged photo at 3 and the former photos at 2 and 3 at positions
        // 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDropped(int fromPosition, int toPosition) {
        // Runs after onItemMove has reordered the list, so toPosition now holds the dragged photo.
        // Dropping at 0 makes that photo main. Dragging the main photo away from the front makes
        // whichever photo is now first the main one.
        final int mainPhotoPosition = getMainPhotoPosition();
        if (toPosition == 0 || (mainPhotoPosition > 0 && mainPhotoPosition == toPosition)) {
            changeMainPhoto(photos.get(0));
        }
    }
}
