/*
 * Parses an app click payload from JSON, reading the app ID, click URL and creative set UUID as
 * required strings.
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * model for application payload.
 */
public final class AppClickInfo extends BaseEvent {

	public final String appId;
	public final String clickUrl;
	public final String creativeSetUuid;

	/**
	 * Throws JSONException if any of the three keys is missing.
	 */
	public AppClickInfo(JSONObject data) throws JSONException {
		this.appId = data.getString("AppID");
		this.clickUrl = data.getString("ClickURL");
		this.creativeSetUuid = data.getString("CreativeSetUUID");
	}

}
