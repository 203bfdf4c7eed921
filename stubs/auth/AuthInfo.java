// Stand-in for media3 RtspMessageUtil.RtspAuthUserInfo (user and password from the URI).
package auth;

public final class AuthInfo {
    public final String username;
    public final String password;

    public AuthInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
