/*
 * Static HTTP layer over one shared OkHttp client. Each get and post overload goes to request,
 * which adds the global parameters from commonParams, puts them in the query string for GET or in
 * a form body for POST, logs the request and checks connectivity before enqueuing. The body is
 * read on an OkHttp thread; a Handler on the main looper then runs Gson parsing and the listener
 * calls. Each request calls onStart first and, on each path the code handles, onEnd just before
 * one onSuccess or onFailure, whose failureType is one of the FAILURE_TYPE constants.
 */
package com.syrolio.frame.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolio.frame.application.BaseApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.Buffer;

public class NetWork {

    public static final String TAG = "NETWORK_TAG";

    /**
     * One Gson instance parses every response, always on the main thread through handler.
     */
    public static Gson gson = new Gson();

    /**
     * Public and static, so it can be replaced before requests are made. The default puts seven
     * device fields from BaseApplication's phoneInfo into the map it is given and returns that
     * same map; put replaces any value the caller already had under the same key, such as "model".
     */
    public static CommonParams commonParams = new CommonParams() {
        @Override
        public HashMap<String,String> packageParams(HashMap<String,String> params) {
            // 添加全局参数
            params.put("app_version_code", BaseApplication.getInstance().phoneInfo.getApp_version_code() + "");
            // Adding "" turns the value into text before it goes into the map.
            params.put("imei", BaseApplication.getInstance().phoneInfo.getImei() + "");
            params.put("model", BaseApplication.getInstance().phoneInfo.getModel());
            params.put("brand", BaseApplication.getInstance().phoneInfo.getBrand());
            params.put("system_version", BaseApplication.getInstance().phoneInfo.getSystem_version());
            params.put("system_version_code", BaseApplication.getInstance().phoneInfo.getSystem_version_code() + "");
            params.put("manufacturer", BaseApplication.getInstance().phoneInfo.getManufacturer());
            return params;
        }
    };

    /**
     * 网络未连接
     */
    public static final int NET_ERROR_NOT_NET_ERROR = -1;
    /**
     * 网络请求失败,请求过程中发生异常
     */
    public static final int NET_ERROR_NET_EXCEPTION = -2;

    /**
     * These two messages are the errorString for the two NET_ERROR codes, which travel in the
     * httpCode argument and are negative, unlike HTTP status codes.
     */
    public static final String TOAST_STRING_NOT_NET_ERROR = "\u7f51\u7edc\u672a\u8fde\u63a5";
    public static final String TOAST_STRING_NET_EXCEPTION = "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5!";


    /**
     * 网络错误 (不包含json解析错误)
     */
    public static final int FAILURE_TYPE_NET_ERROR = 1;
    /**
     * 返回结果json解析异常
     */
    public static final int FAILURE_TYPE_RESPONSE_JSON_PARSE_ERROR = 2;
    /**
     * 服务器内部错误(http的api非200) 比如能连接到服务器但是服务器内部发生了错误
     */
    public static final int FAILURE_TYPE_SERVER_ERROR = 3;
    /**
     * Respose中的ret 是false
     */
    public static final int FAILURE_TYPE_RET_FALSE = 4;
    /**
     * 返回ResponseBody异常
     */
    public static final int FAILURE_TYPE_RESPONSE_BODY_ERROR = 5;

    /**
     * Body and parse failures send these messages with httpCode 0.
     */
    public static final String TOAST_STRING_RESPONSE_JSON_PARSE_ERROR = "\u54cd\u5e94\u5185\u5bb9\u89e3\u6790\u5f02\u5e38";
    /**
     * Used as a prefix: the HTTP status is appended, for example the prefix followed by "500".
     */
    public static final String TOAST_STRING_SERVER_ERROR = "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef:";
    public static final String TOAST_STRING_RESPONSE_BODY_ERROR = "\u670d\u52a1\u5668\u8fd4\u56de\u5185\u5bb9\u5f02\u5e38.";


    /**
     * One client serves every request and is the one cancelAllRequest walks. The application
     * interceptor runs once per call, and the network interceptor once per network exchange, for
     * example again on a followed redirect; both only log.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(new NetInterceptor())
            .addInterceptor(new LoggingInterceptor())
            .build();

    /**
     * Bound to the main looper, so the listener calls that follow a network response run on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * T fixes the type Gson builds; callers pass an anonymous TypeToken subclass, for example new
     * TypeToken<Response<String>>() {} as the next overload does.
     */
    public static <T extends Response> void get(String url, TypeToken<T> typeToken, NetResponseListener listener) {
        request("GET", url, null, typeToken, listener);
    }

