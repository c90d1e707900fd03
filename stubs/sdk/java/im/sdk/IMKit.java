package im.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the customer-service chat SDK: every login succeeds, and a conversation opens
// a plain screen naming the other side.
public final class IMKit {

    public static void login(Context ctx, String userId, String password, final IMCallback cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public static void openConversation(Context ctx, String target) {
        Intent intent = new Intent(ctx, ConversationActivity.class).putExtra("target", target);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
