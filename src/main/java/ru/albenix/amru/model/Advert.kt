/*
 * Advert holds one car listing and turns its raw string fields into display text and styled spans
 * for the UI. An instance is filled either field by field, by Gson or the cupboard database
 * mapper, or from an AdvertOptions form through the second constructor. The formatting methods
 * share one pattern: they skip empty parts, join the rest with ", " and look up units and labels
 * through Registry, AndroidUtils or a Context. The @Ignore fields are left out of the cupboard
 * table, so prepareForSave packs them as JSON into savingData before a save and restoreSerialized
 * unpacks them after a load, in that order.
 */
package ru.albenix.amru.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import nl.qbusict.cupboard.annotation.Ignore

import roboguice.util.temp.Strings

import ru.albenix.amru.R
import ru.albenix.amru.model.advertOptions.AdvertOptions
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.utils.AndroidUtils
import ru.albenix.amru.utils.Convert
import ru.albenix.amru.utils.Dates
import ru.albenix.amru.utils.ServicesUtils

open class Advert : Serializable {

    var id = ""
    var actualizationDate: String? = null
    var brand: String? = null
    var brandId: String? = null
    var model: String? = null
    var modelId: String? = null
    var generationId: String? = null
    var userAdvertId: String? = null
    var certificateId: Long? = null
    var pseudoModel: String? = null
    var statusId: String? = null
    /**
     * Read by needToPay; it is kept across saves only through savingData.
     */
    @Ignore var statusInfoList: ArrayList<StatusInfo>? = null
    var status: String? = null
    var city: String? = null
    var modification: String? = null
    /**
     * Only the value "1" makes isNew true; any other value, or null, counts as not new.
     */
    var new: String? = null
    var isCrashed: Boolean = false
    var colorCode: String? = null
    var color: String? = null
    var colorEffect: String? = null
    var kladdrId: String? = null
    var generation: String? = null
    var bodyType: String? = null
    var driveType: String? = null
    /**
     * Private and shown only through getCondition, markedCondition and getStateCrashed, which
     * capitalize it with Strings.capitalize.
     */
    private var condition: String? = null
    var engineType: String? = null
    var engineVol: String? = null
    var enginePower: String? = null
    var transmission: String? = null
    var mileage: String? = null
    var views: String? = null
    var seller: String? = null
    var year: String? = null
    var savingData: String? = null

    @Ignore var prices: PriceUnit? = null
    var isCustom: Boolean = false

    @Ignore var contacts: Contact? = null
    @Ignore var photos: ArrayList<PhotoCar>? = null
        set

    @Ignore var photoPosition: Int = 0

    var link: String? = null
    var isCreditable: Boolean = false

    @Ignore var services: ArrayList<Service>? = null
        set(list) {
            // Descriptions are fixed before the list is stored; a null list passes an empty list
            // to the fixer, but the field still becomes null.
            ServicesUtils.fixServicesDescriptions(if (list != null) list else emptyList<Service>())
            field = list
        }

    var isAllowBuyAnonymous: Boolean = false
    var vip: Boolean = false
    var commentsEnabled: Boolean = false
    var up: Boolean = false

    // Local database id, exchanged with the API as "favoriteId"
    @SerializedName("favoriteId") private var _id: Long? = null

    /**
     * Has no backing field of its own: reads and writes go to _id, so Gson sees a single field
     * under the "favoriteId" name.
     */
    var favoriteId: Long?
        get() = _id
        set(value) {
            _id = value
        }

    constructor() {

    }

    /**
     * Copies display names, not ids, from the form; id stays empty and brandId, modelId and the
     * other ids stay null. Each photo keeps only its local path, and all other PhotoCar arguments
     * are empty strings.
     */
    constructor(advertOptions: AdvertOptions) : super() {
        id = ""
        brand = advertOptions.brand?.name
        val concreteModel = advertOptions.concreteModel
        // model and pseudoModel are set only when the form has them; otherwise they stay null.
        if (concreteModel != null) {
            if (concreteModel.model != null) {
                model = concreteModel.model?.name
            }
            if (concreteModel.concretePseudoModel != null) {
                pseudoModel = concreteModel.concretePseudoModel?.name
            }
        }
        city = advertOptions.region?.name
        colorCode = advertOptions.colorVal?.hex
        color = advertOptions.colorVal?.name
        generation = advertOptions.modification?.generationTitle
        bodyType = advertOptions.bodyType?.name
        driveType = advertOptions.driveType?.name
        engineType = advertOptions.engineType?.name
        engineVol = advertOptions.engineVolume
        enginePower = advertOptions.enginePower
        transmission = if (advertOptions.gearType == null) null else advertOptions.gearType?.name
        mileage = advertOptions.mileage
        year = advertOptions.year
        prices = PriceUnit(advertOptions.price)

        isCustom = advertOptions.isCustomsCleared
        commentsEnabled = advertOptions.isCommentsEnabled

        val photoList = advertOptions.photoList
        photos = ArrayList()
        for (photo in photoList) {
            photos?.add(PhotoCar("", photo.pathPhoto, "", "", "", ""))
        }
    }

