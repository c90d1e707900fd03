package shop.lx.sjt.lxshop.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service handed to PushManager.initialize; marks the push service as running once started.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GeTuiFinal.isServiceRunning = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
