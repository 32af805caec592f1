package com.duapps.ad;

import android.content.Context;
import android.util.SparseArray;

/**
 * STAND-IN for the DU ad network's pull controller and, behind it, its ad server. No ad is
 * filled unless a try or a test has served one for the placement with serve().
 */
public class PullAdController implements IDuAdController {
	public static final int NO_FILL = 1001;

	/** An ad as the server would send it. */
	public static class Ad {
		public String title, shortDesc, callToAction, imageUrl, iconUrl;
		public int channelType = 1;
		public float ratings = 4.555f;
		public Object orgAdData;
	}

	private static final SparseArray<Ad> served = new SparseArray<Ad>();
	private final int placementId;
	private boolean destroyed;

	public static void serve(int placementId, Ad ad) {
		synchronized (served) {
			served.put(placementId, ad);
		}
	}

	public PullAdController(Context context, int placementId, int requestType, String refer) {
		this.placementId = placementId;
	}

	@Override
	public void load(DuNativeAd ad) {
		Ad data;
		synchronized (served) {
			data = destroyed ? null : served.get(placementId);
		}
		ad.onLoaded(data, data == null ? new AdError(NO_FILL) : null);
	}

	@Override
	public void fill() {
	}

	@Override
	public void clearCache() {
	}

	@Override
	public void destroy() {
		destroyed = true;
	}
}
