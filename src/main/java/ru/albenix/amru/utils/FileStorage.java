/*
 * Creates image files in app storage. saveImage copies a picture into private internal storage
 * under a random UUID name that keeps the source extension. createImageFile makes a new empty jpg,
 * named with a timestamp, inside an AM.RU folder in the external cache, and creates that folder
 * first when needed.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FileStorage {

	public static final String STORAGE_DIRECTORY = "AM.RU/";

	public static File saveImage(Context context, String picturePath) throws IOException {
		// The random UUID means repeated saves of the same picture never overwrite each other.
		String fileName = UUID.randomUUID().toString() + "." + getFileExtension(picturePath);
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		try {
			Files.copy(new File(picturePath), fos);
		} finally {
			fos.close();
		}
		// openFileOutput writes straight into the files directory, so this rebuilds the path of
		// the copy it just wrote.
		return new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
	}

	public static String getFileExtension(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		// Falls back to jpg when the lookup returns null or an empty extension.
		return extension == null || extension.isEmpty() ? "jpg" : extension.toLowerCase();
	}

	public static File createImageFile(Context context) throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = "AMRU_" + timeStamp;
		File storageDir = createAndGetImageDir(context);
		// createTempFile adds random characters after the timestamp prefix, so two calls in the
		// same second still get different files.
		return File.createTempFile(
				imageFileName,
				".jpg",
				storageDir);
	}

	public static File createAndGetImageDir(Context context) {
		File storageDir = new File(context.getExternalCacheDir(), STORAGE_DIRECTORY);
		// mkdirs also creates any missing parent folders.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		return storageDir;
	}
}
