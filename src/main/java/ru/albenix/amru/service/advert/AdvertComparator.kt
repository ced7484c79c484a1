/*
 * Keeps a bounded, ordered list of adverts to compare, plus each advert's finances, and serves
 * them through FieldMapper as categories of fields with one value per advert. Adding an advert can
 * start network loads of its detail and finances; their callbacks swap in the detailed advert or
 * fill the finance map, then fire a change. Each change goes to smart listeners first, then
 * Runnable subscribers, then queues a cache write of both structures on the I/O executor, which
 * also restores them at construction. The list's monitor guards the list and the type cache; the
 * finance map has its own monitor.
 */
package ru.albenix.amru.service.advert

import clearnet.interfaces.ICacheProvider
import clearnet.interfaces.ISerializer
import java.util.TreeMap
import java.util.concurrent.Executor
import ru.am.descriptors.lib.ObjectMapper
import ru.am.descriptors.lib.ObjectMapper.Type
import ru.albenix.amru.R
import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.AdvertDetail
import ru.albenix.amru.model.AdvertDetail.Option.OptionElement
import ru.albenix.amru.model.AdvertFinance
import ru.albenix.amru.model.AdvertFinanceMap
import ru.albenix.amru.model.AdvertFinanceObjectMapper
import ru.albenix.amru.model.AdvertObjectMapper
import ru.albenix.amru.net.clear.ServerApi
import ru.albenix.amru.service.FieldMapper
import ru.albenix.amru.service.StringProvider
import ru.albenix.amru.utils.firstOr
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

/* Runs the block on the receiver while holding the receiver's monitor */
private inline fun <T, R> T.synchronized(block: T.() -> R): R = kotlin.synchronized(this as Any) { block() }

/**
 * maxCount caps the list: add refuses a new id once size equals maxCount, but still reorders an id
 * already present.
 */
