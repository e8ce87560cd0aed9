// Stand-in for the ad service's banner view, which is not rebuilt here: it shows and loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View
{
	/**
	 * Ignores the size and ad unit id, which the real view uses for its banner and requests.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	/**
	 * Empty, so nothing is fetched or shown, unlike the real view.
	 */
	public void loadAd(AdRequest request)
	{
	}

	/** Releases the banner: it leaves the layout that holds it. */
	public void destroy()
	{
		if (getParent() instanceof ViewGroup)
		{
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
