package com.syvanex.model;

public class LoginResult {
    public int code;
    public String login;

    public LoginResult(int code, String login) {
        this.code = code;
        this.login = login;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
