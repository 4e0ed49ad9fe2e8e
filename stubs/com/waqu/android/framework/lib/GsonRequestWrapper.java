// Replaces com.waqu.android.framework.lib.GsonRequestWrapper of the framework library (not served anywhere):
// a Volley request on one request queue whose answer is parsed with Gson (fields marked @Expose only).
package com.waqu.android.framework.lib;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.waqu.android.framework.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class GsonRequestWrapper<T> {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static RequestQueue sQueue;
    private static Context sQueueContext;

    protected abstract String generalUrl();

    /** POST parameters; the request is a POST when they are not null */
    protected ArrayMap<String, String> getPostParams() {
        return null;
    }

    protected boolean needRetry() {
        return true;
    }

    protected int getTimeOutMs() {
        return DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    }

    protected void onAuthFailure(int statusCode) {
    }

    protected void onError(int statusCode, VolleyError error) {
    }

    protected abstract void onSuccess(T response);

    public void start(int method, final Class<T> clazz) {
        final ArrayMap<String, String> params = getPostParams();
        Request<T> request = new Request<T>(params != null ? Request.Method.POST : method, generalUrl(), error -> {
            int statusCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
            if (statusCode == 401) {
                onAuthFailure(statusCode);
            } else {
                onError(statusCode, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    String json = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                onSuccess(response);
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(getTimeOutMs(), needRetry() ? 1 : 0, 1f));
        queue().add(request);
    }

    private static synchronized RequestQueue queue() {
        Context context = BaseApplication.getContext();
        if (sQueue == null || sQueueContext != context) {
            if (sQueue != null) {
                sQueue.stop();
            }
            sQueue = Volley.newRequestQueue(context);
            sQueueContext = context;
        }
        return sQueue;
    }
}
