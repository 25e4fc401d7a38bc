// Replacement for the treasury common module: interest kinds, normal or overdue (penalty).
package kd.tmc.fbp.common.enums;

public enum InterTypeEnum {
    normal, overdue
}
