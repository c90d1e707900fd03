package shop.lx.sjt.lxshop.privateimage;

/**
 * Result callback of PictureActivity: onSuccess gets a String path (album) or a File (camera).
 */
public interface IWxCallback {
    void onSuccess(Object... results);

    void onProgress(int progress);

    void onError(int code, String message);
}
