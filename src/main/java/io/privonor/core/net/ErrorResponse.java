/*
 * Exception carrying an HTTP status code and an optional error body. It can be built from a
 * message, a cause or a PreconditionException.
 */
package io.privonor.core.net;

public final class ErrorResponse extends Exception {

	public String errorBody;
	public final int statusCode;

	public ErrorResponse(String msg, int errorCode, int statusCode) {
		super("Http Error");
		this.statusCode = errorCode;
		this.errorBody = msg;
	}

	public ErrorResponse(String s, Exception e, int statusCode) {
		super(s, e);
		this.statusCode = statusCode;
	}

	public ErrorResponse(String s, int statusCode) {
		super(s);
		this.statusCode = statusCode;
	}

	/**
	 * Status given to errors built from a PreconditionException, which carry no HTTP status.
	 */
	public static final int UNDEFINED_EXCEPTION = -998;

	public ErrorResponse(PreconditionException e) {
		super(e);
		this.statusCode = UNDEFINED_EXCEPTION;
	}

	@Override
	public final String toString() {
		return "HttpStatusException{" +
				"code=" + statusCode +
				", errorBody='" + errorBody + '\'' + '}' + '\'' + super.toString();
	}
}
