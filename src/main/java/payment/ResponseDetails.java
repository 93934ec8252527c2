package payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds three strings, a description, a message and a status code, with a getter only for the
 * message. The mask constructor replaces each with "" when its bit is set: 1 for description, 2
 * for message, 4 for status code. The no-argument constructor passes 7, so all three start empty.
 * equals compares all three fields, and hashCode mixes them with the factor 31.
 */
public final class ResponseDetails {

    private String description;
    private String message;
    private String statusCode;

    public ResponseDetails() {
        this(null, null, null, 7, null);
    }

    public ResponseDetails(String str, String str2, String str3) {
        this.description = str;
        this.message = str2;
        this.statusCode = str3;
    }

    public ResponseDetails(String str, String str2, String str3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 5 blanks description and statusCode but keeps the given message.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? "" : str3);
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "ResponseDetails(description=" + this.description + ", message=" + this.message + ", statusCode=" + this.statusCode + ")";
    }

    @Override
    public int hashCode() {
        // Computed as (description * 31 + message) * 31 + statusCode, with a null field counting
        // as 0.
        return ((((this.description == null ? 0 : this.description.hashCode()) * 31) + (this.message == null ? 0 : this.message.hashCode())) * 31) + (this.statusCode == null ? 0 : this.statusCode.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseDetails)) {
            return false;
        }
        ResponseDetails responseDetails = (ResponseDetails) obj;
        // The fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.description, responseDetails.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, responseDetails.message)) {
            return false;
        }
        return Intrinsics.areEqual(this.statusCode, responseDetails.statusCode);
    }
}
