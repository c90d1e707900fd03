/*
 * Parses one order's lines, with data as an array. ZhiFuActivity reads only element 0, so the
 * array must not be empty when that screen loads an order.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class OrderDetail {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    // One order line; the first also carries the order fields.
    public static class DataBean {
        /**
         * commented is an int here but a string in OrderObject.ProductBean, so the same flag needs
         * different checks in the two models.
         */
        private int commented;
        private String product_id;
        private String name;
        /**
         * nums and price are strings, so a line total needs both parsed, e.g. "2" and "9.50" give
         * 19.00.
         */
        private String nums;
        private String price;
        private String big_pic;
        private String order_id;
        /**
         * ZhiFuActivity treats the status "active" as unpaid and any other value as paid.
         */
        private String status;
        private String ship_addr;
        private String cost_item;
        private String cost_freight;
        private String total_amount;
        /**
         * ordertime is kept as the server's text, with no date parsing.
         */
        private String ordertime;

        public int getCommented() {
            return commented;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getNums() {
            return nums;
        }

        public String getPrice() {
            return price;
        }

        public String getBig_pic() {
            return big_pic;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getShip_addr() {
            return ship_addr;
        }

        public String getCost_item() {
            return cost_item;
        }

        public String getCost_freight() {
            return cost_freight;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getOrdertime() {
            return ordertime;
        }
    }
}
