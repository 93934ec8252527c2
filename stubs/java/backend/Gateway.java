package backend;

import static backend.Store.o;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import payment.atom.PaymentConfig;
import payment.atom.SignatureGenerator;
import support.CipherHelper;

/**
 * Stand-in for the payment gateway (not part of the app), served by the local backend under
 * ".../ots/payment/txn" and ".../ots/payment/status". It knows the merchant's keys only when a test
 * hands them over (LocalBackend.gatewayKeys). txn decrypts the request envelope, checks the
 * merchant and the request signature and answers a UPI payment (mode "SL") with its qrString;
 * status answers a transaction FAILED (OTS0600) unless a test's own LocalBackend.markPaid confirmed
 * it (SUCCESS, OTS0000). Replies are "merchId=..&encData=.." with the JSON encrypted under the
 * response key and, for a status, signed with the response signature key.
 */
final class Gateway {
    PaymentConfig keys;
    private final Store st;
    private final Map<String, JSONObject> txns = new HashMap<>();

    Gateway(Store st) {
        this.st = st;
    }

    Object txn(LocalBackend.Req r) {
        try {
            JSONObject p = open(r).getJSONObject("payInstrument");
            JSONObject head = p.getJSONObject("header"), merch = p.getJSONObject("shippingDetails"), payer = p.getJSONObject("payer");
            String sign = SignatureGenerator.hmacSha512(keys.getRequestSignatureKey(), merch.optString("merchId"), merch.optString("password"),
                    merch.optString("merchTxnId"), head.optString("mode"), payer.optString("amount"), payer.optString("currency"), head.optString("typeId"));
            if (!keys.getMerchantKey().equals(merch.optString("merchId")) || !String.valueOf(keys.getMerchantPassword()).equals(merch.optString("password"))
                    || !payer.optString("signature").equals(sign)) return "error=Invalid merchant or signature";
            if (!"SL".equals(head.optString("mode"))) return "error=Pay mode not offered";
            String id = merch.getString("merchTxnId");
            txns.put(id, o("amount", payer.getString("amount"), "atomTxnId", "AT" + st.newId()));
            String qr = "upi://pay?tr=" + id + "&am=" + payer.getString("amount") + "&cu=" + payer.optString("currency");
            return reply(o("payInstrument", o("payModeSpecificData", o("bankDetails", o("qrString", qr)))));
        } catch (Exception e) {
            return "error=" + e;
        }
    }

    Object status(LocalBackend.Req r) {
        try {
            JSONObject merch = open(r).getJSONObject("payInstrument").getJSONObject("merchDetails");
            String id = merch.getString("merchTxnId");
            JSONObject t = txns.get(id), order = st.txns.get(id);
            if (t == null) return "error=Unknown transaction";
            boolean paid = order != null && order.optBoolean("paid");
            String code = paid ? "OTS0000" : "OTS0600", amount = String.format(Locale.ROOT, "%.2f", Double.parseDouble(t.getString("amount")));
            String bankTxnId = paid ? "BK" + id : "";
            String sign = SignatureGenerator.hmacSha512(keys.getResponseSignatureKey(), keys.getMerchantKey(), t.getString("atomTxnId"), id, amount, code, "UP", bankTxnId);
            JSONObject p = o("responseDetails", o("statusCode", code, "message", paid ? "SUCCESS" : "FAILED", "description", paid ? "Transaction successful" : "Payment not received"),
                    "merchDetails", o("merchId", keys.getMerchantKey(), "merchTxnId", id),
                    "payDetails", o("atomTxnId", t.getString("atomTxnId"), "totalAmount", amount, "signature", sign),
                    "payModeSpecificData", o("subChannel", new JSONArray().put("UP"), "bankDetails", o("bankTxnId", bankTxnId)));
            return reply(o("payInstrument", new JSONArray().put(p)));
        } catch (Exception e) {
            return "error=" + e;
        }
    }

    private JSONObject open(LocalBackend.Req r) throws Exception {
        if (keys == null) throw new IllegalStateException("No merchant keys");
        if (!keys.getMerchantKey().equals(r.s("merchId"))) throw new IllegalStateException("Unknown merchant");
        return new JSONObject(new CipherHelper().decrypt(r.s("encData"), keys.getRequestCipherKey(), keys.getRequestCipherSalt()));
    }

    private String reply(JSONObject json) throws Exception {
        return "merchId=" + keys.getMerchantKey() + "&encData=" + new CipherHelper().encrypt(json.toString(), keys.getResponseCipherKey(), keys.getResponseCipherSalt());
    }
}
