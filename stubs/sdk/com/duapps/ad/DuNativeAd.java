package com.duapps.ad;

import android.content.Context;
import android.view.View;

import com.duapps.ad.stats.AdStats;

/**
 * STAND-IN for the DU ad network's native ad: loads through the controller that
 * PullRequestController hands out for its placement and holds the served ad's fields.
 */
public class DuNativeAd {
	private final Context context;
	private final int placementId;
	private final IDuAdController controller;
	private DuAdListener listener;
	private PullAdController.Ad data;

	public DuNativeAd(Context context, int placementId, int channelType, String adType) {
		this.context = context;
		this.placementId = placementId;
		controller = PullRequestController.getInstance(context).getPullController(placementId, channelType, adType);
	}

	public void setMobulaAdListener(DuAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		controller.load(this);
	}

	public void fill() {
		controller.fill();
	}

	public void destory() {
		listener = null;
	}

	void onLoaded(PullAdController.Ad ad, AdError error) {
		data = ad;
		if (listener != null) {
			if (error != null) {
				listener.onError(this, error);
			} else {
				listener.onAdLoaded(this);
			}
		}
	}

	public void registerViewForInteraction(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdStats.reportClick(context, placementId);
				if (listener != null) {
					listener.onClick(DuNativeAd.this);
				}
			}
		});
	}

	public String getTitle() {
		return data.title;
	}

	public String getShortDesc() {
		return data.shortDesc;
	}

	public String getCallToAction() {
		return data.callToAction;
	}

	public String getImageUrl() {
		return data.imageUrl;
	}

	public String getIconUrl() {
		return data.iconUrl;
	}

	public int getAdChannelType() {
		return data.channelType;
	}

	public float getRatings() {
		return data.ratings;
	}

	public Object getOrgAdData() {
		return data.orgAdData;
	}
}
