package wallet;

import java.util.ArrayList;

/**
 * Holds a code and a list of payment accounts; with no setters, fields stay null unless assigned
 * from outside these methods.
 */
public class BankDetailsResponse {

    @sg.a_2
    @sg.c_2("code")
    private String code;

    @sg.a_2
    @sg.c_2("data")
    private java.util.ArrayList<PaymentAccount> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public java.util.ArrayList<PaymentAccount> getData() {
        return data;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing BankDetailsResponse to be
     * created.
     */
    public class PaymentAccount {

        @sg.a_2
        @sg.c_2("payment_mode")
        private String paymentMode;

        @sg.a_2
        @sg.c_2("ac_name")
        private String accountName;

        @sg.a_2
        @sg.c_2("ac_no")
        private String accountNumber;

        @sg.a_2
        @sg.c_2("bank_name")
        private String bankName;

        @sg.a_2
        @sg.c_2("ifsc_code")
        private String ifscCode;

        @sg.a_2
        @sg.c_2("upi")
        private String upi;

        @sg.a_2
        @sg.c_2("adharFront")
        private String adharFront;

        @sg.a_2
        @sg.c_2("adharBack")
        private String adharBack;

        @sg.a_2
        @sg.c_2("pan")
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
