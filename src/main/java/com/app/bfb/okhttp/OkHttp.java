/*
 * Makes blocking HTTP calls through OkHttpUtils and turns a successful response body into an
 * object of the requested class with Gson. A non-successful status gives null. Any exception is
 * printed and also gives null, so callers cannot tell a failed call from an empty result. The same
 * class also computes a lowercase hex HMAC-SHA1 signature of a URL string. Each method is static
 * and keeps no state, so the methods can be called in any order.
 */
package com.app.bfb.okhttp;

import com.app.bfb.okhttp.builder.OkHttpRequestBuilder;
import com.app.bfb.okhttp.json.MGson;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

@NBSInstrumented
public class OkHttp {

    /**
     * Builds a POST from the given headers and url and waits for the response. When the status is
     * successful, it reads the whole body and parses it with the Gson from MGson.newGson(). It
     * returns null when the status is not successful or any step throws.
     */
    public static <T> T postData(Map<String, String> headers, String url, Class<T> clazz) {
        T data = null;
        try {
            Response response = OkHttpUtils.post().addDefaultHeader(headers, url).build().execute();
            if (response.isSuccessful()) {
                Gson gson = MGson.newGson();
                data = NBSGsonInstrumentation.fromJson(gson, response.body().string(), clazz);
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends the same request and parses the result the same way as the three-argument postData.
     */
    public static <T> T postData(Map<String, String> headers, String url, Class<T> clazz, String string) {
        T data = null;
        try {
            Response response = OkHttpUtils.post().addDefaultHeader(headers, url).build().execute();
            if (response.isSuccessful()) {
                Gson gson = MGson.newGson();
                data = NBSGsonInstrumentation.fromJson(gson, response.body().string(), clazz);
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends a blocking GET to url. It parses the body with a default new Gson() rather than
     * MGson.newGson().
     */
    public static <T> T getData(String url, Class<T> clazz) {
        T data = null;
        try {
            Response execute = OkHttpUtils.get().url(url).build().execute();
            if (execute.isSuccessful()) {
                Gson gson = new Gson();
                data = NBSGsonInstrumentation.fromJson(gson, execute.body().string(), clazz);
            }
            execute.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Signs the UTF-8 bytes of url with HMAC-SHA1 under the fixed KEY. It hex-encodes the digest
     * through OkHttpRequestBuilder.byte2hex and returns null if any step throws.
     */
    public static String portraitKey(String url) {
        String KEY = "YOUR_HMAC_KEY";
        //获取sign
        try {
            SecretKeySpec signingKey = new SecretKeySpec(KEY.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // Lowercasing makes the result the same whatever letter case byte2hex produces.
            return OkHttpRequestBuilder.byte2hex(mac.doFinal(url.getBytes("UTF-8"))).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
