/*
 * Holds the result of a login: whether it succeeded, the token and the user id. The no-argument
 * constructor leaves success false and both strings null until the setters run.
 */
package com.callaren.sdk.entity;

public class LoginSession {
    private String token;
    private boolean success;
    private String userId;

    public LoginSession() {

    }

    /**
     * Takes success first, then the token and the user id, so the parameter order differs from the
     * field order above.
     */
    public LoginSession(boolean success, String token, String userId){
        this.success = success;
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSuccess(){
        return success;
    }
}
