/*
 * Sends a string body as a blocking HTTP POST to one fixed endpoint through the given OkHttp
 * client, logging both bodies, and returns the response body paired with its headers.
 */
package ru.albenix.amru.net.clear

import clearnet.interfaces.IRequestExecutor
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import ru.albenix.amru.service.Log

class OkHttpRequestExecutor(private val client: OkHttpClient, private val endpoint: String, private val log: Log, mediaType: String) : IRequestExecutor {
    /**
     * Parsed once at construction, so an unparseable media type string fails when the executor is
     * built, not on each request.
     */
    private val mediaType: MediaType =  MediaType.parse(mediaType)!!
    override fun executePost(body: String, headers: Map<String, String>?): Pair<String, Map<String, String>> {
        log.log("->")
        log.log(body)
        val request = Request.Builder().post(RequestBody.create(this.mediaType, body)).url(endpoint)
        // Headers must be non-null here; pass an empty map for none.
        headers!!.forEach { (k, v) ->
            request.addHeader(k, v)
        }
        val result = client.newCall(request.build()).execute()
        val response = result.body().string()
        log.log("<-")
        log.log(response)
        val responseHeaders = HashMap<String, String>()
        // Only one value per header name is kept in the returned map.
        result.headers().names().forEach {
            responseHeaders.put(it, result.header(it))
        }

        return Pair(response, responseHeaders)
    }


}
