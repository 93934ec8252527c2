package models;

import java.util.ArrayList;

/** Reply of getExchangeOptions: how many diamonds convert to which amount in rupees. */
public class DiamondCatalog {
    private String status;
    private ArrayList<DiamondItem> items;

    public String getStatus() {
        return status;
    }

    public ArrayList<DiamondItem> getItems() {
        return items;
    }

    public static class DiamondItem {
        private String diamonds, amount;

        public String getDiamonds() {
            return diamonds;
        }

        public String getAmount() {
            return amount;
        }
    }
}
