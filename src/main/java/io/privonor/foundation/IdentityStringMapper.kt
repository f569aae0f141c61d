package io.privonor.foundation

/** Hands a string on unchanged (joinToString's transform). */
internal class IdentityStringMapper : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = value

    companion object {
        @JvmField
        val instance = IdentityStringMapper()
    }
}
