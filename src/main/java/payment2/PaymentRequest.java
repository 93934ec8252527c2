/*
 * Assembles a payment request object for JSON output through a nested builder. Callers chain
 * setters on PaymentRequestBuilder, which formats money values as two-decimal strings and collects
 * line items, and then build() hands the builder to the private constructor. The constructor
 * copies builder fields into a RequestHeader, ShippingDetails, PayerInfo, CardInfo, an optional
 * BillingInfo and DeliveryInfo, and a PaymentDetails carrying an ExtraParams. Jackson leaves out
 * null properties of the result and ignores both the builder type and the delivery info, while
 * getters expose the header, shipping, payer and payment details.
 */
package payment2;

import payment.atom.CryptoUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreType;

import payment.model.BillingInfo;
import payment.model.CardInfo;
import payment.model.DeliveryInfo;
import payment.model.ExtraInfo;
import payment.model.LineItem;
import payment.model.PayerInfo;
import payment.model.PaymentDetails;
import payment.model.RequestHeader;
import payment.model.ShippingDetails;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * NON_NULL drops null-valued properties from the serialized output instead of writing them as
 * null. Header, shippingDetails, payer and paymentDetails are always assigned, so those four are
 * always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentRequest {

    /**
     * Created along with the object, so the constructor fills an existing header instead of making
     * one, and getHeader never returns null.
     */
    private RequestHeader header = new RequestHeader();
    private ShippingDetails shippingDetails;
    private PayerInfo payer;
    private CardInfo cardInfo;
    private BillingInfo billingInfo;
    /**
     * Kept out of JSON both here and on its getter, so Java callers reach it only through
     * getDeliveryInfo.
     */
    @JsonIgnore
    private DeliveryInfo deliveryInfo;
    private PaymentDetails paymentDetails;

    /**
     * Private, so instances come only from PaymentRequestBuilder.build(). It reads the builder's
     * values during construction and does not store the builder itself.
     */
    private PaymentRequest(PaymentRequestBuilder builder) {

        header.setStoreId(PaymentRequestBuilder.getStoreId(builder));
        header.setCustomerName(PaymentRequestBuilder.getCustomerName(builder));
        header.setCustomerEmail(PaymentRequestBuilder.getCustomerEmail(builder));
        header.setDescription(PaymentRequestBuilder.getDescription(builder));
        header.setLabel(PaymentRequestBuilder.getLabel(builder));
        // level and attempts below are ints in the builder, so one that was never set
        // arrives as 0, not null.
        header.setMode(PaymentRequestBuilder.getMode(builder));
        header.setOrderId(PaymentRequestBuilder.getOrderId(builder));

        shippingDetails = new ShippingDetails();
        shippingDetails.setLevel(PaymentRequestBuilder.getLevel(builder));
        shippingDetails.setToken(PaymentRequestBuilder.getToken(builder));
        shippingDetails.setPhone(PaymentRequestBuilder.getPhone(builder));
        shippingDetails.setAddress(PaymentRequestBuilder.getAddress(builder));
        shippingDetails.setAttempts(PaymentRequestBuilder.getAttempts(builder));
        shippingDetails.setNonce(PaymentRequestBuilder.getNonce(builder));
        // A null city falls back to CryptoUtils.getDefaultCity(). An empty string is not null, so
        // it is kept as given.
        String city = PaymentRequestBuilder.getCity(builder);
        if (city != null)
            shippingDetails.setCity(city);
        else
            shippingDetails.setCity(CryptoUtils.getDefaultCity());

        payer = new PayerInfo();
        payer.setAmount(PaymentRequestBuilder.getAmount(builder));
        payer.setRegion(PaymentRequestBuilder.getRegion(builder));
        payer.setCountry(PaymentRequestBuilder.getCountry(builder));
        payer.setTax(PaymentRequestBuilder.getTax(builder));
        payer.setDiscount(PaymentRequestBuilder.getDiscount(builder));
        payer.setState(PaymentRequestBuilder.getState(builder));
        payer.setExpiry(PaymentRequestBuilder.getExpiry(builder));
        payer.setReturnUrl(PaymentRequestBuilder.getReturnUrl(builder));
        // The builder's own list object is handed over, with no copy made here, and it is never
        // null: with no addItem calls, PayerInfo receives an empty list.
        payer.setItems(PaymentRequestBuilder.getItems(builder));

        cardInfo = new CardInfo();
        cardInfo.setNotifyUrl(PaymentRequestBuilder.getNotifyUrl(builder));
        cardInfo.setCancelUrl(PaymentRequestBuilder.getCancelUrl(builder));
        cardInfo.setLocale(PaymentRequestBuilder.getLocale(builder));

        // Billing data is copied field by field into a new BillingInfo rather than sharing the
        // caller's instance. With none set on the builder, billingInfo stays null.
        if (PaymentRequestBuilder.getBillingInfo(builder) != null) {
            billingInfo = new BillingInfo(
                    PaymentRequestBuilder.getBillingInfo(builder).getName(),
                    PaymentRequestBuilder.getBillingInfo(builder).getAddress(),
                    PaymentRequestBuilder.getBillingInfo(builder).getCity(),
                    PaymentRequestBuilder.getBillingInfo(builder).getPostalCode(),
                    PaymentRequestBuilder.getBillingInfo(builder).getCountry()
            );
        }

        // Delivery data follows the same copy pattern, with seven fields including two address
        // lines.
        if (PaymentRequestBuilder.getDeliveryInfo(builder) != null) {
            deliveryInfo = new DeliveryInfo(PaymentRequestBuilder.getDeliveryInfo(builder).getName(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getAddressLine1(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getAddressLine2(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getCity(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getState(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getPostalCode(),
                    PaymentRequestBuilder.getDeliveryInfo(builder).getCountry()
            );
        }

        // Builder fields feed ExtraParams under different names: userId becomes timeout, reference
        // becomes tag, channel becomes token, source becomes region, and campaign becomes locale.
        // Renaming a field on either side must keep this pairing intact.
        ExtraParams extra = new ExtraParams();
        extra.setTimeout(PaymentRequestBuilder.getUserId(builder));
        extra.setTag(PaymentRequestBuilder.getReference(builder));
        extra.setToken(PaymentRequestBuilder.getChannel(builder));
        extra.setRegion(PaymentRequestBuilder.getSource(builder));
        extra.setLocale(PaymentRequestBuilder.getCampaign(builder));

        // The ExtraParams object is attached first, and then sessionId, transactionRef and tags
        // are passed as the builder holds them, which is null by default.
        paymentDetails = new PaymentDetails();
        paymentDetails.setExtraParams(extra);
        paymentDetails.setSessionId(PaymentRequestBuilder.getSessionId(builder));
        paymentDetails.setTransactionRef(PaymentRequestBuilder.getTransactionRef(builder));
        paymentDetails.setTags(PaymentRequestBuilder.getTags(builder));
        PaymentRequestBuilder.getExtraInfo(builder);
    }

    /**
     * Excluded from JSON like its field, so this value is visible to Java callers only.
     */
    @JsonIgnore
    public DeliveryInfo getDeliveryInfo() {
        return this.deliveryInfo;
    }

    public RequestHeader getHeader() {
        return this.header;
    }

    /**
     * This getter, getPayer and getPaymentDetails return objects that the constructor creates
     * unconditionally, so none of them returns null.
     */
    public ShippingDetails getShippingDetails() {
        return this.shippingDetails;
    }

    public PayerInfo getPayer() {
        return this.payer;
    }

    public PaymentDetails getPaymentDetails() {
        return this.paymentDetails;
    }

    @JsonIgnoreType
    public static class PaymentRequestBuilder {
        /**
         * Pattern "0.00" gives at least one integer digit, exactly two decimals and no grouping: 5
         * becomes "5.00", 1234.5 becomes "1234.50", 12.3456 becomes "12.35", always with a point
         * as separator.
         */
        private final static DecimalFormat TWO_DECIMALS = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        private String storeId;
        /**
         * Amount, discount and tax hold already-formatted two-decimal strings, not numbers, and
         * each stays null until its setter is called.
         */
        private String amount;
        private String customerEmail;
        private String customerName;
        private String state;
        private String region;
        private String country;

        private String phone;
        /**
         * Primitive, so it can never be null; the constructor passes it straight to setAttempts.
         */
        private int attempts;
        private String city;
        private String address;
        /**
         * Held as given by the caller; the constructor builds a separate DeliveryInfo from its
         * values.
         */
        private DeliveryInfo deliveryInfo;
        private BillingInfo billingInfo;
        private int level;
        private String mode;
        private String orderId;
        private String description;
        private String cancelUrl;
        private String label;
        private String discount;
        private String tax;
        private String expiry;
        private String token;
        private String nonce;

        /**
         * These start as null, and userId is null by default as an Integer; build() passes
         * whatever they hold on to the matching target setters.
         */
        private String returnUrl = null;
        private String notifyUrl = null;
        private String locale = null;
        /**
         * Starts empty and grows only through addItem, with ArrayList keeping the items in call
         * order.
         */
        private List<LineItem> items = new ArrayList<>();
        private Integer userId;
        /**
         * Declared as ArrayList rather than List, and the constructor passes it on through the
         * raw-typed getTags.
         */
        private ArrayList<String> tags = null;
        private String sessionId = null;
        private String transactionRef = null;
        private String reference = null;
        private String channel = null;
        private String source = null;
        private String campaign = null;

        /**
         * Package-private static accessors through which the outer constructor reads builder
         * state; each one returns the stored field unchanged, with no defaulting or copying.
         */
        static String getNotifyUrl(PaymentRequestBuilder builder) {
            return builder.notifyUrl;
        }

        static BillingInfo getBillingInfo(PaymentRequestBuilder builder) {
            return builder.billingInfo;
        }

        static int getLevel(PaymentRequestBuilder builder) {
            return builder.level;
        }

        static String getPhone(PaymentRequestBuilder builder) {
            return builder.phone;
        }

        static String getAddress(PaymentRequestBuilder builder) {
            return builder.address;
        }

        static String getStoreId(PaymentRequestBuilder builder) {
            return builder.storeId;
        }

        static String getOrderId(PaymentRequestBuilder builder) {
            return builder.orderId;
        }

        static String getCustomerEmail(PaymentRequestBuilder builder) {
            return builder.customerEmail;
        }

        static String getLabel(PaymentRequestBuilder builder) {
            return builder.label;
        }

        static String getCustomerName(PaymentRequestBuilder builder) {
            return builder.customerName;
        }

        static int getAttempts(PaymentRequestBuilder builder) {
            return builder.attempts;
        }

        static String getState(PaymentRequestBuilder builder) {
            return builder.state;
        }

        static String getRegion(PaymentRequestBuilder builder) {
            return builder.region;
        }

        static String getCountry(PaymentRequestBuilder builder) {
            return builder.country;
        }

        static String getDescription(PaymentRequestBuilder builder) {
            return builder.description;
        }

        static String getCancelUrl(PaymentRequestBuilder builder) {
            return builder.cancelUrl;
        }

        static String getAmount(PaymentRequestBuilder builder) {
            return builder.amount;
        }

        static String getCity(PaymentRequestBuilder builder) {
            return builder.city;
        }

        static String getReturnUrl(PaymentRequestBuilder builder) {
            return builder.returnUrl;
        }

        static String getMode(PaymentRequestBuilder builder) {
            return builder.mode;
        }

        static String getLocale(PaymentRequestBuilder builder) {
            return builder.locale;
        }

        static DeliveryInfo getDeliveryInfo(PaymentRequestBuilder builder) {
            return builder.deliveryInfo;
        }

        /**
         * Returns the List<LineItem> field as a raw List. Its elements are LineItem objects
         * because addItem is the only code here that adds to it.
         */
        static List getItems(PaymentRequestBuilder builder) {
            return builder.items;
        }

        /**
         * Integer rather than int, so an unset value reads as null and not 0, unlike level and
         * attempts.
         */
        static Integer getUserId(PaymentRequestBuilder builder) {
            return builder.userId;
        }

        static String getDiscount(PaymentRequestBuilder builder) {
            return builder.discount;
        }

        static String getToken(PaymentRequestBuilder builder) {
            return builder.token;
        }

        static String getTax(PaymentRequestBuilder builder) {
            return builder.tax;
        }

        static String getNonce(PaymentRequestBuilder builder) {
            return builder.nonce;
        }

        static String getExpiry(PaymentRequestBuilder builder) {
            return builder.expiry;
        }

        static String getTransactionRef(PaymentRequestBuilder builder) {
            return builder.transactionRef;
        }

        static String getSessionId(PaymentRequestBuilder builder) {
            return builder.sessionId;
        }

        static String getReference(PaymentRequestBuilder builder) {
            return builder.reference;
        }

        static String getChannel(PaymentRequestBuilder builder) {
            return builder.channel;
        }

        static String getSource(PaymentRequestBuilder builder) {
            return builder.source;
        }

        static String getCampaign(PaymentRequestBuilder builder) {
            return builder.campaign;
        }

        static ArrayList getTags(PaymentRequestBuilder builder) {
            return builder.tags;
        }

        // Extra info is never set on the builder
        static ExtraInfo getExtraInfo(PaymentRequestBuilder builder) {
            return null;
        }

        /**
         * The float is widened to double before formatting, so rounding follows the widened value:
         * addItem("Tea", 2.5f) stores "2.50", and 0.1f, which widens to 0.10000000149..., still
         * gives "0.10". Items keep their call order, and duplicate names are kept as separate
         * entries.
         */
        public PaymentRequestBuilder addItem(String name, float value) {
            LineItem item = new LineItem();
            item.setName(name);
            item.setValue(TWO_DECIMALS.format(value));
            this.items.add(item);
            return this;
        }

        /**
         * Each call creates a new PaymentRequest from the builder's current values. The builder is
         * not reset, so it can be changed and built again.
         */
        public PaymentRequest build() {
            return new PaymentRequest(this);
        }

        /**
         * Stores the formatted text rather than the number: setAmount(19.999) keeps "20.00" and
         * setAmount(-3) keeps "-3.00", since the pattern applies no sign or range check.
         */
        public PaymentRequestBuilder setAmount(double amount) {
            this.amount = TWO_DECIMALS.format(amount);
            return this;
        }

        public PaymentRequestBuilder setCustomerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
            return this;
        }

        public PaymentRequestBuilder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public PaymentRequestBuilder setState(String state) {
            this.state = state;
            return this;
        }

        public PaymentRequestBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public PaymentRequestBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public PaymentRequestBuilder setBillingInfo(BillingInfo billingInfo) {
            this.billingInfo = billingInfo;
            return this;
        }

        public PaymentRequestBuilder setAttempts(int attempts) {
            this.attempts = attempts;
            return this;
        }

        public PaymentRequestBuilder setCity(String city) {
            this.city = city;
            return this;
        }

        public PaymentRequestBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public PaymentRequestBuilder setAddress(String address) {
            this.address = address;
            return this;
        }

        public PaymentRequestBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public PaymentRequestBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public PaymentRequestBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public PaymentRequestBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PaymentRequestBuilder setCancelUrl(String cancelUrl) {
            this.cancelUrl = cancelUrl;
            return this;
        }

        public PaymentRequestBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public PaymentRequestBuilder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Formatted the same way as the amount, so setDiscount(7.1) stores "7.10".
         */
        public PaymentRequestBuilder setDiscount(double discount) {
            this.discount = TWO_DECIMALS.format(discount);
            return this;
        }

        /**
         * Same two-decimal formatting as the amount and discount: setTax(0) stores "0.00", while a
         * tax that is never set stays null.
         */
        public PaymentRequestBuilder setTax(double tax) {
            this.tax = TWO_DECIMALS.format(tax);
            return this;
        }

        public PaymentRequestBuilder setExpiry(String expiry) {
            this.expiry = expiry;
            return this;
        }

        /**
         * The constructor copies this value into RequestHeader.setStoreId.
         */
        public PaymentRequestBuilder setStoreId(String storeId) {
            this.storeId = storeId;
            return this;
        }
    }

}
