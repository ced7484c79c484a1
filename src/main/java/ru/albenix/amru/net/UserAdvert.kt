/*
 * Extends Advert with optional fault blocks, each holding comment text keyed by string, and all of
 * it is serializable.
 */
package ru.albenix.amru.net

import java.io.Serializable
import ru.albenix.amru.model.Advert

class UserAdvert : Advert(), Serializable {
    var faults: ArrayList<FaultsBlock>? = null

    class FaultsBlock : Serializable {
        var comment: Map<String, String> = emptyMap()
    }
}
