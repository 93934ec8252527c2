/*
 * Gson target for the saved creator details reply: a status code string plus a list of Details,
 * one per saved form, read through getters.
 */
package app.details;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Saved creator details: code and one data entry per saved form.
 */
public class CreatorDetailsResponse {
    @SerializedName("code")
    private String code;

    /**
     * Gson leaves this null when the reply has no data key, so callers check it before iterating.
     */
    @SerializedName("data")
    private List<Details> data;

    public String getCode() {
        return code;
    }

    public List<Details> getData() {
        return data;
    }

    public static class Details {
        /**
         * These keys match the field names exactly, so they need no annotation.
         */
        private String name, mobile, instagram, facebook, youtube, email, other, portfolio1, portfolio2, portfolio3;

        /**
         * The reply's key has an underscore, unlike this field, so Gson needs the name spelled out
         * here.
         */
        @SerializedName("alternate_mobile")
        private String alternateMobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAlternateMobile() {
            return alternateMobile;
        }

        public String getInstagram() {
            return instagram;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getYoutube() {
            return youtube;
        }

        public String getEmail() {
            return email;
        }

        public String getOther() {
            return other;
        }

        public String getPortfolio1() {
            return portfolio1;
        }

        public String getPortfolio2() {
            return portfolio2;
        }

        public String getPortfolio3() {
            return portfolio3;
        }
    }
}
