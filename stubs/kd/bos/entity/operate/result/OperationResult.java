// Stand-in for the host platform: the outcome of an operation, the ids it succeeded on, the messages of the
// records it rejected and the message of an exception that stopped it.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private final List<Object> successPkIds = new ArrayList<>();

    private final ValidateResultCollection validateResult = new ValidateResultCollection();

    private String message;

    public boolean isSuccess() {
        return message == null && validateResult.errors.isEmpty();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }

    public ValidateResultCollection getValidateResult() {
        return validateResult;
    }

    public void addErrorMessage(String message) {
        if (validateResult.errors.isEmpty()) {
            validateResult.errors.add(new ValidateResult());
        }
        validateResult.errors.get(0).errorInfos.add(new OperateErrorInfo(message));
    }

    public static class ValidateResultCollection {

        private final List<ValidateResult> errors = new ArrayList<>();

        public List<ValidateResult> getValidateErrors() {
            return errors;
        }
    }

    public static class ValidateResult {

        private final List<OperateErrorInfo> errorInfos = new ArrayList<>();

        public List<OperateErrorInfo> getAllErrorInfo() {
            return errorInfos;
        }
    }

    public static class OperateErrorInfo {

        private final String message;

        public OperateErrorInfo(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
