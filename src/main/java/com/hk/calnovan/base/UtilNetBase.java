package com.hk.calnovan.base;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * JSON POST requests. Milliseconds: 10 s to connect, timeoutSocketLong of read inactivity.
 */
public class UtilNetBase {
    public static int timeoutConnectionLong = 10000;
    public static int timeoutSocketLong = 60000;

    /** A new client on every call, with the timeouts as they are now. */
    protected static DefaultHttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnectionLong);
        HttpConnectionParams.setSoTimeout(params, timeoutSocketLong);
        return new DefaultHttpClient(params);
    }

    /** Posts the JSON text as UTF-8 and returns the reply text; a status other than 200 throws. */
    public static String post(String url, String json) throws Exception {
        return post(getHttpClient(), url, json);
    }

    protected static String post(HttpClient client, String url, String json) throws Exception {
        try {
            HttpPost post = new HttpPost(url);
            StringEntity entity = new StringEntity(json, "UTF-8");
            entity.setContentType("application/json; charset=UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (code != 200) throw new Exception("HTTP " + code + " " + url);
            return body;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
