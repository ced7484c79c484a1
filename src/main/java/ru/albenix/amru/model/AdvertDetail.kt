/*
 * Extends Advert with the full advert's description, owners, and grouped option and technical-spec
 * lists.
 */
package ru.albenix.amru.model

import java.io.Serializable

/**
 * Описывает полное объявление.
 */
class AdvertDetail : Advert(), Serializable {

	private var description: String? = null
	var owners: String? = null
	var options: List<Option> = ArrayList()
	var techStruct: List<Option> = ArrayList()

	/**
	 * Trims characters up to and including space from both ends; a null description stays null.
	 */
	fun getDescription(): String? = description?.trim { it <= ' ' }

	data class Option(
			var title: String,
			var key: String,
			var elements: List<OptionElement>) : Serializable {
		data class OptionElement(
				var title: String,
				var data: String,
				var key: String) : Serializable
	}
}
