/*
 * Integer result codes: 0 marks success, 1 a failed request, and negative values network or JSON
 * failures.
 */
package com.privirio.kanfang.common;

public class ErrorCode {
	// request failure
	public static final int _REQUEST_FAILURE = 1;
	// request success
	public static final int _REQUEST_SUCCESS = 0;
	// network failure
	public static final int _NETWORK_FAILURE = -1;
	// JSON info failure
	public static final int _JSON_FAILURE = -2;
}
