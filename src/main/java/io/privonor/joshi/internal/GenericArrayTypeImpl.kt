/*
 * Represents an array type whose component is generic. create stores the component after
 * canonicalize(), equality with any GenericArrayType goes through Types.equals, and toString
 * appends [] to the component's text.
 */
package io.privonor.joshi.internal

import io.privonor.joshi.Types

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

internal class GenericArrayTypeImpl private constructor(private val componentType: Type) : GenericArrayType {
    companion object {
        @JvmStatic
        fun create(componentType: Type): GenericArrayTypeImpl {
            return GenericArrayTypeImpl(componentType.canonicalize())
        }
    }

    override fun getGenericComponentType(): Type = componentType

    override fun equals(other: Any?): Boolean =
        when (other) {
            is GenericArrayType -> Types.equals(this, other)
            else -> false
        }

    /**
     * The hash comes only from the component type, so arrays of equal components hash alike.
     */
    override fun hashCode(): Int = componentType.hashCode()

    override fun toString(): String = "${componentType.typeToString()}[]"
}
