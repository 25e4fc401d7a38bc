// Replacement for the treasury common module: shared numeric constants.
package kd.tmc.fbp.common.constant;

import java.math.BigDecimal;

public class Constants {

    public static final BigDecimal _ONE = new BigDecimal(-1);
}
