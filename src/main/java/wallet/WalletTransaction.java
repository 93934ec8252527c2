package wallet;

/** One row of the withdrawal history. */
public class WalletTransaction {
    public String fbId, credit, debit, description, txnId, status, date, created;
}
