// Replacement for the treasury common module: receipt/payment reconciliation states of a detail.
package kd.tmc.fbp.common.enums;

public enum ReceredtypeEnum {
    ACCOUNTED("accounted"), Pending("pending");

    private final String value;

    ReceredtypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
