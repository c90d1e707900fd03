/*
 * The JSON keys here start with a capital letter while the Java fields start in lower case. Each
 * field therefore needs its @SerializedName for Gson to match it, and dropping one leaves that
 * field null.
 */
package shop.lx.sjt.lxshop.JSON_object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// Logistics: data.result holds the express-tracking payload with capitalised keys.
public class WuLiuObject {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * result sits under data, so the path is getData().getResult().
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            @SerializedName("LogisticCode")
            private String logisticCode;
            @SerializedName("ShipperCode")
            private String shipperCode;
            /**
             * Each trace is an accept time and a station text, kept in the order the server sends
             * and not sorted here.
             */
            @SerializedName("Traces")
            private List<TracesBean> traces;

            public String getLogisticCode() {
                return logisticCode;
            }

            public String getShipperCode() {
                return shipperCode;
            }

            public List<TracesBean> getTraces() {
                return traces;
            }

            public static class TracesBean {
                @SerializedName("AcceptTime")
                private String acceptTime;
                @SerializedName("AcceptStation")
                private String acceptStation;

                public String getAcceptTime() {
                    return acceptTime;
                }

                public String getAcceptStation() {
                    return acceptStation;
                }
            }
        }
    }
}
