package payment.model;

/**
 * Head of a payment request: store, customer, description, the mode ("SL" opens the UPI screen,
 * "SS" encrypts card delivery data) and the merchant's payment type id.
 */
public class RequestHeader {

    private String storeId;
    private String customerName;
    private String customerEmail;
    private String description;
    private String label;
    private String mode;
    private String orderId;
    private int typeId;

    public void setStoreId(String storeId) { this.storeId = storeId; }

    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }

    public void setDescription(String description) { this.description = description; }

    public void setLabel(String label) { this.label = label; }

    public void setMode(String mode) { this.mode = mode; }

    public String getMode() { return mode; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public void setTypeId(int typeId) { this.typeId = typeId; }

    public int getTypeId() { return typeId; }
}
