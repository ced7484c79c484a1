/*
 * A rating point read from JSON with Gson: a title, counts of positive and negative votes, an id
 * and a type. The nested enum turns the JSON symbols "+", "-" and "~" into a type, and each type
 * carries a drawable resource for its icon. compareTo orders ratings by total votes, then by
 * negative votes, then by title in reverse.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import ru.albenix.amru.R;

/**
 * Рейтинг авто
 */
public class AMRating implements Comparable<AMRating> {
	@SerializedName("name")
	private String title;
	@SerializedName("count_advantages")
	private int posititeVotes;
	@SerializedName("count_disadvantages")
	private int negativeVotes;
	@SerializedName("id")
	private String id;
	@SerializedName("type")
	private RatingType type;
	
	/**
	 * Each constant stores the drawable id that getTypeResId hands back, so a view can show the
	 * plus, minus or plus-minus icon straight from the type.
	 */
	public enum RatingType {
		POSITIVE(R.drawable.ic_plus),
		NEGATIVE(R.drawable.ic_minus),
		CONTROVERSIAL(R.drawable.ic_plusminus);
		
		private int typeResId;
		
		private RatingType(int resId) {
			typeResId = resId;
		}
		
		public int getTypeResId() {
			return typeResId;
		}
		
		/**
		 * Возвращает тип рейтинга в соответствии со значением из массива ratings JSON объекта
		 * @param value
		 * @return
		 */
		public static RatingType getByValueFromJson(String value) {
			// Any value other than the three symbols, null included, gives null. The literal comes
			// first in each equals call, so a null value does not throw.
			RatingType type = null;
			if ("+".equals(value)) {
				type = POSITIVE;
			} else if ("-".equals(value)) {
				type = NEGATIVE;
			} else if ("~".equals(value)) {
				type = CONTROVERSIAL;
			}
			return type;
		}
	}

	/**
	 * Наименование пункта рейтинга
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Установка наименования пункта рейтинга
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Количество положительных голосов
	 * @return
	 */
	public int getPosititeVotes() {
		return posititeVotes;
	}

	public void setPosititeVotes(int posititeVotes) {
		this.posititeVotes = posititeVotes;
	}

	/**
	 * Количество отрицательных голосов
	 * @return
	 */
	public int getNegativeVotes() {
		return negativeVotes;
	}

	public void setNegativeVotes(int negativeVotes) {
		this.negativeVotes = negativeVotes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RatingType getType() {
		return type;
	}

	public void setType(RatingType type) {
		this.type = type;
	}
	
	@Override
	public int compareTo(AMRating another) {
		// Example: 5 positive and 3 negative against 4 and 2 gives 8 - 6 = 2, so in ascending
		// order the rating with more votes sorts later.
		int votsSumm = (negativeVotes + posititeVotes) - (another.getNegativeVotes() + another.getPosititeVotes());
		int negVotes = negativeVotes - another.getNegativeVotes();
		
		if (votsSumm != 0) {
			return votsSumm;
		} else if (negVotes != 0) {
			return negVotes;
		} else {
			// The arguments are swapped, so ratings with equal counts sort by title in descending
			// order. A null title on the other rating throws NullPointerException here.
			return another.getTitle().compareTo(title);
		}
	}
}
