/*
 * Parses the cart as data.cart, a list of CartBean rows with product id, name, two prices,
 * quantity, picture and pointdeduction. Each row also carries isselect, which starts false.
 * cart_goods_num is the only parsed field with a setter, so quantity and selection are the two
 * values the app can change on a row in place.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class ShopCartList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CartBean> cart;

        public List<CartBean> getCart() {
            return cart;
        }

        public static class CartBean {
            private String name;
            private String price;
            private String specialprice;
            /**
             * The quantity is a string, so a change needs parsing and converting back, e.g. "2"
             * plus one becomes "3" before the setter is called.
             */
            private String cart_goods_num;
            private String small_pic_wap;
            private String product_id;
            private String pointdeduction;
            // set on the client, not part of the JSON
            private boolean isselect;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getSpecialprice() {
                return specialprice;
            }

            public String getCart_goods_num() {
                return cart_goods_num;
            }

            public void setCart_goods_num(String cart_goods_num) {
                this.cart_goods_num = cart_goods_num;
            }

            public String getSmall_pic_wap() {
                return small_pic_wap;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getPointdeduction() {
                return pointdeduction;
            }

            public boolean getIsselect() {
                return isselect;
            }

            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }
        }
    }
}
