/*
 * Computes an HMAC-SHA512 over the arguments joined with no separators, keyed with the UTF-8 bytes
 * of key, and returns CryptoUtils.encodeBytes of the digest. Because there are no separators, only
 * the joined text matters, and a null argument is appended as the text "null". Any exception,
 * including a null key, is logged, and the method returns null.
 */
package payment.atom;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureGenerator {

    public static String hmacSha512(String key, String... args) {
        String signature = null;

        StringBuilder preprocessedString = new StringBuilder();
        for (String arg : args) {
            preprocessedString.append(arg);
        }

        try {
            String message = preprocessedString.toString();
            SecretKeySpec hashKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HMACSHA512");
            Mac mac = Mac.getInstance(hashKey.getAlgorithm());
            mac.init(hashKey);
            byte[] hashBytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return CryptoUtils.encodeBytes(hashBytes);
        } catch (Exception e) {
            Log.e("SignatureGenerator", e.getMessage(), e);
        }

        // Reached only when an exception occurred. signature is never assigned, so this returns
        // null.
        return signature;
    }

}
