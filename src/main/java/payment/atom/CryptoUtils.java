package payment.atom;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import payment2.PaymentEnvelope;
import support.CipherHelper;

/**
 * Text helpers of the payment code: hex text of bytes, reading a reply, JSON of the request models
 * (their fields, as the models mostly have no getters), the gateway's key=value replies, and the
 * encrypted status request.
 */
public final class CryptoUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static String encodeBytes(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString().toUpperCase(Locale.ROOT);
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    public static String serialize(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String serializeEnvelope(PaymentEnvelope envelope) {
        return serialize(envelope);
    }

    /** No city is known when the request names none. */
    public static String getDefaultCity() {
        return "";
    }

    /** A gateway reply "merchId=1&encData=AB..." as a map (values URL-decoded). */
    public static Map<String, String> parseResponse(String response) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : response.trim().split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /**
     * The query of a status request: the merchant id and the encrypted, signed transaction
     * (merchant id, transaction id, date, amount), as the payment URL carries its request.
     */
    public static String buildRequest(PaymentConfig config, String merchTxnId, double amount, String merchTxnDate) throws Exception {
        String total = String.format(Locale.ROOT, "%.2f", amount);
        JSONObject payInstrument = new JSONObject()
                .put("merchDetails", new JSONObject().put("merchId", config.getMerchantKey()).put("merchTxnId", merchTxnId).put("merchTxnDate", merchTxnDate))
                .put("payDetails", new JSONObject().put("amount", total)
                        .put("signature", SignatureGenerator.hmacSha512(config.getRequestSignatureKey(), config.getMerchantKey(), merchTxnId, total)));
        String encData = new CipherHelper().encrypt(new JSONObject().put("payInstrument", payInstrument).toString(), config.getRequestCipherKey(), config.getRequestCipherSalt());
        return "merchId=" + config.getMerchantKey() + "&encData=" + encData;
    }
}
