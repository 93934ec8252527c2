package payment.model;

/**
 * One named amount of a payment request.
 */
public class LineItem {

    private String name;
    private String value;

    public void setName(String name) { this.name = name; }

    public void setValue(String value) { this.value = value; }
}
