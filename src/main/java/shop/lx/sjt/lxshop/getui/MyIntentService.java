package shop.lx.sjt.lxshop.getui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import shop.lx.sjt.lxshop.config.Constant;
import shop.lx.sjt.lxshop.config.CostomFlag;

/**
 * Receives the push client id and pass-through messages; the messages go to Constant.linkedList for GeTuiActivity.
 */
public class MyIntentService extends GTIntentService {

    public MyIntentService() {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i("GetuiSdk", "clientid=" + clientid);
        CostomFlag.GeTui_ClientId = clientid;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            final String data = new String(payload);
            // The list is shown by GeTuiActivity, so it is only changed on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Constant.linkedList.add(data);
                }
            });
        }
    }
}
