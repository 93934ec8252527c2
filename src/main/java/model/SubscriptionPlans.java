package model;

import java.util.List;

/** Reply of getPackages for the subscription screen: code and the plans on offer. */
public class SubscriptionPlans {
    private String code;
    private List<SubscriptionPlan> plans;

    public String getCode() {
        return code;
    }

    public List<SubscriptionPlan> getPlans() {
        return plans;
    }

    /** One plan: name, price (whole rupees) and validity in days. */
    public static class SubscriptionPlan {
        private String name, price, days, description;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDays() {
            return days;
        }

        public String getDescription() {
            return description;
        }
    }
}
