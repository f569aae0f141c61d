/*
 * Splits a DSN into protocol, public key, host and project id at construction; toString returns
 * the input unchanged.
 */
package ai.calnovex.sdk.data.model.sentry

internal class SentryDsn(private val dsn: String) {
    val host: String
    val protocol: String
    val publicKey: String
    val projectId: String

    init {
        // Greedy (.*) gives host everything up to the last slash before the project id; no match
        // throws.
        val (protocol, publicKey, host, projectId) =
            "(\\w+)://(\\w+)@(.*)/(\\w+)".toRegex().find(dsn)?.destructured
                ?: throw IllegalArgumentException("Invalid DSN: $dsn")
        this.host = host
        this.protocol = protocol
        this.publicKey = publicKey
        this.projectId = projectId
    }

    override fun toString(): String {
        return dsn
    }
}
