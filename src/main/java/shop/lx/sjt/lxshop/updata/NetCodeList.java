/*
 * Read-only holder of update entries, each with an apk code, an update message and an apk download
 * URL; the class itself offers getters only.
 */
package shop.lx.sjt.lxshop.updata;

import java.util.List;

public class NetCodeList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String apkCode;
        private String updateMessage;
        private String apkUrl;

        public String getApkCode() {
            return apkCode;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
