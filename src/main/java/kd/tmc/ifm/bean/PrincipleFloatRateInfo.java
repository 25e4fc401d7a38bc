/*
 * One principal range of a progressive-interest object with the signed float rate that applies to
 * it and whether that rate is for normal or penalty interest.
 */
package kd.tmc.ifm.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import kd.tmc.fbp.common.enums.InterTypeEnum;

public class PrincipleFloatRateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal beginPrinciple;
    private BigDecimal endPrinciple;
    private BigDecimal floatRate;
    private InterTypeEnum floatRateType;

    public BigDecimal getBeginPrinciple() {
        return beginPrinciple;
    }

    public void setBeginPrinciple(BigDecimal beginPrinciple) {
        this.beginPrinciple = beginPrinciple;
    }

    public BigDecimal getEndPrinciple() {
        return endPrinciple;
    }

    public void setEndPrinciple(BigDecimal endPrinciple) {
        this.endPrinciple = endPrinciple;
    }

    public BigDecimal getFloatRate() {
        return floatRate;
    }

    public void setFloatRate(BigDecimal floatRate) {
        this.floatRate = floatRate;
    }

    public InterTypeEnum getFloatRateType() {
        return floatRateType;
    }

    public void setFloatRateType(InterTypeEnum floatRateType) {
        this.floatRateType = floatRateType;
    }
}
