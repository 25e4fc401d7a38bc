/*
 * Names one deduction bill entry row whose payment result is reported, with the message returned
 * for a failed payment.
 */
package kd.tmc.ifm.bean;

import java.io.Serializable;

public class DeductionPayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long billId;
    private Long entryRowId;
    private String returnMessage;

    public Long getBillId() {
        return billId;
    }

    public void setBillId(Long billId) {
        this.billId = billId;
    }

    public Long getEntryRowId() {
        return entryRowId;
    }

    public void setEntryRowId(Long entryRowId) {
        this.entryRowId = entryRowId;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
