// Replacement for the treasury common module: day-count bases for interest calculation.
package kd.tmc.fbp.common.enums;

public enum BasisEnum {
    BASIS_360, BASIS_365, ACTUAL_365, ACTUAL_ACTUAL
}
