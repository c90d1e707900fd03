/*
 * Models a three-level category tree. data.cats holds the top categories, each with a name and a
 * sublist of second-level entries. Each second-level entry has a name, a small picture and its own
 * sublist of leaves. Of these three levels, only the leaf type SublistBean1 has cat_id, so a
 * category id can be read only from a leaf.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class Classify {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CatsBean> cats;

        public List<CatsBean> getCats() {
            return cats;
        }

        public static class CatsBean {
            private String cat_name;
            private List<SublistBean> sublist;

            public String getCat_name() {
                return cat_name;
            }

            public List<SublistBean> getSublist() {
                return sublist;
            }

            /**
             * The JSON uses the key sublist at both the second and third depth, so the leaf needs
             * a different class name, SublistBean1, to tell the two list types apart.
             */
            public static class SublistBean {
                private String cat_name;
                private String small_pic;
                private List<SublistBean1> sublist;

                public String getCat_name() {
                    return cat_name;
                }

                public String getSmall_pic() {
                    return small_pic;
                }

                public List<SublistBean1> getSublist() {
                    return sublist;
                }

                public static class SublistBean1 {
                    private String cat_name;
                    private String small_pic;
                    private String cat_id;

                    public String getCat_name() {
                        return cat_name;
                    }

                    public String getSmall_pic() {
                        return small_pic;
                    }

                    public String getCat_id() {
                        return cat_id;
                    }
                }
            }
        }
    }
}
