/*
 * Reads a creative set reply from JSON. The click UUID and market link are required, the browser
 * flag defaults to false and the inline install URL defaults to null.
 */
package io.privonor.core.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreativeSetResponse {

	public final String clickUuid;
	public final String marketLink;
	public final String inlineInstallUrl;
	public final Boolean openInBrowser;

	public CreativeSetResponse(JSONObject object) throws JSONException {
		this.clickUuid = object.getString("ClickUUID");
		this.marketLink = object.getString("MarketLink");
		this.openInBrowser = object.optBoolean("OpenInBrowser", false);
		this.inlineInstallUrl = object.optString("InlineInstallURL", null);
	}

}
