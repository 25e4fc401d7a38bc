// Replacement for the treasury common module: runs the host's operations and reads their messages.
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;

public class TmcOperateServiceHelper {

    /** The result of the operation; a rejected record does not throw. */
    public static OperationResult execOperate(String operationKey, String entity, DynamicObject[] dataEntities, OperateOption option) {
        return OperationServiceHelper.executeOperate(operationKey, entity, dataEntities, option);
    }

    public static OperationResult execOperate(String operationKey, String entity, Object[] ids, OperateOption option) {
        return OperationServiceHelper.executeOperate(operationKey, entity, ids, option);
    }

    /** Like execOperate, and an exception becomes the result's message. */
    public static OperationResult execOperateWithoutThrow(String operationKey, String entity, Object[] ids, OperateOption option) {
        try {
            return execOperate(operationKey, entity, ids, option);
        } catch (RuntimeException e) {
            OperationResult result = new OperationResult();
            result.setMessage(e.getMessage());
            return result;
        }
    }

    public static List<String> decodeErrorMsg(OperationResult result) {
        List<String> messages = new ArrayList<>();
        result.getValidateResult().getValidateErrors()
                .forEach(error -> error.getAllErrorInfo().forEach(info -> messages.add(info.getMessage())));
        if (messages.isEmpty() && result.getMessage() != null) {
            messages.add(result.getMessage());
        }
        return messages;
    }
}
