/*
 * Common base of the module's bill property key classes.
 */
package kd.tmc.ifm.model;

public class IfmBillBaseProp extends kd.tmc.fbp.common.property.TmcBillDataProp {}
