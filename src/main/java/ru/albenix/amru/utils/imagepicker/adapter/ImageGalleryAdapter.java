/*
 * Shows a grid of image thumbnails, optionally preceded by a camera tile at view position 0, and
 * lets the user pick images up to a limit, with each tile's pick order shown as a number. The
 * static create resolves the builder's preselected URI strings to image indices before the
 * constructor applies them. Selection is stored by image index, so view positions are shifted by
 * one whenever the camera tile is shown. A gallery click toggles selection, animates the badge,
 * rebinds tiles whose numbers shift, then notifies the listener.
 */
package ru.albenix.amru.utils.imagepicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import ru.albenix.amru.R;
import ru.albenix.amru.net.clear.Registry;
import ru.albenix.amru.ui.adapter.viewholder.BindRecyclerHolder;
import ru.albenix.amru.utils.AndroidUtils;
import ru.albenix.amru.utils.Animations;
import ru.albenix.amru.utils.DisplayUtils;
import ru.albenix.amru.utils.imagepicker.BottomImagePicker;
import ru.albenix.amru.utils.imagepicker.view.SquareImageView;

public class ImageGalleryAdapter extends SelectableAdapter {

	private static final int CAMERA_POSITION = 0; // camera item placed first
	private static final int ITEM_CAMERA = 0;
	private static final int ITEM_GALLERY = 1;

	/**
	 * No-op listener used when none is set, so click handlers can call onItemClickListener without
	 * a null check.
	 */
	private static final OnItemClickListener DUMMY_ITEM_CLICK_LISTENER = new OnItemClickListener() {
		@Override
		public void onGalleryItemClick() { /* no-op */ }

		@Override
		public void onCameraItemClick() { /* no-op */ }
	};

	private final ArrayList<Uri> imageUris;
	private final int imageSize;
	private final BottomImagePicker.Builder builder;

	private OnItemClickListener onItemClickListener = DUMMY_ITEM_CLICK_LISTENER;

	private ImageGalleryAdapter(
			Context context,
			ArrayList<Uri> imageUris,
			List<Integer> selectedPositions,
			int maxCount,
			BottomImagePicker.Builder builder,
			int columnCount) {
		super(maxCount);
		this.builder = builder;
		this.imageUris = imageUris;
		// Thumbnail side in pixels, shared by every gallery tile as the resize target.
		imageSize = imageSize(context, columnCount, (int) AndroidUtils.dimen(context, builder.spacingRes));
		for (Integer selectedPos : selectedPositions) {
			selectItemIfCan(selectedPos);
		}
	}

	public static ImageGalleryAdapter create(
			Context context,
			ArrayList<Uri> imageUris,
			BottomImagePicker.Builder builder,
			int columnCount) {
		// Matched as strings because builder.selectedUris holds strings; indexOf takes the first
		// match, so a duplicated image resolves to its earliest index.
		final List<String> allUriStrings = CollectionsKt.map(imageUris, Uri::toString);
		final List<Integer> selectedPositions = new ArrayList<>();
		int maxCount = builder.maxCount;
		for (String selectedUri : builder.selectedUris) {
			final int selectedPos = allUriStrings.indexOf(selectedUri);
			if (selectedPos != -1) {
				selectedPositions.add(selectedPos);
			} else {
				// Each vanished URI lowers the limit by one: maxCount 5 with one of three saved
				// URIs gone gives a limit of 4 and two preselected images.
				maxCount--; // selected uri is no longer among the gallery images
			}
		}
		return new ImageGalleryAdapter(context, imageUris, selectedPositions, maxCount, builder, columnCount);
	}

