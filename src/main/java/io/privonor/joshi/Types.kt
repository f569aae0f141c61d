@file:JvmName("TypesKt")

package io.privonor.joshi

import io.privonor.joshi.internal.ParameterizedTypeImpl
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object Types {
    /** E.g. `newParameterizedType(List::class.java, String::class.java)` for List<String>. */
    @JvmStatic
    fun newParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType {
        require(typeArguments.isNotEmpty()) { "Missing type arguments for $rawType" }
        return ParameterizedTypeImpl.create(null, rawType, *typeArguments)
    }

    /** Whether a and b name the same type, whatever classes stand for them. */
    @JvmStatic
    fun equals(a: Type?, b: Type?): Boolean = com.squareup.moshi.Types.equals(a, b)
}

/** The class of a type: List for List<String>, the array class for T[] ... */
fun Type.getRawType(): Class<*> = com.squareup.moshi.Types.getRawType(this)
