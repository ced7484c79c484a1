/*
 * Builds and holds the app's shared services, each created lazily on first access through an
 * overridable provide method, so a subclass can swap any single piece. Network calls go from the
 * ServerApi proxy made by the executor wrapper into the Core, which runs them on the IO pool
 * through the invocation blocks (converter, body validator, SQLite cache, global error
 * interceptor), with headers from the header provider and results delivered on the UI executor. On
 * an authorization error the interceptor refreshes the token and replays the request, or
 * deauthorizes, and the authorizer's subscription then wipes the user's settings and local caches.
 * One instance is shared through the companion object and can be replaced.
 */
package ru.albenix.amru.net.clear

import android.content.Context

import clearnet.Core
import clearnet.CoreInvocationBlocks
import clearnet.CoreTask
import clearnet.ExecutorWrapper
import clearnet.InvocationStrategy
import clearnet.error.ClearNetworkException
import clearnet.error.ConversionException
import clearnet.interfaces.ErrorsInterceptor
import clearnet.interfaces.HeaderProvider
import clearnet.interfaces.IBodyValidator
import clearnet.interfaces.ICacheProvider
import clearnet.interfaces.IConverterExecutor
import clearnet.interfaces.IRequestExecutor
import clearnet.interfaces.ISerializer
import clearnet.interfaces.TaskTimeTracker

import com.github.programmerr47.ganalytics.core.GanalyticsSettings
import com.github.programmerr47.ganalytics.core.NamingConventions
import com.github.programmerr47.ganalytics.core.TypedLabelConverter
import com.github.programmerr47.ganalytics.core.createGroup
import com.github.programmerr47.ganalytics.core.plus
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.picasso.Picasso

import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.HashMap
import java.util.Random
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import org.xelevra.dblog.DatabaseLog

import ru.albenix.amru.AmruApplication
import ru.albenix.amru.R
import ru.albenix.amru.db.repositories.RepositoryFactory
import ru.albenix.amru.model.Advert
import ru.albenix.amru.model.AdvertFinanceMap
import ru.albenix.amru.model.AdvertFinanceMapDeserializer
import ru.albenix.amru.model.CostSettings
import ru.albenix.amru.model.Note
import ru.albenix.amru.model.StatCategory
import ru.albenix.amru.model.Subscription
import ru.albenix.amru.net.TokenResponse
import ru.albenix.amru.service.AbstractProvider
import ru.albenix.amru.service.Authorizer
import ru.albenix.amru.service.CallHistoryService
import ru.albenix.amru.service.DeleteSubscriptionHelper
import ru.albenix.amru.service.IAuthorizer
import ru.albenix.amru.service.IStatisticSender
import ru.albenix.amru.service.KonevAnalytics
import ru.albenix.amru.service.Log
import ru.albenix.amru.service.MigrationManager
import ru.albenix.amru.service.SentComplaintsHolder
import ru.albenix.amru.service.StringProvider
import ru.albenix.amru.service.TimeProvider
import ru.albenix.amru.service.UglyStatisticSender
import ru.albenix.amru.service.advert.AdvertComparator
import ru.albenix.amru.service.advert.AdvertProvider
import ru.albenix.amru.service.advert.FavoritesProvider
import ru.albenix.amru.service.advert.NotesProvider
import ru.albenix.amru.service.advert.SerpProvider
import ru.albenix.amru.service.advert.ViewedAdvertsProvider
import ru.albenix.amru.ui.adapter.serp.DisplaySearchType
import ru.albenix.amru.ui.fragments.comparison.ComparisonTab
import ru.albenix.amru.utils.CompoundLog
import ru.albenix.amru.utils.PrefAppSettings
import ru.albenix.amru.utils.PrefUserSettings
import ru.albenix.amru.utils.RequestUtils
import ru.albenix.amru.utils.analytics.Analytics
import ru.albenix.amru.utils.analytics.AnalyticsApi
import ru.albenix.amru.utils.analytics.AnalyticsTracker
import ru.albenix.amru.utils.analytics.AnalyticsVas
import ru.albenix.amru.utils.getOrDefault
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.gson.AnnotationsExclusionStrategy
import ru.albenix.amru.utils.gson.DelegatesExclusionStrategy
import ru.albenix.amru.utils.gson.SubscriptionRateTypeAdapter
import ru.albenix.amru.utils.sql.SqliteCacheProvider
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

