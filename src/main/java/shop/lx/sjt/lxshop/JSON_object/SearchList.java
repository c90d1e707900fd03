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

    // A result has the fields of a product-list item.
    public static class DataBean extends ProductListBean.DataBean.ProductBean {
    }
}