    public static <T extends Response> void get(String url, NetResponseListener listener) {
        // Unlike the other overloads that take only a listener, this one parses into
        // Response<String> and not the raw Response.
        request("GET", url, null, new TypeToken<Response<String>>() {}, listener);
    }

    public static <T extends Response> void get(String url, HashMap<String, String> params, TypeToken<T> typeToken, NetResponseListener listener) {
        request("GET", url, params, typeToken, listener);
    }

    public static <T extends Response> void get(String url, HashMap<String, String> params, NetResponseListener listener) {
        request("GET", url, params, new TypeToken<Response>() {}, listener);
    }

    public static <T extends Response> void post(String url, TypeToken<T> typeToken, NetResponseListener listener) {
        request("POST", url, null, typeToken, listener);
    }

    public static <T extends Response> void post(String url, NetResponseListener listener) {
        request("POST", url, null, new TypeToken<Response>() {}, listener);
    }

    public static <T extends Response> void post(String url, HashMap<String, String> params, TypeToken<T> typeToken, NetResponseListener listener) {
        request("POST", url, params, typeToken, listener);
    }

    public static <T extends Response> void post(String url, HashMap<String, String> params, NetResponseListener listener) {
        request("POST", url, params, new TypeToken<Response>() {}, listener);
    }

    private static <T extends Response> void request(String requestMethod, String url, HashMap<String, String> params, final TypeToken<T> typeToken, final NetResponseListener callBack) {

        // Called on the caller's thread before any check, so it fires even when there turns out to
        // be no network.
        callBack.onStart();

        // A null map is replaced by an empty one so the global parameters are still added; a map
        // that is passed in is changed by the default commonParams.
        if (params == null) {
            params = new HashMap<>();
        }

        // 添加全局参数
        params = commonParams.packageParams(params);

        // Stays null for GET, since OkHttp refuses a body on GET; only the POST branch fills it.
        FormBody requestBody = null;

        // GET parameters go into the query string escaped, so characters such as '&', '=', '+' or
        // '%' in values arrive as sent.
        if (requestMethod.equals("GET")) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            // url now holds the full query, so the log line and the Request both use it.
            url = httpUrlBuilder.build().toString();
        }

        // 打印请求地址
        String debugUrlParam = requestMethod + "_" + url;
        if (requestMethod.equals("POST")) {
            // POST fields go into a form-encoded body in HashMap iteration order.
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                b.add(entry.getKey(), entry.getValue());
            }
            requestBody = b.build();

