/*
 * Holds the list of PayInstrument entries read by Gson from the "payInstrument" key. The
 * no-argument constructor passes mask 1, giving an empty Kotlin list instead of null. Equality and
 * hashing depend only on that list.
 */
package payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PayResponse {

    /**
     * The JSON key is singular even though the field holds a list.
     */
    @SerializedName("payInstrument")
    private List<PayInstrument> payInstruments;

    public PayResponse() {
        this(null, 1, null);
    }

    public PayResponse(List<PayInstrument> list) {
        this.payInstruments = list;
    }

    public PayResponse(List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // With bit 1 set the given list is ignored and an empty list is used.
        this((i & 1) != 0 ? CollectionsKt.emptyList() : list);
    }

    public final List<PayInstrument> getPayInstruments() {
        return payInstruments;
    }

    @Override
    public String toString() {
        return "Response(payInstrument=" + payInstruments + ")";
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0; otherwise the list's own hash, which depends on its elements,
        // is used.
        return payInstruments == null ? 0 : payInstruments.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayResponse)) {
            return false;
        }
        return Intrinsics.areEqual(payInstruments, ((PayResponse) obj).payInstruments);
    }
}
