// Replacement for the treasury common module: the period a rate is quoted for.
package kd.tmc.fbp.common.enums;

public enum RateTypeEnum {
    YEAR
}
