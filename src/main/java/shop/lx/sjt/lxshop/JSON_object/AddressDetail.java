package shop.lx.sjt.lxshop.JSON_object;

public class AddressDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AddrBean addr;

        public AddrBean getAddr() {
            return addr;
        }

        public static class AddrBean {
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String district;
            private String addr;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddr() {
                return addr;
            }
        }
    }
}
