/*
 * Keeps JSON reference data (brands, models, locations, colours, sale options and similar) on disk
 * so it can be reused for a set number of days. Each public getter/setter pair builds a file name
 * from a fixed prefix plus ids and hands it to loadCache or saveCache. saveCache writes the JSON
 * text as one serialized String and then records the save day in a private SharedPreferences under
 * the same name. It writes to the app's external data directory when storage is mounted, or to
 * private internal files otherwise. loadCache returns null once the entry is older than its period
 * or on any read error, so callers treat null as a cache miss.
 */
package ru.albenix.amru.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.models.advert.AMAddingAdvert;
import ru.albenix.amru.utils.LogUtils;

public class AMCache {
	private static final String AM_CACHE_KEY = "am_cache";
	
	/**
	 * Each name serves both as the file name and as the SharedPreferences key of its save day;
	 * prefixes ending in an underscore get ids appended, so models for brand 12 are stored as
	 * cache_models_12.
	 */
	private static final String CACHE_BRANDS = "cache_brands";
	private static final String CACHE_MODELS = "cache_models_";
	private static final String CACHE_MODEL_INFO = "cache_model_info_";
	private static final String CACHE_LOCATIONS = "cache_locations";
	private static final String CACHE_MODEL_GENERATIONS = "cache_model_generations";
	private static final String CACHE_MODEL_AUTO_IMAGES = "cache_model_autoimages";

	private static final String CACHE_SELL_AUTO_OPTIONS = "cache_sell_auto_options";
	/**
	 * Filled by MessageFormat, which formats int arguments with the default locale's grouping, so
	 * a value of 1000 or more appears with a separator (1,000 under an English locale); setter and
	 * getter format the same way, so their keys still match.
	 */
	private static final String CACHE_SELL_AUTO_MOD = "cache_sell_auto_mod_brand{0}_model{1}_body{2}_yr{3}_gen{4}";
	private static final String CACHE_SELL_BODY_TYPES = "cache_sell_bodytypes_brand{0}_model{1}";
	private static final String CACHE_COLORS = "cache_colors";

	/**
	 * Periods are in days and are compared with the whole days elapsed since the save day.
	 */
	private static final int PERIOD_CACHING_MODELS = 30;
	private static final int PERIOD_CACHING_MODEL_INFO = 15;
	private static final int PERIOD_CACHING_BRANDS = 60;
	private static final int PERIOD_CACHING_LOCATIONS = 180;

	private static final String DIRS_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/Android/data/"
			+ AMApp.PACKAGE_NAME
			+ "/";

	private SimpleDateFormat simpleDateFormat;

	private SharedPreferences sharedPreferences;
	private Context context;