    fun engineVolAndType(): String =
            Registry.registry().stringProvider.getString(R.string.engine_vol, engineVol) + ", " + engineType

    /**
     * New or crashed adverts get styled text from markedCondition; any other advert gets the
     * capitalized condition with no spans.
     */
    fun getCondition(): CharSequence {
        if (isNew || isCrashed)
            return markedCondition()
        return SpannableStringBuilder(Strings.capitalize(condition))
    }

    val isSellerIndividual: Boolean
        get() = SELLER_INDIVIDUAL == seller

    val isSellerAutoSalon: Boolean
        get() = SELLER_AUTO_SALON == seller

    /**
     * Compares status, not statusId, unlike isPublished, which checks statusId against
     * ADVERT_PUBLISHED.
     */
    val isStatusSold: Boolean
        get() = status != null && status == ADVERT_STATUS_SOLD

    val isCertified: Boolean
        get() = certificateId != null

    val isCarPriceCertified: Boolean
        get() = CAR_PRICE_ID == certificateId

    val dateMs: Long
        get() = Dates.getMilliseconds(actualizationDate)

    val isPublished: Boolean
        get() = statusId != null && statusId == ADVERT_PUBLISHED

    /**
     * True when any status entry has the pay-to-publish fault id; a null or empty list gives
     * false.
     */
    fun needToPay(): Boolean {
        return statusInfoList?.any { it.faultId == ADVERT_STATUS_PAY_TO_PUBLISH } ?: false
    }

    val isNew: Boolean
        get() = new != null && new == "1"

    /**
     * All three ids must parse to positive integers, e.g. brandId "12", modelId "5", generationId
     * "0" gives false.
     */
    fun canRetrieveExperts(): Boolean = isNatural(brandId) && isNatural(modelId) && isNatural(generationId)

    private fun isNatural(number: String?): Boolean {
        // The !! comes after the emptiness check, which is true for null, so a null number never
        // reaches parseInt.
        return !TextUtils.isEmpty(number) && parseInt(number!!) > 0
    }

    /**
     * Returns -1 for text that is not an integer, e.g. "abc", so isNatural treats it like a
     * missing id.
     */
    private fun parseInt(number: String): Int {
        var value = -1
        try {
            value = Integer.parseInt(number)
        } catch (ignored: NumberFormatException) {

        }

        return value
    }

