/*
 * data holds totalbeans, an int sequence and a list of records, each a bean amount with its
 * creation time.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

// Sign-in and green-bean records.
public class Commission {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * totalbeans is a string while sequence is an int, so only sequence can be compared or
         * counted without parsing.
         */
        private String totalbeans;
        private int sequence;
        private List<RecordsBean> records;

        public String getTotalbeans() {
            return totalbeans;
        }

        public int getSequence() {
            return sequence;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String beans;
            /**
             * create_time is kept as sent, with no date parsing.
             */
            private String create_time;

            public String getBeans() {
                return beans;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
