package io.privonor.johttp

import com.sun.net.httpserver.HttpServer
import io.privonor.core.net.MoshiProvider
import io.privonor.executor.JoExecutorScope
import io.privonor.logging.dto.DiskStorageItem
import io.privonor.utils.Time
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class JoHttpTest {
    private val requests = AtomicInteger()
    private var seen = ""
    private var answers: List<Pair<Int, String>> = emptyList()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 1371), 0).apply {
        createContext("/") { exchange ->
            val n = requests.getAndIncrement()
            val (code, body) = answers[minOf(n, answers.size - 1)]
            val echo = if (code == 200 && body == "echo") exchange.requestBody.readBytes().decodeToString() else body
            val sdk = exchange.requestHeaders.getFirst("Privonor-SDKHash") ?: "none"
            seen = "${exchange.requestMethod} ${exchange.requestURI} $sdk"
            exchange.sendResponseHeaders(code, echo.length.toLong())
            exchange.responseBody.use { it.write(echo.toByteArray()) }
        }
        start()
    }
    private val http = JoHttp.Builder(JoExecutorScope { _, _, e -> e.printStackTrace() }, MoshiProvider())
        .baseUrl("http://127.0.0.1:1371/")
        .addRequestInterceptor({ request, onSuccess, _ -> onSuccess(request.withHeader("Privonor-SDKHash", "h1")) })
        .build()

    @After
    fun stop() = server.stop(0)

    private fun <T> send(request: Request, type: Class<T>, policy: RetryPolicy = RetryPolicy.None): Result<Response<T>> {
        val result = CompletableFuture<Result<Response<T>>>()
        Call(http, request, type).onSuccess { result.complete(Result.success(it)) }
            .onFailure { result.complete(Result.failure(it)) }.withRetry(policy).enqueue()
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun postRetriesUntilTheServerAnswers() {
        answers = listOf(503 to "busy", 200 to "echo")
        val item = DiskStorageItem(Time(5), 3, "hello", listOf("Backend"))
        val post = Request.post(Request.stringToUrl("/v1/items?page=2")) { body { json(item, DiskStorageItem::class.java) } }

        val response = send(post, DiskStorageItem::class.java, RetryPolicy.exponential(3)).getOrThrow()

        assertEquals(2, requests.get())
        assertEquals(item, response.body)
        assertEquals("POST /v1/items?page=2 h1", seen)
    }

    @Test
    fun failuresReachOnFailure() {
        answers = listOf(404 to "{\"error\":\"no such campaign\"}")
        val status = send(Request.Get(Request.stringToUrl("/v1/c")), String::class.java, RetryPolicy(3)).exceptionOrNull()
        assertEquals(404, (status as HttpError.Status).code)
        assertEquals(1, requests.get()) // a 4xx isn't tried again

        answers = listOf(200 to "not json")
        assertTrue(send(Request.Get(Request.stringToUrl("/v1/c")), DiskStorageItem::class.java).exceptionOrNull() is HttpError.Parse)

        val refused = send(Request.Get(Request.stringToUrl("http://127.0.0.1:1379/v1/c")), String::class.java, RetryPolicy(2))
        assertTrue(refused.exceptionOrNull() is HttpError.Network)

        val failing = JoHttp.Builder(JoExecutorScope { _, _, _ -> }, MoshiProvider()).baseUrl("http://127.0.0.1:1371")
            .addRequestInterceptor({ _, _, onFailure -> onFailure(IllegalStateException("no SDK hash")) }).build()
        val result = CompletableFuture<HttpError>()
        Call(failing, Request.Get(Request.stringToUrl("/v1/c")), String::class.java).onFailure { result.complete(it) }.enqueue()
        assertEquals("no SDK hash", result.get(20, TimeUnit.SECONDS).cause?.message)
        assertEquals(2, requests.get()) // neither the refused nor the intercepted call reached the server
    }
}