    /**
     * New takes precedence over crashed; when neither holds, the empty builder is returned, and
     * ageBriefInfo then treats the condition as absent.
     */
    private fun markedCondition(): CharSequence {
        var spannableCondition = SpannableStringBuilder("")
        if (isNew) {
            spannableCondition = SpannableStringBuilder(AndroidUtils.string(R.string.state_new))
            spannableCondition.setSpan(TypefaceSpan("sans-serif-medium"), 0, spannableCondition.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (isCrashed) {
            spannableCondition = getStateCrashed()
        }
        return spannableCondition
    }

    /**
     * Shows "-" only when the mileage-or-new text comes out empty.
     */
    fun serpMileage(context: Context): CharSequence {
        val mileage = getMileageOrNew(context)
        return if (TextUtils.isEmpty(mileage)) "-" else mileage
    }

    /**
     * New adverts show the green "new" label in place of their mileage.
     */
    private fun getMileageOrNew(context: Context): CharSequence {
        val spannedMileage: CharSequence
        val mileage = mileageWithUnit
        spannedMileage = if (isNew) getStateNew(context) else mileage
        return spannedMileage
    }

    val mileageWithUnit: String
        get() {
            // A missing mileage shows "—"; otherwise the digits are grouped by
            // Convert.splitWithSpace before the unit is added.
            val amount = if (TextUtils.isEmpty(mileage)) "—" else Convert.splitWithSpace(mileage)
            return Registry.registry().stringProvider.getString(R.string.mileage_unit, amount)
        }

    /**
     * Null only when enginePower is null; an empty string is still formatted with the unit.
     */
    val enginePowerWithUnit: String?
        get() = if (enginePower == null) null else Registry.registry().stringProvider.getString(R.string.engine_power,
                enginePower!!)

    /**
     * Needs a Context for the green color, whereas the "new" label from markedCondition only gets
     * the medium typeface and no color.
     */
    private fun getStateNew(context: Context): CharSequence {
        val spannedMileage = SpannableStringBuilder(context.getString(R.string.state_new))
        spannedMileage.setSpan(ForegroundColorSpan(AndroidUtils.color(context, R.color.green)), 0, spannedMileage.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedMileage.setSpan(TypefaceSpan("sans-serif-medium"), 0, spannedMileage.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannedMileage
    }

    /**
     * Red, medium-weight text built from condition; used by both markedCondition and
     * generationAndState.
     */
    private fun getStateCrashed(): SpannableStringBuilder {
        val spannableCondition = SpannableStringBuilder(Strings.capitalize(condition))
        spannableCondition.setSpan(ForegroundColorSpan(AndroidUtils.color(R.color.red)), 0, spannableCondition.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableCondition.setSpan(TypefaceSpan("sans-serif-medium"), 0, spannableCondition.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableCondition
    }

    /**
     * Joins type, volume with its unit and power with its unit in that order, skipping null or
     * empty parts. For example, engineType null, engineVol "1.6" and enginePower "" give "1.6 "
     * plus the volume unit, then Convert.capitalize.
     */
    fun getEngineFullName(context: Context): String {
        val builder = StringBuilder()
        if (engineType != null && engineType!!.isNotEmpty()) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(engineType)
        }
        if (engineVol != null && engineVol!!.isNotEmpty()) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(engineVol).append(" ")
                    .append(context.getString(R.string.engine_vol_unit))
        }
        if (enginePower != null && enginePower!!.isNotEmpty()) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(enginePower).append(" ")
                    .append(context.getString(R.string.engine_power_unit))
        }
        return Convert.capitalize(builder.toString())
    }

    /**
     * The mileage line is added on a new line only when the raw mileage is non-empty, even though
     * mileageWithUnit would return "—" for an empty one.
     */
    fun carDescriptionWithMileage(context: Context): StringBuilder {
        val result = getCarDescription(context)
        if (!TextUtils.isEmpty(mileage)) {
            result.append("\n").append(mileageWithUnit)
        }
        return result
    }

    /**
     * Joins color, body type, engine text and transmission with ", ", skipping empty parts so no
     * separator is left dangling; only the color goes through Convert.capitalize.
     */
    fun getCarDescription(context: Context): StringBuilder {
        val result = StringBuilder()
        val color = color
        val bodyType = bodyType
        val engine = getEngineFullName(context)
        val transmission = this.transmission

        if (!TextUtils.isEmpty(color)) {
            result.append(Convert.capitalize(color))
        }
        if (!TextUtils.isEmpty(bodyType)) {
            if (result.isNotEmpty()) result.append(", ")
            result.append(bodyType)
        }
        if (!TextUtils.isEmpty(engine)) {
            if (result.isNotEmpty()) result.append(", ")
            result.append(engine)
        }
        if (!TextUtils.isEmpty(transmission)) {
            if (result.isNotEmpty()) result.append(", ")
            result.append(transmission)
        }
        return result
    }

    /**
     * Builds "year, mileage" and then adds the condition. If both are present, the result is a
     * SpannableStringBuilder that keeps the condition's spans; if only the brief part is present,
     * it is plain text; if only the condition is present, it is the condition alone; if neither is
     * present, the result is empty.
     */
    fun ageBriefInfo(context: Context): CharSequence {
        val builder = StringBuilder()
        val mileage = mileageWithUnit
        if (!TextUtils.isEmpty(year)) {
            builder.append(context.getString(R.string.year_unit, year))
        }
        if (!TextUtils.isEmpty(mileage)) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(mileage)
        }
        val briefInfo = builder.toString()
        var textCondition: CharSequence = markedCondition()

        if (!TextUtils.isEmpty(briefInfo) && !TextUtils.isEmpty(textCondition)) {
            textCondition = SpannableStringBuilder("$briefInfo, ").append(textCondition)
        } else if (!TextUtils.isEmpty(briefInfo)) {
            textCondition = briefInfo
        }
        return textCondition
    }

    /**
     * TextUtils.concat keeps the spans of the green "new" label when it replaces the mileage.
     */
    fun getYearAndMileageInfo(context: Context): CharSequence {
        var yearAndMileage: CharSequence = ""
        val mileage = getMileageOrNew(context)
        var year = ""
        if (!TextUtils.isEmpty(this.year)) {
            year = context.getString(R.string.year_unit, this.year)
        }
        if (!TextUtils.isEmpty(mileage)) {
            if (year.isNotEmpty()) year += ", "
            yearAndMileage = TextUtils.concat(year, mileage)
        } else {
            yearAndMileage = year
        }
        return yearAndMileage
    }

    /**
     * Order is generation, then the red crashed state, then a "customs not cleared" label whenever
     * isCustom is false.
     */
    fun generationAndState(): CharSequence {
        val generationAndState = SpannableStringBuilder("");
        if (!TextUtils.isEmpty(generation)) generationAndState.append(generation)
        var state: CharSequence = ""
        if (isCrashed) state = getStateCrashed()
        if (!TextUtils.isEmpty(state)) {
            if (generationAndState.isNotEmpty()) generationAndState.append(", ")
            generationAndState.append(state)
        }
        if (!isCustom) {
            val customsNotCleared = AndroidUtils.string(R.string.customs_not_cleared)
            val builder = SpannableStringBuilder(customsNotCleared)
            builder.setSpan(
                    ForegroundColorSpan(AndroidUtils.color(R.color.t_primary)), 0, builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(TypefaceSpan("sans-serif-medium"), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (generationAndState.isNotEmpty()) generationAndState.append(", ")
            generationAndState.append(builder)
        }
        return generationAndState
    }

    /**
     * Color and effect are joined with a space rather than a comma, then passed to
     * Convert.capitalize.
     */
    val fullColorName: String
        get() {
            val builder = StringBuilder()
            if (color != null && color!!.isNotEmpty()) builder.append(color)
            if (colorEffect != null && colorEffect!!.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append(" ")
                builder.append(colorEffect)
            }
            return Convert.capitalize(builder.toString())
        }

    /**
     * Adds pseudoModel after brandAndModel; the trim drops leading and trailing characters up to
     * and including the space, control characters among them.
     */
    val fullCarName: String
        get() {
            val builder = StringBuilder(brandAndModel)
            if (pseudoModel != null && pseudoModel!!.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append(" ")
                builder.append(pseudoModel)
            }
            return builder.toString().trim { it <= ' ' }
        }

    val brandAndModel: String
        get() {
            val builder = StringBuilder()
            if (brand != null && brand!!.isNotEmpty()) builder.append(brand)
            if (model != null && model!!.isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append(" ")
                builder.append(model)
            }
            return builder.toString().trim { it <= ' ' }
        }

    fun prepareForSave(gson: Gson) {
        val data = SavingData(photos, contacts, prices, services, statusInfoList)
        savingData = gson.toJson(data)
    }

    /**
     * Expects savingData to hold JSON from prepareForSave; Gson returns null for a null string,
     * and reading data would then throw. Setting services again goes through its setter, so
     * descriptions are fixed anew.
     */
    fun restoreSerialized(gson: Gson) {
        val data = gson.fromJson(savingData, SavingData::class.java)
        photos = data.photos
        contacts = data.contacts
        prices = data.prices
        services = data.services
        statusInfoList = data.statusInfo
        savingData = null
    }

    /**
     * The property names act as the JSON keys, so renaming one stops older savingData from
     * restoring that field.
     */
    private class SavingData(
            var photos: ArrayList<PhotoCar>?,
            var contacts: Contact?,
            var prices: PriceUnit?,
            var services: ArrayList<Service>?,
            var statusInfo: ArrayList<StatusInfo>?
    )

    companion object {


        /**
         * Продавец частное лицо
         */
        private const val SELLER_INDIVIDUAL = "individual"

        /**
         * Продавец автосалон
         */
        private const val SELLER_AUTO_SALON = "autosalon"

        /**
         * ADVERT_BLOCKED and ADVERT_PUBLISHED are statusId values; ADVERT_STATUS_SOLD is matched
         * against status, and ADVERT_STATUS_PAY_TO_PUBLISH against StatusInfo.faultId.
         */
        const val ADVERT_BLOCKED = "0"

        const val ADVERT_PUBLISHED = "1"

        const val ADVERT_STATUS_SOLD = "sold"

        const val ADVERT_STATUS_PAUSED = "8"

        const val ADVERT_EXPIRED_OR_PAUSED = "6"

        const val ADVERT_STATUS_PAY_TO_PUBLISH = "53"

        private const val MILEAGE_EMPTY = "-"

        /**
         * Compared with certificateId in isCarPriceCertified.
         */
        const val CAR_PRICE_ID = 28L
    }
}
