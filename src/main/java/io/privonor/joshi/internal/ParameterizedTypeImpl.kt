/*
 * Builds a reflective ParameterizedType, meaning a raw type applied to type arguments, plus an
 * optional owner. All checks and canonicalization happen once in create, and the instance is only
 * read after that. create requires the owner to match the raw class's enclosing class and calls
 * checkNotPrimitive on each argument. It then copies the arguments, so the caller's array cannot
 * change the instance. getActualTypeArguments hands out clones for the same reason. Equality with
 * any ParameterizedType is delegated to Types.equals.
 */
package io.privonor.joshi.internal

import io.privonor.joshi.Types
import io.privonor.joshi.getRawType

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ParameterizedTypeImpl private constructor(
    private val ownerType: Type?,
    private val rawType: Type,
    @JvmField internal val typeArguments: Array<Type>
) : ParameterizedType {

    companion object {
        @JvmStatic
        fun create(ownerType: Type?, rawType: Type, vararg typeArguments: Type): ParameterizedTypeImpl {
            // Require an owner type if the raw type needs it.
            if (rawType is Class<*>) {
                val enclosingClass = rawType.enclosingClass

                when (ownerType) {
                    null -> {
                        // A class with no enclosing class must have a null owner, and a nested
                        // class given a null owner fails here.
                        require(enclosingClass == null) {
                            "unexpected owner type for $rawType: null"
                        }
                    }

                    else -> {
                        // A non-null owner must reduce through getRawType to exactly the enclosing
                        // class. For example, an owner of Outer<T> for a class nested in Outer
                        // passes, because its raw type is Outer.
                        require(
                            enclosingClass != null && ownerType.getRawType() == enclosingClass
                        ) { "unexpected owner type for $rawType: $ownerType" }
                    }
                }
            }

            // The vararg arrives as Array<out Type>, so copyOf gives a private array that can be
            // written in place.
            @Suppress("UNCHECKED_CAST")
            val types = (typeArguments as Array<Type>).copyOf().also { mutableTypeArguments ->
                for ((index, typeArgument) in mutableTypeArguments.withIndex()) {
                    typeArgument.checkNotPrimitive()
                    mutableTypeArguments[index] = typeArgument.canonicalize()
                }
            }
            return ParameterizedTypeImpl(
                ownerType = ownerType?.let { it.canonicalize() },
                rawType = rawType.canonicalize(),
                typeArguments = types,
            )
        }
    }

    /**
     * A clone is returned so callers cannot write into the stored arguments.
     */
    override fun getActualTypeArguments(): Array<Type> = typeArguments.clone()

    override fun getRawType(): Type = rawType

    override fun getOwnerType(): Type? = ownerType

    override fun equals(other: Any?): Boolean =
        when (other) {
            is ParameterizedType -> Types.equals(this, other)
            else -> false
        }

    /**
     * Argument contents, raw type and owner are combined with xor.
     */
    override fun hashCode(): Int =
        typeArguments.contentHashCode() xor rawType.hashCode() xor ownerType.hashCodeOrZero

    override fun toString(): String {
        // Capacity is a size hint of 30 characters for the raw type and for each argument, so two
        // arguments reserve 90.
        val result = StringBuilder(30 * (typeArguments.size + 1))
            .append(rawType.typeToString())

        when {
            typeArguments.isEmpty() -> {
                // Nothing to append
            }

            else -> {
                result.append("<").append(typeArguments[0].typeToString())

                // Starts at 1 because the first argument was appended without a separator, so
                // arguments A and B print as Raw<A, B>.
                for (typeArgumentPosition in 1..<typeArguments.size) {
                    result.append(", ").append(typeArguments[typeArgumentPosition].typeToString())
                }
                result.append(">")
            }
        }
        return result.toString()
    }
}
