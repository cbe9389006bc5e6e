/*
 * Lets a request be cancelled by passing the tag it was given.
 */
package com.dordabex.okvolley;

public interface Callback2 {

	public void cancel(Object tag);
	
}
