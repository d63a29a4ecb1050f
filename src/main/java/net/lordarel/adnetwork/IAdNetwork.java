/*
 * Contract for an ad source: request an ad, then pause, resume or destroy it.
 */
package net.lordarel.adnetwork;

public interface IAdNetwork {
	
	public void requestAd();
	
	public void pause();
	
	public void resume();
	
	public void destroy();
}
