/*
 * Compares two advert lists for DiffUtil when a header row sits at headerPosition among the
 * adapter rows. Both size methods add a slot for that header, and positions given to the item and
 * content checks are shifted by fixPosition before indexing source or target. Pairs matched by the
 * imported equalTo check on the two positions and headerPosition count as the same without reading
 * either list.
 */
package ru.albenix.amru.ui.adapter.serp

import android.support.v7.util.DiffUtil
import ru.albenix.amru.model.Advert
import ru.albenix.amru.utils.equal
import ru.albenix.amru.utils.equalTo
import ru.albenix.amru.utils.notEqualTo

class AdvertDiffCallback(
        private val source: List<Advert>,
        private val target: List<Advert>,
        private val headerPosition: Int
) : DiffUtil.Callback() {

    /**
     * Example with headerPosition 3: five adverts report 6 rows, while two adverts report 2.
     */
    override fun getOldListSize(): Int = source.size.correctListSize()

    override fun getNewListSize(): Int = target.size.correctListSize()

    // Counts the header row once the list reaches the header position
    private fun Int.correctListSize(): Int = this.let { if (it >= headerPosition) it + 1 else it }

    override fun areItemsTheSame(sourcePos: Int, targetPos: Int): Boolean = when {
        equalTo(sourcePos, targetPos, headerPosition) -> true
        // Otherwise identity rests on the advert id alone, and a pair failing both checks is
        // reported as different.
        notEqualTo(sourcePos, targetPos, headerPosition) -> getItemId(source, sourcePos) == getItemId(target, targetPos)
        else -> false
    }

    /**
     * Example with headerPosition 3: adapter position 4 reads index 3, and position 2 reads index
     * 2.
     */
    private fun getItemId(list: List<Advert>, itemPos: Int): String = list[itemPos.fixPosition()].id

    override fun areContentsTheSame(sourcePos: Int, targetPos: Int): Boolean = when {
        equalTo(sourcePos, targetPos, headerPosition) -> true
        else -> {
            val fixSourcePos = sourcePos.fixPosition()
            val fixTargetPos = targetPos.fixPosition()
            val sourceAdvert = source[fixSourcePos]
            val targetAdvert = target[fixTargetPos]
            // The imported equal compares only the listed Advert properties, so a change in any
            // other property is not reported as changed content.
            equal(sourceAdvert, targetAdvert,
                    Advert::photoPosition,
                    Advert::brand,
                    Advert::model,
                    Advert::pseudoModel,
                    Advert::city,
                    Advert::color,
                    Advert::prices,
                    Advert::year,
                    Advert::mileage,
                    Advert::photos,
                    Advert::enginePower,
                    Advert::engineType,
                    Advert::engineVol,
                    Advert::bodyType,
                    Advert::vip,
                    Advert::up,
                    Advert::isNew,
                    Advert::actualizationDate)
        }
    }

    // Maps an adapter position to a list index by skipping the header row
    private fun Int.fixPosition(): Int = this.let { if (it > headerPosition) it - 1 else it }
}
