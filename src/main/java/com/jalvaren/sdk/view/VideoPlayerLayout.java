/*
 * Plays a list of video ads in a FrameLayout that stacks a SurfaceView, an image card, a voice
 * toggle, a time label, a loading spinner and a centered play icon. registerData stores the
 * VideoAds, fills the card with the start image, then either calls playVideo or shows the play
 * icon. playVideo resumes a paused player, or opens the ad at adIndex with a new MediaPlayer,
 * which needs surfaceHolder to be set. changeSurfaceSize fits the surface and card to the layout
 * by showType. playState is 0 when released, 1 while preparing, 3 once started and -1 after an
 * open error. Losing window focus or visibility releases the player and remembers whether it was
 * playing.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaren.sdk.VideoSdk;
import com.jalvaren.sdk.logic.HttpUtil;
import com.jalvaren.sdk.logic.Request;
import com.jalvaren.sdk.model.AbsAdModel;
import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.model.image.ImageAds;
import com.jalvaren.sdk.model.video.LineIconInfo;
import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.model.video.VideoAds;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsVideoAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class VideoPlayerLayout extends AbsVideoAdView {
  
    /**
     * Kept for loading the voice button's asset drawables outside the constructor.
     */
    private Context context = null;
   
    SurfaceView surfaceView = null;
    /**
     * Not assigned in this file. While it is null, openVideo refuses to open and returns false.
     */
    SurfaceHolder surfaceHolder = null;
    
    ImageAdCardView imageAdCardView = null;
    ImageView voiceButton = null;
    TextView  timeLabel = null;
    ProgressBar loadingBar = null;
    
    MediaPlayer mediaPlayer;
    
    TextView emptyView;
    
    /**
     * Index into videoAds.getVideoAd(). getCurrentVideoAd returns null once it reaches the list
     * size.
     */
    int adIndex = 0;
    
    /**
     * Choices for changeSurfaceSize. FULL stretches to the layout, MOST fits inside it keeping the
     * aspect ratio, and ITSELF_SIZE keeps the native size unless the video is larger than the
     * layout.
     */
    public static final int SHOW_VIDEO_FULL       = 10;
    public static final int SHOW_VIDEO_MOST       = 11;
    public static final int SHOW_VIDEO_ITSELF_SIZE = 12;

    
    /**显示广告的样式*/
    int showType = SHOW_VIDEO_FULL;
    int preparedWidth = 0;
    int preparedHeight = 0;
    /**视频的播放状态*/
    int playState = 0 ;
    /**停止的位置*/
    int stopPosition = 0;

    
    /**失去焦点时是否正在播放*/
    private boolean playingWhenUnfocused = false;
    
    /**为true时表示静音*/
    private boolean muted = false;
    
    /**
     * Set by playVideo to the opposite of openVideo's result, so it is true when the surface
     * holder was missing or opening failed.
     */
    boolean surfaceNotReady;
    
    /**
     * When true, showEmptyView does nothing and registerData leaves the play icon hidden.
     */
    boolean fullScreen = false;
    
    boolean autoJump = false;

    boolean adEnded;
    
    /**是否完成够播放 完成 为true */
    boolean completion = false;
    
    VideoSdk sdk = null;
    
    private VideoAds videoAds = null;
    
    /**是否自动播放*/
    boolean autoPlay = false;    
    
    /**计数器*/
    int count = 0;
    
    /**
     * Cleared by stopAutoUpdate.
     */
    boolean autoUpdateEnabled = true;
    
    /**
     * Handler that progressRunnable is posted on. Losing focus removes the runnable from it.
     */
    Handler progressHandler = new Handler();
    
    Runnable progressRunnable =  new ProgressUpdater(this);
    
    /**
     * 播放完毕后侦听器
     */
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
    
    /**
     * Each listener and callback object is built with this view, so it can work on the view's
     * fields.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new VideoPlayerPreparedListener(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);

    private MediaPlayer.OnInfoListener infoListener = new VideoInfoListener(this);
    
    /**
     * 监听surfaceView变化
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new VideoSurfaceCallback(this);
    
    
    /**
     * Message Handler
     */
    private Handler progressMessageHandler = new VideoPlayerHandler(this);

    ImageView playIcon;
    
    /**
     * Set by pauseVideo so the next playVideo calls start() on the same player instead of
     * reopening. releasePlayer clears it.
     */
    private boolean paused;
    
    /**
     * Holds the timer from the latest scheduleCompleteImage, so a later call can cancel it.
     */
    private Timer completeTimer;
    
    public VideoPlayerLayout(Context context) {
        this(context, null);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in this order: surface, card, voice button, time label, spinner, play
     * icon. FrameLayout draws later children on top, so the play icon is topmost and the card
     * covers the surface.
     */
    public VideoPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        HttpUtil.logDebug("VideoPlyaerLayout","FFFF q VideoPlyaerLayout 3");
        this.context = context;
        
        muted = false;
        
        setBackgroundColor(Color.BLACK);
        
        imageAdCardView = new ImageAdCardView(context,true);

        surfaceView = new SurfaceView(context);
        
        voiceButton = new ImageView(context); 
        
        timeLabel = new TextView(context);

        loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
       
        sdk = VideoSdk.getInstance(context);
        
        FrameLayout.LayoutParams lp ;
        
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        
        surfaceView.setId(30);
        surfaceView.setOnClickListener(new VideoClickListener(this));
        addView(surfaceView, lp);
        
        surfaceView.setZOrderMediaOverlay(true);
        SurfaceHolder holder = surfaceView.getHolder();
        
        
        // 为SurfaceHolder添加回调
        holder.addCallback(surfaceHolderCallback);
        
        holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
        
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

        imageAdCardView.setId(31);
        imageAdCardView.setLayoutParams(lp);
        addView(imageAdCardView);
        
        
        int size = OfferWallHelper.dpToPx(this.context, 32);
		HttpUtil.logWarning("VideoPlyaerLayout", "cornerParams size="+size);
		// One params object is shared by the voice button and the time label, so both sit at the
		// same top-right spot, and changing it moves both.
		FrameLayout.LayoutParams cornerParams = new FrameLayout.LayoutParams(size, size);
		cornerParams.gravity = Gravity.RIGHT;
		// These margins are raw pixels, while the size above is converted from dp.
		cornerParams.rightMargin = 30;
		cornerParams.topMargin = 30;
		voiceButton.setId(33);
		voiceButton.setBackgroundDrawable(OfferWallHelper.loadAssetDrawable(this.context, "open_voice_normal.png"));
		voiceButton.setVisibility(View.GONE);
		
		voiceButton.setLayoutParams(cornerParams);
		voiceButton.setOnClickListener(new VoiceToggleListener(this));
        addView(voiceButton);
        
        //设置时间显示栏
        // The size is converted to px and set with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        int textSize = OfferWallHelper.dpToPx(this.context, 18);
        timeLabel.setId(32);
        timeLabel.setBackgroundDrawable(OfferWallHelper.loadAssetDrawable(this.context, "time_bg.png"));
        timeLabel.setTextColor(Color.rgb(255, 255, 255));
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        timeLabel.setVisibility(View.GONE);
        timeLabel.setLayoutParams(cornerParams);
        addView(timeLabel);
        
        
        int loadingSize = OfferWallHelper.dpToPx(this.context, 30);
        
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(loadingSize,loadingSize);
        loadingParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        loadingParams.leftMargin = 30;
        loadingParams.bottomMargin = 30;
        loadingBar.setId(34);
        loadingBar.setLayoutParams(loadingParams);
        addView(loadingBar);
        
		// 64dp centered icon with separate normal and pressed images. Tapping it goes to
		// PlayClickListener.
		int playIconSize = OfferWallHelper.dpToPx(getContext(),64);
		playIcon = new ImageView(context);
        FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(playIconSize, playIconSize); 
        playIconParams.gravity = Gravity.CENTER;
        playIcon.setVisibility(View.GONE);
        playIcon.setImageDrawable(OfferWallHelper.createStateDrawableFromAssets(getContext(),"play_icon.png","play_icon_press.png"));
        playIcon.setOnClickListener(new PlayClickListener(this));
        addView(playIcon,playIconParams);
        
    }

    /**
     * Stores showType before the inherited load starts, so the later resize uses the requested
     * style.
     */
    public Request loadAd(int slotId,int type){
        showType = type;
        return loadAd(slotId);
    }

    public void loadFullValue(boolean fullScreen,boolean autoJump){
    	this.fullScreen = fullScreen;
    	this.autoJump = autoJump;
    }
    
    /**
     * Computes the display size for the surface and the card from the layout size and the video
     * size. Example, MOST with a 1080x1920 layout and a 1280x720 video: 1080/1280 = 0.84 is less
     * than 1920/720 = 2.67, so width becomes 1080 and height (720*1080)/1280 = 607. ITSELF_SIZE
     * leaves a 640x360 video unchanged in that layout. A zero or negative video dimension means
     * fill the layout.
     */
    final void changeSurfaceSize(int showType,int videoWidth,int videoHeight) {
    	
    	int myHeight = getHeight();
    	int myWidth = getWidth();
    	
    	HttpUtil.logDebug("VideoPlyaerLayout", "changeSurfaceSize showType = "+showType+"--"+"videoWidth = "+videoWidth+"--"+"videoHeight = "+videoHeight);
		      
    	if(videoWidth > 0 && videoHeight > 0) {
			     
	    	switch(showType){
	    	
        		case VideoPlayerLayout.SHOW_VIDEO_FULL:
        			
        			videoHeight = myHeight;
        			videoWidth = myWidth;
        			
        		break;
        		
        		case VideoPlayerLayout.SHOW_VIDEO_MOST:
        			        			
        			if (myWidth / (float) videoWidth < myHeight / (float) videoHeight){
        				videoHeight = (int) ((videoHeight * myWidth) / (float) videoWidth );
        				videoWidth = myWidth;
        				
        			} else {
        				
        				videoWidth = (int) ((videoWidth * myHeight) / (float) videoHeight );
        				videoHeight = myHeight;
        			}
        			
        		break;
        		case VideoPlayerLayout.SHOW_VIDEO_ITSELF_SIZE:
        			
        			if (myWidth < videoWidth || myHeight < videoHeight) {
        				
        				if (myWidth / (float) videoWidth < myHeight / (float) videoHeight){
        					videoHeight = (int) ((videoHeight * myWidth) / (float) videoWidth );
        					videoWidth = myWidth;
        					
        				} else {
        					
        					videoWidth = (int) ((videoWidth * myHeight) / (float) videoHeight );
        					videoHeight = myHeight;
        				}
        			}
        		break;
        		default:
        			
        			videoHeight = myHeight;
        			videoWidth = myWidth;
        			
        		break;
	    	}
    	} else {
    		videoHeight = myHeight;
    		videoWidth = myWidth;
    	}
    	
    	HttpUtil.logDebug("VideoPlyaerLayout", "changeSurfaceSize showWidth="+videoWidth+",showheight="+videoHeight);
		
		// Before layout has run, getWidth and getHeight are 0, so the resize is skipped rather
		// than collapsing the views.
		if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
					
		// The card gets the same size and centering as the surface, so it exactly covers the video
		// area.
		FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) imageAdCardView.getLayoutParams();
		cardParams.width = videoWidth;
		cardParams.height = videoHeight;
		cardParams.gravity = Gravity.CENTER;
		
		imageAdCardView.setLayoutParams(cardParams);
		
		FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
		surfaceParams.width = videoWidth;
		surfaceParams.height = videoHeight;
		surfaceParams.gravity = Gravity.CENTER;
		
		surfaceView.setLayoutParams(surfaceParams);
		// Sets the surface's buffer size to match the view, not only its on-screen size.
		surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
    	
    }
    
    /**
     * 播放视频主方法
     * @param videoUrl 视频地址
     */
    boolean openVideo(String videoUrl){
    	// Returns true once asynchronous preparation has started. The outcome arrives later
    	// through the listeners.
    	boolean opened = true; 
    	 if(videoUrl!=null &&  surfaceHolder != null){
    		
	        HttpUtil.logDebug("VideoPlyaerLayout","openVideo begin url="+videoUrl);
	        
	        Context context = getContext();
	    
	        // Broadcasts the music-service pause command so other audio stops before the ad plays.
	        Intent videoCommandIntent = new Intent("com.android.music.musicservicecommand");
	        videoCommandIntent.putExtra("command", "pause");
	        context.sendBroadcast(videoCommandIntent);
	        
	        // Any previous player is released first, so only one MediaPlayer exists at a time.
	        releasePlayer();
	        try {
	        	
	            mediaPlayer = new MediaPlayer();
	            // Listeners are attached before prepareAsync so no prepared, size or error
	            // callback is missed.
	            mediaPlayer.setOnPreparedListener(preparedListener);
	            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
	            mediaPlayer.setOnCompletionListener(completionListener);
	            mediaPlayer.setOnErrorListener(errorListener);
	            mediaPlayer.setOnInfoListener(infoListener);
	            mediaPlayer.setDataSource(videoUrl);
	            
	            mediaPlayer.setDisplay(surfaceHolder);
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            mediaPlayer.setScreenOnWhilePlaying(true); 
	            mediaPlayer.prepareAsync();
	            
	            // The mute setting carries over to each new player.
	            if(muted){
	            	mediaPlayer.setVolume(0.0f, 0.0f);
	            }
	            
	            // 1 marks preparing. isInPlaybackState stays false until playState changes to a
	            // value other than -1, 0 or 1.
	            playState = 1;
	        
	        } catch (IOException ex) {
	        	
	            HttpUtil.logException ("VideoPlyaerLayout", "Unable to open content: " + videoUrl, ex);
	            playState = -1 ;
	            // The error listener is called directly, so a failed open takes the same path as a
	            // player error.
	            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	            opened =  false;
	            
	        } catch (IllegalArgumentException ex) {
	        	HttpUtil.logException ("VideoPlyaerLayout","Unable to open content: " + videoUrl, ex);
	        	playState = -1 ;
	        	errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	        	opened =  false;
	        }
    	 
    }else{
    	
    	HttpUtil.logDebug("VideoPlyaerLayout", "The surface view don't prepar "+videoUrl);
    	opened =  false;
    }
    
    	return opened;
    
     }

    private void handleWindowFocus(final boolean hasWindowFocus) {
        if (hasWindowFocus) {
            // Focus return restarts playback only if the video was playing when focus was lost.
            if (playingWhenUnfocused) {
                HttpUtil.logDebug("VideoPlyaerLayout","##### dispatchWindowFocusChanged 1");
                // The flag is cleared before playVideo, so playVideo's own playingWhenUnfocused
                // branch does not run on this path.
                playingWhenUnfocused = false;
                VideoAd videoAd = getCurrentVideoAd();
                
            	if(videoAd != null){
            		playVideo();
            	}
                
                // Also restores the muted icon, which releasePlayer does not reset.
                if(muted && mediaPlayer != null) {
                	mediaPlayer.setVolume(0.0f, 0.0f);
                	voiceButton.setBackgroundDrawable(OfferWallHelper.loadAssetDrawable(context, "mute_normal.png"));
                }
            }
        } else {
        	
            HttpUtil.logDebug("VideoPlyaerLayout","##### dispatchWindowFocusChanged 2");
            // Stops progress updates and hides the time label while unfocused.
            progressHandler.removeCallbacks(progressRunnable);
            count = 0;
            timeLabel.setVisibility(View.GONE);
           
            // playingWhenUnfocused is set only while playing, so a paused video is not restarted on
            // return.
            if (mediaPlayer != null ? mediaPlayer.isPlaying() : false) {
                stopPosition = mediaPlayer.getCurrentPosition() ;
                playingWhenUnfocused = true;
            }
            // Released even when paused, so a paused video is reopened from scratch on the next
            // play.
            releasePlayer();
            
        }
    }
    
    /**
     * Uses the appcoach_offerwall_empty_txt string resource when the app defines one, and the
     * fallback text otherwise. The view is created once and later calls only show it again. Does
     * nothing when fullScreen is set.
     */
    final void showEmptyView(){
		if(!fullScreen){
		
			if(emptyView == null) {
				emptyView = new TextView(getContext());
				emptyView.setTextColor(Color.rgb(0x89, 0x89, 0x89));
				// One-argument setTextSize is in sp, unlike the pixel size used for the time
				// label.
				emptyView.setTextSize(16);
				
				int id = OfferWallHelper.getResourceId(getContext(),"string","appcoach_offerwall_empty_txt");
				
				if(id !=0) {
					emptyView.setText(getResources().getString(id));
				}else{
					emptyView.setText("No data, please try later!");
				}
				
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
				addView(emptyView,lp);
			} else {
				emptyView.setVisibility(VISIBLE);
			}
		}
	}
    
    /**
     * 跳转到指定的播放位置
     */
    final void seekVideo(int position) {
        // Seeks are ignored until the player is past preparing, and while it is released or in
        // error.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
        }
    }
    
    /**
     * 播放器已准备好（非错误、空闲或准备中状态）
     */
    final boolean isInPlaybackState() {
        // Example: right after openVideo, playState is 1, so this is false. After startPlayback
        // sets 3, it is true.
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    /**
     * 关闭播放器
     */
    final void releasePlayer() {
    	
        if (mediaPlayer != null) {
        	HttpUtil.logDebug("VideoPlyaerLayout","$$$$$$$$$&&&&&&&&&&######## release");
            // reset then release. The error listener is detached afterwards, and the field is
            // nulled so later checks see no player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer = null;
            
            // Spinner and voice button are hidden whenever a player is dropped, and playState
            // returns to 0.
            loadingBar.setVisibility(GONE);
            voiceButton.setVisibility(GONE);
            playState = 0;
            // A released player can't resume; the next play opens the video again.
            paused = false;
        }
        
        // Runs even when there was no player, so the card's info is always hidden.
        imageAdCardView.hideInfo();
        
    }
    
    /**
     * 播放下一个视频，没有下一个时恢复原来的角标
     */
    final void playNextVideo() {
        // Example: with 2 ads and adIndex 1, the index moves to 2, getCurrentVideoAd returns null,
        // and the index goes back to 1 without opening anything.
        int previousIndex = adIndex;
        adIndex++;
        VideoAd videoAd = getCurrentVideoAd();
        if (videoAd != null) {
            // Opens directly, without showing the loading bar as playVideo does.
            openVideo(videoAd.getVideoUrl());
        } else {
            adIndex = previousIndex;
        }
    }
    
    /**
     * 获取当前视频内容
     * @return
     */
    final VideoAd getCurrentVideoAd(){
    	
    	VideoAd videoAd = null;
    	
    	// Returns null rather than throwing when the list is missing or adIndex is past its end.
    	if(videoAds != null && videoAds.getVideoAd() != null && videoAds.getVideoAd().size()>adIndex){
    		videoAd = videoAds.getVideoAd().get(adIndex);
    	}else{
    		HttpUtil.logDebug("VideoPlyaerLayout", "getMayBePlayVideoAd mVideoAds is empty");
    	}
    	
    	return videoAd;
    	
    }
    
    /**
     * 调整尺寸并开始播放
     */
    final void startPlayback() {
        // The resize runs even when the player isn't ready, but start() happens only in a playback
        // state.
        VideoAd videoAd = getCurrentVideoAd();
        if (videoAd != null) {
            changeSurfaceSize(showType, videoAd.getVideoWidth(), videoAd.getVideoHeight());
        }
        HttpUtil.logDebug("VideoPlyaerLayout", "mPlayer.start begin");
        if (isInPlaybackState()) {
            // Playback hides the card and the spinner and shows the voice toggle.
            imageAdCardView.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            HttpUtil.logDebug("VideoPlyaerLayout", "mPlayer.start");
            mediaPlayer.start();
            playState = 3;
        }
    }
    
	 protected final void setAdIndex(int index) {
		 this.adIndex = index;
	}
    
	protected final void setAdEnded(boolean ended) {
        this.adEnded = ended;
    }
	
	/**
	 * 显示结束卡片
	 * @param endCard
	 */
	protected final void showEndCard(boolean endCard,boolean startCard) {
		//判断是否拿到广告
		if(videoAds.getVideoAd() != null && videoAds.getVideoAd().size()>0){
			
			// Builds one ImageAd from the current ad's line icons. With endCard false and
			// startCard true, it takes the first "start" icon plus the first impression URL. With
			// both false, it takes the first "complete" icon. With endCard true, it takes the last
			// "complete" icon, any "appicon" resource as iconUrl, and the rating, title and
			// description. The ImageAd is registered even when no icon matched or the current ad
			// is null.
			ImageAd imageAd = new ImageAd();
			
			//首先取出当前的videoad
			VideoAd videoAd = getCurrentVideoAd();
			
			if(videoAd != null){
				
				//不是结束卡片
				if(!endCard){
				
					ArrayList<LineIconInfo> lineIcons = videoAd.getLineIcon();
					
					//遍历循环找到卡片的广告内容
					for(int j = 0; j<lineIcons.size();j++){
						
						// A break follows each match, so the first matching icon wins here.
						LineIconInfo lineIconInfo = lineIcons.get(j);
						
						if(startCard){
							//check para is start
							if(lineIconInfo.getOffset() != null && lineIconInfo.getOffset().equalsIgnoreCase("start")){
								imageAd.imageUrl = lineIconInfo.getResourceUrl();
								imageAd.clickUrl = lineIconInfo.getClickThroughUrl();
								imageAd.trackingUrl = lineIconInfo.getClickTrackingUrl();
								break;
							}
						}else{
							//check para is complete
							if(lineIconInfo.getOffset() != null && lineIconInfo.getOffset().equalsIgnoreCase("complete")){
								imageAd.imageUrl = lineIconInfo.getResourceUrl();
								imageAd.clickUrl = lineIconInfo.getClickThroughUrl();
								imageAd.trackingUrl = lineIconInfo.getClickTrackingUrl();
								break;
							}
						}
					}
					
					if(startCard){
						//确保展示卡片
						if(videoAd.getImpression().size()>0){
							imageAd.impTrackingUrl = videoAd.getImpression().get(0).getUrl();
						}
					}
				}else{
					
					ArrayList<LineIconInfo> lineIcons = videoAd.getLineIcon();
					
					//遍历循环找到结束卡片的广告内容和应用图标
					for(int j = 0; j<lineIcons.size();j++){
						// There is no break in this loop, so a later "complete" icon overwrites an
						// earlier one.
						LineIconInfo lineIconInfo = lineIcons.get(j);
						if(lineIconInfo.getOffset() != null && lineIconInfo.getOffset().equalsIgnoreCase("complete")){
							imageAd.imageUrl = lineIconInfo.getResourceUrl();
							imageAd.clickUrl = lineIconInfo.getClickThroughUrl();
							imageAd.trackingUrl = lineIconInfo.getClickTrackingUrl();
						}
						
						if(lineIconInfo.getProgram() != null && lineIconInfo.getProgram().equalsIgnoreCase("appicon")){
							imageAd.iconUrl = lineIconInfo.getResourceUrl();
						}
					}
					
		        	//结束卡片
					imageAd.rating = videoAd.getAppScore();
			        imageAd.name = videoAd.getAdTitle();
			        
			        imageAd.description = videoAd.getDescription();
				}
				
			
			}
			
	        
	        ImageAds imageAds = new ImageAds();
	        imageAds.addImageAd(imageAd);
	        imageAdCardView.registerData(imageAds);
			
		}else{
			showEmptyView();
		}
		
	}

	/**
	 * 自动更新全屏广告内容
	 */
	protected final void scheduleCompleteImage(){
		
		HttpUtil.logDebug("VideoPlyaerLayout","**** autoUpdateCompleteImage task");
		// Each run builds a new task, so repeated calls only ever leave one pending.
		CompleteImageTask task = new CompleteImageTask(this);
		
		// Each call replaces the Timer of the call before, and the task runs once after 2000 ms on
		// that timer's thread.
		if (completeTimer != null) {
			completeTimer.cancel();
		}
		completeTimer = new Timer();
		
		completeTimer.schedule(task,2000);
		
	}
	
	protected final void stopAutoUpdate(boolean pause){
		// The pause argument is not read. Only the flag and the card's auto-hide change.
		autoUpdateEnabled = false;
		imageAdCardView.setAutoHide(false);
	}
    
	/**
	 * 暂停当前播放的视频
	 */
	protected final void pauseVideo() {
		 
		 if(mediaPlayer!=null){
			 
			 // The play icon appears only if the video was actually playing. pause() and the
			 // paused flag apply whenever a player exists.
			 if(mediaPlayer.isPlaying()){
				
				 imageAdCardView.hideInfo();
					
				 playIcon.setVisibility(View.VISIBLE);
				 
			}
			
			mediaPlayer.pause();
			paused = true;
		 }
	}
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HttpUtil.logDebug("VideoPlyaerLayout","############## onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player when the view leaves the window, so playback doesn't continue
        // without it.
        releasePlayer();
        HttpUtil.logDebug("VideoPlyaerLayout","############## onDetachedFromWindow");
    }

    @Override
    public void onFailure(final Request request, int errorCode, String errorMsg) {
        super.onFailure(request, errorCode, errorMsg);
        
        if(loadingBar == null){
        	return;
        }
        // The failed request is passed as obj in a what=0 message to progressMessageHandler,
        // instead of updating views here.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = request;
        progressMessageHandler.sendMessage(msg);
        
    }

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes also come through setVisibility, so both paths share handleWindowFocus.
        handleWindowFocus(hasWindowFocus);
    }

	public boolean playVideo() {
		
		// Resuming calls start() on the existing paused player and falls through to return false.
		// Only the open path returns true.
		if (paused) {
			
			mediaPlayer.start();
            paused = false;
            playIcon.setVisibility(View.GONE);
            imageAdCardView.setVisibility(View.GONE);
            
         }else{
        	 
        	 boolean canPlay;
        	 StringBuffer status = new StringBuffer();
        	 status.append("check video can play ");
        	 if(videoAds != null) {
        		 status.append("mVideoAds do't empty ");
	 				if(videoAds.getVideoAd()!= null){
	 					status.append("mVideoAds vedio list " + videoAds.getVideoAd().size());
	 				}else{
	 					status.append(" mVideoAds vedio list is empty ");
	 				}
	 				
	 				status.append(" mVideoAds is error " + videoAds.isAdError());
	 		}
        	 HttpUtil.logDebug("VideoPlyaerLayout", status.toString());
        	 
        	 //判断 广告的错误信息
        	 canPlay = videoAds != null
				 				 && videoAds.getVideoAd() != null 
				 				 && videoAds.getVideoAd().size() > 0
				 				 && !videoAds.isAdError();
        	 if(canPlay){
        		
			           
			        	VideoAd ad = getCurrentVideoAd();
			        	
			        	if(ad != null){
			        		
					           Message msg = new Message();
					           // A what=1 message goes to progressMessageHandler before each open.
					           msg.what = 1;
					            
					           progressMessageHandler.sendMessage(msg);  
					           
					           if(playingWhenUnfocused) {
					        	   // Stores the current ad's skip offset as stopPosition.
					        	   stopPosition = getCurrentVideoAd().getSkipOffset(); 	               
					
					           }
					            
					           loadingBar.setVisibility(VISIBLE);
					           // The spinner is shown first. If the open fails, surfaceNotReady
					           // stays true and the spinner stays visible.
					           surfaceNotReady = !openVideo(ad.getVideoUrl());
					        
					           HttpUtil.logDebug("VideoPlyaerLayout", "pley video , the surface view is ready "+!surfaceNotReady);
			        	}
			      
			        	// Returns true whenever the ad list is usable, even if adIndex pointed
			        	// past the end and nothing opened.
			        	return true;
        }
        
	 }
        
        return false;
    }

    @Override
    protected void registerData(AbsAdModel model) {
    	
    	HttpUtil.logDebug("VideoPlyaerLayout", "Video player layout registerData "+model);
    	
    	if(loadingBar !=null){
    		// The spinner is hidden even when the model is rejected below.
    		loadingBar.setVisibility(GONE);
    	}
    	
    	// Only VideoAds models are accepted. Anything else leaves videoAds unchanged.
    	if (model == null || !(model instanceof VideoAds )) {
            HttpUtil.logDebug("VideoPlyaerLayout", "register data is empty, please confirm your data is ready");
            return;
        }
    	
        videoAds = (VideoAds)model;

        //默认显示开始卡片
        showEndCard(false,true);
        
        // The start card is registered, then its info is hidden right away.
        imageAdCardView.hideInfo();
        
        HttpUtil.logDebug("VideoPlyaerLayout", "register data complete, mAuto play "+autoPlay + "----mStop "+paused);
        
        // Without autoPlay, the play icon waits for a tap, except when fullScreen is set.
        if (autoPlay) {
        	  // autoPlay must be set before data arrives to take effect here.
        	  playVideo();
        } else if(!fullScreen && playIcon != null){
        	
        	playIcon.setVisibility(View.VISIBLE);
        }
	}
    
    public void setAutoPlayVideo(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
   
    /**
	 * 设置声音的开启或者关闭
	 */
	public void setMute() {
		// Volume and icon change before the flag flips, so this branch reads the old state. A
		// muted player is unmuted, and the reverse.
		if (muted) {
			mediaPlayer.setVolume(1.0f, 1.0f);
			voiceButton.setBackgroundDrawable(OfferWallHelper.loadAssetDrawable(context, "open_voice_normal.png"));
			
		} else {
			 mediaPlayer.setVolume(0.0f, 0.0f);
			 voiceButton.setBackgroundDrawable(OfferWallHelper.loadAssetDrawable(context, "mute_normal.png"));
		}
		
		// muted also controls the volume of players opened later in openVideo.
		muted = !muted;
	}
    
	@Override
	public void setVisibility(int visibility) {
		
		 // Any value other than VISIBLE, including INVISIBLE, counts as losing focus and releases
		 // the player.
		 super.setVisibility(visibility);
		  
		 //当intance view 返回前台的时候需要 处理播放状态
	     handleWindowFocus(visibility == View.VISIBLE);
		 
	}

}
