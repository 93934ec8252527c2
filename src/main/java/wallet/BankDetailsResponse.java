/*
 * Models a Gson-parsed reply made of a code string and a list of PaymentAccount entries. Each
 * entry holds payment mode, account name and number, bank name, IFSC code, UPI, adharFront,
 * adharBack and pan strings. No field has a setter, so values arrive only through deserialization,
 * and callers read them through the getters.
 */
package wallet;

import java.util.ArrayList;

public class BankDetailsResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("code")
    private String code;

    /**
     * Stays null when the JSON has no data key, so callers must check it before iterating.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    private java.util.ArrayList<PaymentAccount> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this response.
     */
    public java.util.ArrayList<PaymentAccount> getData() {
        return data;
    }

    /**
     * Each key below is read on its own, and any key absent from an entry leaves that getter
     * returning null.
     */
    public class PaymentAccount {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("payment_mode")
        private String paymentMode;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ac_name")
        private String accountName;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ac_no")
        private String accountNumber;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("bank_name")
        private String bankName;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("ifsc_code")
        private String ifscCode;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("upi")
        private String upi;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("adharFront")
        private String adharFront;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("adharBack")
        private String adharBack;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("pan")
        private String pan;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAdharBack() {
            return adharBack;
        }

        public String getAdharFront() {
            return adharFront;
        }

        public String getBankName() {
            return bankName;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getPan() {
            return pan;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getUpi() {
            return upi;
        }
    }

}
