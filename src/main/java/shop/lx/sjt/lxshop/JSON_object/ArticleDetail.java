/*
 * Parses an article response down to one value, data.article.content, reached as
 * getData().getArticle().getContent().
 */
package shop.lx.sjt.lxshop.JSON_object;

public class ArticleDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArticleBean article;

        public ArticleBean getArticle() {
            return article;
        }

        public static class ArticleBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