/**
 * Service locator.
 */
open class Registry {

    /**
     * Each lazy value is built once per Registry instance, on first read, by its provide method,
     * and Kotlin's default lazy is synchronized, so concurrent first reads still yield one object;
     * values depend on each other only through these reads, so creation order follows use, not
     * declaration order.
     */
    val serverApi by lazy { provideServerApi() }
    val gson by lazy { provideGson() }
    val advertComparator by lazy { provideAdvertComparator() }
    val callHistoryService by lazy { provideCallHistoryService() }
    val converter by lazy { provideConverter() }
    val uiExecutor by lazy { provideUIExecutor() }
    val ioExecutor by lazy { provideIOExecutor() }
    val context by lazy { provideContext() }
    val stringProvider by lazy { provideStringProvider() }
    val authorizer by lazy { provideAuthorizer() }
    val sentComplainsHolder by lazy { provideSentComplainsHolder() }
    val repositoryFactory by lazy { provideRepositoryFactory() }
    val notesProvider by lazy { provideNotesProvider() }
    val migrationManager by lazy { provideMigrationManager() }
    val favoritesProvider by lazy { provideFavoritesProvider() }
    val picasso by lazy { providePicasso() }
    val userSettings by lazy { provideUserSettings() }
    val appSettings by lazy { provideAppSettings() }
    val deleteSubscriptionsHelper by lazy { provideDeleteSubscriptionHelper() }
    val log by lazy { provideDatabaseLog() }
    val headerProvider: HeaderProvider by lazy { provideHeaderProvider() }
    val headerObserver by lazy { provideHeaderObserver() }
    val serpProvider by lazy { provideSerpProvider() }
    val ganalyticsSettings by lazy { provideGanalyticsSettings() }
    val analyticsTracker by lazy { provideAnalyticsTracker() }
    val analytics by lazy { provideAnalytics() }
    val viewedProvider by lazy { provideViewedProvider() }
    val statisticSender: IStatisticSender by lazy { UglyStatisticSender() }
    val timeProvider by lazy { provideTimeProvider() }
    /**
     * These internals are reachable only through the public services built on them, for example
     * core only via converterExecutor and the ServerApi proxies.
     */
    private val requestExecutor by lazy { provideRequestExecutor() }
    private val executorWrapper by lazy { provideExecutorWrapper() }
    private val bodyValidator by lazy { provideBodyValidator() }
    private val okHttpClient by lazy { provideOkHttpClient() }
    private val converterExecutor by lazy { provideConverterExecutor() }
    private val cacheProvider by lazy { provideCacheProvider() }
    private val networkErrorsGlobalInterceptor by lazy { provideGlobalNetworkErrorsInterceptor() }


    /**
     * RxJava scheduler backed by the same IO thread pool, so scheduler-based services share
     * threads with executor-based ones.
     */
    private val ioScheduler by lazy { Schedulers.from(ioExecutor) }
    /**
     * User data and app settings live in two separate preference files; signing out clears only
     * the user one through userSettings.clear().
     */
    private val userPreferences by lazy { context.getSharedPreferences("prefApp.xml", Context.MODE_PRIVATE) }
    private val appPreferences by lazy { context.getSharedPreferences("app_settings", Context.MODE_PRIVATE) }
    private val ganalyticsGroup by lazy { createGroup(ganalyticsSettings, analyticsTracker) }

    private val analyticsApi by lazy { provideAnalyticsApi() }

    private val advertProvider by lazy { provideAdvertProvider() }
    private val konevAnalytics by lazy { provideKonevAnalytics() }

    /**
     * The same blocks object feeds the Core and the header observer below, so both see one chain;
     * the maximum batch size comes from an integer resource.
     */
    private val coreInvocationBlocks by lazy {
        CoreInvocationBlocks(converter, bodyValidator, cacheProvider,
                networkErrorsGlobalInterceptor, context.resources.getInteger(R.integer.max_batch_size))
    }

