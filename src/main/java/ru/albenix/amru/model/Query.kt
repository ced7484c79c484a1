/*
 * Query holds the filters for a car listing search as id strings, lists of id strings and range or
 * price objects, and takes them from a SearchOptions through setSearchOptions. That method copies
 * each option that is set, turns Item lists into id lists and sets flag fields to "1". It hands
 * the seller choice to setSeller. Options that are not set leave earlier values in place, so
 * reusing one Query keeps old filters. The kladdr, brandId and modelId values are also exposed
 * through ServerApi.AlphaDealerRequestParams.
 */
package ru.albenix.amru.model

import android.text.TextUtils
import com.google.common.collect.Lists
import ru.albenix.amru.net.clear.ServerApi
import java.io.Serializable

data class Query(
    var type: String? = null,
    var kladdr: ArrayList<String>? = null,
    var brandId: String? = null,
    var modelId: String? = null,
    var pseudoModelId: String? = null,
    var generationId: String? = null,
    var bodyTypes: ArrayList<String>? = null,
    var driveTypes: ArrayList<String>? = null,
    var doorsNum: ArrayList<String>? = null,
    var seatsCount: ArrayList<String>? = null,
    var carColors: ArrayList<String>? = null,
    var engineTypes: ArrayList<String>? = null,
    var carState: ArrayList<String>? = null,
    var photo: String? = null,
    var isCustoms: String? = null,
    var dealerHasCar: String? = null,
    var pts: String? = null,
    var dealers: String? = null,
    var sellers: ArrayList<String>? = null,
    var wheelTypes: String? = null,
    var price: Price? = null,
    var searchOrder: String? = null,
    var publication: String? = null,
    var mileage: Range? = null,
    var enginePower: Range? = null,
    var engineVol: Range? = null,
    var years: Range? = null,
    var gearTypes: ArrayList<String>? = null,
    var dealerId: String? = null,
    var brandOrigin: Int? = null,
    var certificateIds: ArrayList<String>? = null
) : Serializable, ServerApi.AlphaDealerRequestParams {

    /**
     * Declared in the body rather than the constructor, so page and pageSize are left out of the
     * data class equals, hashCode, copy and toString.
     */
    var page: Long = 0
    var pageSize: Int = 15

    /**
     * Leaves at most one of dealers and sellers set; a null seller clears both.
     */
    fun setSeller(seller: Item?) {
        if (seller != null) {
            val sellerId = seller.id
            // A seller without an id selects all dealers
            if (TextUtils.isEmpty(sellerId)) {
                this.dealers = "1"
                this.sellers = null
            } else {
                val listId = ArrayList<String>()
                listId.add(sellerId!!)
                this.sellers = listId
                this.dealers = null
            }
        } else {
            this.sellers = null
            this.dealers = null
        }
    }

    /**
     * These overrides return the constructor fields unchanged, so filling them through
     * setSearchOptions also fills the request parameters.
     */
    override fun kladdrs(): ArrayList<String>? {
        return kladdr
    }

    override fun brandId(): String? {
        return brandId
    }

    override fun modelId(): String? {
        return modelId
    }

    /**
     * Because certificates has no default, Kotlin callers that skip searchType must pass
     * certificates by name; the Java overload takes just searchOptions and certificates.
     */
    @JvmOverloads
    fun setSearchOptions(searchOptions: SearchOptions,
                         searchType: String = searchOptions.currentSearchType,
                         certificates: List<Certificate>) {
        // An empty searchType keeps whatever type was set before.
        if (searchType != "") {
            this.type = searchType
        }
        if (searchOptions.brand != null) {
            this.brandId = searchOptions.brand!!.id
        }
        // brandOrigin is assigned even when null, unlike the guarded fields around it.
        this.brandOrigin = searchOptions.brandOrigin

        if (searchOptions.region != null) {
            val list = ArrayList<String>()
            list.add(searchOptions.region!!.id)
            this.kladdr = list
        }
        // modelId is always replaced from concreteModel, but pseudoModelId keeps its old value
        // when the new one is null.
        if (searchOptions.concreteModel != null) {
            this.modelId = searchOptions.concreteModel!!.modelId
            if (searchOptions.concreteModel!!.pseudoModelId != null) {
                this.pseudoModelId = searchOptions.concreteModel!!.pseudoModelId
            }
        }
        if (searchOptions.generation != null) {
            this.generationId = searchOptions.generation!!.id
        }

        if (searchOptions.bodyTypes != null) {
            this.bodyTypes = getListItemId(searchOptions.bodyTypes)
        }
        if (searchOptions.driveTypes != null) {
            this.driveTypes = getListItemId(searchOptions.driveTypes)
        }
        // A list holding "0" is not applied at all: ids ["2", "0"] leave doorsNum unchanged.
        if (searchOptions.doorsNum != null) {
            val doorsNums = getListItemId(searchOptions.doorsNum)
            if (!doorsNums.contains("0")) {
                this.doorsNum = doorsNums
            }
        }
        if (searchOptions.seatsCount != null) {
            val seatsCounts = getListItemId(searchOptions.seatsCount)
            if (!seatsCounts.contains("0")) {
                this.seatsCount = seatsCounts
            }
        }
        if (searchOptions.carColors != null) {
            this.carColors = getListItemId(searchOptions.carColors)
        }
        if (searchOptions.engineTypes != null) {
            this.engineTypes = getListItemId(searchOptions.engineTypes)
        }
        if (searchOptions.gearTypes != null) {
            this.gearTypes = getListItemId(searchOptions.gearTypes)
        }
        if (searchOptions.carState != null) {
            this.carState = getListItemId(searchOptions.carState)
        }
        // False flags do not reset these fields to null, so a "1" from an earlier call stays.
        if (searchOptions.isPhoto) {
            this.photo = "1"
        }
        if (searchOptions.isCustoms) {
            this.isCustoms = "1"
        }
        if (searchOptions.isDealerHasCar) {
            this.dealerHasCar = "1"
        }
        if (searchOptions.pts != null) {
            this.pts = searchOptions.pts!!.id
        }
        // Called on every pass, so the seller filter is always replaced or cleared here.
        setSeller(searchOptions.seller)
        if (searchOptions.wheelType != null) {
            this.wheelTypes = searchOptions.wheelType!!.id
        }
        // Stores the same Price object that searchOptions holds, so later changes to it show up
        // here.
        if (searchOptions.price != null && !searchOptions.price!!.isEmpty) {
            this.price = searchOptions.price
        }
        if (searchOptions.searchOrder != null) {
            this.searchOrder = searchOptions.searchOrder!!.id
        }
        if (searchOptions.publicationDate != null) {
            this.publication = searchOptions.publicationDate
        }
        if (searchOptions.mileage != null) {
            this.mileage = searchOptions.mileage
        }
        if (searchOptions.years != null) {
            this.years = searchOptions.years
        }
        if (searchOptions.enginePower != null) {
            this.enginePower = searchOptions.enginePower
        }
        if (searchOptions.engineVol != null) {
            this.engineVol = searchOptions.engineVol
        }
        if (searchOptions.certificateId != null) {
            val list: ArrayList<String>
            // "_all" selects every given certificate
            if (searchOptions.certificateId!!.id == "_all") {
                // For example, certificates with certificateId 3 and 7 give ["3", "7"], and an
                // empty certificates list gives an empty list.
                list = certificates.mapTo(ArrayList<String>()) {
                    it.certificateId.toString()
                }
            } else {
                // The !! throws if the chosen certificate item has a null id.
                list = arrayListOf<String>(searchOptions.certificateId!!.id!!)
            }

            this.certificateIds = list
        }
    }

    /**
     * Keeps the order of items and drops those without an id: ids "1", null, "4" give ["1", "4"].
     */
    private fun getListItemId(items: ArrayList<Item>): ArrayList<String> {
        return items
            .filter { it.id != null }
            .mapNotNull { it.id } as ArrayList<String>
    }
}
