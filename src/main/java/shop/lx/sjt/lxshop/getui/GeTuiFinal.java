package shop.lx.sjt.lxshop.getui;

/**
 * Push app id, secret and key (read from the manifest by HomeActivity2), and whether PushService runs.
 */
public class GeTuiFinal {
    public static String appid;
    public static String appsecret;
    public static String appkey;
    public static boolean isServiceRunning;
}
