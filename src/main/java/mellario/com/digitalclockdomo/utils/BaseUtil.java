package mellario.com.digitalclockdomo.utils;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.SortedMap;

/**
 * The request helpers of the maker's account and pay server: its address, the nonce, time stamp
 * and signature that each request carries, and the JSON body.
 */
public final class BaseUtil {

    /**
     * The server's origin; the system property "account.server" (for example
     * http://127.0.0.1:8080/) puts another server in its place.
     */
    public static final String baseUrl = System.getProperty("account.server", "https://pay.clockapp.example/");

    private static final SecureRandom RANDOM = new SecureRandom();

    private BaseUtil() {
    }

    /**
     * 32 random hexadecimal digits.
     */
    public static String genNonceStr() {
        return String.format("%032x", new BigInteger(128, RANDOM));
    }

    /**
     * Seconds since the epoch.
     */
    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * MD5 (upper-case hex) of the parameters in key order as "k=v&", with empty values left out,
     * followed by "key=" and the app's key.
     */
    public static String createSign(String key, SortedMap<Object, Object> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String mapToJson(Map<?, ?> map) {
        return new Gson().toJson(map);
    }
}
