package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

/**
 * A quote from a review about one quality of a car: its text, whether it speaks for or against,
 * the date (dd.MM.yyyy) and the car it is about, and the review it comes from, if any.
 */
public class AMReviewQuote {
	@SerializedName("text")
	private String text;
	@SerializedName("type")
	private AMRating.RatingType type;
	@SerializedName("date")
	private String date;
	@SerializedName("brand")
	private String brand;
	@SerializedName("year")
	private String year;
	@SerializedName("body")
	private String body;
	@SerializedName("engine_volume")
	private String engineVolume;
	@SerializedName("gear")
	private String gear;
	@SerializedName("review_id")
	private String reviewId;

	public String getText() {
		return text;
	}

	public AMRating.RatingType getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getBrand() {
		return brand;
	}

	public String getYear() {
		return year;
	}

	public String getBody() {
		return body;
	}

	public String getEngineVolume() {
		return engineVolume;
	}

	public String getGear() {
		return gear;
	}

	public String getReviewId() {
		return reviewId;
	}
}
