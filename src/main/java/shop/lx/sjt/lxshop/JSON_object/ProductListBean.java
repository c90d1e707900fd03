/*
 * Parses a product list as data.product, where each item gives name, price, small_pic and
 * product_id as strings. SearchList.DataBean extends ProductBean, so search results are read with
 * these same four fields and change with them.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class ProductListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProductBean> product;

        public List<ProductBean> getProduct() {
            return product;
        }

        public static class ProductBean {
            private String name;
            private String price;
            private String small_pic;
            private String product_id;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getSmall_pic() {
                return small_pic;
            }

            public String getProduct_id() {
                return product_id;
            }
        }
    }
}
