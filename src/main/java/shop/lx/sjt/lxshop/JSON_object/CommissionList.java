/*
 * Parses the commission history, where data.com is a list of entries, each tying a commission
 * amount to an order_id with remarks and a creation time.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class CommissionList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ComBean> com;

        public List<ComBean> getCom() {
            return com;
        }

        public static class ComBean {
            private String remarks;
            private String order_id;
            /**
             * Amounts are strings, so a total needs each entry parsed first. Adding the strings
             * directly concatenates them, e.g. "1.5" + "2" gives "1.52".
             */
            private String commission;
            private String created_at;

            public String getRemarks() {
                return remarks;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getCommission() {
                return commission;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
