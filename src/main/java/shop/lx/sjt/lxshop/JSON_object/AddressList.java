/*
 * Parses the address-list response, in which data.addr is a list of AddrBean rows. Each row holds
 * the id, the contact name and mobile, the province/city/district split, the street line and
 * def_addr. AddressDetail reuses AddrBean for a single address, so a field added here appears in
 * both parsed shapes.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class AddressList {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddrBean> addr;

        public List<AddrBean> getAddr() {
            return addr;
        }

        // One address row, shown by AddrManagerAdapter.
        public static class AddrBean {
            private String addr_id;
            private String name;
            private String mobile;
            private String province;
            private String city;
            private String district;
            /**
             * addr is only the street line; the wider region is spread over province, city and
             * district.
             */
            private String addr;
            /**
             * def_addr stays the raw string from the server and is not turned into a boolean here,
             * so callers compare its text.
             */
            private String def_addr;

            public String getAddr_id() {
                return addr_id;
            }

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

            public String getDef_addr() {
                return def_addr;
            }
        }
    }
}
