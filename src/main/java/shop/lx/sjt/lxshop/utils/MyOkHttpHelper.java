/*
 * A builder method stores one Request in the instance, then excute enqueues it, so a builder must
 * be called before excute. The answer is read on OkHttp's thread and passed to deliver, which
 * posts success or failure to the main looper. A failed body read takes the same onFailure route
 * as a network error.
 */
package shop.lx.sjt.lxshop.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 3 wrapper: GetData/PostData/PostImage/PostComment build the request, excute sends it.
 * Every getInstance() is a fresh builder over one shared client, so chains never mix requests.
 * The callbacks run on the main thread; an answer that is not 2xx goes to onFailure.
 */
public class MyOkHttpHelper {
    /**
     * One client for all instances, so they share its connection pool and dispatcher; the count of
     * running calls is taken from this dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType FILE = MediaType.parse("application/octet-stream");
    /**
     * Set by the last builder method called; a second builder call on the same instance replaces
     * the earlier request.
     */
    private Request request;

    public interface OkCallBack {
        void onFailure(String message);

        void onResponse(String message);
    }

    public static MyOkHttpHelper getInstance() {
        return new MyOkHttpHelper();
    }

    /** params become the query string; null means none. */
    public MyOkHttpHelper GetData(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not http or https or
        // cannot be parsed. addQueryParameter percent-encodes each pair, so {q: "a b"} becomes
        // ?q=a%20b.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), str(e.getValue()));
            }
        }
        request = new Request.Builder().url(builder.build()).build();
        return this;
    }

    /** Form POST. */
    public MyOkHttpHelper PostData(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.add(e.getKey(), str(e.getValue()));
            }
        }
        return post(url, builder.build());
    }

    /** Multipart with params and one file part "file". */
    public MyOkHttpHelper PostImage(String url, Map<String, String> params, String fileName, File file) {
        // Unlike PostData, params must not be null here, because form iterates it directly.
        return post(url, form(params).addFormDataPart("file", fileName, RequestBody.create(FILE, file)).build());
    }

    /** Multipart with params and the photos as "file1", "file2", "file3". */
    public MyOkHttpHelper PostComment(String url, Map<String, String> params, File[] files) {
        MultipartBody.Builder builder = form(params);
        for (int i = 0; i < files.length; i++) {
            // Part names follow the index, e.g. files[0] becomes "file1". A longer array adds
            // file4 and so on, and an empty one sends the params alone.
            builder.addFormDataPart("file" + (i + 1), files[i].getName(), RequestBody.create(FILE, files[i]));
        }
        return post(url, builder.build());
    }

    public void excute(final OkCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Some IOExceptions carry no message; toString then gives at least the exception
                // class.
                deliver(callBack, false, e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read even for error answers, which consumes and closes it; a
                    // non-2xx answer reports only its status, e.g. "HTTP 404".
                    String body = response.body().string();
                    deliver(callBack, response.isSuccessful(), response.isSuccessful() ? body : "HTTP " + response.code());
                } catch (IOException e) {
                    // A failed body read is reported like a network failure, through the same
                    // main-thread delivery.
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final OkCallBack callBack, final boolean ok, final String message) {
        // Posting to the main looper lets callbacks update views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onResponse(message);
                } else {
                    callBack.onFailure(message);
                }
            }
        });
    }

    private MyOkHttpHelper post(String url, RequestBody body) {
        request = new Request.Builder().url(url).post(body).build();
        return this;
    }

    private static MultipartBody.Builder form(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), str(e.getValue()));
        }
        return builder;
    }

    // Some callers put null values (e.g. mobile, sex); they are sent empty.
    private static String str(String value) {
        return value == null ? "" : value;
    }
}
