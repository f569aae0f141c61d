package io.privonor.core.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a backend answer is handed to. The client calls onJsonObjectResponse, onJsonArrayResponse,
 * onStringResponse or onHttpError; each passes on to its other names (onJson, onResponse,
 * handleResponse; handleArrayResponse; onRawStringResponse, handleStringResponse; onError,
 * handleError, handleFailure), so a subclass overrides whichever name it uses. An error nobody
 * handles ends in an {@link RequestFailureException}.
 */
public class BaseResponseHandler {

    /** Which request this handler answers, for subclasses that share one handler. */
    public final int requestCode;

    public BaseResponseHandler() {
        this(0);
    }

    public BaseResponseHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public void onJsonObjectResponse(JSONObject response) {
        onJson(response);
    }

    public void onJson(JSONObject response) {
        onResponse(response);
    }

    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
    }

    public void onJsonArrayResponse(JSONArray response) {
        handleArrayResponse(response);
    }

    public void handleArrayResponse(JSONArray response) {
    }

    public void onStringResponse(String response) {
        onRawStringResponse(response);
    }

    public void onRawStringResponse(String response) {
        handleStringResponse(response);
    }

    public void handleStringResponse(String response) {
    }

    public void onHttpError(ErrorResponse error) {
        onError(error);
    }

    public void onError(ErrorResponse error) {
        handleError(error);
    }

    public void handleError(ErrorResponse error) {
        handleFailure(error);
    }

    /** Throws the error as an RequestFailureException with its status code and the body the server sent. */
    public void handleFailure(ErrorResponse error) {
        if (error == null) throw new RequestFailureException(ErrorResponse.UNDEFINED_EXCEPTION, "No response", null);
        String message = error.errorBody != null ? error.errorBody : error.getMessage();
        throw new RequestFailureException(error.statusCode, message, error);
    }
}
