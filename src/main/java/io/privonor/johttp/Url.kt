/*
 * Immutable URL built through Builder and rendered by toString as base, then normalized path, then
 * encoded query. The builder keeps query parameters in insertion order, and build copies them so
 * that later builder calls do not change a built Url. Only the query is URL-encoded; base and path
 * are joined as given.
 */
package io.privonor.johttp

import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

class Url private constructor(
    val base: String?,
    val path: String,
    val queryParams: Map<String, String?>,
    val charset: Charset
) {
    override fun toString(): String {
        val rawBase = base.orEmpty()
        // A base made only of whitespace becomes empty, so a blank base behaves like null.
        val effectiveBase = rawBase.ifBlank { "" }
        val withPath = encodedBaseAndPath(effectiveBase)
        // With no base and no path, the query is dropped too: a Url with only withQuery("a", "1")
        // renders as an empty string.
        if(withPath.isBlank()) return ""
        val encodedQuery = encodedQuery()
        return withPath + encodedQuery
    }

    class Builder {
        private var base: String? = null
        private var path: String = ""
        private val queries: MutableMap<String, String?> = linkedMapOf()
        private var charset: Charset = StandardCharsets.UTF_8

        fun withBase(base: String?): Builder = apply { this.base = base?.trimEnd('/') }

        fun withPath(path: String): Builder = apply {
            this.path = if (path.startsWith("/")) path else "/$path"
        }

        fun appendPath(extra: String): Builder = apply {
            // On an empty path, appendPath("users") gives "/users"; on "/api/",
            // appendPath("/users") gives "/api/users".
            this.path = path.ifBlank { "/" }.trimEnd('/') + "/" + extra.removePrefix("/")
        }

        fun withQuery(name: String, value: String?): Builder = apply {
            queries[name] = value
        }

        /**
         * A key that already exists takes the new value but keeps its original position in the
         * linked map.
         */
        fun withQueries(params: Map<String, String>): Builder = apply {
            this.queries.putAll(params)
        }

        fun withCharset(charset: Charset): Builder = apply {
            this.charset = charset
        }

        fun build(): Url {
            return Url(base, path, queries.toMap(), charset)
        }
    }

    companion object {
        fun builder() = Builder()
    }

    internal fun encodedBaseAndPath(effectiveBase: String): String {
        val baseTrimmed = effectiveBase.trimEnd('/')
        // The default empty path adds nothing; any other path is given exactly one leading slash.
        val pathNormalized = when {
            path.isBlank() -> ""
            path.startsWith("/") -> path
            else -> "/$path"
        }
        return baseTrimmed + pathNormalized
    }

    internal fun encodedQuery(): String {
        if (queryParams.isEmpty()) return ""
        // Keys and values use URLEncoder form encoding in the chosen charset, and a null value
        // renders as an empty string: {q: "a b", x: null} gives "?q=a+b&x=".
        val query = queryParams.entries.joinToString("&") { (k, v) ->
            fun encode(s: String) = URLEncoder.encode(s, charset)
            "${encode(k)}=${encode(v.orEmpty())}"
        }
        return "?$query"
    }
}
