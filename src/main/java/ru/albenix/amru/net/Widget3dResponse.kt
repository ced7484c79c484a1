/*
 * Describes which 3D widget views exist: exterior, interior, and a size view with side and top
 * photos. Every nested type is Serializable, so the whole response can be passed as one value.
 */
package ru.albenix.amru.net

import java.io.Serializable

data class Widget3dResponse(val exterior: Any?, val interior: Any?, val sizeView: SizeView?) : Serializable {
	data class SizeView(val side: Photo, val top: Photo) : Serializable {
		data class Photo(val image: String, val fullScreen: String) : Serializable
	}

	/**
	 * Unknown keys give false. A known key gives true only when that view is non-null.
	 */
	fun contains(what: String) =
		when (what) {
			"exterior" -> exterior != null
			"interior" -> interior != null
			"sizeView" -> sizeView != null
			else -> false
		}
}
