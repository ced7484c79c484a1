/*
 * Keeps six integer counters in the app-private preferences file named below and reads them back
 * through paired getters and setters. Each getter returns 0 for a key that was never set. Each
 * setter puts its value through one editor that is shared by all setters and commits right away,
 * so a getter sees the new value as soon as the setter returns. A preferences object taken from
 * the same activity context must exist before any call.
 */
package ru.albenix.amru.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ru.albenix.amru.activities.AMBaseActivity;

public class AMAdditionalInfo {

	/**
	 * Changing this name points the class at a new, empty file, so every counter would read as 0
	 * again.
	 */
	private static final String AM_ADDITIONAL_INFO = "am_additional_info";
	private SharedPreferences sharedPreferences;
	/**
	 * Created once in the constructor. Every put is followed by its own commit, so no edits are
	 * left pending between calls.
	 */
	private SharedPreferences.Editor editor;

	public AMAdditionalInfo(AMBaseActivity amBaseActivity) {
		sharedPreferences = amBaseActivity.getSharedPreferences(
				AM_ADDITIONAL_INFO, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public int getNumberOfFoundAds() {
		return sharedPreferences.getInt("number_of_found_ads", 0);
	}

	public void setNumberOfFoundAds(int numberOfFoundAds) {
		editor.putInt("number_of_found_ads", numberOfFoundAds);
		// commit writes to disk on the calling thread before it returns.
		editor.commit();
	}

	public int getNumberOfFoundReviews() {
		return sharedPreferences.getInt("number_of_found_reviews", 0);
	}

	public void setNumberOfFoundReviews(int numberOfFoundReviews) {
		editor.putInt("number_of_found_reviews", numberOfFoundReviews);
		editor.commit();
	}

	public int getAllAdsInCity() {
		return sharedPreferences.getInt("all_ads_in_city", 0);
	}

	public void setAllAdsInCity(int allAdsInCity) {
		editor.putInt("all_ads_in_city", allAdsInCity);
		editor.commit();
	}

	public int getAllReviewsCount() {
		return sharedPreferences.getInt("all_reviews_count", 0);
	}

	public void setAllReviewsCount(int allReviewsCount) {
		editor.putInt("all_reviews_count", allReviewsCount);
		editor.commit();
	}

	public int getNewAdsInCity() {
		return sharedPreferences.getInt("new_ads_in_city", 0);
	}

	public void setNewAdsInCity(int newAdsInCity) {
		editor.putInt("new_ads_in_city", newAdsInCity);
		editor.commit();
	}

	public int getUsedAdsInCity() {
		return sharedPreferences.getInt("used_ads_in_city", 0);
	}

	public void setUsedAdsInCity(int usedAdsInCity) {
		editor.putInt("used_ads_in_city", usedAdsInCity);
		editor.commit();
	}

}
