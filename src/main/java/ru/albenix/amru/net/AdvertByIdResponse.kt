/*
 * Wraps one detailed advert, and invoking the response object returns that advert.
 */
package ru.albenix.amru.net

import ru.albenix.amru.model.AdvertDetail

data class AdvertByIdResponse(val advert: AdvertDetail) {
    operator fun invoke()= advert
}