            // Rebuilds the encoded pairs as name=value joined by '&' only for the log line;
            // readUtf8 drains this buffer and leaves requestBody untouched.
            Buffer buffer = new Buffer();
            for (int i = 0; i < requestBody.size(); i++) {
                if (i > 0) {
                    buffer.writeByte('&');
                }
                buffer.writeUtf8(requestBody.encodedName(i));
                buffer.writeByte('=');
                buffer.writeUtf8(requestBody.encodedValue(i));
            }
            String postParam = buffer.readUtf8();
            if (postParam != null && postParam.length()>0) {
                debugUrlParam += "?" + postParam;
            }

        }
        Log.v(TAG, debugUrlParam);

        // 网络连接失败
        if (!isNetworkAvailable()) {
            // Checked after building and logging but before enqueuing; this path reports
            // synchronously on the caller's thread, not through handler, still with onEnd before
            // onFailure.
            callBack.onEnd();
            Log.v(TAG, TOAST_STRING_NOT_NET_ERROR);
            callBack.onFailure(FAILURE_TYPE_NET_ERROR, NET_ERROR_NOT_NET_ERROR, TOAST_STRING_NOT_NET_ERROR);
            return;
        }

        // FORCE_NETWORK skips any cache; requestBody is null for GET and the form for POST.
        Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK) // 强制走网络。 需要特定策略自己修改
                .url(url)
                .method(requestMethod, requestBody)
                .build();
        // enqueue returns at once; both Callback methods run on OkHttp's dispatcher threads.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Reached on connect failures, timeouts and calls cancelled by cancelAllRequest;
                // each is reported as FAILURE_TYPE_NET_ERROR with NET_ERROR_NET_EXCEPTION.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onEnd();
                        Log.v(TAG, TOAST_STRING_NET_EXCEPTION);
                        callBack.onFailure(FAILURE_TYPE_NET_ERROR, NET_ERROR_NET_EXCEPTION, TOAST_STRING_NET_EXCEPTION);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                Log.v(TAG, "http_code:" + response.code());
                // isSuccessful means a status from 200 to 299; any other status goes to the
                // server-error branch below.
                if (response.isSuccessful()) {
                    final String json;
                    try {
                        // string() reads the whole body into memory and closes it here, off the
                        // main thread; an empty body is thrown so it shares the body-error path
                        // with read failures.
                        json = response.body().string();
                        if (TextUtils.isEmpty(json)) {
                            throw new Exception();
                        }
                        Log.v(TAG, json);
                    } catch (Exception e) {
                        Log.v(TAG, TOAST_STRING_RESPONSE_BODY_ERROR);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onEnd();
                                callBack.onFailure(FAILURE_TYPE_RESPONSE_BODY_ERROR, 0, TOAST_STRING_RESPONSE_BODY_ERROR);
                            }
                        });
                        e.printStackTrace();
                        return;
                    }
                    // Only the body text crosses to the main thread; parsing happens there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            T t;
                            try {
                                // Gson returns null for a body such as "null", which counts as a
                                // parse failure.
                                t = gson.fromJson(json, typeToken.getType());
                                if (t == null) {
                                    throw new Exception();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.onEnd();
                                Log.v(TAG, TOAST_STRING_RESPONSE_JSON_PARSE_ERROR);
                                callBack.onFailure(FAILURE_TYPE_RESPONSE_JSON_PARSE_ERROR, 0, TOAST_STRING_RESPONSE_JSON_PARSE_ERROR);
                                return;
                            }

                            // Success at the API level is decided by the parsed object's isRet;
                            // when it is false, its error code and error text become httpCode and
                            // errorString under FAILURE_TYPE_RET_FALSE.
                            if (t.isRet()) {
                                callBack.onEnd();
                                callBack.onSuccess(t);
                            } else {
                                callBack.onEnd();
                                callBack.onFailure(FAILURE_TYPE_RET_FALSE, t.getError_code(), t.getError());
                            }

                        }
                    });
                } else {
                    // Closed before posting so the connection is released; a 500, for example,
                    // then yields onFailure(FAILURE_TYPE_SERVER_ERROR, 500, prefix plus "500").
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onEnd();
                            // Reading the code here is fine after the body has been closed,
                            // since the status line is already held in memory.
                            Log.v(TAG, TOAST_STRING_SERVER_ERROR + response.code());
                            callBack.onFailure(FAILURE_TYPE_SERVER_ERROR, response.code(), TOAST_STRING_SERVER_ERROR + response.code());
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels waiting calls, then calls in flight, on the shared client; a cancelled call reports
     * through the Callback's onFailure, so its listener still gets onEnd and a NET_EXCEPTION
     * failure.
     */
    public static void cancelAllRequest() {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * 网络拦截器
     */
    public static class NetInterceptor implements Interceptor{
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Logs the URL and cache-control header of each network-level request and passes it on
            // unchanged.
            Log.v(TAG,"\u7f51\u7edc\u62e6\u622a\u5668:" + request.url().toString() + "--" + request.cacheControl().toString());
            okhttp3.Response response = chain.proceed(request);
            return response;
        }
    }

    /**
     * 应用拦截器 ，可以用于log
     */
    public static class LoggingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Logs the URL and cache-control header once per call, before any retries or
            // redirects, and passes the request on unchanged.
            Log.v(TAG,"Application:" + request.url().toString() + "--" + request.cacheControl().toString());
            okhttp3.Response response = chain.proceed(request);
            return response;
        }
    }


    /**
     * 判断当前网络是否可用
     *
     * @return true or false
     */
    public static boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED; false when the service is
        // missing, no networks are listed, or none is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Hook for the global parameters: it receives a map that is never null and must return the map
     * to send.
     */
    public interface CommonParams {
        HashMap<String, String> packageParams(HashMap<String,String> params);
    }

}
