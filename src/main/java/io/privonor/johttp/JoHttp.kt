package io.privonor.johttp

import com.squareup.moshi.Moshi
import io.privonor.executor.JoExecutorScope
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The SDK's HTTP client over HttpURLConnection: runs the request interceptors, sends, and reads
 * the answer as JSON with [moshi]. Calls ([Call]) run on the executor's io pool.
 */
class JoHttp private constructor(
    val executor: JoExecutorScope,
    val moshi: Moshi,
    private val baseUrl: String?,
    private val interceptors: List<Pair<RequestInterceptor, InterceptorConfig>>,
) {
    class Builder(private val executor: JoExecutorScope, private val moshi: Moshi) {
        private var baseUrl: String? = null
        private val interceptors = ArrayList<Pair<RequestInterceptor, InterceptorConfig>>()

        fun baseUrl(url: String): Builder = apply { baseUrl = url }

        fun addRequestInterceptor(interceptor: RequestInterceptor, config: InterceptorConfig = InterceptorConfig()): Builder =
            apply { interceptors.add(interceptor to config) }

        fun build(): JoHttp = JoHttp(executor, moshi, baseUrl, interceptors.toList())
    }

    /** Sends [request] on the calling thread; throws [HttpError]. */
    internal fun <T> execute(request: Request, type: Class<T>): Response<T> {
        val prepared = try {
            interceptors.fold(request) { r, (interceptor, config) -> intercept(r, interceptor, config) }
        } catch (e: Exception) {
            throw HttpError.Network(e)
        }
        val raw = try {
            send(prepared)
        } catch (e: IOException) {
            throw HttpError.Network(e)
        }
        val text = String(raw.body, prepared.charset)
        if (raw.code !in 200..299) throw HttpError.Status(raw.code, text)
        @Suppress("UNCHECKED_CAST")
        val body = try {
            when (type) {
                EmptyResponse::class.java -> EmptyResponse
                String::class.java -> text
                else -> moshi.adapter(type).fromJson(text)
            } as T
        } catch (e: Exception) {
            throw HttpError.Parse(e)
        }
        return Response(raw.code, raw.headers, body)
    }

    /** Runs one asynchronous interceptor and waits for its answer, at most its timeout. */
    private fun intercept(request: Request, interceptor: RequestInterceptor, config: InterceptorConfig): Request {
        val done = AtomicBoolean(false)
        val result = AtomicReference<Any>()
        val latch = CountDownLatch(1)
        val timeoutTask = InterceptorTimeoutTask(done, result, config, latch)
        executor.cpu(config.timeout, timeoutTask)
        interceptor.intercept(
            request,
            RequestSuccessHandler(done, result, this, timeoutTask, latch),
            RequestFailureHandler(done, result, this, timeoutTask, latch),
        )
        latch.await()
        return when (val r = result.get()) {
            is Request -> r
            else -> throw r as Exception
        }
    }

    private fun send(request: Request): RawResponse {
        val url = request.url.let { it.encodedBaseAndPath(it.base ?: baseUrl.orEmpty()) + it.encodedQuery() }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = when (request) {
                is Request.Get -> "GET"
                is Request.Post -> "POST"
                is Request.Put -> "PUT"
                is Request.Delete -> "DELETE"
            }
            connection.connectTimeout = (request.connectTimeout?.toMillis() ?: 15_000L).toInt()
            connection.readTimeout = (request.readTimeout?.toMillis() ?: 30_000L).toInt()
            connection.setRequestProperty("Accept", "application/json")
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                val bytes = moshi.adapter<Any?>(body.type).toJson(body.value).toByteArray(request.charset)
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=${request.charset.name()}")
                connection.setFixedLengthStreamingMode(bytes.size)
                connection.outputStream.use { it.write(bytes) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val bytes = stream?.use { it.readBytes() } ?: ByteArray(0)
            return RawResponse(code, connection.headerFields.filterKeys { it != null }, bytes)
        } finally {
            connection.disconnect()
        }
    }
}
