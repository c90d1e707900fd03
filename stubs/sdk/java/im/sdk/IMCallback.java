package im.sdk;

// Stand-in for the customer-service chat SDK: result of a call.
public interface IMCallback {

    void onSuccess();

    void onError(int code, String msg);
}
