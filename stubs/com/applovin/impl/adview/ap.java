// Stand-in for the AppLovin SDK's video player view com.applovin.impl.adview.ap (ad service, can't be had here):
// g() and h() give the two playback positions it was made with.
package com.applovin.impl.adview;

public class ap
{
	private final long gPosition;
	private final long hPosition;

	public ap(long gPosition, long hPosition)
	{
		this.gPosition = gPosition;
		this.hPosition = hPosition;
	}

	public long g() { return gPosition; }
	public long h() { return hPosition; }
}
