/*
 * Parses a coupon list whose data is a JSON array at the top level. Each coupon gives its tid, its
 * type name ftypename and its face_price as a string.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class Coupons_Bean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tid;
        private String ftypename;
        private String face_price;

        public String getTid() {
            return tid;
        }

        public String getFtypename() {
            return ftypename;
        }

        public String getFace_price() {
            return face_price;
        }
    }
}
