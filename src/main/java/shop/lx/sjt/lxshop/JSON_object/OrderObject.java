/*
 * Parses a list of orders nested two deep. The response's data object has its own data array, so
 * orders are reached as getData().getData(). Each order carries a status, a total, a product count
 * and an id, plus a product list that keeps only each product's thumbnail and commented flag.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class OrderObject {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String status;
            private List<ProductBean> product;
            private String product_num;
            private String total_amount;
            private String order_id;

            public String getStatus() {
                return status;
            }

            public List<ProductBean> getProduct() {
                return product;
            }

            public String getProduct_num() {
                return product_num;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getOrder_id() {
                return order_id;
            }

            public static class ProductBean {
                /**
                 * commented arrives as text here, so it is compared as a string.
                 */
                private String commented;
                private String thumbnail_pic;

                public String getCommented() {
                    return commented;
                }

                public String getThumbnail_pic() {
                    return thumbnail_pic;
                }
            }
        }
    }
}
