/*
 * A Volley GET request that ignores the response's charset header and always decodes the body as
 * UTF-8, while still applying the server's cache headers.
 */
package com.ixnonix.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * GET 请求，应答正文一律按 UTF-8 解码。
 */
public class Utf8StringRequest extends StringRequest {

	public Utf8StringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// StringRequest would use the Content-Type charset and fall back to ISO-8859-1, which
		// misreads multi-byte UTF-8 text when the header names no charset.
		String parsed = new String(response.data, Charset.forName("UTF-8"));
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
