/*
 * Parses a team-member list, in which data is an array whose entries give each member's mobile,
 * username and userimg as strings.
 */
package shop.lx.sjt.lxshop.JSON_object;

import java.util.List;

public class MyTeamObject {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;
        private String username;
        private String userimg;

        public String getMobile() {
            return mobile;
        }

        public String getUsername() {
            return username;
        }

        public String getUserimg() {
            return userimg;
        }
    }
}
