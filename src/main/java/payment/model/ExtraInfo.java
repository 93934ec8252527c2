package payment.model;

/**
 * Extra information of a payment request (none is ever set).
 */
public class ExtraInfo {
}
