package shop.lx.sjt.lxshop.JSON_object;

public class AddressDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // The detail has the fields of a list row.
        private AddressList.DataBean.AddrBean addr;

        public AddressList.DataBean.AddrBean getAddr() {
            return addr;
        }
    }
}
