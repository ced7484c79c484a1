/*
 * Holds one call made about an advert; its "_id" key comes from parsing the advert's hexadecimal
 * id into a Long.
 */
package ru.albenix.amru.db.repositories.models

import nl.qbusict.cupboard.annotation.Column
import ru.albenix.amru.model.Advert

/**
 * Запись о совершении звонка.
 * id записи получается из id объявления (шестнадцатеричного).
 */
class CallRecord(var advertId: String,
				 var photo: String?,
				 var phone: String,
				 var caller: String,
				 var carName: String,
				 var lastCallTime: Long) {

	/**
	 * Computed once at construction, so "1f" gives 31; later changes to advertId leave it
	 * unchanged, and a non-hex advertId throws NumberFormatException.
	 */
	@Column("_id")
	var id = this.advertId.toLong(16)

	constructor() : this("0", null, "", "", "", 0)

	constructor(advert: Advert, phone: String) : this(advert.id,
			advert.photos?.getOrNull(0)?.m,
			phone,
			advert.contacts?.seller ?: "",
			advert.brandAndModel,
			System.currentTimeMillis()
	)

	fun updateTime() {
		lastCallTime = System.currentTimeMillis()
	}
}
