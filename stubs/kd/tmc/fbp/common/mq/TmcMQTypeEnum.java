// Replacement for the treasury common module: kinds of treasury queue messages.
package kd.tmc.fbp.common.mq;

public enum TmcMQTypeEnum {
    AUTO_ASYNC_DEL_RECPAY
}
