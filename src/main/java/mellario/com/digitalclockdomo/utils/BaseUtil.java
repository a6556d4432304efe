package mellario.com.digitalclockdomo.utils;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

/**
 * Signing and addressing of the calls to the maker's account server (appPay/api/...).
 */
public class BaseUtil {
    /**
     * The account server's origin. The system property "account.server" (for example
     * http://127.0.0.1:8080/) puts another server in its place.
     */
    public static String baseUrl = System.getProperty("account.server", "https://account.example/");

    /**
     * A random 32-character hex string that makes each signed request unique.
     */
    public static String genNonceStr() {
        return md5(String.valueOf(new Random().nextLong()) + System.nanoTime());
    }

    /**
     * The current time in seconds.
     */
    public static long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The signature of the parameters: "k1=v1&k2=v2&...&key=apiKey" in key order, empty values
     * left out, as an upper-case MD5 hex string.
     */
    public static String createSign(String apiKey, SortedMap<Object, Object> parameters) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            Object value = entry.getValue();
            if (value != null && !"".equals(value)) {
                text.append(entry.getKey()).append('=').append(value).append('&');
            }
        }
        text.append("key=").append(apiKey);
        return md5(text.toString()).toUpperCase();
    }

    public static String mapToJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
