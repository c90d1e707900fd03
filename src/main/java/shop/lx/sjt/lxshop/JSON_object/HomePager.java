/*
 * Parses the home-page response, in which data groups six independent sections (ban, cat, art,
 * pro, adv, has) plus a top-level int timestamp. Each section is an object that wraps its list,
 * with art one level deeper. A screen reaches a list through every wrapper, e.g.
 * getData().getBan().getBanners(). A section absent from the JSON leaves its getter returning
 * null, and the chain throws unless each level is checked. Prices, ids and picture paths are all
 * strings.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class HomePager {
    private DataBean data;
    /**
     * timestamp is an int, so the JSON value must be a whole number within the int range to parse.
     */
    private int timestamp;

    public DataBean getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * The sections do not depend on each other; one can be null while the rest parse.
     */
    public static class DataBean {
        private BanBean ban;
        private CatBean cat;
        private ArtBean art;
        private ProBean pro;
        private AdvBean adv;
        private HasBean has;

        public BanBean getBan() {
            return ban;
        }

        public CatBean getCat() {
            return cat;
        }

        public ArtBean getArt() {
            return art;
        }

        public ProBean getPro() {
            return pro;
        }

        public AdvBean getAdv() {
            return adv;
        }

        public HasBean getHas() {
            return has;
        }

        public static class BanBean {
            private List<BannersBean> banners;

            public List<BannersBean> getBanners() {
                return banners;
            }

            /**
             * Each banner is just a pic and a url string.
             */
            public static class BannersBean {
                private String pic;
                private String url;

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        public static class CatBean {
            private List<CatesBean> cates;

            public List<CatesBean> getCates() {
                return cates;
            }

            /**
             * Category tiles carry a name and a small picture but no id, unlike Classify's leaf
             * entries.
             */
            public static class CatesBean {
                private String cat_name;
                private String small_pic;

                public String getCat_name() {
                    return cat_name;
                }

                public String getSmall_pic() {
                    return small_pic;
                }
            }
        }

        /**
         * Articles sit one level deeper than the other sections: art.articles.data is the list, so
         * the path is getArt().getArticles().getData().
         */
        public static class ArtBean {
            private ArticlesBean articles;

            public ArticlesBean getArticles() {
                return articles;
            }

            public static class ArticlesBean {
                private List<DataArticle> data;

                public List<DataArticle> getData() {
                    return data;
                }

                /**
                 * Only title and article_id are kept, with no article text.
                 */
                public static class DataArticle {
                    private String title;
                    private String article_id;

                    public String getTitle() {
                        return title;
                    }

                    public String getArticle_id() {
                        return article_id;
                    }
                }
            }
        }

        public static class ProBean {
            private List<ProductsBean> products;

            public List<ProductsBean> getProducts() {
                return products;
            }

            public static class ProductsBean {
                /**
                 * endtime is an int like timestamp, while the other product values are strings.
                 */
                private int endtime;
                private String product_id;
                private String small_pic;
                /**
                 * specprice and price are both kept as raw strings; which one is shown is left to
                 * the caller.
                 */
                private String specprice;
                private String price;

                public int getEndtime() {
                    return endtime;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getSmall_pic() {
                    return small_pic;
                }

                public String getSpecprice() {
                    return specprice;
                }

                public String getPrice() {
                    return price;
                }
            }
        }

        /**
         * The section key and its list key are both adv, so the list is reached as
         * getAdv().getAdv().
         */
        public static class AdvBean {
            private List<AdvBeans> adv;

            public List<AdvBeans> getAdv() {
                return adv;
            }

            /**
             * Each AdvBeans holds two independent lists: pictures with category names, and product
             * entries with price and id. Nothing here links an advpic item to a subs item.
             */
            public static class AdvBeans {
                private List<AdvpicBean> advpic;
                private List<SubsBean> subs;

                public List<AdvpicBean> getAdvpic() {
                    return advpic;
                }

                public List<SubsBean> getSubs() {
                    return subs;
                }

                public static class AdvpicBean {
                    private String cat_name;
                    private String pic;

                    public String getCat_name() {
                        return cat_name;
                    }

                    public String getPic() {
                        return pic;
                    }
                }

                /**
                 * SubsBean has the same four fields as ProductListBean.ProductBean but is a
                 * separate class, so a change to one does not reach the other.
                 */
                public static class SubsBean {
                    private String small_pic;
                    private String price;
                    private String name;
                    private String product_id;

                    public String getSmall_pic() {
                        return small_pic;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getProduct_id() {
                        return product_id;
                    }
                }
            }
        }

        /**
         * hasview entries carry id, thumbnail and name but no price, unlike SubsBean.
         */
        public static class HasBean {
            private List<HasviewBean> hasview;

            public List<HasviewBean> getHasview() {
                return hasview;
            }

            public static class HasviewBean {
                private String product_id;
                private String thumbnail_pic;
                private String name;

                public String getProduct_id() {
                    return product_id;
                }

                public String getThumbnail_pic() {
                    return thumbnail_pic;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
