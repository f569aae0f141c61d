package io.privonor.joshi.internal

import io.privonor.joshi.JsonDataException
import io.privonor.joshi.JsonReader
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** What the generated adapters call. */
object Util {
    /** The last parameter type of Kotlin's synthetic constructors that fill in default values. */
    @JvmField
    val DEFAULT_CONSTRUCTOR_MARKER: Class<*> = Class.forName("kotlin.jvm.internal.DefaultConstructorMarker")

    @JvmStatic
    fun missingProperty(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        JsonDataException(
            if (jsonName == propertyName) "Required value '$propertyName' missing at ${reader.path}"
            else "Required value '$propertyName' (JSON name '$jsonName') missing at ${reader.path}"
        )

    @JvmStatic
    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader): JsonDataException =
        JsonDataException(
            if (jsonName == propertyName) "Non-null value '$propertyName' was null at ${reader.path}"
            else "Non-null value '$propertyName' (JSON name '$jsonName') was null at ${reader.path}"
        )
}

/** Our own classes for parameterized and array types, so that equals and hashCode agree. */
internal fun Type.canonicalize(): Type = when (this) {
    is ParameterizedTypeImpl, is GenericArrayTypeImpl -> this
    is ParameterizedType -> ParameterizedTypeImpl.create(ownerType, rawType, *actualTypeArguments)
    is GenericArrayType -> GenericArrayTypeImpl.create(genericComponentType)
    else -> this
}

internal fun Type.typeToString(): String = if (this is Class<*>) name else toString()

internal fun Type.checkNotPrimitive() {
    require(!(this is Class<*> && isPrimitive)) { "Unexpected primitive $this. Use the boxed type." }
}

internal val Any?.hashCodeOrZero: Int get() = this?.hashCode() ?: 0
