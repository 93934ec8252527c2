/*
 * Gson model for one category and code pair, read through two getters; fields absent from the JSON
 * stay null.
 */
package wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeCategory {
    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("code")
    @Expose
    private String code;

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

}
