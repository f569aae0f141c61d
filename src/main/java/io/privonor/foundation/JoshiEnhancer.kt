package io.privonor.foundation

internal class JoshiEnhancer(private val registrar: ServiceContainer): () -> Any? {
    override fun invoke(): Any? {
        // Uses the shared JoshiConfigurer and returns joHttp's result unchanged.
        return registrar.joHttp.enhanceJoshi(JoshiConfigurer.instance)
    }
}