	private AMCache() {
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	private static AMCache uniqueInstance;

	/**
	 * Only the first call creates the instance and keeps its context and preferences; the context
	 * passed on later calls is ignored.
	 */
	public static AMCache getInstance(Context context) {
		if (uniqueInstance == null) {
			synchronized (AMCache.class) {
				uniqueInstance = new AMCache();
				uniqueInstance.context = context;
				uniqueInstance.sharedPreferences = context.getSharedPreferences(
						AM_CACHE_KEY, Context.MODE_PRIVATE);
			}
		}
		return uniqueInstance;
	}

	private JSONObject loadCache(String fileName, int periodCache) {
		Date currentDate = new Date();
		// A name that was never saved gets a default day far older than any period here, so it
		// reads as expired and returns null.
		String stringDate = sharedPreferences.getString(fileName, "1980-01-01");
		Date cachingDate;
		try {
			cachingDate = simpleDateFormat.parse(stringDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
			// An unparsable stored day is treated as saved now, giving an age of 0 days, so the
			// file is still read.
			cachingDate = new Date();
		}
		// Only the day was stored, so the save time parses as that day's midnight; integer
		// division then floors to whole days, giving 0 any time on the save day and 30 thirty days
		// and some hours later.
		long diff = currentDate.getTime() - cachingDate.getTime();
		long seconds = diff / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;

		Log.e("CURRENT_DATE", currentDate.toString());
		Log.e("CACHING_DATE", cachingDate.toString());
		Log.e("DAYS", "Days: " + days);

		// The test is strictly greater, so with a period of 30 an age of 30 days still loads and
		// 31 returns null.
		if (days > periodCache) {
			return null;
		} else {
			ObjectInputStream fin;
			FileInputStream in = null;
			try {
				// The location follows the mount state at load time, so a file saved while
				// external storage was mounted is looked for in internal files if storage is
				// unmounted now.
				if (externalStorageExists()) {
					in = new FileInputStream(DIRS_PATH + fileName);
				} else {
					in = context.openFileInput(fileName);
				}
				// The ObjectInputStream constructor reads the stream header, so a missing, empty
				// or foreign file fails here and yields null.
				fin = openStringInput(in);
			} catch (IOException e1) {
				Log.e("LOAD", "ERROR OPEN");
				IOUtils.closeQuietly(in);
				return null;
			}
			String jsonCache;
			JSONObject jsonInCache = null;
			try {
				// Only a String can come back: openStringInput rejects any object that needs a
				// class, and that rejection arrives as an IOException and takes the read-error
				// branch below.
				jsonCache = (String) fin.readObject();
				jsonInCache = new JSONObject(jsonCache);
			} catch (ClassNotFoundException e) {
				Log.e("LOAD", "ERROR CLASS");
				IOUtils.closeQuietly(fin);
				return null;
			} catch (IOException e) {
				Log.e("LOAD", "ERROR READ");
				IOUtils.closeQuietly(fin);
				return null;
			} catch (JSONException e) {
				Log.e("LOAD", "ERROR JSON");
				IOUtils.closeQuietly(fin);
				return null;
			}
			try {
				fin.close();
			} catch (IOException e) {
				Log.e("LOAD", "ERROR CLOSE");
				return null;
			}
			return jsonInCache;
		}
	}

	/**
	 * Serialized strings are read without resolving a class, so overriding both resolve methods to
	 * throw lets the stream return String objects while refusing every class or proxy descriptor.
	 */
	private static ObjectInputStream openStringInput(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException(desc.getName(), "Unexpected class in cache stream");
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in cache stream");
			}
		};
	}

	private void saveCache(JSONObject jsonObject, String fileName) {
		createDirectories();
		ObjectOutputStream fout;
		FileOutputStream out = null;
		try {
			if (externalStorageExists()) {
				out = new FileOutputStream(DIRS_PATH + fileName);
			} else {
				out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			}
			fout = new ObjectOutputStream(out);
		} catch (IOException e) {
			Log.e("SAVE", "ERROR OPEN");
			IOUtils.closeQuietly(out);
			return;
		}
		try {
			fout.writeObject(jsonObject.toString());
		} catch (IOException e) {
			Log.e("SAVE", "ERROR RECORDING");
			IOUtils.closeQuietly(fout);
			return;
		}
		try {
			fout.close();
		} catch (IOException e) {
			Log.e("SAVE", "ERROR CLOSE");
			return;
		}
		// The save day is written only after the file closes without error, so a failed save never
		// refreshes the age of whatever file is there.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(fileName, String.valueOf(simpleDateFormat.format((new Date()))));
		editor.commit();
	}

	// ///// Большие города
	public JSONObject getBigLocationsInJson() {
		return loadCache(CACHE_LOCATIONS, PERIOD_CACHING_LOCATIONS);
	}

	public void setBigLocationsInJson(JSONObject jsonObject) {
		saveCache(jsonObject, CACHE_LOCATIONS);
	}

	// /////Марки
	public JSONObject getBrandsInJson() {
		return loadCache(CACHE_BRANDS, PERIOD_CACHING_BRANDS);
	}

	public void setBrandsInJson(JSONObject jsonObject) {
		saveCache(jsonObject, CACHE_BRANDS);
	}

	// /////Модели
	public JSONObject getModelsInJson(int markId) {
		return loadCache(CACHE_MODELS + markId, PERIOD_CACHING_MODELS);
	}

	public void setModelsInJson(JSONObject jsonObject, int markId) {
		saveCache(jsonObject, CACHE_MODELS + markId);
	}

	// ///// Инфа о модели
	public JSONObject getModelInfoInJson(int brandId, int modelId) {
		return loadCache(CACHE_MODEL_INFO + brandId + "_" + modelId,
				PERIOD_CACHING_MODEL_INFO);
	}

	public void setModelInfoInJson(JSONObject jsondata, int brandId, int modelId) {
		saveCache(jsondata, CACHE_MODEL_INFO + brandId + "_" + modelId);
	}

