/*
 * Lets the user attach car photos to an advert being built, either by taking a camera shot or by
 * picking an image from the gallery. Each new image is re-encoded as a JPEG at quality 90 into a
 * timestamped file. It is then added to the horizontal gallery's adapter, and the advert's image
 * paths are saved at once. The advert is loaded from storage in onActivityCreated and reloaded in
 * onResume when it already has images. capturePhoto leaves the target path in globalPhotoPath,
 * which onActivityResult reads back when the camera returns. The Next button saves the paths again
 * and asks the hosting SellActivity2 to move on.
 */
package ru.albenix.amru.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lucasr.twowayview.TwoWayView;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.activities.SellActivity2;
import ru.albenix.amru.adapters.GalleryInSellAdapter;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.utils.LogUtils;
import ru.albenix.amru.utils.Utils;

public class SellCarPhotosFragment extends SellCarBaseFragment implements
		View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell a camera result from a gallery pick; they only need
	 * to differ from each other.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int FROM_GALLERY_PIC_REQUEST = 1338;

	/**
	 * Built in the instance initializer below and ending in "/", so a file name can be appended
	 * directly, e.g. "<external root>/Android/data/<package>/250312_090507.jpg".
	 */
	private final String DIR_PATH;
	{
		DIR_PATH = Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/" + AMApp.PACKAGE_NAME + "/";
	}

	private GalleryInSellAdapter mGalleryAdapter;
	private TwoWayView mGallery;
	private Button mMakePhotoButton;
	private Button mSelectPhotoButton, buttonNextOnPhotoTab;
	private ImageView mPhotoOfImage;

	private AMAddingAdvert advert;

	/**
	 * Set only by capturePhoto and read by the camera branch of onActivityResult, so a camera
	 * result is only meaningful after capturePhoto has run on this instance.
	 */
	private String globalPhotoPath;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_sell_photo, container,
				false);
		mGallery = (TwoWayView) view.findViewById(R.id.Gallery);
		mMakePhotoButton = (Button) view.findViewById(R.id.ButtonMakePhoto);
		mSelectPhotoButton = (Button) view.findViewById(R.id.ButtonSelectPhoto);
		buttonNextOnPhotoTab = (Button) view.findViewById(R.id.ButtonPhotoNext);
		mPhotoOfImage = (ImageView) view.findViewById(R.id.ImagePhotoOf);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		advert = new AMAddingAdvert();
		// load returns the stored advert, which must be cast back; the fresh instance only serves
		// to call load.
		advert = (AMAddingAdvert) advert.load(getActivity());

		mGalleryAdapter = new GalleryInSellAdapter(getActivity(), advert);

		mGallery.setOrientation(TwoWayView.Orientation.HORIZONTAL);
		mGallery.setAdapter(mGalleryAdapter);
		mGallery.setSelector(R.drawable.gallery_item_selector_background);

		mMakePhotoButton.setOnClickListener(this);
		mSelectPhotoButton.setOnClickListener(this);
		buttonNextOnPhotoTab.setOnClickListener(buttonNextOnPhotoTabClickListener);

	}

	@Override
	public void onResume() {
		super.onResume();

		// The reload runs only when the advert already holds images; with an empty list the
		// adapter from onActivityCreated is kept. Otherwise a new adapter is filled path by path
		// from the stored advert, the placeholder image is hidden and the last photo is selected.
		if (advert.getImages().size() > 0) {
			advert = new AMAddingAdvert();
			advert = (AMAddingAdvert) advert.load(getActivity());
			mGalleryAdapter = new GalleryInSellAdapter(getActivity());
			for (int i = 0; i < advert.getImages().size(); i++) {
				mGalleryAdapter.addImage(advert.getImages().get(i));
			}
			mGallery.setAdapter(mGalleryAdapter);
			mPhotoOfImage.setVisibility(View.INVISIBLE);
			// With three images getCount() is 3, so index 2, the newest photo, is selected.
			mGallery.setSelection(mGallery.getCount() - 1);

		}
	}

	private void openImage() {
		try {

			Intent intent;

			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

			startActivityForResult(intent, FROM_GALLERY_PIC_REQUEST);
		} catch (ActivityNotFoundException e) {
			LogUtils.e("No gallery: ", e);
		}
	}

	public void capturePhoto() {
		try {
			// Pattern is day, month, two-digit year, then 24-hour clock, e.g. "250312_090507";
			// two shots in the same second share a name.
			SimpleDateFormat simpleDate = new SimpleDateFormat("ddMMyy_HHmmss");
			// On mounted external storage the file goes under DIR_PATH; otherwise only the bare
			// timestamped name is used, as a relative path.
			if (externalStorageExists()) {
				globalPhotoPath = DIR_PATH + simpleDate.format(new Date())
						+ ".jpg";
			} else {
				globalPhotoPath = simpleDate.format(new Date()) + ".jpg";
			}
			File f = new File(globalPhotoPath);
			// A stale file at the same path is removed first, so the camera writes a fresh file.
			if (f.exists() && f.canWrite()) {
				f.delete();
			}
			Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT asks the camera app to write the picture to this file; onActivityResult
			// then decodes it from globalPhotoPath rather than from the returned Intent.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(captureIntent, CAMERA_PIC_REQUEST);
		} catch (ActivityNotFoundException e) {
			LogUtils.e("No camera: ", e);
		} catch (Exception e) {
			LogUtils.e("Cannot make photo: ", e);
		}
	}

	private View.OnClickListener buttonNextOnPhotoTabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Paths are saved before the activity is asked to advance, so the next step sees the
			// current list.
			saveAdvertPhotoTab();
			((SellActivity2) getActivity()).onNextTabStepPressed(getTag());
		}
	};

	private void saveAdvertPhotoTab() {
		advert.setImages(mGalleryAdapter.getImagesPaths());
		advert.save(getActivity());
	}

	@Override
	public boolean isFragmentFilled() {
		// Always reports the step as filled, so photos never block moving on.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButtonMakePhoto:
			capturePhoto();
			break;
		case R.id.ButtonSelectPhoto:
			openImage();
			break;
		default:
			break;
		}

	}

	private boolean externalStorageExists() {
		String sd = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only or absent card gives false.
		return android.os.Environment.MEDIA_MOUNTED.equals(sd);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Bitmap photo;

		try {
			// The shot is decoded from globalPhotoPath and written back over the same file as JPEG
			// 90. If decoding yields null, nothing is added and no message is shown.
			if (requestCode == CAMERA_PIC_REQUEST) {
				File file = new File(globalPhotoPath);
				photo = Utils.getBitmapFromFile(file);
				if (photo != null) {
					FileOutputStream fOut = new FileOutputStream(
							globalPhotoPath);

					photo.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.close();
					mGalleryAdapter.addImage(globalPhotoPath);
					// Setting the adapter again makes the gallery show the added image.
					mGallery.setAdapter(mGalleryAdapter);
					mGallery.setSelection(mGallery.getCount() - 1);

					mPhotoOfImage.setVisibility(View.INVISIBLE);

					// The advert is saved immediately, so a later onResume reload includes this
					// photo.
					advert.setImages(mGalleryAdapter.getImagesPaths());
					advert.save(getActivity());
				}
			}
			// The picked Uri is resolved to a file path, decoded, resized, and copied into a new
			// timestamped file, so the source image is left untouched. A null bitmap throws
			// IOException so the user sees the error toast.
			if (requestCode == FROM_GALLERY_PIC_REQUEST
					&& resultCode == Activity.RESULT_OK) {
				Uri imageUri = data.getData();
				String imagePath = Utils.getRealPathFromUri(getActivity(), imageUri);
				File file = new File(imagePath);
				photo = Utils.getBitmapFromFile(file);
				if (photo != null) {

					SimpleDateFormat simpleDate = new SimpleDateFormat(
							"ddMMyy_HHmmss");
					String photoPath;
					if (externalStorageExists()) {
						photoPath = DIR_PATH
								+ simpleDate.format(new Date()) + ".jpg";
					} else {
						photoPath = simpleDate.format(new Date())
								+ ".jpg";
					}

					photo = Utils.getResizedBitmap(photo);
					FileOutputStream fOut = new FileOutputStream(
							photoPath);
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
					fOut.close();
					mGalleryAdapter.addImage(photoPath);
					mGallery.setAdapter(mGalleryAdapter);
					mGallery.setSelection(mGallery.getCount() - 1);

					mPhotoOfImage.setVisibility(View.INVISIBLE);
					advert.setImages(mGalleryAdapter.getImagesPaths());
					advert.save(getActivity());
				} else
					throw new IOException();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(getActivity(),
					getString(R.string.add_photo_error_message),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(getActivity(),
					getString(R.string.add_photo_error_message),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					getString(R.string.add_photo_error_message),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			Toast.makeText(getActivity(),
					getString(R.string.add_photo_error_message),
					Toast.LENGTH_LONG).show();
			Log.e("AM", "OutOfMemory");
		}
	}
}