class AdvertComparator(
        val maxCount: Int,
        private val serverApi: ServerApi,
        private val cacheProvider: ICacheProvider,
        private val serializer: ISerializer,
        private val ioExecutor: Executor,
        private val stringProvider: StringProvider
) : FieldMapper {

    private val objectMapper: ObjectMapper<Advert> = AdvertObjectMapper()

    /**
     * Insertion-ordered list; its monitor also guards typeCache, and every list access goes
     * through the private synchronized helper below.
     */
    private val comparable = ArrayList<Advert>()

    private val financeMapper: ObjectMapper<AdvertFinance> = AdvertFinanceObjectMapper()
    private val financeMap = AdvertFinanceMap()
    private val subscriptions = HashSet<Runnable>()
    private val smartSubscriptions = HashSet<SmartChangesListener>()
    /**
     * Maps option keys of detailed adverts to BOOLEAN or CHAR_SEQUENCE; rebuilt from scratch after
     * each list mutation.
     */
    private val typeCache: MutableMap<String, Type> = TreeMap()

    private val generalCategory get() = stringProvider.getString(R.string.category_general_chars)
    private val financialCategory get() = stringProvider.getString(R.string.category_financial)

    /**
     * Runs on the caller's thread, often while the caller still holds the list lock; listeners are
     * iterated under each set's lock, so a listener must not subscribe or unsubscribe from inside
     * onChanged.
     */
    private val changesNotifier = object : SmartChangesListener {
        override fun onChanged(changeType: ChangeType, newAdvertsCount: Int, advert: Advert?) {
            synchronized(smartSubscriptions) {
                for (listener in smartSubscriptions) {
                    listener.onChanged(changeType, newAdvertsCount, advert)
                }
            }
            synchronized(this@AdvertComparator.subscriptions) {
                for (callback in this@AdvertComparator.subscriptions) {
                    callback.run()
                }
            }
            // Persisting after every notification keeps the cache in step with each add, remove,
            // update or clear.
            store()
        }
    }

    init {
        ioExecutor.execute {
            // The non-short-circuit or makes both restores run; if only finances were cached, the
            // result is still true and RESTRUCTURED fires.
            if (restoreComparable() or restoreFinances()) {
                changesNotifier.onChanged(ChangeType.RESTRUCTURED, size(), null)
            }
        }
    }

    /**
     * Entries are appended to whatever add already put in the list before this task ran on the
     * executor.
     */
    private fun restoreComparable() = restore(ADVERT_CACHE_KEY, AdvertList::class.java) {
        comparable.synchronized {
            addAll(it)
            updateTypeCache()
        }
    }

    /**
     * A concrete subclass gives the serializer a plain Class whose superclass names AdvertDetail,
     * so restored entries count as detailed.
     */
    private class AdvertList : ArrayList<AdvertDetail>()

    private fun restoreFinances() = restore(FINANCE_CACHE_KEY, AdvertFinanceMap::class.java) {
        financeMap.synchronized {
            putAll(it)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <T> restore(key: String, clazz: Class<T>, block: (T) -> Unit): Boolean {
        val serialized = cacheProvider.obtain(key)
        if (serialized != null) {
            block(serializer.deserialize(serialized, clazz) as T)
        }
        return serialized != null
    }

    fun hasObjects() = synchronized { isNotEmpty() }

    fun has(advertId: String) = synchronized { any { it.id == advertId } }

    fun add(advert: Advert) = synchronized {
        // Proceeds when the list has room or the id is already there; e.g. maxCount 3, size 3, new
        // id gives false with no change.
        if (size != maxCount || has(advert.id)) {
            if (removeById(advert.id, false)) {
                /* When already contains */
                ChangeType.REORDERED
            } else {
                /* When does not contain */
                ChangeType.ADDED
            }.run {
                // The advert goes to the end, so a re-added one moves last; detail and finance
                // requests start only after the notification.
                add(advert); updateTypeCache()
                changesNotifier.onChanged(this, size, advert)
                loadDetailIfNeeded(advert)
                loadFinancesIfNeeded(advert)
                true
            }
        } else false
    }

    /**
     * Notifies REMOVED and returns true only when an entry with that id existed.
     */
    fun remove(id: String) = synchronized { removeById(id, true) }

    fun size() = synchronized { size }

    /**
     * Returns a copy, so callers can iterate without holding the lock.
     */
    fun getAdverts() = synchronized { ArrayList(this) }

    fun clear() = synchronized {
        if (isNotEmpty()) {
            clear()
            updateTypeCache()
            changesNotifier.onChanged(ChangeType.RESTRUCTURED, 0, null)
        }
    }

    /**
     * Order: general first, financial only when some advert has non-empty finances, then option
     * and techStruct titles in first-seen order; the LinkedHashSet drops repeats.
     */
    fun getCategories(): List<String> = LinkedHashSet<String>().run {
        add(generalCategory)
        if (hasAnyFinances()) add(financialCategory)
        this@AdvertComparator.synchronized { this@run.addAll(flatMapCategories().map { it.title }) }
        return@run ArrayList(this)
    }

    fun getCategoriesWithDifferentFields(): List<String> {
        // Keeps only categories where at least one field differs between adverts.
        return getCategories().filter { iterateDifferentFields(it).isNotEmpty() }
    }

    fun iterateFields(category: String): List<String> {
        return when (category) {
            generalCategory -> objectMapper.fieldKeys.asList()
            financialCategory -> financeMapper.fieldKeys.asList()
            else -> synchronized {
                flatMapCategories().filter { it.title == category }
                        .flatMap { it.elements }
                        .map { it.key }
                        .distinct()
            }
        }
    }

    fun iterateDifferentFields(category: String) =
            synchronized {
                iterateFields(category).filter {
                    // A field differs when its values form more than one distinct item; e.g.
                    // [false, false, true] gives a set of size 2. Empty values are replaced by
                    // defaults first, so empty and missing count as equal.
                    getFieldValues(it).toSet().size > 1
                }
            }

    /**
     * Option keys take the title of the first matching element across detailed adverts, or a fixed
     * fallback string when none matches.
     */
    override fun getFieldDescription(fieldKey: String) = when {
        fieldKey in objectMapper.fieldKeys -> objectMapper.run {
            getDescriptionResId(fieldKey)
                    .let { stringProvider.getString(it) }
        }
        fieldKey in financeMapper.fieldKeys -> financeMapper.run {
            getDescriptionResId(fieldKey)
                    .let { stringProvider.getString(it) }
        }
        else -> synchronized {
            flatMapOptions()
                    .filter { it.key == fieldKey }
                    .map { it.title }.firstOr("Джигурда")
        }
    }

    /**
     * For option keys the type comes from typeCache; the !! throws when no detailed advert carries
     * that key.
     */
    override fun getFieldType(fieldKey: String): Type = when {
        fieldKey in objectMapper.fieldKeys -> objectMapper.getType(fieldKey)
        fieldKey in financeMapper.fieldKeys -> financeMapper.getType(fieldKey)
        else -> synchronized { typeCache[fieldKey]!! }
    }

    /**
     * Returns one value per advert, in list order.
     */
    override fun getFieldValues(fieldKey: String): List<Any> {
        return synchronized {
            when {
                fieldKey in objectMapper.fieldKeys -> map {
                    objectMapper.run {
                        replaceEmptyField(
                                value = getValue(it, fieldKey),
                                type = getFieldType(fieldKey)
                        )
                    }
                }
                // An advert with no finance entry yields null, which becomes the type's default.
                fieldKey in financeMapper.fieldKeys -> map {
                    financeMapper.run {
                        replaceEmptyField(
                                value = financeMap[it.id]?.let { finance ->
                                    getValue(finance, fieldKey)
                                },
                                type = getFieldType(fieldKey)
                        )
                    }
                }
                else -> {
                    // Adverts without details get the default; detailed ones take the data of the
                    // first element with this key, searching options before techStruct.
                    getFieldType(fieldKey).let { fieldType ->
                        ArrayList<Any>(size).apply {
                            for (e in comparable) {
                                if (!advertHasDetails(e)) {
                                    add(getDefaultValue(fieldType))
                                    continue
                                }
                                with(e as AdvertDetail) {
                                    (listOf(options, techStruct)
                                            .flatten()
                                            .flatMap {
                                                it.elements
                                            }.firstOrNull {
                                                it.key == fieldKey
                                            }?.data)
                                }.let {
                                    // E.g. data "true" becomes true for BOOLEAN, but the "has"
                                    // string for CHAR_SEQUENCE.
                                    add(castFieldType(it, fieldType))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the callback was newly added; a repeat registration is ignored by the set.
     */
    fun subscribeChanges(callback: Runnable) = synchronized(subscriptions) {
        subscriptions.add(callback)
    }

    fun subscribeChanges(callback: SmartChangesListener) = synchronized(smartSubscriptions) {
        smartSubscriptions.add(callback)
    }

    fun unsubscribeChanges(callback: Runnable) = synchronized(subscriptions) {
        subscriptions.remove(callback)
    }

    fun unsubscribeChanges(callback: SmartChangesListener) = synchronized(smartSubscriptions) {
        smartSubscriptions.remove(callback)
    }

    /**
     * removeAll drops every entry with the id, and the type cache is rebuilt even when nothing was
     * found.
     */
    private fun removeById(id: String, notify: Boolean) = synchronized {
        find { it.id == id }.let { advert ->
            removeAll { it.id == id }
            updateTypeCache()
            (advert != null).also {
                if (it && notify) {
                    changesNotifier.onChanged(ChangeType.REMOVED, size, advert)
                }
            }
        }
    }

    private fun store() {
        // Each structure is serialized under its own lock, one after the other, off the calling
        // thread.
        ioExecutor.execute {
            comparable.synchronized {
                cacheProvider.store(
                        ADVERT_CACHE_KEY,
                        serializer.serialize(this),
                        Long.MAX_VALUE
                )
            }
            financeMap.synchronized {
                cacheProvider.store(
                        FINANCE_CACHE_KEY,
                        serializer.serialize(this),
                        Long.MAX_VALUE
                )
            }
        }
    }

    private fun advertHasDetails(advert: Advert) = advert is AdvertDetail

    /**
     * Only adverts without details are fetched; the response replaces the entry in place.
     */
    private fun loadDetailIfNeeded(advert: Advert) {
        if (!advertHasDetails(advert)) {
            serverApi.getAdvertById(
                    advert.id,
                    ExtendedRequestCallback.callback<AdvertDetail> {
                        replaceAdvert(it)
                    }
            )
        }
    }

    /**
     * A response for an advert removed meanwhile is dropped; otherwise the detailed advert keeps
     * the old position.
     */
    private fun replaceAdvert(advert: AdvertDetail) = synchronized {
        if (has(advert.id)) {
            indexOfFirst { it.id == advert.id }
                    .let { index ->
                        removeAt(index); add(index, advert)
                        updateTypeCache()
                        changesNotifier.onChanged(ChangeType.UPDATED, size, advert)
                    }
        }
    }

    private fun loadFinancesIfNeeded(advert: Advert) {
        // Entries stay after an advert is removed, so re-adding it skips the request.
        if (financeMap.synchronized { !containsKey(advert.id) }) {
            serverApi.getAdvertFinances(
                    listOf(advert.id),
                    ExtendedRequestCallback.callback<AdvertFinanceMap> {
                        it[advert.id]
                                .let {
                                    // A missing entry in the response is stored as a placeholder,
                                    // so the advert still gets an entry and later adds skip the
                                    // request.
                                    addFinances(advert, it
                                            ?: AdvertFinance(null, 0, emptyList(), null))
                                }
                    }
            )
        }
    }

    private fun addFinances(advert: Advert, advertFinance: AdvertFinance) {
        financeMap.synchronized {
            put(advert.id, advertFinance)
        }
        // Notifies after releasing the finance lock; size takes the list lock.
        changesNotifier.onChanged(ChangeType.UPDATED, this@AdvertComparator.size(), advert)
    }

    /**
     * Takes the list lock before the finance lock, the same order add uses through
     * loadFinancesIfNeeded.
     */
    private fun hasAnyFinances() = synchronized {
        financeMap.synchronized {
            comparable.any { financeMap[it.id]?.isEmpty == false }
        }
    }

    /**
     * Callers must hold the list lock; each detailed advert contributes its option groups, then
     * its techStruct groups.
     */
    private fun flatMapCategories() =
            comparable.asSequence().filter { advertHasDetails(it) }
                    .map { it as AdvertDetail }
                    .flatMap { sequenceOf(it.options, it.techStruct) }
                    .flatMap { it.asSequence() }
                    .toList()

    private fun flatMapOptions() = flatMapCategories().flatMap { it.elements }

    /**
     * BOOLEAN holds only while every value seen for the key is exactly "true" or "false". With
     * data "true", "yes", "false" the key becomes BOOLEAN, then CHAR_SEQUENCE, and stays so
     * because the cache already says CHAR_SEQUENCE.
     */
    private fun resolveFieldType(option: OptionElement): Type {
        return when {
            (option.data == "true" || option.data == "false")
                    && typeCache[option.key] != Type.CHAR_SEQUENCE -> Type.BOOLEAN
            else -> Type.CHAR_SEQUENCE
        }
    }

    /**
     * Null or an empty char sequence gives the default; anything else passes through unchanged.
     */
    private fun replaceEmptyField(value: Any?, type: Type): Any {
        return when {
            value == null || value is CharSequence && value.isEmpty() ->
                getDefaultValue(type)
            else -> value
        }
    }

    private fun castFieldType(s: String?, type: Type): Any = when {
        s == null || s.isEmpty() -> getDefaultValue(type)
        type == Type.BOOLEAN -> s.toBoolean()
        s == "true" -> stringProvider.getString(R.string.has)
        s == "false" -> stringProvider.getString(R.string.hasnt)
        else -> s
    }

    /**
     * false for BOOLEAN, the no-data string for CHAR_SEQUENCE.
     */
    private fun getDefaultValue(type: Type) = when (type) {
        Type.BOOLEAN -> false
        Type.CHAR_SEQUENCE -> stringProvider.getString(R.string.no_data)
    }

    /**
     * Locks the list and runs the block with the list as receiver; the monitor is reentrant, so
     * nested calls such as has inside add do not block.
     */
    private inline fun <T> synchronized(block: MutableList<Advert>.() -> T): T {
        return comparable.synchronized(block)
    }

    /**
     * A full rebuild, so keys of removed adverts disappear and types are re-resolved in list
     * order.
     */
    private fun updateTypeCache() {
        synchronized {
            typeCache.clear()
            flatMapOptions().forEach {
                typeCache[it.key] = resolveFieldType(it)
            }
        }
    }

    /**
     * REORDERED means an existing id was re-added; RESTRUCTURED comes from restore or clear with a
     * null advert.
     */
    enum class ChangeType { REMOVED, ADDED, UPDATED, REORDERED, RESTRUCTURED }

    interface SmartChangesListener {
        fun onChanged(changeType: ChangeType, newAdvertsCount: Int, advert: Advert?)
    }

    companion object {
        /**
         * Cache keys for the serialized list and finance map; restore and store must use the same
         * pair.
         */
        private const val ADVERT_CACHE_KEY = "advert_comparator_data"
        private const val FINANCE_CACHE_KEY = "finance_comparator_data"
    }
}