    /**
     * nextInt(10) yields 0 to 9, so the pool gets between 1 and 10 threads, chosen once per
     * Registry; a draw of 3 gives a pool of 4.
     */
    private val ioExecutorThreadsCount by lazy { Random(System.currentTimeMillis()).nextInt(10) + 1 }

    private val core: Core by lazy { Core(
            converter,
            ioExecutor,
            timeTracker = object : TaskTimeTracker{
                // Each finished request reports its duration together with the pool size, so
                // timings can be grouped by thread count.
                override fun onTaskFinished(invocationStrategy: InvocationStrategy, method: String, time: Long) {
                    analyticsTracker.trackTime("develop", "request_task", "threads count: $ioExecutorThreadsCount", time)
                }
            },
            invocationBlocks = *coreInvocationBlocks.all()
    ) }

    /**
     * Not cached: every call builds a new proxy bound to the given callback holder, unlike the
     * shared serverApi.
     */
    open fun provideServerApi(callbackHolder: CallbackHolder) : ServerApi =
            executorWrapper.create(ServerApi::class.java, requestExecutor, callbackHolder)

    protected open fun provideServerApi() = executorWrapper.create(ServerApi::class.java, requestExecutor)

    /**
     * Building from provideGsonBuilder lets subclasses add adapters in one place and have them
     * reach both gson and the converter.
     */
    protected open fun provideGson() : Gson = provideGsonBuilder().create()

    open fun provideGsonBuilder(): GsonBuilder {
        return GsonBuilder()
                .registerTypeAdapter(Subscription.Rate::class.java, SubscriptionRateTypeAdapter())
                .registerTypeAdapter(AdvertFinanceMap::class.java, AdvertFinanceMapDeserializer)
                .setExclusionStrategies(AnnotationsExclusionStrategy, DelegatesExclusionStrategy)
    }

    /**
     * The comparison limit comes from a resource, and the comparator gets the same API, cache,
     * converter and IO pool as the rest of the network stack.
     */
    protected open fun provideAdvertComparator() : AdvertComparator =
            AdvertComparator(context.resources.getInteger(R.integer.max_adverts_to_compare),
                             serverApi, cacheProvider, converter, ioExecutor, stringProvider)

    protected open fun provideCallHistoryService() =
            CallHistoryService(repositoryFactory.callHistoryRepository, ioExecutor)

    /**
     * The wrapper routes proxy calls into converterExecutor (the Core), adds headers from
     * headerProvider, and hands results to the UI executor.
     */
    protected open fun provideExecutorWrapper() = ExecutorWrapper(converterExecutor, headerProvider, uiExecutor)

    open protected fun provideOkHttpClient() = OkHttpClient()

    // Accepts every response body
    protected open fun provideBodyValidator() : IBodyValidator = object : IBodyValidator {
        override fun validate(body: Any?) {}
    }

    /**
     * Main API requests go to the endpoint stored in app settings, logging under the "Clear
     * Network" tag.
     */
    protected open fun provideRequestExecutor(): IRequestExecutor = provideRequestExecutor(appSettings.endpoint,
                provideDebugLog("Clear Network"), "application/json")

    /**
     * Returns a new executor on every call, though all of them share the single OkHttp client.
     */
    open fun provideRequestExecutor(endpoint: String, log: Log, mediaType: String): IRequestExecutor =
                OkHttpRequestExecutor(okHttpClient, endpoint, log, mediaType)

    /**
     * Requests made through ServerApi proxies therefore run through the Core and its invocation
     * blocks.
     */
    protected open fun provideConverterExecutor(): IConverterExecutor = core

    protected open fun provideHeaderObserver() = coreInvocationBlocks.headersObserver

    protected open fun provideUIExecutor(): Executor = UIExecutor().apply { ready() }

    protected open fun provideIOExecutor(): Executor = Executors.newFixedThreadPool(ioExecutorThreadsCount)

