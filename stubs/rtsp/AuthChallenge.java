// Stand-in for media3 RtspAuthenticationInfo (a parsed WWW-Authenticate challenge).
package rtsp;

import android.net.Uri;

import auth.AuthInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class AuthChallenge {
    /** 1 Basic, 2 Digest. */
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthChallenge(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    /** The Authorization header value answering this challenge for a request of the given method. */
    public String authorize(AuthInfo info, Uri uri, int method) {
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString((info.username + ":" + info.password).getBytes(StandardCharsets.UTF_8));
        }
        String ha1 = md5(info.username + ":" + realm + ":" + info.password);
        String ha2 = md5(RtspParser.methodName(method) + ":" + uri);
        String response = md5(ha1 + ":" + nonce + ":" + ha2);
        String value = "Digest username=\"" + info.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                + "\", uri=\"" + uri + "\", response=\"" + response + "\"";
        return opaque.isEmpty() ? value : value + ", opaque=\"" + opaque + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
