package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class SearchList {
    private String next_page_url;
    private List<DataBean> data;

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String product_id;
        private String name;
        private String price;
        private String small_pic;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSmall_pic() {
            return small_pic;
        }
    }
}
