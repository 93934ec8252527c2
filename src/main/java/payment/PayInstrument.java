/*
 * Wraps one ResponseDetails and bases equality, hashing and text on that single field. The
 * no-argument constructor passes mask 1, so the field becomes a ResponseDetails whose three
 * strings are all empty.
 */
package payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PayInstrument {

    private ResponseDetails responseDetails;


    public PayInstrument() {
        this(null, 1, null);
    }

    public PayInstrument(ResponseDetails responseDetails) {
        this.responseDetails = responseDetails;
    }

    public PayInstrument(ResponseDetails responseDetails, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 set means the given value is ignored and a ResponseDetails built with mask 7, all
        // fields "", is used.
        this((i & 1) != 0 ? new ResponseDetails(null, null, null, 7, null) : responseDetails);
    }

    public final ResponseDetails getResponseDetails() {
        return this.responseDetails;
    }

    @Override
    public String toString() {
        return "PayInstrument(responseDetails=" + this.responseDetails + ")";
    }

    @Override
    public int hashCode() {
        // A null details object hashes to 0.
        return this.responseDetails == null ? 0 : this.responseDetails.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayInstrument)) {
            return false;
        }
        return Intrinsics.areEqual(this.responseDetails, ((PayInstrument) obj).responseDetails);
    }
}
