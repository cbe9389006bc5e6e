package com.zaltatro.fanxing.core.common.validate;

/**
 * A check of StringValidate by name with its arguments, and the message to show when the check
 * gives the result that marks the input invalid (true unless given).
 */
public class ValidateRule<T> {

    public final boolean failingResult;
    public final String funcName;
    public final T messageResId;
    private final Object[] params;

    public ValidateRule(String funcName, T messageResId, Object... params) {
        this(true, funcName, messageResId, params);
    }

    public ValidateRule(boolean failingResult, String funcName, T messageResId, Object... params) {
        this.failingResult = failingResult;
        this.funcName = funcName;
        this.messageResId = messageResId;
        this.params = params;
    }

    public Object[] getParams() {
        return params;
    }
}
