/*
 * Wraps a numeric stream pointer and a local flag. A zero pointer, which the no-argument
 * constructor leaves in place, makes isValid return false.
 */
package com.zaltatro.common.filemanager.handle;

public class StreamHandle {
    private long pointer = 0;
    private String tag=null;
    private boolean local=false;
    
    public StreamHandle(){
    	super();
    }
    
    public StreamHandle(long streamPointer,boolean local){
    	super();
    	this.pointer=streamPointer;
    	this.local=local;
    }
	
	public long getPointer() {
		return pointer;
	}
	
	/**
	 * 判断handle是否可用
	 */
	public boolean isValid(){
		return pointer!=0;
	}
	
}
