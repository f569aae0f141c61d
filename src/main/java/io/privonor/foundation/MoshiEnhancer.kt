package io.privonor.foundation

internal class MoshiEnhancer(private val registrar: ServiceContainer): () -> Any? {
    override fun invoke(): Any? {
        // Uses the shared MoshiConfigurer and returns joHttp's result unchanged.
        return registrar.joHttp.enhanceMoshi(MoshiConfigurer.instance)
    }
}
