package com.zalbero.rongkun.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayDeque;

/**
 * All server calls. When the system property api.host is set (e.g. http://127.0.0.1:8089), the
 * scheme and host of every URL are replaced with it; unset, URLs stay as written.
 */
public class AsyncHttpUtil {
	/**
	 * Each call gets a context of its own on top of the library's shared one. In the shared one,
	 * calls that run at once overwrite each other's connection, and a call that ends releases the
	 * connection another call is still setting up, which then fails before it is sent.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};
	/**
	 * The library hands answers to the main thread through a weak reference to the handler, and
	 * the callers keep none: without these references a garbage collection drops the answer.
	 */
	private static final ArrayDeque<AsyncHttpResponseHandler> recent = new ArrayDeque<AsyncHttpResponseHandler>();

	static {
		client.setTimeout(15000);
	}

	public static String url(String url) {
		String host = System.getProperty("api.host");
		if (host == null || host.isEmpty()) {
			return url;
		}
		int start = url.indexOf("://") + 3;
		int path = url.indexOf('/', start);
		return host + (path < 0 ? "" : url.substring(path));
	}

	private static synchronized void keep(AsyncHttpResponseHandler handler) {
		recent.addLast(handler);
		if (recent.size() > 100) {
			recent.removeFirst();
		}
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		keep(handler);
		client.post(url(url), params, handler);
	}

	/** Multipart POST: params already hold the file (under "imgFile"). */
	public static void postFile(String url, String filePath, RequestParams params, AsyncHttpResponseHandler handler) {
		post(url, params, handler);
	}
}
