/*
 * Parses the followed-products list, in which data is an array of products with id, name, price
 * and thumbnail. SpecialPush extends this class unchanged, so editing these fields also changes
 * how the special-offer list is read.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class FollowProduct {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String product_id;
        private String name;
        private String price;
        private String thumbnail_pic;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getThumbnail_pic() {
            return thumbnail_pic;
        }
    }
}
