/*
 * Wraps a DuNativeAd so that one ad can be loaded and then shown in a popup window over the
 * activity. load() asks nativeAd for an ad, and adListener keeps any result that has a non-empty
 * image URL in cachedAd before notifying the InterstitialListener. show() builds the popup, copies
 * cachedAd into its views and displays it; bindAd then clears cachedAd, so each loaded ad is shown
 * at most once. View sizes depend on Type and on screen orientation, channel-2 ads put a media
 * view in place of the image, and the image and icon callbacks resize views once their bitmaps
 * arrive. Dismissing the popup sets it to null, so the next show builds a new one.
 */
package com.duapps.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.base.Logger;
import com.duapps.ad.base.imageloader.BitmapUtils;
import com.duapps.ad.base.imageloader.ImageLoadListener;
import com.duapps.ad.base.imageloader.ImageLoader;
import com.duapps.ad.internal.utils.AdUtils;
import com.duapps.ad.interstitial.InterstitialPopup;
import com.duapps.ad.interstitial.RoundImageView;
import com.duapps.ad.stats.AdStats;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

/**
 * 
 * 插屏广告
 *
 */
public class InterstitialAd {
	/**
	 * Picks both the popup layout resource and the ad type string passed to DuNativeAd.
	 */
	public enum Type {
		/**
		 * 普通插屏广告
		 */
		NORMAL,
		/**
		 * 全屏广告
		 */
		SCREEN
	}

	private static final String TAG = InterstitialAd.class.getSimpleName();

	/**
	 * Set to null by destory(); show(), bindAd and the image callbacks check for null and stop.
	 */
	private Activity activity;
	private Type type;
	private DuNativeAd nativeAd;
	/**
	 * Holds a loaded ad from onAdLoaded until bindAd clears it; a second show() without a new load
	 * reports 1001.
	 */
	private DuNativeAd cachedAd;
	/**
	 * Computed once in the constructor from 5dp; used for rounding and circle-cropping the
	 * background bitmaps.
	 */
	private int cornerRadiusPx;
	/**
	 * Created lazily by createPopup and set back to null on dismiss, close or destory.
	 */
	private InterstitialPopup popup;
	private InterstitialListener listener;
	private int placementId;
	/**
	 * Reset to false when bindAd starts and set to true later in bindAd if the icon URL is empty;
	 * the image-load callback reads the value at the moment it fires.
	 */
	private boolean iconAbsent;

	/**
	 * Forwards DuNativeAd callbacks to the InterstitialListener, and caches only ads that can be
	 * shown.
	 */
	private DuAdListener adListener = new DuAdListener() {
		@Override
		public void onError(DuNativeAd ad, AdError error) {
			Logger.log(TAG, "load ad failed, errorcode(" + error.getErrorCode() + ")!");
			if (listener != null) {
				listener.onAdFail(error.getErrorCode());
			}
		}

		@Override
		public void onAdLoaded(DuNativeAd ad) {
			// An ad without an image URL counts as a failure with code 1001 and is not cached,
			// because the layout depends on the large image.
			if ((ad == null) || TextUtils.isEmpty(ad.getImageUrl())) {
				Logger.log(TAG, "load ad failed, errorcode(1001), ad.getImageUrl() : "
						+ (ad == null ? null : ad.getImageUrl()));
				if (listener != null) {
					listener.onAdFail(1001);
				}
				return;
			}
			cachedAd = ad;
			if (listener != null) {
				listener.onAdReceive();
			}
		}

		@Override
		public void onClick(DuNativeAd ad) {
			if (listener != null) {
				listener.onAdClicked();
			}
		}
	};

	/**
	 * 构造一个插屏广告
	 * 
	 * @param act
	 * @param placementId
	 */
	public InterstitialAd(Activity act, int placementId) {
		// Uses the NORMAL type; the chained constructor below sets the channel type to 1.
		this(act, placementId, Type.NORMAL);
	}

	public InterstitialAd(Activity act, int placementId, Type type) {
		this(act, placementId, 1, type);
	}

