package io.privonor.joshi

/** Marks a class whose adapter is the generated `<Name>JsonAdapter` beside it (nested: `Outer_Inner`). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsonClass

/** The JSON name of a property, when it differs from the property's name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class Json(val name: String)
