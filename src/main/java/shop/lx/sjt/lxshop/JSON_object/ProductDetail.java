/*
 * Parses a product detail from a top-level detail key rather than data. DetailBean holds ten
 * fields, nine strings and the intro_img list of picture strings. Each field has one getter and
 * one setter, so Sqlite_Operate can both read and rebuild the bean by reflection.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class ProductDetail {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    // Stored by Sqlite_Operate through reflection: fields and getters/setters are paired
    // by sorted name, so keep exactly one getter and one setter per field and nothing else.
    public static class DetailBean {
        /**
         * Fields are declared in alphabetical order, and the accessors follow that same order. For
         * example, the tenth field updated_at lines up with the tenth getter getUpdated_at and the
         * tenth setter setUpdated_at. A new field added without both accessors shifts the pairing
         * for every field that sorts after it.
         */
        private String big_pic;
        private String cat_id;
        private String commission_a;
        /**
         * intro_img is the only field that is not a String, so any code that stores these fields
         * must handle a list here.
         */
        private List<String> intro_img;
        private String name;
        private String pointdeduction;
        /**
         * price is text and must be parsed before any calculation.
         */
        private String price;
        private String product_id;
        private String small_pic;
        private String updated_at;

        public String getBig_pic() {
            return big_pic;
        }

        public void setBig_pic(String big_pic) {
            this.big_pic = big_pic;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCommission_a() {
            return commission_a;
        }

        public void setCommission_a(String commission_a) {
            this.commission_a = commission_a;
        }

        public List<String> getIntro_img() {
            return intro_img;
        }

        public void setIntro_img(List<String> intro_img) {
            this.intro_img = intro_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPointdeduction() {
            return pointdeduction;
        }

        public void setPointdeduction(String pointdeduction) {
            this.pointdeduction = pointdeduction;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