    /**
     * Both methods call provideGson() each time instead of the lazy gson, so every serialize or
     * deserialize builds a fresh Gson from the builder.
     */
    protected open fun provideConverter(): ISerializer = object : ISerializer {
            override fun serialize(obj: Any?): String = provideGson().toJson(obj)

            @Throws(ConversionException::class)
            override fun deserialize(body: String?, objectType: Type): Any? {
                try {
                    // Any parse failure, such as malformed JSON, reaches the network layer as a
                    // ConversionException wrapping the cause.
                    return provideGson().fromJson(body, objectType)
                } catch (e: Exception) {
                    throw ConversionException(e)
                }
            }
        }


    protected open fun provideCacheProvider() : ICacheProvider {
        // Cleanup runs asynchronously on the IO pool, so the provider is returned and may be used
        // before clean() has finished.
        val provider = SqliteCacheProvider(context, "amru_cache", 1)
        ioExecutor.execute { provider.clean() }
        return provider
    }

    protected open fun provideContext(): Context = AmruApplication.appContext()

    protected open fun provideStringProvider() = object : StringProvider {
        override fun getString(id: Int, vararg params: Any?): String = context.getString(id, *params)
        override fun getPlural(id: Int, count: Int, vararg params: Any?): String =
                context.resources.getQuantityString(id, count, *params)
    }

    /**
     * The authorizer starts authorized only when a non-empty token is stored. Signing out forgets
     * the stored account and the user's favorites, notes and viewed adverts, so the next start is
     * a guest's.
     */
    protected open fun provideAuthorizer(): IAuthorizer =
            Authorizer(!userSettings.token.isNullOrEmpty()).apply {
                // Only a change to not authorized triggers the wipe; becoming authorized leaves
                // stored data alone.
                subscribe(Action<Boolean> { authorized ->
                    if (!authorized) {
                        userSettings.clear()
                        // Each of the three providers is read here, so any of them not yet created
                        // is built just to clear its caches.
                        listOf(favoritesProvider, notesProvider, viewedProvider).forEach { it.clearCaches() }
                    }
                })
            }

    protected open fun provideSentComplainsHolder(): SentComplaintsHolder =
            SentComplaintsHolder(appPreferences)

    /**
     * The splitters and lower snake case convention shape event names, and labelTypeConverters
     * maps label classes to their string form, combined with plus.
     */
    protected open fun provideGanalyticsSettings() = GanalyticsSettings().apply {
        prefixSplitter = "_"
        postfixSplitter = "_"
        namingConvention = NamingConventions.LOWER_SNAKE_CASE
        labelTypeConverters = (CostSettings::class.java to object : TypedLabelConverter<CostSettings> {
                    override fun convertTyped(label: CostSettings): String = label.getAnalyticsLabel()
                }) +
                (Enum::class.java to object : TypedLabelConverter<Enum<*>> {
                    // A constant's name is passed through the same lower snake case convention
                    // used for event names.
                    override fun convertTyped(label: Enum<*>): String = namingConvention.convert(label.name)
                }) +
                (StatCategory::class.java to object : TypedLabelConverter<StatCategory> {
                    // Like the enum converter, but with "_price" appended to the converted name.
                    override fun convertTyped(label: StatCategory): String =
                            namingConvention.convert(label.name) + "_price"
                }) +
                (DisplaySearchType::class.java to object : TypedLabelConverter<DisplaySearchType> {
                    override fun convertTyped(label: DisplaySearchType): String = label.analyticsLabel()
                }) +
                (AnalyticsVas.Services::class.java to object : TypedLabelConverter<AnalyticsVas.Services> {
                    override fun convertTyped(label: AnalyticsVas.Services): String {

                        // The incognito flag changes the boost labels as well as possibly
                        // appearing as its own service with id 4.
                        val services = label.services
                        val hasIncognito = label.incognito

                        return services
                                .joinToString("_") {
                                    // Example: ids 1 and 100 with incognito set give
                                    // "premium_boost_incognito"; an unknown id contributes an
                                    // empty part but still adds its separator, so ids 1 and 7 give
                                    // "premium_".
                                    when (it.id) {
                                        1 -> "premium"
                                        2 -> "vip"
                                        3 -> "turbo"
                                        4 -> "incognito"
                                        100 -> "boost" + if (hasIncognito) "_incognito" else ""
                                        101 -> "superboost" + if (hasIncognito) "_incognito" else ""
                                        else -> ""
                                    }
                                }.getOrDefault(String::isNotEmpty, "none")
                    }
                }) +
                (ComparisonTab::class.java to object : TypedLabelConverter<ComparisonTab> {
                    override fun convertTyped(label: ComparisonTab): String =
                            when (label) {
                                ComparisonTab.ALL -> "all"
                                ComparisonTab.DIFFERENT -> "exclusive"
                            }
                })
    }

