/*
 * A drive type, an id and a display name, with a factory that builds the four choices from string
 * resources.
 */
package ru.albenix.amru.models.advert.search;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.albenix.amru.R;

public class AMSellDriveType implements Serializable {
	/**
	 * Идентификатор типа привода
	 */
	private int id;
	/**
	 * Наименование типа привода
	 */
	private String name;
	
	/**
	 * Gives ids 2, 1, 5 and 4 in that fixed order, each named by the am_model_drive string with
	 * the matching suffix. Id 3 is not among them. The Context is used only to read those strings.
	 */
	public static List<AMSellDriveType> allDriveTypes(Context context) {
		List<AMSellDriveType> drives = new ArrayList<AMSellDriveType>();
		
		AMSellDriveType driveFirst = new AMSellDriveType();
		// The id is taken from the resource suffix, not from the position in the list, so the
		// first entry has id 2.
		driveFirst.setId(2);
		driveFirst.setName(context.getString(R.string.am_model_drive_02));
		drives.add(driveFirst);
		
		AMSellDriveType driveSecond = new AMSellDriveType();
		driveSecond.setId(1);
		driveSecond.setName(context.getString(R.string.am_model_drive_01));
		drives.add(driveSecond);
		
		AMSellDriveType driveThird = new AMSellDriveType();
		driveThird.setId(5);
		driveThird.setName(context.getString(R.string.am_model_drive_05));
		drives.add(driveThird);
		
		AMSellDriveType driveFourth = new AMSellDriveType();
		driveFourth.setId(4);
		driveFourth.setName(context.getString(R.string.am_model_drive_04));
		drives.add(driveFourth);
		
		return drives;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
