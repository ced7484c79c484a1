/*
 * Prepares photos for use. scaleImageIfNeeded shrinks an image whose size Validator rejects so it
 * fits within 2000 px wide and 1500 px high, and saves it as a new JPEG. stabilizeOrientation
 * reads the EXIF orientation of an original file and writes a rotated or mirrored copy of a
 * possibly different file. Both write their output through FileStorage.createImageFile and return
 * the input file when nothing changes.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static final int IMAGE_QUALITY = 95;

	public static File scaleImageIfNeeded(Context context, File imageFile) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without loading any pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		if (!Validator.isValidImageMaxDimensions(imageWidth, imageHeight)) {
			double scaleFactor = calculateScaleFactor(imageWidth, imageHeight);
			int inSampleSize = calculateInSampleSize(imageWidth, imageHeight);

			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			options.inScaled = true;
			// The density ratio rescales the sampled bitmap by inSampleSize × scaleFactor, so the
			// final size is the original times scaleFactor. For 4000×3000: scale 0.5, sample size
			// 2, target 4000 / density 4000 = 1, so the output is 2000×1500.
			options.inDensity = imageWidth;
			options.inTargetDensity = (int) Math.round(inSampleSize * scaleFactor * imageWidth);

			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
			File outFile = FileStorage.createImageFile(context);
			saveBitmapToFile(outFile, bitmap);
			bitmap.recycle();
			imageFile = outFile;
		}
		return imageFile;
	}

	private static double calculateScaleFactor(int imageWidth, int imageHeight) {
		double imageMaxDimen = 1500;
		double widthMaxDimen = 2000;
		double scaleHeight = 1;
		double scaleWidth = 1;
		if (imageHeight > imageMaxDimen) {
			scaleHeight = imageMaxDimen / imageHeight;
		}
		if (imageWidth > widthMaxDimen) {
			scaleWidth = widthMaxDimen / imageWidth;
		}
		// Takes the smaller ratio so both dimensions fit their caps; a dimension under its cap
		// contributes 1.
		return (scaleHeight > scaleWidth) ? scaleWidth : scaleHeight;
	}

	private static int calculateInSampleSize(int imageWidth, int imageHeight) {
		int imageMaxDimen = 1500;
		int widthMaxDimen = 2000;
		int inSampleSize = 1;
		if (imageHeight > imageMaxDimen || imageWidth > widthMaxDimen) {
			final int halfHeight = imageHeight / 2;
			final int halfWidth = imageWidth / 2;
			// Stops at the first power of two where both half-dimensions divided by it fall below
			// their caps. At least one sampled side then stays at or above its cap, so the density
			// step only shrinks further.
			while ((halfHeight / inSampleSize) >= imageMaxDimen
					|| (halfWidth / inSampleSize) >= widthMaxDimen) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static void saveBitmapToFile(File file, Bitmap bitmap) throws IOException {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The stream is closed in finally even when compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	public static File stabilizeOrientation(Context context, File imageFile, File fileOrigin) {
		// Orientation comes from fileOrigin rather than imageFile, so imageFile may be a
		// re-encoded copy, such as the output of scaleImageIfNeeded.
		Matrix matrix = getFileRotationMatrix(fileOrigin);
		if (matrix != null) {
			imageFile = rotateImage(context, imageFile, matrix);
		}
		return imageFile;
	}

	private static Matrix getFileRotationMatrix(File file) {
		Matrix matrix = null;
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			// A missing tag defaults to 0, which reaches the default branch and yields null,
			// meaning no rotation.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			matrix = buildRotationMatrix(orientation);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return matrix;
	}

	private static File rotateImage(Context context, File imageFile, Matrix matrix) {
		File outFile;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), new BitmapFactory.Options());
			// Filtering smooths the transformed pixels. The source bitmap is recycled only after
			// the new one has been built from it.
			Bitmap outBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			outFile = FileStorage.createImageFile(context);
			saveBitmapToFile(outFile, outBitmap);
			outBitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
			// When the new file can't be created or written, the unrotated input is returned.
			outFile = imageFile;
		}
		return outFile;
	}

	private static Matrix buildRotationMatrix(int orientation) {
		Matrix matrix = new Matrix();
		switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				// Null tells the caller that no transform is needed, so no new file is written.
				return null;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(-90);
				break;
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix.setScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix.setRotate(180);
				// Each mirrored orientation rotates first, then postScale flips horizontally on
				// top of that rotation.
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;
			default:
				return null;
		}
		return matrix;
	}
}