	// ///////// GENERATIONS
	public void setGenerations(String brandId, String modelId, JSONObject data) {
		// Unlike the underscore-ended prefixes, this one gets an extra underscore, as in
		// cache_model_generations_5_7 for brand 5 and model 7.
		saveCache(data, CACHE_MODEL_GENERATIONS + "_" + brandId + "_" + modelId);
	}

	public JSONObject getGenerations(String brandId, String modelId) {
		return loadCache(CACHE_MODEL_GENERATIONS + "_" + brandId + "_" + modelId,
				PERIOD_CACHING_MODELS);
	}

	// ///////// AUTO IMAGES
	public void setAutoImages(String modId, JSONObject data) {
		saveCache(data, CACHE_MODEL_AUTO_IMAGES + "_" + modId);
	}

	public JSONObject getAutoImages(String modId) {
		return loadCache(CACHE_MODEL_AUTO_IMAGES + "_" + modId, PERIOD_CACHING_MODELS);
	}

	// ///////// AUTO OPTIONS
	public void setAutoOptions(JSONObject data) {
		saveCache(data, CACHE_SELL_AUTO_OPTIONS);
	}

	public JSONObject getAutoOptions() {
		return loadCache(CACHE_SELL_AUTO_OPTIONS, PERIOD_CACHING_BRANDS);
	}

	// ///////// COLORS
	public void setAutoColors(JSONObject data) {
		saveCache(data, CACHE_COLORS);
	}

	public JSONObject getAutoColors() {
		return loadCache(CACHE_COLORS, PERIOD_CACHING_LOCATIONS);
	}

	// ///////// AUTO MODIFICATIONS
	public void setAutoModifications(AMAddingAdvert advert, JSONObject jsonObject) {
		// A missing body and a year of 0 both map to -1 and the generation is always -1, so
		// adverts differing only in those fields share one entry.
		int bodyId = (advert.getBody() != null) ? advert.getBody().getId() : -1; // bodyId
		int year = (advert.getYear() != 0) ? advert.getYear() : -1; // year
		final int generationId = -1;

		// For brand 3, model 45, no body and no year this gives
		// cache_sell_auto_mod_brand3_model45_body-1_yr-1_gen-1; getAutoModifications builds the
		// same key, so the two must change together.
		final String cacheName = MessageFormat.format(CACHE_SELL_AUTO_MOD,
				advert.getBrand().getId(),
				advert.getModel().getId(),
				bodyId,
				year,
				generationId);
		saveCache(jsonObject, cacheName);
	}

	public JSONObject getAutoModifications(AMAddingAdvert advert) {
		int bodyId = (advert.getBody() != null) ? advert.getBody().getId() : -1; // bodyId
		int year = (advert.getYear() != 0) ? advert.getYear() : -1; // year
		final int generationId = -1;

		final String cacheName = MessageFormat.format(CACHE_SELL_AUTO_MOD,
				advert.getBrand().getId(),
				advert.getModel().getId(),
				bodyId,
				year,
				generationId);
		return loadCache(cacheName, PERIOD_CACHING_MODELS);
	}

	// ///////// BODY TYPES
	public void setBodyTypes(String brandId, String modelId, JSONObject jsonObject) {
		String cacheName = MessageFormat.format(CACHE_SELL_AUTO_MOD, brandId, modelId);
		saveCache(jsonObject, cacheName);
	}

	public JSONObject getBodyTypes(String brandId, String modelId) {
		String cacheName = MessageFormat.format(CACHE_SELL_AUTO_MOD, brandId, modelId);
		return loadCache(cacheName, PERIOD_CACHING_BRANDS);
	}

	// ///// MISC
	private static boolean externalStorageExists() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	private static void createDirectories() {
		if (externalStorageExists()) {
			File dirs = new File(DIRS_PATH);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
		}
	}

	/**
	 * Deletes only the external directory; internal files and the saved days in preferences stay,
	 * so a later load within the period fails to open the file and returns null until the next
	 * save.
	 */
	public static void clearCache() {
		if (externalStorageExists()) {
			final File dirs = new File(DIRS_PATH);
			if (dirs.exists()) {
				LogUtils.d(AMCache.class, "Clear cache. Abs path " + dirs.getAbsolutePath());
				try {
					FileUtils.deleteDirectory(dirs);
				} catch (IOException e) {
					LogUtils.e("Clearing cache failed", e);
				}
			}
		}
	}

}
