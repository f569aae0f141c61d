package io.privonor.joshi

import com.squareup.moshi.Moshi
import io.privonor.joshi.internal.canonicalize
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import com.squareup.moshi.JsonAdapter as MoshiAdapter
import com.squareup.moshi.JsonReader as MoshiReader
import com.squareup.moshi.JsonWriter as MoshiWriter

/**
 * The SDK's JSON hub. A type gets, in this order: an adapter added to the builder, the generated
 * `<Name>JsonAdapter` of a class marked [JsonClass] (nested classes: `Outer_Inner`), or Moshi's
 * adapter (strings, numbers, lists, maps ...), which comes back here for the elements it doesn't know.
 */
class Joshi private constructor(private val added: Map<Type, JsonAdapter<*>>) {

    private val cache = ConcurrentHashMap<Type, JsonAdapter<*>>()

    private val moshi: Moshi = Moshi.Builder().add(MoshiAdapter.Factory { type, annotations, _ ->
        if (annotations.isEmpty()) own(type.canonicalize())?.let(::ToMoshi) else null
    }).build()

    class Builder {
        private val added = LinkedHashMap<Type, JsonAdapter<*>>()

        /** Adds an adapter for the type it is declared for, e.g. `object A : JsonAdapter<Time>()`. */
        fun add(adapter: JsonAdapter<*>): Builder = apply {
            var c: Class<*> = adapter.javaClass
            var s = c.genericSuperclass
            while (!(s is ParameterizedType && s.rawType == JsonAdapter::class.java)) {
                c = c.superclass
                s = c.genericSuperclass
            }
            added[s.actualTypeArguments[0].canonicalize()] = adapter.nullSafe()
        }

        fun build(): Joshi = Joshi(LinkedHashMap(added))
    }

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = adapter(type as Type)

    @Suppress("UNCHECKED_CAST")
    fun <T> adapter(type: Type): JsonAdapter<T> {
        val key = type.canonicalize()
        cache[key]?.let { return it as JsonAdapter<T> }
        val adapter = own(key) ?: FromMoshi(moshi.adapter<Any>(key))
        return (cache.putIfAbsent(key, adapter) ?: adapter) as JsonAdapter<T>
    }

    /** The same as [adapter]; fieldName names the property it is for. */
    fun <T> adapter(type: Type, @Suppress("UNUSED_PARAMETER") fieldName: String): JsonAdapter<T> = adapter(type)

    private fun own(type: Type): JsonAdapter<*>? {
        added[type]?.let { return it }
        val raw = type.getRawType()
        if (!raw.isAnnotationPresent(JsonClass::class.java)) return null
        val name = raw.name.replace('$', '_') + "JsonAdapter"
        val generated = try {
            Class.forName(name, true, raw.classLoader)
        } catch (e: ClassNotFoundException) {
            throw IllegalArgumentException("No generated adapter $name for $type", e)
        }
        val adapter = if (type is ParameterizedType) {
            generated.getDeclaredConstructor(Joshi::class.java, Array<Type>::class.java)
                .apply { isAccessible = true }.newInstance(this, type.actualTypeArguments)
        } else {
            generated.getDeclaredConstructor(Joshi::class.java).apply { isAccessible = true }.newInstance(this)
        }
        return (adapter as JsonAdapter<*>).nullSafe()
    }

    /** One of Moshi's adapters, seen as ours. */
    private class FromMoshi(private val moshi: MoshiAdapter<Any>) : JsonAdapter<Any>() {
        override fun fromJson(reader: JsonReader): Any? = moshi.fromJson(reader.delegate)
        override fun toJson(writer: JsonWriter, value: Any?) = moshi.toJson(writer.delegate, value)
        override fun toString() = moshi.toString()
    }

    /** One of ours, seen as Moshi's, for the elements of the lists and maps that Moshi reads. */
    private class ToMoshi(own: JsonAdapter<*>) : MoshiAdapter<Any>() {
        @Suppress("UNCHECKED_CAST")
        private val own = own as JsonAdapter<Any>
        override fun fromJson(reader: MoshiReader): Any? = own.fromJson(JsonReader(reader))
        override fun toJson(writer: MoshiWriter, value: Any?) {
            own.toJson(JsonWriter(writer), value)
        }
        override fun toString() = own.toString()
    }
}
