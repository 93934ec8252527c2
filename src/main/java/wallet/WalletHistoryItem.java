package wallet;

/** One row of the diamond history. */
public class WalletHistoryItem {
    public String refFbId, fbId, category, diamond, description, date, created, convertedDiamond;
}
