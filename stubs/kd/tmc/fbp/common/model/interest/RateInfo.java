// Replacement for the treasury common module: a rate effective from a date.
package kd.tmc.fbp.common.model.interest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import kd.tmc.fbp.common.enums.RateTypeEnum;

public class RateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date effectiveDate;
    private BigDecimal rate;
    private RateTypeEnum rateType;

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public RateTypeEnum getRateType() {
        return rateType;
    }

    public void setRateType(RateTypeEnum rateType) {
        this.rateType = rateType;
    }
}
