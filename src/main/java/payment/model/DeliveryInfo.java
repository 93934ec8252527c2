/*
 * Immutable delivery address of a payment request, fixed once through the seven-argument
 * constructor and read back through getters.
 */
package payment.model;

/**
 * Delivery address of a payment request (sent encrypted on its own in mode "SS").
 */
public class DeliveryInfo {

    private final String name, addressLine1, addressLine2, city, state, postalCode, country;

    /**
     * Arguments are stored in order without checks, so swapping two neighbouring strings such as
     * city and state compiles but misplaces the data.
     */
    public DeliveryInfo(String name, String addressLine1, String addressLine2, String city, String state, String postalCode, String country) {
        this.name = name;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
    }

    public String getName() { return name; }

    public String getAddressLine1() { return addressLine1; }

    public String getAddressLine2() { return addressLine2; }

    public String getCity() { return city; }

    public String getState() { return state; }

    public String getPostalCode() { return postalCode; }

    public String getCountry() { return country; }
}
