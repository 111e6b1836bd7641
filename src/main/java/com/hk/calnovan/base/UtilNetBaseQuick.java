/*
 * Builds Apache HttpClient instances with a 10-second connect timeout and a 20-second socket read
 * timeout, and sends JSON posts through them. The HttpParams object is built on the first
 * getHttpClient call and then shared by every client made afterwards. Each call still creates a
 * new DefaultHttpClient. post hands that client to the three-argument post overload.
 */
package com.hk.calnovan.base;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 快速网络请求
 *
 */
public class UtilNetBaseQuick extends UtilNetBase {


	/**
	 * Values are in milliseconds. They are read only when httpParameters is first built, so
	 * changing them afterwards does not affect the cached params.
	 */
	private static int timeoutConnection = 10000;
	private static int timeoutSocket = 20000;
	private static HttpParams httpParameters;


	// Own post, so that this class's client and timeouts are used.
	public static String post(String url, String json) throws Exception {
		return post(getHttpClient(), url, json);
	}

	protected static org.apache.http.impl.client.DefaultHttpClient getHttpClient() {
		// 创建 HttpParams 以用来设置 HTTP 参数
		// 连接超时设置
		if (httpParameters == null) {

			httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);

			// 请求超时设置
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// This prints only once, when the shared params are first created.
			System.out.println("timeoutConnection:" + timeoutConnection
					+ "  timeoutSocket:" + timeoutSocket);
		}

		// 创建 HttpClient 实例
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		// A new client is returned on every call, so no connection state carries over between
		// posts.
		return httpClient;
	}

}
