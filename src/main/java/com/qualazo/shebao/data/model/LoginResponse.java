/*
 * Holds a sign-in result: beside the envelope, the token plus the user's id, name, phone and
 * avatar index. The bean only carries these values; it neither stores the token nor attaches it to
 * requests.
 */
package com.qualazo.shebao.data.model;

/**
 * The signed-in user and the token sent with later requests.
 */
public class LoginResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as received; nothing here checks it or stores it.
         */
        private String token;
        /**
         * A primitive int, so it is 0 when the answer omits it.
         */
        private int userId;
        private String userName;
        private String phone;
        /**
         * An index, not a picture address. It is 0 when absent, the same as a real index 0.
         */
        private int avatarIndex;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getAvatarIndex() {
            return avatarIndex;
        }

        public void setAvatarIndex(int avatarIndex) {
            this.avatarIndex = avatarIndex;
        }
    }
}
