/*
 * Full-screen landscape activity that plays video ads in a VideoPlayerLayout, with a close button
 * laid over the top-left corner. onCreate sets the window flags and orientation, builds the view
 * tree and then calls loadAd, which reads the launch intent. A serialized VideoAds extra is played
 * from the given index; without one, ads are requested by slot id and show type. The activity
 * listens to the layout's ad events and only reacts to a failure, by posting message 0 to its
 * handler.
 */
package com.jalvaren.sdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvaren.sdk.OnAppcoachAdListener;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.model.video.VideoAds;
import com.jalvaren.sdk.offerwall.OfferWallHelper;

import java.io.Serializable;

public class VideoPlayerActivity extends Activity implements
		OnAppcoachAdListener {
	/**
	 * Intent extra keys read by loadAd. The index and ads keys are package-private, and the others
	 * are public for callers outside the package.
	 */
	static final String EXTRA_INDEX = "index";
	private ImageView mBack = null;
	static final String EXTRA_VIDEOADS = "videoAds";
	private static final String TAG = "VideoPlayerActivity";
	public static final String AUTO_JUMP = "jump";
	public static final String SLOT_ID = "slotid";
	public static final String VIDEO_SHOW_TYPE = "showtype";
	private VideoPlayerLayout mVideoPlayerLayout = null;
	private View mContentLayout;
	Toast mToast = null;
	/**
	 * Receives the failure message sent by onAdFailure. The activity is passed to its constructor.
	 */
	Handler mHandler = new MessageHandler(this);

	/** 构建根布局 */
	private View buildContentView() {

		FrameLayout layout = new FrameLayout(this);

		// create VideoPlayerLayout
		mVideoPlayerLayout = new VideoPlayerLayout(this);
		mVideoPlayerLayout.setOnAppcoachAdListener(this);
		// Fixed view ids for the player and the close button inside the frame.
		mVideoPlayerLayout.setId(40);
		FrameLayout.LayoutParams lpVideoPlayer = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mVideoPlayerLayout.setLayoutParams(lpVideoPlayer);
		layout.addView(mVideoPlayerLayout);

		// create close button
		mBack = new ImageView(this);
		int size = OfferWallHelper.dpToPx(this, 32);
		HttpUtil.logWarning(TAG, "lpBtnBack size=" + size);
		FrameLayout.LayoutParams lpBtnBack = new FrameLayout.LayoutParams(size,
				size);
		lpBtnBack.gravity = Gravity.LEFT; // default left
		// These margins are raw pixels, not dp, so the close button's offset changes with screen
		// density while its 32dp size does not.
		lpBtnBack.leftMargin = 30; // close button's left margin
		lpBtnBack.topMargin = 30; // close button's top margin
		mBack.setId(32);
		Drawable closeDrawable = OfferWallHelper.createStateDrawableFromAssets(
				this, "close_nomarl.png", "close_press.png");
		mBack.setBackgroundDrawable(closeDrawable);
		mBack.setOnClickListener(new CloseClickListener(this));
		layout.addView(mBack, lpBtnBack);
		return layout;
	}

	/** 显示广告 */
	private void loadAd() {
		// Defaults when extras are absent: no auto jump, slot 0, full-video show type, index 0.
		// The player is always told to autoplay.
		if (getIntent() != null) {
			boolean autoJump = getIntent().getBooleanExtra(AUTO_JUMP, false);
			int slotId = getIntent().getIntExtra(SLOT_ID, 0);
			int showType = getIntent().getIntExtra(VIDEO_SHOW_TYPE, VideoPlayerLayout.SHOW_VIDEO_FULL);
			mVideoPlayerLayout.loadFullValue(true, autoJump);
			mVideoPlayerLayout.setAutoPlayVideo(true);
			int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
			Serializable ads = getIntent().getSerializableExtra(
					EXTRA_VIDEOADS);

			HttpUtil.logDebug(TAG, "onCreate autoJump=" + autoJump + ",slotId="
					+ slotId + ",showType=" + showType + "-------"
					+ ads + "---ad index " + index);
			// A passed VideoAds list is played directly from the given index. Otherwise the layout
			// loads ads itself for the slot and show type.
			if (ads != null && ads instanceof VideoAds) {
				mVideoPlayerLayout.setAdIndex(index);
				mVideoPlayerLayout.registerData((VideoAds) ads);
			} else {
				mVideoPlayerLayout.loadAd(slotId, showType);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 强制横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		// requestWindowFeature is called before setContentView, because a window feature cannot be
		// requested once content has been added.
		mContentLayout = buildContentView();
		setContentView(mContentLayout);
		loadAd();
	}

	/**
	 * Load, click, close and completion events are ignored. Only failures are handled.
	 */
	@Override
	public void onAdLoaded(AbsAdView view) {
	}

	@Override
	public void onAdFailure(AbsAdView view, int reason) {
		// The failure is passed on as message 0 and the reason code is dropped.
		Message msg = new Message();
		msg.what = 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * Uses the string resource named appcoach_data_fail_tip when the host app defines one. A
	 * lookup result of 0 means it does not, and the English default is kept.
	 */
	protected String getToastText() {
		String res = "No data, please try later!";
		int strId = OfferWallHelper.getResourceId(this, "string",
				"appcoach_data_fail_tip");
		if (strId != 0)
			res = getResources().getString(strId);
		return res;
	}

	@Override
	public void onAdClick(AbsAdView view) {
	}

	@Override
	public void onAdClose(AbsAdView view) {
	}

	@Override
	public void onAdCompleted(AbsAdView view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
