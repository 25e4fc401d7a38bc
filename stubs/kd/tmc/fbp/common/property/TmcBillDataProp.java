// Replacement for the treasury common module: base class of bill property key classes.
package kd.tmc.fbp.common.property;

public class TmcBillDataProp {
}
