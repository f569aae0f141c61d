package io.privonor.johttp

import io.privonor.utils.Time
import java.lang.reflect.Type
import java.net.URI
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/** An HTTP request. A Url without base goes to the base URL of the JoHttp that sends it. */
sealed class Request {
    abstract val url: Url
    abstract val headers: Map<String, String>
    abstract val charset: Charset
    abstract val connectTimeout: Time?
    abstract val readTimeout: Time?
    open val body: Body? get() = null

    data class Get(
        override val url: Url,
        override val headers: Map<String, String> = emptyMap(),
        override val charset: Charset = StandardCharsets.UTF_8,
        override val connectTimeout: Time? = null,
        override val readTimeout: Time? = null,
    ) : Request()

    data class Delete(
        override val url: Url,
        override val headers: Map<String, String> = emptyMap(),
        override val charset: Charset = StandardCharsets.UTF_8,
        override val connectTimeout: Time? = null,
        override val readTimeout: Time? = null,
    ) : Request()

    data class Post(
        override val url: Url,
        override val body: Body?,
        override val headers: Map<String, String> = emptyMap(),
        override val charset: Charset = StandardCharsets.UTF_8,
        override val connectTimeout: Time? = null,
        override val readTimeout: Time? = null,
    ) : Request()

    data class Put(
        override val url: Url,
        override val body: Body?,
        override val headers: Map<String, String> = emptyMap(),
        override val charset: Charset = StandardCharsets.UTF_8,
        override val connectTimeout: Time? = null,
        override val readTimeout: Time? = null,
    ) : Request()

    /** A JSON body, written with the sending JoHttp's Moshi when the request goes out. */
    class Body(val value: Any?, val type: Type)

    class PostBuilder internal constructor() {
        internal var body: Body? = null

        fun body(config: BodyBuilder.() -> Unit) {
            body = BodyBuilder().apply(config).body
        }
    }

    class BodyBuilder internal constructor() {
        internal var body: Body? = null

        fun <T> json(obj: T, dtoClass: Class<T>) {
            body = Body(obj, dtoClass)
        }
    }

    companion object {
        fun post(url: Url, config: PostBuilder.() -> Unit): Request =
            Post(url, PostBuilder().apply(config).body)

        /** "https://host/path?q=1" or a path alone, "/v1/x", for the client's base URL. */
        fun stringToUrl(url: String): Url {
            val uri = URI(url)
            val builder = Url.builder().withPath(uri.rawPath.orEmpty())
            if (uri.scheme != null) {
                builder.withBase("${uri.scheme}://${uri.rawAuthority}")
            }
            uri.query?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                builder.withQuery(it.substringBefore('='), it.substringAfter('=', ""))
            }
            return builder.build()
        }
    }
}
