/*
 * Value holder that pairs a code string with a PayResponse and gives equality, hashing and text
 * from both fields. The constructor with an int mask fills in defaults: bit 1 replaces the code
 * with "", and bit 2 replaces the response with a PayResponse holding an empty list. The
 * no-argument constructor passes 3, so it gets both defaults.
 */
package payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkCheckResponseModel {

    private String code;
    private PayResponse response;

    public NetworkCheckResponseModel() {
        this(null, null, 3, null);
    }

    public NetworkCheckResponseModel(String str, PayResponse payResponse) {
        this.code = str;
        this.response = payResponse;
    }

    public NetworkCheckResponseModel(String str, PayResponse payResponse, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 2 keeps the given code but swaps in a new empty PayResponse for the given
        // one.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? new PayResponse(null, 1, null) : payResponse);
    }

    public final PayResponse getResponse() {
        return this.response;
    }

    @Override
    public String toString() {
        return "NetworkCheckResponseModel(code=" + this.code + ", response=" + this.response + ")";
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, and the code's hash is multiplied by 31 before the response's
        // hash is added.
        return ((this.code == null ? 0 : this.code.hashCode()) * 31) + (this.response == null ? 0 : this.response.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkCheckResponseModel)) {
            return false;
        }
        NetworkCheckResponseModel networkCheckResponseModel = (NetworkCheckResponseModel) obj;
        // Both fields must match; the code is compared first and the response only when the codes
        // agree.
        if (!Intrinsics.areEqual(this.code, networkCheckResponseModel.code)) {
            return false;
        }
        return Intrinsics.areEqual(this.response, networkCheckResponseModel.response);
    }
}
