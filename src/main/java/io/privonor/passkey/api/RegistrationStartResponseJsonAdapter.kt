package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationStartResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationStartResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Options", "SessionUUID", "RewardsConnectUUID")
    private val optionsAdapter: JsonAdapter<RegistrationStartResponse.RegistrationOptions> =
        moshi.adapter(RegistrationStartResponse.RegistrationOptions::class.java, emptySet(), "registrationOptions")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionId")

    override fun fromJson(reader: JsonReader): RegistrationStartResponse {
        var registrationOptions: RegistrationStartResponse.RegistrationOptions? = null
        var sessionId: String? = null
        var rewardsConnectId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> registrationOptions = optionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("registrationOptions", "Options", reader)
                1 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "SessionUUID", reader)
                2 -> rewardsConnectId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rewardsConnectId", "RewardsConnectUUID", reader)
            }
        }
        reader.endObject()
        return RegistrationStartResponse(
            registrationOptions ?: throw Util.missingProperty("registrationOptions", "Options", reader),
            sessionId ?: throw Util.missingProperty("sessionId", "SessionUUID", reader),
            rewardsConnectId ?: throw Util.missingProperty("rewardsConnectId", "RewardsConnectUUID", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: RegistrationStartResponse?) {
        writer.beginObject()
        writer.name("Options")
        optionsAdapter.toJson(writer, value!!.registrationOptions)
        writer.name("SessionUUID")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("RewardsConnectUUID")
        stringAdapter.toJson(writer, value.rewardsConnectId)
        writer.endObject()
    }
}
