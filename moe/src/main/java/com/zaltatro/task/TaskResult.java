/*
 * Holds a result with an error code; success needs code 0 and a non-null result, so a null result
 * with code 0 still counts as failure.
 */
package com.zaltatro.task;

public class TaskResult<T> {
    private T result = null;
    private int state = 0;
    private int errorCode = 0;

    public boolean isSuccess() {
        return this.errorCode == 0 && this.result != null;
    }

    public T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
