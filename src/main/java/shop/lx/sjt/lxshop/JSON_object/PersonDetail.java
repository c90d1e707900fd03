/*
 * Parses the profile response: data.user_info holds account and balance fields, and data.order
 * holds two order counts as ints. Every user_info value is kept as a string, including numeric
 * ones such as commission, favnums and bean_nums, and needs parsing before arithmetic.
 */
package shop.lx.sjt.lxshop.JSON_object;

public class PersonDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean user_info;
        private OrderBean order;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static class UserInfoBean {
            private String nickname;
            private String mobile;
            private String sex;
            private String user_img;
            /**
             * commission and commission_freeze are separate strings, and nothing here combines
             * them into a total.
             */
            private String commission;
            private String commission_freeze;
            private String favnums;
            private String bean_nums;
            /**
             * sequence is a string here but an int in Commission.DataBean, so the two are read
             * differently.
             */
            private String sequence;

            public String getNickname() {
                return nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSex() {
                return sex;
            }

            public String getUser_img() {
                return user_img;
            }

            public String getCommission() {
                return commission;
            }

            public String getCommission_freeze() {
                return commission_freeze;
            }

            public String getFavnums() {
                return favnums;
            }

            public String getBean_nums() {
                return bean_nums;
            }

            public String getSequence() {
                return sequence;
            }
        }

        // key spellings as the server sends them
        public static class OrderBean {
            /**
             * Both counts are ints that stay 0 when their key is absent, so a missing count reads
             * the same as zero.
             */
            private int ordernotpaye;
            private int orederall;

            public int getOrdernotpaye() {
                return ordernotpaye;
            }

            public int getOrederall() {
                return orederall;
            }
        }
    }
}
