/*
 * Keeps one process-wide map from placement id to IDuAdController. It creates a PullAdController
 * the first time a placement is requested and returns that same instance afterwards. All map
 * access is synchronized on the map. clearCache clears and destroys every controller, then empties
 * the map.
 */
package com.duapps.ad;

import android.content.Context;
import android.util.SparseArray;

/**
 * 按广告位缓存广告拉取控制器
 *
 */
public class PullRequestController {

	private Context appContext;
	private SparseArray<IDuAdController> controllers;
	private static PullRequestController sInstance;

	private PullRequestController(Context context) {
		controllers = new SparseArray<IDuAdController>();
		appContext = context;
	}

	public static PullRequestController getInstance(Context context) {
		synchronized (PullRequestController.class) {
			if (sInstance == null) {
				// Holding the application context keeps the singleton from retaining an activity.
				sInstance = new PullRequestController(context.getApplicationContext());
			}
		}
		return sInstance;
	}

	/**
	 * 获取广告请求控制器
	 * 
	 * @param placementId
	 *            广告位id
	 * @return 广告请求控制器
	 */
	public IDuAdController getPullController(int placementId, int requestType) {
		return getPullController(placementId, requestType, "");
	}

	/**
	 * 获取广告请求控制器
	 * 
	 * @param placementId
	 *            广告位id
	 * @return 广告请求控制器
	 */
	public IDuAdController getPullController(int placementId, int requestType, String refer) {
		synchronized (controllers) {
			IDuAdController controller;
			// requestType and refer matter only when the controller is created; later calls for
			// the same placement return the existing controller and ignore them.
			if (controllers.indexOfKey(placementId) >= 0) {
				controller = controllers.get(placementId);
			} else {
				controller = new PullAdController(appContext, placementId, requestType, refer);
				controllers.put(placementId, controller);
			}
			return controller;
		}
	}

	public void clearCache() {
		synchronized (controllers) {
			IDuAdController controller;
			// Walks from the last index down to the first, clearing and destroying each controller
			// before the map is emptied.
			for (int i = controllers.size(); i > 0; i--) {
				controller = controllers.valueAt(i - 1);
				controller.clearCache();
				controller.destroy();
			}
			controllers.clear();
		}
	}

	/**
	 * 移除控制器
	 * 
	 * @param position
	 */
	public void remove(int position) {
		synchronized (controllers) {
			// SparseArray.remove takes a key, so the argument is matched as a placement id.
			controllers.remove(position);
		}
	}
}
