package com.waystorm.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the WaystormAds banner SDK, which no registry serves.
 * It only lets MainActivity's ad box hold a banner view; it shows and fetches no ads.
 */
public class WSAdBanner extends View {

	private String applicationId;

	public WSAdBanner(Context context) {
		super(context);
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}
