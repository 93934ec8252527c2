/*
 * Immutable billing address of a payment request: the constructor fixes all five values and the
 * getters only read them.
 */
package payment.model;

/**
 * Billing address of a payment request.
 */
public class BillingInfo {

    /**
     * With no setters, any change needs a new instance; nulls are stored as given.
     */
    private final String name, address, city, postalCode, country;

    public BillingInfo(String name, String address, String city, String postalCode, String country) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.postalCode = postalCode;
        this.country = country;
    }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getPostalCode() { return postalCode; }

    public String getCountry() { return country; }
}