	private int imageSize(Context context, int columnCount, int spacing) {
		// Screen width minus one spacing per column, split evenly and truncated: width 1080,
		// spacing 4 and 3 columns give (1080 - 12) / 3 = 356.
		return (int) (1.0f * (DisplayUtils.screenSize(context).widthPixels - spacing * columnCount) / columnCount);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final BindRecyclerHolder holder;
		switch (viewType) {
		case ITEM_CAMERA:
			holder = new CameraViewHolder(inflater.inflate(R.layout.bottompicker_camera_item, parent, false));
			break;
		case ITEM_GALLERY:
			holder = new GalleryViewHolder(inflater.inflate(R.layout.bottompicker_grid_item, parent, false));
			break;
		default:
			throw new IllegalArgumentException("There is no item (ImageGalleryAdapter) for type: " + viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Same test as getItemViewType, so the cast matches the holder created for this position.
		if (builder.showCamera && position == CAMERA_POSITION) {
			bindCameraHolder((CameraViewHolder) holder, position);
		} else {
			bindGalleryHolder((GalleryViewHolder) holder, position);
		}
	}

	private void bindCameraHolder(CameraViewHolder holder, final int position) {
		holder.itemView.setOnClickListener(v -> onItemClickListener.onCameraItemClick());
	}

	private void bindGalleryHolder(final GalleryViewHolder holder, int position) {
		// Selection is keyed by image index, so the camera offset is removed first.
		final int imageUriPosition = imagePositionByViewPosition(position);
		Uri uri = imageUris.get(imageUriPosition);

		Registry.registry()
				.getPicasso()
				.load(uri)
				.resize(imageSize, imageSize)
				.centerCrop()
				.into(holder.thumbnail);

		// Applied without animation so a recycled view shows this image's badge, not the previous
		// one's.
		holder.setCheckedState(isSelected(imageUriPosition), selectedIndex(imageUriPosition));

		holder.itemView.setOnClickListener(view -> {
			// Taken before the toggle; after a deselect it marks where later selections start
			// shifting down.
			final int selectedIndex = selectedIndex(imageUriPosition);
			changeSelectionWithoutNotifying(imageUriPosition);

			// Still unselected after the toggle means a deselect or a select rejected at the
			// limit; canSelectMore tells them apart, since a removal always leaves room.
			if (isSelected(imageUriPosition)) {

				holder.checkedIndex.setText(String.valueOf(selectedIndex(imageUriPosition) + 1));

				holder.revealChecked();
			} else if (canSelectMore()) {
				holder.fadeChecked();
				// change text for everything in the right of that element
				List<Integer> selectedPositions = getSelectedPositions();
				// Later selections each move down one index, so their tiles are rebound: with [5,
				// 2, 7], deselecting 2 (index 1) leaves [5, 7] and the tile for 7 now shows 2.
				for (int i = selectedIndex; i < selectedPositions.size(); i++) {
					notifyItemChanged(
							viewPositionByImagePosition(selectedPositions.get(i))
					);
				}
			}
			// Called on every gallery click, including one rejected at the limit.
			onItemClickListener.onGalleryItemClick();
		});
	}

	@Override
	public int getItemCount() {
		int itemCount = imageUris.size();
		if (builder.showCamera) {
			itemCount += 1;
		}
		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		return (builder.showCamera && position == CAMERA_POSITION)
				? ITEM_CAMERA
				: ITEM_GALLERY;
	}

	private int imagePositionByViewPosition(int origin) {
		// With the camera shown, view 1 maps to image 0.
		return builder.showCamera ? origin - 1 : origin;
	}

	private int viewPositionByImagePosition(int origin) {
		return builder.showCamera ? origin + 1 : origin;
	}

	/**
	 * URIs come back in pick order, matching the badge numbers.
	 */
	public List<Uri> getSelected() {
		final List<Integer> selectedPositions = getSelectedPositions();
		final List<Uri> result = new ArrayList<>();
		for (Integer selectedPosition : selectedPositions) {
			result.add(imageUris.get(selectedPosition));
		}
		return result;
	}

	public List<Uri> getAllUris() {
		// Returns the adapter's own list, not a copy.
		return imageUris;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener == null ? DUMMY_ITEM_CLICK_LISTENER : onItemClickListener;
	}

	static final class GalleryViewHolder extends BindRecyclerHolder {
		private final SquareImageView thumbnail;
		private final ImageView bgChecked;
		private final TextView checkedIndex;

		public GalleryViewHolder(View view) {
			super(view);
			thumbnail = (SquareImageView) bind(R.id.thumbnail);
			bgChecked = (ImageView) bind(R.id.iv_checked_bg);
			checkedIndex = (TextView) bind(R.id.tv_checked_text);
		}

		public void revealChecked() {
			// Cancels a running number animation and drops its listener so an interrupted fade
			// cannot finish after the reveal; background scales up first, then the number.
			checkedIndex.animate().setListener(null).cancel();
			Animations.scaleUp(bgChecked, () -> Animations.scaleUp(checkedIndex));
		}

		public void fadeChecked() {
			// Mirror of revealChecked: the number shrinks first, then the background.
			bgChecked.animate().setListener(null).cancel();
			Animations.scaleDown(checkedIndex, () -> Animations.scaleDown(bgChecked));
		}

		public void setCheckedState(boolean selected, int selectedIndex) {
			final float scale = selected ? 1f : 0f;
			bgChecked.setScaleX(scale);
			bgChecked.setScaleY(scale);
			checkedIndex.setScaleX(scale);
			checkedIndex.setScaleY(scale);
			// Unselected items get index -1, so the text reads 0 but stays hidden at scale 0.
			checkedIndex.setText(String.valueOf(selectedIndex + 1));
		}
	}

	private static final class CameraViewHolder extends BindRecyclerHolder {
		public CameraViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onCameraItemClick();

		void onGalleryItemClick();
	}
}
