package models;

/** Reply of redeemDiamonds and diamondExchangeToInr. */
public class RedeemResponse {
    private String status, message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
