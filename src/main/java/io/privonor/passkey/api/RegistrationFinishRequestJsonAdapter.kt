package io.privonor.passkey.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.privonor.utils.moshi.RawJson

class RegistrationFinishRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationFinishRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("RewardsConnectUUID", "SessionUUID", "WebauthnRequest", "UserUUID")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rewardsConnectId")
    private val rawJsonAdapter: JsonAdapter<RawJson> = moshi.adapter(RawJson::class.java, emptySet(), "registrationResponseJson")

    override fun fromJson(reader: JsonReader): RegistrationFinishRequest {
        var rewardsConnectId: String? = null
        var sessionId: String? = null
        var response: RawJson? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> rewardsConnectId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rewardsConnectId", "RewardsConnectUUID", reader)
                1 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "SessionUUID", reader)
                2 -> response = rawJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("registrationResponseJson", "WebauthnRequest", reader)
                3 -> userId = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return RegistrationFinishRequest(
            rewardsConnectId ?: throw Util.missingProperty("rewardsConnectId", "RewardsConnectUUID", reader),
            sessionId ?: throw Util.missingProperty("sessionId", "SessionUUID", reader),
            response ?: throw Util.missingProperty("registrationResponseJson", "WebauthnRequest", reader),
            userId,
        )
    }

    override fun toJson(writer: JsonWriter, value: RegistrationFinishRequest?) {
        writer.beginObject()
        writer.name("RewardsConnectUUID")
        stringAdapter.toJson(writer, value!!.rewardsConnectId)
        writer.name("SessionUUID")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("WebauthnRequest")
        rawJsonAdapter.toJson(writer, value.registrationResponseJson)
        writer.name("UserUUID")
        stringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }
}
