/*
 * Single-method callback through which a listener receives one char per call.
 */
package com.fenridor.android;

/**针对输入文字内容的监听器**/
public interface CharListener {
	
	public abstract void onChar(char c);
	
}
