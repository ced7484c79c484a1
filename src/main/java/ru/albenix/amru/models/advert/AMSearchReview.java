/*
 * Stores a review search: a year range and one model body, with each setter mirroring its value
 * into the inherited property set. save and load persist the object through Java serialization in
 * a file named search_review, on external storage when externalStorageExists reports it, otherwise
 * in app-private internal storage. A failed open or read in load returns a new empty
 * AMSearchReview.
 */
package ru.albenix.amru.models.advert;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.models.model.AMModelBody;

public class AMSearchReview extends AMAdvert implements Serializable{
	private static final long serialVersionUID = 1234L;
	private static final transient String FILE_PATH = Environment.getExternalStorageDirectory().toString() +
    		"/Android/data/" +
    		AMApp.PACKAGE_NAME + "/" +
    		"search_review";
	private static final transient String DIRS_PATH = Environment.getExternalStorageDirectory().toString() +
    		"/Android/data/" +
    		AMApp.PACKAGE_NAME;

	private int minYear;
	private int maxYear;
	private AMModelBody body;
	
	public int getMinYear() {
		return minYear;
	}
	/**
	 * Unlike the advert search, zero is not treated as unset here. setMinYear(0) still sends
	 * min_year = 0; setMaxYear behaves the same way.
	 */
	public void setMinYear(int minYear) {
		this.addProperty(minYear, "min_year");
		this.minYear = minYear;
	}
	public int getMaxYear() {
		return maxYear;
	}
	public void setMaxYear(int maxYear) {
		this.addProperty(maxYear, "max_year");
		this.maxYear = maxYear;
	}
	public AMModelBody getBody() {
		return body;
	}
	/**
	 * The argument must be an AMModelBody or null, or the cast throws ClassCastException. A body
	 * is sent as a one-element id array under bodies, for example body id 7 becomes [7], while
	 * null removes the key.
	 */
	@Override
	public void setBody(AMBaseCatalogObject body) {
		this.body = (AMModelBody) body;
		if(body != null) {
			int bodyId = this.body.getId();
			int [] id = {bodyId};
			this.addProperty(id, "bodies");
		} else {
			this.removePropertyForKey("bodies");
		}
		
	}
	@Override
	public void save(Context context) {
		Log.e("START SAVE", "START SAVE");
		Log.e("FILE PATH (SAVE)", FILE_PATH);
		if (this.externalStorageExists()) {
			File dirs = new File(DIRS_PATH);
			if (!dirs.exists()){
			    dirs.mkdirs();
			}
			
		}
		ObjectOutputStream fout;
		try {
			if(this.externalStorageExists()) {
				fout = new ObjectOutputStream(new FileOutputStream(FILE_PATH));
			} else {
				fout = new ObjectOutputStream(context.openFileOutput("search_review", Context.MODE_PRIVATE));	
			}
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR OPEN");
			return;
		}
		
		try {
			fout.writeObject(this);
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR RECORDING");
			IOUtils.closeQuietly(fout);
			return;
		}

		try {
			fout.close();
		} catch (IOException e1) {
			Log.e("SAVE", "ERROR CLOSE");
		}
	}

	/**
	 * Returns null only when closing the stream fails after a successful read; every open or read
	 * failure returns an empty instance instead.
	 */
	@Override
	public AMAdvert load(Context context) {
		Log.e("FILE PATH (LOAD)", FILE_PATH);
		AMAdvert user;
		ObjectInputStream fin;
		
		try {
			if(this.externalStorageExists()) {
				fin = openSavedInput(new FileInputStream(FILE_PATH));
			} else {
				fin = new ObjectInputStream(context.openFileInput("search_review"));
			}
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR OPEN");
			return new AMSearchReview();
		}
		
		try {
			user = (AMSearchReview) fin.readObject();
		} catch (ClassNotFoundException e1) {
			Log.e("LOAD", "ERROR CLASS");
			IOUtils.closeQuietly(fin);
			return new AMSearchReview();
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR READ");
			IOUtils.closeQuietly(fin);
			return new AMSearchReview();
		}
		
		try {
			fin.close();
		} catch (IOException e1) {
			Log.e("LOAD", "ERROR CLOSE");
			return null;
		}
		
		return user;
	}
}