    /**
     * The tracker gets its own single-thread executor rather than the IO pool, logging under the
     * "Analytics" tag.
     */
    protected open fun provideAnalyticsTracker() = AnalyticsTracker(konevAnalytics, provideDebugLog("Analytics"), context, Executors.newSingleThreadExecutor())

    protected open fun provideRepositoryFactory() = RepositoryFactory(context)

    /**
     * The returned object reads serverApi, userSettings and converterExecutor only when onError
     * runs, so building the Core, which holds this interceptor, does not force the ServerApi and
     * Core to construct each other.
     */
    protected open fun provideGlobalNetworkErrorsInterceptor(): ErrorsInterceptor {
        return object : ErrorsInterceptor {
            override fun onError(task: CoreTask) {
                val isUnathorizedError = Authorizer.checkIsUnauthorizedError(task.error)
                // A refresh is tried only when the task failed as unauthorized and RequestUtils
                // allows it; every other failure goes straight to the caller's callback.
                if (isUnathorizedError && RequestUtils.isItPossibleToRefreshToken()) {
                    serverApi.refreshToken(userSettings.refreshToken, ExtendedRequestCallback.callback(
                    { r: TokenResponse ->

                        userSettings.setAuthData(r)
                        // Headers are rebuilt after saving the new auth data, so the replayed
                        // request carries the refreshed token rather than the expired one.
                        task.postParams.headers = headerProvider.obtainHeadersList()
                        // The original post params, callback included, are resubmitted, so the
                        // caller receives the replayed result as if the first attempt had
                        // succeeded.
                        converterExecutor.executePost(task.postParams)
                    }, { e: ClearNetworkException ->

                        if (e.kind != ClearNetworkException.KIND.NETWORK) {
                            // A refresh rejected for a non-network reason signs the user out,
                            // which through the authorizer's subscription clears settings and
                            // caches, and the caller sees the original error.
                            authorizer.deauthorize()
                            task.postParams.callback.onFailure(task.error!!)
                        } else {
                            // A network failure during refresh keeps the session and passes the
                            // refresh error to the caller.
                            task.postParams.callback.onFailure(e)
                        }
                    }))
                } else {
                    // Relies on task.error being set whenever onError is called; a null here would
                    // throw.
                    task.postParams.callback.onFailure(task.error!!)
                }
            }

        }
    }

    /**
     * Notes and favorites both depend on authorizer, so creating either one also creates the
     * authorizer and its sign-out subscription.
     */
    protected open fun provideNotesProvider(): AbstractProvider<Note> =
            NotesProvider(authorizer, ioExecutor, serverApi, repositoryFactory.noteRepository)

    protected open fun provideMigrationManager() =  MigrationManager(object : MigrationManager.VersionHolder {
        override fun getCurrentVersion(): Int = 310
        // The stored version lives in app settings, so it survives sign-out.
        override fun getOldVersion(): Int = appSettings.oldVersionCode
        override fun updateVersion(version: Int) {
            appSettings.oldVersionCode = version
        }
    }, ioScheduler)
    protected open fun provideFavoritesProvider() : AbstractProvider<Advert> =  FavoritesProvider(authorizer, serverApi, ioExecutor, repositoryFactory.favoriteAdvertsRepository)

    protected open fun providePicasso(): Picasso = Picasso.with(context)

