/*
 * Hosts a web form inside a WebView. It first loads a bundled local HTML page, and once that page
 * finishes it asks the server for a form link and hands it to the page's initFrame script. The
 * page reports outcomes through a JavaScript bridge named "Android". Those messages are parsed
 * into WebFormResult, which then closes the fragment, opens CreditProcessingFragment with the UUID
 * from the link, or shows an error toast. One Result instance holds the loading state and token,
 * and is shared by the page client, the bridge and the data binding through update().
 */
package ru.albenix.amru.ui.fragments.cetelem

import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import org.json.JSONObject
import java.io.Serializable
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentWebFormBinding
import ru.albenix.amru.net.LinkResponse
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.service.Log
import ru.albenix.amru.ui.fragments.BindingNavigationFragment
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback

class WebFormFragment : BindingNavigationFragment<FragmentWebFormBinding>() {

    companion object {
        @JvmField
        var EXTRA_ARGS = "extra_args"
        var LOCAL_PAGE = "file:///android_asset/webtemplates/cetelem.html"
            private set

        /**
         * Packs the three values into one Serializable Args under EXTRA_ARGS, which onViewCreated
         * reads back; without these arguments the page is never loaded.
         */
        fun newInstance(advertId: String, token: String, phone: String): WebFormFragment {
            val f = WebFormFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_ARGS, Args(advertId, token, phone))
            f.arguments = args
            return f
        }

        internal val logger: Log = Registry.registry().provideDebugLog("WebFormFragment")
    }

    class Args(val advertId: String, val token: String, val phone: String) : Serializable

    class Result {

        /**
         * Starts as progress; onPageStarted resets it to progress and the link callback sets it to
         * loaded.
         */
        var state: Int = STATE_PROGRESS

        /* UUID из ссылки для последующих запросов */
        var token: String = ""

        /**
         * The token changes only when the query has a UUID parameter, so a link without one keeps
         * the previous value, which starts empty.
         */
        fun parseTokenFromUrl(url: String) {
            val q = UrlQuerySanitizer(url)
            if (q.hasParameter("UUID")) token = q.getValue("UUID")
            logger.log("token -> $token")
        }

        fun isPageLoaded(): Boolean = state == STATE_PAGE_LOADED

        fun isProgress(): Boolean = state == STATE_PROGRESS

        companion object {
            const val STATE_PAGE_LOADED = 0
            @JvmField
            var STATE_PROGRESS = 2
        }

    }

    class WebFormResult(jsonString: String? = null) {

        companion object {
            const val STATUS_SUCCESSFUL = "success"
            const val STATUS_ERROR = "error"

            /* Пользователь закрыл форму - возврат в приложение */
            const val RESULT_FORM_CANCELED = "formCanceled"

            /* Пользователь отменил заполнение формы */
            const val RESULT_CANCELED = "userCanceled"

            /* Произошла ошибка на стороне сервера */
            const val RESULT_ERROR = "serverError"

            /* Пользователь закрыл форму с сохранением данных, осуществил переход на дальнейшую стадию обработки заявки */
            const val RESULT_FORM_COMPLETE = "formComplete"
        }

        init {
            logger.log("$jsonString")
        }

        /**
         * Kotlin runs initializers in declaration order, so these defaults are set first and then
         * overwritten by the init block below.
         */
        var status = STATUS_ERROR
        var result = ""

        /**
         * A missing actionStatus counts as error. On success, result holds the "result" field;
         * otherwise it holds the "error" field. For example,
         * {"actionStatus":"success","result":"formComplete"} gives isSuccessful() true and result
         * formComplete.
         */
        init {
            val json = JSONObject(jsonString)
            status = json.optString("actionStatus", STATUS_ERROR)
            result = if (status == STATUS_SUCCESSFUL) {
                json.optString("result", "")
            } else {
                json.optString("error", "")
            }
        }

        fun isSuccessful(): Boolean = status == STATUS_SUCCESSFUL

    }

    /**
     * Lazy, so the page client, the bridge and the binding all see the same instance.
     */
    val result by lazy { Result() }

    override fun buildNavigation(): NavigationBuilder<*> =
        (super.buildNavigation() as AutoLayoutNavigationBuilder).excludeToolbar()

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // JavaScript is required for initFrame and the bridge; caching is turned off so pages are
        // fetched anew on each load.
        binding.wvContent.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(false)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        (arguments!!.getSerializable(EXTRA_ARGS) as? Args)?.let { args ->
            binding.wvContent.apply {

                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

                webChromeClient = WebChromeClient()

                webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        result.state = Result.STATE_PROGRESS
                        update()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Swapping in a plain client stops this callback from firing for later
                        // pages the form navigates to, so the link is requested once. It also
                        // stops onPageStarted from resetting the state.
                        webViewClient = WebViewClient()
                        // On response, the state becomes loaded and the binding is refreshed. The
                        // UUID is then taken from the link, which is passed to initFrame quoted by
                        // JSONObject.quote so quotes in it cannot break the script string.
                        serverApi.getRequestFormLink(
                            args.advertId,
                            args.token,
                            args.phone,
                            ExtendedRequestCallback.callback(Action<LinkResponse> { (link) ->
                                result.state = Result.STATE_PAGE_LOADED
                                update()
                                result.parseTokenFromUrl(link)
                                binding.wvContent.loadUrl("javascript:initFrame(${JSONObject.quote(link)});")
                            })
                        )
                    }
                }

                // Registered before loadUrl so the bridge object is present for the local page's
                // scripts.
                addJavascriptInterface(JSInterface(result), "Android")

                loadUrl(LOCAL_PAGE)
            }
        }
    }

    inner class JSInterface(val result: Result) {

        @JavascriptInterface
        fun onWebFormResult(message: String) {
            // JavascriptInterface methods run off the main thread, so parsing and navigation are
            // posted to uiExecutor.
            uiExecutor.execute(object : Runnable {
                override fun run() {
                    val webFormResult = WebFormResult(message)
                    when {
                        // Both cancel results leave through super.back, skipping this fragment's
                        // WebView history handling. formComplete opens processing with the stored
                        // token. Other successful results do nothing, and any non-success shows a
                        // toast.
                        webFormResult.isSuccessful() -> when (webFormResult.result) {
                            WebFormResult.RESULT_CANCELED,
                            WebFormResult.RESULT_FORM_CANCELED -> super@WebFormFragment.back()
                            WebFormResult.RESULT_FORM_COMPLETE -> navigateToCreditProcessingFragment(result.token)
                        }
                        else -> Toast.makeText(context, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                    }
                }

            })
        }

    }

    /**
     * Flushes the binding immediately so the layout reflects the new state without waiting for the
     * next frame.
     */
    fun update() {
        binding.result = result
        binding.executePendingBindings()
    }

    /**
     * Steps back through the WebView history first, and leaves the fragment only when that history
     * is empty.
     */
    override fun back(): Boolean {
        return if (binding.wvContent.canGoBack()) {
            binding.wvContent.goBack()
            true
        } else super.back()
    }

    fun navigateToCreditProcessingFragment(token: String) {
        addFragment(CreditProcessingFragment.newInstance(token))
    }
}
