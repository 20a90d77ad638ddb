// Stand-in for the AdMob SDK's AdView (the ad service is not rebuilt): an empty banner of the requested size
// that loads no ad. It is a view group, so the activity can add it with addContentView.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
	public AdView(Activity activity, AdSize adSize, String publisherId)
	{
		super(activity);
		setMinimumWidth(adSize.width);
		setMinimumHeight(adSize.height);
	}

	public void loadAd(AdRequest adRequest)
	{
	}
}
