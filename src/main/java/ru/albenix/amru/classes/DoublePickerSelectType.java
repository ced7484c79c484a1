package ru.albenix.amru.classes;

/**
 * Какой пункт выбрали.
 *
 */
public enum DoublePickerSelectType {
	/**
	 * Constant names are matched by name elsewhere. Renaming one changes its name().
	 */
	Year,
	EngineVolume,
	Mileage,
	Power
}
