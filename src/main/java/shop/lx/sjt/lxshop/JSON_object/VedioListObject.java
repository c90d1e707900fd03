/*
 * Parses a video list, in which data is an array of entries, each giving a name and a path string.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class VedioListObject {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
