package models;

import java.util.List;

/** Reply of getPackages for the diamond shop: the packs on sale. */
public class PackagesResponse {
    private String code;
    private List<PackageItem> data;

    public String getCode() {
        return code;
    }

    public List<PackageItem> getData() {
        return data;
    }

    /** One pack: its price in rupees and the diamonds it gives. */
    public static class PackageItem {
        private String price, diamonds;

        public String getPrice() {
            return price;
        }

        public String getDiamonds() {
            return diamonds;
        }
    }
}
