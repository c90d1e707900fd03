/*
 * Holds one flat comment record with no data wrapper, and every value is kept as a string.
 */
package shop.lx.sjt.lxshop.JSON_object;

// One comment, parsed from one entry of data in getallcomments.
public class CommentList {
    private String nickname;
    private String content;
    /**
     * star is text, so it must be parsed before any numeric use such as drawing a rating.
     */
    private String star;
    private String user_img;
    private String name;
    private String comment_time;
    private String image;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getStar() {
        return star;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getName() {
        return name;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getImage() {
        return image;
    }
}