	public InterstitialAd(Activity act, int placementId, int channelType) {
		this(act, placementId, channelType, Type.NORMAL);
	}

	public InterstitialAd(Activity act, int placementId, int channelType, Type type) {
		this.activity = act;
		this.placementId = placementId;
		this.type = type;
		// SCREEN requests use a separate ad type string, so the native ad can request full-screen
		// ads apart from normal ones.
		String adType = "interstitial";
		if (this.type == Type.SCREEN) {
			adType = "interstitial_screen";
		}
		nativeAd = new DuNativeAd(act, placementId, channelType, adType);
		nativeAd.setMobulaAdListener(adListener);
		this.cornerRadiusPx = AdUtils.dpToPx(activity, 5.0f);
	}

	/**
	 * 广告事件监听
	 * 
	 * @param listener
	 *            广告事件监听
	 */
	public void setInterstitialListener(InterstitialListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取广告,等待展示
	 */
	public void load() {
		// An ad already cached is reported again at once and no new request is made.
		if (cachedAd != null) {
			if (listener != null) {
				listener.onAdReceive();
			}
		} else {
			nativeAd.load();
		}
	}

	/**
	 * 预填充广告请求,
	 * 当用户进行常规操作（如广告位获取焦点等）时调用，减少后续load广告的等待时间
	 */
	public void fill() {
		nativeAd.fill();
	}

	/**
	 * 展示广告
	 */
	public void show() {
		// With no live activity, any popup is dismissed and the call returns without telling the
		// listener.
		if ((activity == null) || activity.isFinishing()) {
			close();
			return;
		}
		// With no network the call records a statistic and returns; the listener gets no callback.
		if (!AdUtils.isNetworkAvailable(activity)) {
            AdStats.reportNoNetwork(activity, placementId);
			return;
		}
		try {
			if (cachedAd == null) {
				Logger.log(TAG, "show ad with no cached ad found!");
				if (listener != null) {
					listener.onAdFail(1001);
				}
				return;
			}
			// createPopup must come before bindAd, since bindAd reads popup.getContentView(). Any
			// exception from bindAd, such as a channel-2 ad with no NativeAd, is caught below and
			// reported as 1001.
			createPopup();
			bindAd(cachedAd);
			popup.show();
			if (listener != null) {
				listener.onAdPresent();
			}
		} catch (Exception e) {
			Logger.log(TAG, "show ad with exception! e.getMessage : " + e.getMessage());
			if (listener != null) {
				listener.onAdFail(1001);
			}
			return;
		}
	}

	/**
	 * Keeps an existing popup and returns. In portrait the image and media width is the screen
	 * width minus two margins and two paddings, and the height is that width / 1.9. For example,
	 * 1080 − 2·48 − 2·24 = 936 gives a height of 492. Landscape sizes are left to the layout here
	 * and set in bindAd.
	 */
	private void createPopup() {
		if (popup != null) {
			return;
		}
		popup = new InterstitialPopup(this.activity, this.type == Type.SCREEN ? R.layout.interstitial_screen
				: R.layout.interstitial_normal);
		ViewGroup root = (ViewGroup) popup.getContentView();
		View btn = root.findViewById(R.id.close);

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Top padding equal to the top of the visible frame pushes the content below the status
		// bar area.
		root.setPadding(0, rect.top, 0, 0);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		if (this.type == Type.NORMAL) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				int mediaWidth = screenWidth
						- activity.getResources().getDimensionPixelSize(R.dimen.interstitial_normal_port_card_margin)
						* 2
						- activity.getResources().getDimensionPixelSize(R.dimen.interstitial_normal_port_card_padding)
						* 2;
				ImageView content = (ImageView) root.findViewById(R.id.image);
				DuAdMediaView media = (DuAdMediaView) root.findViewById(R.id.media_view);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mediaWidth, (int) (mediaWidth / 1.9));
				content.setLayoutParams(params);
				media.setLayoutParams(params);
			}
		} else {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				int mediaWidth = screenWidth
						- activity.getResources().getDimensionPixelSize(R.dimen.interstitial_screen_port_content_margin)
						* 2;
				ImageView content = (ImageView) root.findViewById(R.id.image);
				DuAdMediaView media = (DuAdMediaView) root.findViewById(R.id.media_view);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mediaWidth, (int) (mediaWidth / 1.9));
				content.setLayoutParams(params);
				media.setLayoutParams(params);
			}
		}
		// The close button dismisses the popup and also records a click statistic.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null) {
					popup.dismiss();
				}
                AdStats.reportClick(activity, placementId);
			}
		});
		// Setting popup to null here makes the next show() inflate a new popup rather than reuse a
		// dismissed one.
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onAdDismissed();
				}
				if (popup != null) {
					popup = null;
				}
			}
		});
		// Focusable but not outside-touchable, so touches outside the content do not dismiss the
		// popup; only the close button or close() do.
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.update();
	}

	/**
	 * 关闭广告视图
	 */
	public void close() {
		// Sets popup to null even when it is not showing; when it is showing, the dismiss listener
		// also fires onAdDismissed.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		popup = null;
	}

	/**
	 * 销毁广告
	 */
	public void destory() {
		// Releases the native ad, dismisses any popup and drops the activity, so later show()
		// calls and pending image callbacks stop early.
		nativeAd.destory();
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		activity = null;
	}

	/**
	 * Fills the popup views from the ad, sizes them by type, orientation and channel, starts the
	 * icon and image loads, then registers the card for clicks and clears cachedAd.
	 */
	@SuppressWarnings("deprecation")
	private void bindAd(final DuNativeAd ad) throws Exception {
		// 绑定ad数据
		if ((activity == null) || activity.isFinishing()) {
			return;
		}
		iconAbsent = false;
		Logger.log(TAG, "registerView...ad.getImageUrl() : " + ad.getImageUrl() + ", ad.getIconUrl() : "
				+ ad.getIconUrl());
		Logger.log(TAG, "registerView...ad.getCallToAction() : " + ad.getCallToAction() + ", ad.getTitle() : "
				+ ad.getTitle() + ", ad.getShortDesc() : " + ad.getShortDesc());
		// Channel type 2 is handled as a Facebook ad: its original data is cast to NativeAd and
		// shown through the media view.
		final boolean isFBAd = ad.getAdChannelType() == 2;
		final ViewGroup root = ((ViewGroup) popup.getContentView());
		final View blurBg = root.findViewById(R.id.blur_bg);
		if (blurBg != null) {
			// The background is reset to an empty drawable; the image or icon callback may fill it
			// later.
			blurBg.setBackgroundDrawable(new BitmapDrawable());
		}
		final RoundImageView icon = ((RoundImageView) root.findViewById(R.id.icon));
		TextView btn = (TextView) root.findViewById(R.id.button);
		btn.setText(ad.getCallToAction());
		TextView title = (TextView) root.findViewById(R.id.title);
		title.setText(ad.getTitle());
		final TextView desc = (TextView) root.findViewById(R.id.desc);
		desc.setText(ad.getShortDesc());
		final ViewGroup videoContainer = (ViewGroup) root.findViewById(R.id.container);
		final ImageView content = (ImageView) root.findViewById(R.id.image);
		final DuAdMediaView media = (DuAdMediaView) root.findViewById(R.id.media_view);
		final ViewGroup mediaLayout = (ViewGroup) root.findViewById(R.id.media_layout);
		final ImageView cornerDefault = (ImageView) root.findViewById(R.id.ad_corner_default);
		final ImageView cornerImage = (ImageView) root.findViewById(R.id.ad_corner_image);
		// The image corner is shown by default; a layout that has the default corner view shows
		// that view instead.
		cornerImage.setVisibility(View.VISIBLE);
		if (cornerDefault != null) {
			cornerImage.setVisibility(View.GONE);
			cornerDefault.setVisibility(View.VISIBLE);
		}

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		final int screenWidth = dm.widthPixels;
		// Height excludes the area above the visible frame, matching the top padding set in
		// createPopup.
		final int screenHeight = dm.heightPixels - rect.top;

		if (isFBAd) {
			// A zero-size image leaves the room to the media view.
			content.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
			int landMediaHeight;

			landMediaHeight = activity.getResources().getDimensionPixelSize(
					R.dimen.interstitial_land_media_content_height);

			// Normal landscape: card width = min(screen width − 2·land margin, (card height −
			// landMediaHeight)·1.9). For example, 1920 − 200 = 1720 and (1000 − 100 − 200)·1.9 =
			// 1330, so the card is 1330 wide and the media is 1330×700.
			if(this.type != Type.SCREEN) { // 普通插屏广告
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.content_layout);
					ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
					layoutParams.height = landMediaHeight;
					contentLayout.setLayoutParams(layoutParams);

					desc.setVisibility(View.GONE);

					int containerLandMaxWidth = screenWidth - activity.getResources().getDimensionPixelSize(
	                        R.dimen.interstitial_normal_land_card_land_margin)*2;
					int containerLandMaxHeight = screenHeight - activity.getResources().getDimensionPixelSize(
	                        R.dimen.interstitial_normal_land_card_port_margin)*2;
					int mediaLandMediaWidth = containerLandMaxWidth;
					//                    获得按高度自适应后的宽度
					containerLandMaxWidth = (int) ((containerLandMaxHeight - landMediaHeight)*1.9);
					//                    取原宽度和自适应宽度中较小的宽度
					containerLandMaxWidth = Math.min(mediaLandMediaWidth, containerLandMaxWidth);
					ViewGroup.LayoutParams videoLP = videoContainer.getLayoutParams();
					videoLP.width = containerLandMaxWidth;
					videoLP.height = containerLandMaxHeight;
					videoContainer.setLayoutParams(videoLP);

					mediaLandMediaWidth = containerLandMaxWidth;
					int mediaLandMediaHeight = containerLandMaxHeight - landMediaHeight;

					FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(mediaLandMediaWidth, mediaLandMediaHeight);
					mediaLp.gravity = Gravity.TOP;
					media.setLayoutParams(mediaLp);
				}
			} else { // 全屏广告
				// Full-screen landscape: the media fills the screen width and all the height above
				// the fixed-height content strip, and the icon collapses to zero size.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					ViewGroup contentLayout = (ViewGroup) root.findViewById(R.id.content_layout);
					ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
					layoutParams.height = landMediaHeight;
					contentLayout.setLayoutParams(layoutParams);

					icon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

					desc.setVisibility(View.GONE);

					int mediaLandMediaWidth = screenWidth;
					int mediaLandMediaHeight = screenHeight - landMediaHeight;

					FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(mediaLandMediaWidth, mediaLandMediaHeight);
					mediaLp.gravity = Gravity.TOP;
					media.setLayoutParams(mediaLp);
					if (mediaLayout != null) {
						mediaLayout.setLayoutParams(mediaLp);
					}
				}
			}
			// A missing NativeAd is thrown rather than shown; show() catches it and reports 1001.
			final NativeAd fbAd = (NativeAd) ad.getOrgAdData();
			if (fbAd == null) {
				throw new Exception("FB ad is null!");
			}
			content.setVisibility(View.GONE);
			media.setVisibility(View.VISIBLE);
			media.setAutoPlay(true);
			media.setNativeAd(ad);
			// The AdChoices view goes into mediaLayout when the layout has one, and otherwise into
			// the card container.
			AdChoicesView acv = new AdChoicesView(activity, fbAd, true);
			if(mediaLayout != null) {
				mediaLayout.addView(acv);
			} else {
				videoContainer.addView(acv);
			}

			// Facebook ads hide both corner views.
			cornerImage.setVisibility(View.GONE);
			if (cornerDefault != null) {
				cornerDefault.setVisibility(View.GONE);
			}
		} else {
			content.setVisibility(View.VISIBLE);
			media.setVisibility(View.GONE);
		}
		content.setBackgroundResource(R.drawable.ad_image_bg);

		// 设置大图数据
		ImageLoader.getInstance().display(ad.getImageUrl(), content, new ImageLoadListener() {

			@Override
			public void onLoadingStarted(String url, View view) {

			}

			@Override
			public void onLoadingFailed(String url, View view, int errCode) {

			}

			@Override
			public void onLoadingComplete(String url, View view, Bitmap bitmap) {
				// A null activity means destory() has run, so the bitmap is ignored.
				if ((bitmap == null) || (activity == null)) {
					return;
				}
				try {
					// For Facebook ads the only use of the bitmap is as a rounded background in
					// landscape; the return skips the sizing below.
					if (isFBAd) {
						int orientation = activity.getResources().getConfiguration().orientation;
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							blurBg.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapUtils
									.roundCorners(bitmap, cornerRadiusPx)));
						}
						return;
					}
					if (type == Type.SCREEN) {
						int orientation = activity.getResources().getConfiguration().orientation;
						if (orientation == Configuration.ORIENTATION_PORTRAIT) {
							// In full-screen portrait the image becomes the full-screen background
							// only when there is no icon; otherwise the icon callback fills the
							// background.
							if (iconAbsent) {
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenHeight);
								blurBg.setLayoutParams(lp);
								blurBg.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
										BitmapUtils.roundCorners(bitmap, cornerRadiusPx)));
							}
						} else {
							blurBg.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapUtils
									.roundCorners(bitmap, cornerRadiusPx)));
							if (cornerDefault != null) {
								cornerDefault.setVisibility(View.GONE);
							}
							if (cornerImage != null) {
								cornerImage.setVisibility(View.VISIBLE);
							}

							// Fits the image inside the screen. For example, on a 1920×1000 screen
							// (ratio 1.92) a 1200×628 image (ratio ≈1.911) fills the height,
							// giving 1910×1000.
							float screenRatio = (float) screenWidth / screenHeight;
							float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
							if (screenRatio > imageRatio) {
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (imageRatio * screenHeight), screenHeight);
								content.setLayoutParams(lp);
							} else {
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / imageRatio));
								content.setLayoutParams(lp);
							}
						}
					} else {
						// Normal landscape: card height = screen height − 2·port margin, and card
						// width = bitmap aspect · height, clamped between the minimum-width
						// dimension and screen width − 2·land margin.
						if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							int landContainerHeight = screenHeight
									- activity.getResources().getDimensionPixelSize(
											R.dimen.interstitial_normal_land_card_port_margin) * 2;
							// 设置card的高度为 屏幕高度-margin*2
							int landContainerWidth = screenWidth
									- activity.getResources().getDimensionPixelSize(
											R.dimen.interstitial_normal_land_card_land_margin) * 2;
							int imageMaxHeight = landContainerHeight;
							int imageMaxWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * imageMaxHeight);
							imageMaxWidth = Math.max(activity.getResources().getDimensionPixelSize(
									R.dimen.interstitial_normal_land_card_min_width), imageMaxWidth);
							imageMaxWidth = Math.min(landContainerWidth, imageMaxWidth);

							RelativeLayout.LayoutParams cardLp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
							cardLp.width = imageMaxWidth;
							cardLp.height = landContainerHeight;
							videoContainer.setLayoutParams(cardLp);
						} else {
							FrameLayout.LayoutParams lp;
							int imageMaxWidth = screenWidth
									- activity.getResources().getDimensionPixelSize(
											R.dimen.interstitial_normal_port_card_margin)
									* 2
									- activity.getResources().getDimensionPixelSize(
											R.dimen.interstitial_normal_port_card_padding)
									* 2;
							int mediaWidth = imageMaxWidth;
							int mediaHeight = (int) (mediaWidth / 1.9);
							// Portrait: the width follows the bitmap aspect at the fixed media
							// height, capped at the maximum width; a square bitmap in a 936×492
							// slot becomes 492 wide and is centered.
							int imageWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * mediaHeight);
							imageWidth = Math.min(imageMaxWidth, imageWidth);
							ViewGroup mediaLayout = (ViewGroup) root.findViewById(R.id.media_layout);
							lp = new FrameLayout.LayoutParams(imageWidth, mediaHeight);
							content.setLayoutParams(lp);
							LinearLayout.LayoutParams parentLp = new LinearLayout.LayoutParams(imageWidth, mediaHeight);
							parentLp.gravity = Gravity.CENTER_HORIZONTAL;
							mediaLayout.setLayoutParams(parentLp);
						}
					}
				} catch (Exception e) {
					Logger.log(TAG, "Something wrong happened while image onLoadingComplete, message: " + e.getMessage());
				}
			}

		});
		// 设置icon图标数据
		if (icon != null) {
			// An empty icon URL hides the icon and sets iconAbsent, which lets the image callback
			// use the full-screen background.
			if (TextUtils.isEmpty(ad.getIconUrl())) {
				icon.setVisibility(View.GONE);
				iconAbsent = true;
			} else {
				icon.setBackgroundResource(R.drawable.ad_icon_bg);
				ImageLoader.getInstance().display(ad.getIconUrl(), icon, new ImageLoadListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, int reason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if ((loadedImage == null) || (activity == null)) {
							return;
						}

						try {
							// The icon changes the layout only in full-screen portrait, where a
							// square background as wide as the screen shows the circle-cropped
							// icon.
							if (type == Type.SCREEN) {
								int orientation = activity.getResources().getConfiguration().orientation;
								if (orientation == Configuration.ORIENTATION_PORTRAIT) {
									FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth, screenWidth);
									blurBg.setLayoutParams(lp);
									blurBg.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapUtils
											.cropCircle(loadedImage, cornerRadiusPx)));
								}
							}
						} catch (Exception e) {
							Logger.log(TAG, "Something wrong happened while icon onLoadingComplete, message: " + e.getMessage());
						}
					}
				});
			}
		}
		// The rating stars exist only in the full-screen portrait layout.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& this.type == Type.SCREEN) {
			showRatingStars(root, ad);
		}
		// Clicks on the card container go to the ad; clearing cachedAd afterwards stops the same
		// ad from being bound again.
		ad.registerViewForInteraction(videoContainer);
		cachedAd = null;
	}

	/**
	 * Sets star images from the rating: each whole step passed fills a star, and a fractional rest
	 * gives a half star. For example, 3.5 gives three full stars and a half fourth, and 0.5 gives
	 * a half first star. Stars past the rating keep their layout image. A rating of exactly 4.555f
	 * hides the row.
	 */
	private void showRatingStars(ViewGroup root, DuNativeAd ad) {
		float ratings = ad.getRatings();
		ViewGroup starLayout = (ViewGroup) root.findViewById(R.id.star_layout);
		if (ratings == 4.555f) {
			starLayout.setVisibility(View.INVISIBLE);
		} else {
			ImageView star1 = (ImageView) root.findViewById(R.id.star1);
			ImageView star2 = (ImageView) root.findViewById(R.id.star2);
			ImageView star3 = (ImageView) root.findViewById(R.id.star3);
			ImageView star4 = (ImageView) root.findViewById(R.id.star4);
			ImageView star5 = (ImageView) root.findViewById(R.id.star5);
			if (ratings > 1) {
				star1.setImageResource(R.drawable.star_full);
				if (ratings > 2) {
					star2.setImageResource(R.drawable.star_full);
					if (ratings > 3) {
						star3.setImageResource(R.drawable.star_full);
						if (ratings > 4) {
							star4.setImageResource(R.drawable.star_full);
							if (ratings == 5) {
								star5.setImageResource(R.drawable.star_full);
							} else {
								star5.setImageResource(R.drawable.star_half);
							}
						} else if (ratings == 4) {
							star4.setImageResource(R.drawable.star_full);
						} else {
							star4.setImageResource(R.drawable.star_half);
						}
					} else if (ratings == 3) {
						star3.setImageResource(R.drawable.star_full);
					} else {
						star3.setImageResource(R.drawable.star_half);
					}
				} else if (ratings == 2) {
					star2.setImageResource(R.drawable.star_full);
				} else {
					star2.setImageResource(R.drawable.star_half);
				}
			} else if (ratings == 1) {
				star1.setImageResource(R.drawable.star_full);
			} else {
				star1.setImageResource(R.drawable.star_half);
			}
		}
	}

}
