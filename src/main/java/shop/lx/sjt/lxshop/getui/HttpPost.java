package shop.lx.sjt.lxshop.getui;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import shop.lx.sjt.lxshop.utils.MyUtils;

/**
 * Signs and posts a request to the push server API.
 */
public class HttpPost {
    private static final String URL = "http://push-api.example/serviceex";

    /**
     * MD5 of the master secret followed by every key and value, keys in sorted order.
     */
    public static String makeSign(String masterSecret, Map<String, Object> param) {
        StringBuilder sign = new StringBuilder(masterSecret);
        for (Map.Entry<String, Object> entry : new TreeMap<>(param).entrySet()) {
            sign.append(entry.getKey()).append(entry.getValue());
        }
        return MyUtils.stringToMD5(sign.toString());
    }

    /**
     * Posts the map as JSON on a background thread; the answer is only logged.
     */
    public static void httpPost(final Map<String, Object> param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new JSONObject(param).toString());
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(URL).post(body).build()).execute();
                    Log.i("GetuiSdk", "httpPost=" + response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
