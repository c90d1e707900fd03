/*
 * Parses a registration reply: a top-level msg string alongside data, which carries the new user's
 * user_id, username and invitecode. ThreeRegister has the same shape without username.
 */
package shop.lx.sjt.lxshop.JSON_object;

public class RegisterUserInfo {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String username;
        private String invitecode;

        public String getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getInvitecode() {
            return invitecode;
        }
    }
}
