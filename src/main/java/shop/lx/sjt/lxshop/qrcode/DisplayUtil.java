package shop.lx.sjt.lxshop.qrcode;

/**
 * Screen sizes in px, set in MyApplication.
 */
public class DisplayUtil {
    public static int screenWidthPx;
    public static int screenhightPx;
    public static int CirCleSide;// side of the round menu
    public static int surfaceHeight;// side of the "+" popup
    public static int controllerHeight;// video controller height
}
