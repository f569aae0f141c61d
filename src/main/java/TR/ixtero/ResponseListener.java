/*
 * Callback that receives a request's parsed JSON body or its failure cause.
 */
package TR.ixtero;

import java.io.Serializable;

import org.json.JSONObject;

import TR.request.Request2;

public interface ResponseListener extends Serializable {
	void onSuccess(Request2 request, JSONObject body);

	void onFailure(Request2 request, Throwable e);
}
