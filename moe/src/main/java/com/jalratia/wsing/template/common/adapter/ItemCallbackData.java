/*
 * Mutable holder for one callback event: an int action code, two int arguments and an arbitrary
 * object, each set through a setter and returned unchanged by its getter; unset fields read as 0
 * or null.
 */
package com.jalratia.wsing.template.common.adapter;

public class ItemCallbackData {


    private int action;

    private int arg1;
    private int arg2;

    private Object data;


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