    protected open fun provideUserSettings(): PrefUserSettings = PrefUserSettings(userPreferences)

    protected open fun provideAppSettings(): PrefAppSettings = PrefAppSettings(appPreferences)

    protected open fun provideDeleteSubscriptionHelper() = DeleteSubscriptionHelper(authorizer, serverApi, repositoryFactory.subscriptionRepository, ioScheduler)

    protected open fun provideDatabaseLog(): DatabaseLog {
        val databaseLog = DatabaseLog(context, 100)
        databaseLog.isEnabled = "develop" == "production"
        return databaseLog
    }

    /**
     * Combines a tag with the shared database log; every debug log from this registry writes to
     * that one log.
     */
    open fun provideDebugLog(tag: String) : Log = CompoundLog(tag, log)

    protected open fun provideHeaderProvider() = object : HeaderProvider {
        // Called for every request through the executor wrapper and again when a refreshed request
        // is replayed.
        override fun obtainHeadersList() : Map<String, String> {
            val userToken: String
            try {
                userToken = userSettings.token
            } catch (e: NullPointerException) {
                // If reading the token throws NullPointerException, the request goes out with no
                // headers at all, not even the fixed ones.
                return emptyMap()
            }
            // Each map is sized so its three or four entries fit without a resize at load factor
            // 1.
            val headers = if (userToken.isNotEmpty()) {
                // The Authorization header is added only for a non-empty token; a guest gets just
                // the three fixed headers.
                HashMap<String, String>(4, 1f).apply { put("Authorization", userToken) }
            } else {
                HashMap<String, String>(3, 1f)
            }
            headers["X-API-KEY"] = "doesnotexist"
            headers["X-API-CLIENT"] = "android_app"
            headers["Content-Type"] = "application/json"
            return headers
        }
    }

    /**
     * Cache sizes for adverts and search results both come from integer resources; the search
     * provider reads through this advert provider.
     */
    protected open fun provideAdvertProvider() = AdvertProvider(serverApi, context.resources.getInteger(R.integer.cache_advert_size))

    protected open fun provideSerpProvider() =  SerpProvider(advertProvider, serverApi, statisticSender, context.resources.getInteger(R.integer.cache_serp_size))

    /**
     * Analytics calls use their own request executor aimed at the stats proxy endpoint, but share
     * the executor wrapper, and so the Core and headers, with the main API.
     */
    protected open fun provideAnalyticsApi(): AnalyticsApi = executorWrapper.create(
            AnalyticsApi::class.java,
            provideRequestExecutor(
                appSettings.statsProxyEndpoint,
                provideDebugLog("Konev Api"),
                "application/json"
            )
        )

    /**
     * The returned Analytics is built from the group made of ganalyticsSettings and
     * analyticsTracker, so its events go through that tracker using the naming settings and label
     * converters configured above.
     */
    protected open fun provideAnalytics(): Analytics = ganalyticsGroup.create(Analytics::class)

    /**
     * Sends through analyticsApi and does its work on the shared IO pool.
     */
    protected open fun provideKonevAnalytics() = KonevAnalytics(analyticsApi, appSettings, userSettings, context, ioExecutor)

    protected open fun provideTimeProvider() = object : TimeProvider {
        // Each read returns the current wall-clock time; nothing is cached.
        override val currentMs: Long get() = System.currentTimeMillis()
    }

    /**
     * preload(null) is started as soon as the provider is first requested.
     */
    protected open fun provideViewedProvider(): AbstractProvider<Advert> = ViewedAdvertsProvider(repositoryFactory.viewedAdvertRepository, ioExecutor).apply { preload(null) }

    companion object {
        /**
         * Starts as a plain Registry; registry() always returns whatever instance is current.
         */
        protected var instance = Registry()
        @JvmStatic
        fun registry() = instance
    }

    /**
     * Replacing the instance does not move already-built lazy values: the new registry builds its
     * own services on first use, while objects already holding the old one keep it.
     */
    protected fun setRegistry(new: Registry) {
        Companion.instance = new
    }

}
