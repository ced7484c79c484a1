package ru.albenix.amru.models.user;

/**
 * An account of the older API: its phone, e-mail, password and token, whether it is signed in and
 * whether it was just registered; how these are kept is the subclass's.
 */
public abstract class AMBaseUser {

    protected String phoneNumber;
    protected String email;
    protected String password;
    protected String token;
    protected boolean isLoggedIn;
    protected boolean isNew;

    public abstract void loginByEmail();

    public abstract void signUpWithConfirmationCode();

    public abstract void sendPhoneNumber();

    public abstract void logout();

    public abstract boolean hashToken();

    public abstract boolean isLoggedIn();

    public abstract void save();

    public abstract void load();

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.isLoggedIn = loggedIn;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
