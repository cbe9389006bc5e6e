/*
 * Builds local stream handles from a path through a static factory method.
 */
package com.zaltatro.common.filemanager;

import com.zaltatro.common.filemanager.handle.StreamHandle;

public class StreamHandleFactory {

	public static StreamHandle create(String path){
		return new StreamHandle(0L,true);
	}
}
