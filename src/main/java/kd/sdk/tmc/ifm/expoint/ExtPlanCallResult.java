/*
 * A balance supplied by an extension plugin: the principal in effect from a business date.
 */
package kd.sdk.tmc.ifm.expoint;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ExtPlanCallResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date bizDate;
    private BigDecimal principle;

    public Date getBizDate() {
        return bizDate;
    }

    public void setBizDate(Date bizDate) {
        this.bizDate = bizDate;
    }

    public BigDecimal getPrinciple() {
        return principle;
    }

    public void setPrinciple(BigDecimal principle) {
        this.principle = principle;
    }
}
