/*
 * Serializable modification record with nullable engine, gear and drive codes; the companion
 * builds a placeholder that carries the sentinel id "-1" and a title read from a string resource,
 * and later recognizes that placeholder by its id.
 */
package ru.albenix.amru.model

import android.content.Context
import java.io.Serializable
import ru.albenix.amru.R

data class Modification(
    var modificationId: String? = null,
    var title: String? = null,
    val engineType: Int? = null,
    val engineVolume: String? = null,
    val enginePower: String? = null,
    val gearType: Int? = null,
    val driveType: Int? = null,
    val generationId: String? = null,
    val generationTitle: String? = null,
    var isSection: Boolean = false
) : Serializable {
    /**
     * A null code gives null, otherwise its decimal text, e.g. 3 becomes "3"; the two getters
     * below follow the same rule.
     */
    fun getEngineTypeId(): String? = engineType?.toString()
    fun getGearTypeId(): String? = gearType?.toString()
    fun getDriveTypeId(): String? = driveType?.toString()

    companion object {
        private const val ID_FORGOTTEN_MODIFICATION = "-1"

        @JvmStatic
        fun createForgottenModification(context: Context): Modification {
            return Modification().apply {
                modificationId = ID_FORGOTTEN_MODIFICATION
                title = context.getString(R.string.modification_forgotten)
            }
        }
        @JvmStatic
        fun isModificationThatForgot(modification: Modification?): Boolean {
            // A null argument yields false; only an exact match with the sentinel id returns true.
            return modification?.let {
                ID_FORGOTTEN_MODIFICATION == it.modificationId
            } ?: false
        }
    }
}
