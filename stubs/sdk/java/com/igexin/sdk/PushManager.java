package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

// Stand-in for the GeTui push SDK's PushManager. No push server here: initialize starts the
// app's push service and hands this device a generated client id through the registered
// intent service.
public class PushManager {

    private static final PushManager instance = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private Class<?> serviceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class serviceClass) {
        this.serviceClass = serviceClass;
        context.startService(new Intent(context, serviceClass));
        sendClientId(context);
    }

    // The real client id arrives after start-up, so an intent service registered just after
    // initialize still gets it.
    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
        if (serviceClass != null) {
            sendClientId(context);
        }
    }

    public void stopService(Context context) {
        if (serviceClass != null) {
            context.stopService(new Intent(context, serviceClass));
        }
    }

    private void sendClientId(Context context) {
        if (intentServiceClass != null) {
            context.startService(new Intent(context, intentServiceClass).putExtra("clientid", clientId));
        }
    }
}
