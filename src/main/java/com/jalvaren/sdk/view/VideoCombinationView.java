/*
 * Stacks a video player above an app info row that holds an icon, title, description, star rating
 * and install button. The constructor builds the player with autoplay off and gives it all
 * leftover height by weight, and it builds the info row hidden. registerData hands the ad data to
 * the player and fills the row from the first video ad, showing the row only then.
 * setDescriptionOrientation can later move the row above or below the player, and the remaining
 * setters restyle its texts and button.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaren.sdk.model.AbsAdModel;
import com.jalvaren.sdk.model.video.LineIconInfo;
import com.jalvaren.sdk.model.video.VideoAd;
import com.jalvaren.sdk.model.video.VideoAds;
import com.jalvaren.sdk.offerwall.ImageCallback;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsVideoAdView;

import java.util.ArrayList;

public class VideoCombinationView extends AbsVideoAdView {
    public static final int BOTTOM = 0;
    public static final int TOP = 1;

    private TextView titleView;

    private TextView descriptionView;

    private LinearLayout descriptionContainer;

    private StarRatingView ratingView;

    private Button installButton;

    /**
     * ad holds the first video ad from the last registerData call. ad and appIcon are
     * package-private so that other classes in this package can reach them.
     */
    VideoAd ad;
    ImageView appIcon;

    /**
     * Either BOTTOM or TOP; any other value places the row like BOTTOM.
     */
    private int descriptionOrientation = VideoCombinationView.BOTTOM;

    /**
     * 安装按钮回调函数
     */
    private View.OnClickListener installClickListener = new VideoCompletionClickListener(this);

    /**
     * Handed to ImageLoader in registerData when the app icon image is requested.
     */
    private ImageCallback imageLoadCallback = new VideoImageCallback(this);

    public VideoCombinationView(Context context) {
        this(context, null);
    }

    public VideoCombinationView(Context context, AttributeSet attrs) {
        // Passes defStyle -1 on to the three-argument constructor, which builds the whole layout.
        this(context, attrs, -1);
    }

    /**
     * Delegates to the inner player, which the constructor creates, so this works any time after
     * construction.
     */
    public void pauseVideo() {
        playerLayout.pauseVideo();
    }

    @SuppressWarnings("deprecation")
    public VideoCombinationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LinearLayout container = new LinearLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);

        playerLayout = new VideoPlayerLayout(getContext());
        playerLayout.setAutoPlayVideo(false);
        playerLayout.loadFullValue(false, false);
        playerLayout.setAdEnded(true);
        playerLayout.stopAutoUpdate(false);
        // Height 0 with weight 1 gives the player all the vertical space the info row doesn't use.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;

        container.addView(playerLayout, params);

        int padding = OfferWallHelper.dpToPx(getContext(), 6);
        LinearLayout itemLayout = new LinearLayout(getContext());
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setPadding(padding, padding, padding, padding);
        // The row stays GONE until registerData has an ad to show, so an empty row takes no space.
        itemLayout.setVisibility(GONE);

        int imageWidth = OfferWallHelper.dpToPx(getContext(), 58);
        appIcon = new ImageView(getContext());
        appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default icon shows until the ad's icon loads. If that resource name isn't found (0),
        // the view starts empty.
        int resId = OfferWallHelper.getResourceId(getContext(), "drawable", "appcoach_default_app_icon");
        if (resId != 0) {
            appIcon.setImageResource(resId);
        }
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        itemParams.setMargins(padding, 0, padding, 0);
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        itemLayout.addView(appIcon, itemParams);

        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.weight = 1;
        itemLayout.addView(textLayout, itemParams);

        // 标题
        titleView = new TextView(getContext());
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxEms(30);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        textLayout.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 描述
        descriptionView = new TextView(getContext());
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setMaxLines(2);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setTextColor(Color.rgb(105, 105, 105));
        descriptionView.setTextSize(13);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayout.addView(descriptionView, textParams);

        // 评分
        ratingView = new StarRatingView(getContext());
        ratingView.setStarCount(5);
        ratingView.setRating(4.0f);
        textLayout.addView(ratingView, textParams);

        int installPadding = OfferWallHelper.dpToPx(getContext(), 4);
        installButton = new Button(getContext());
        installButton.setText("Install");

        installButton.setTextColor(Color.WHITE);
        installButton.setGravity(Gravity.CENTER_VERTICAL);
        installButton.setOnClickListener(installClickListener);
        // Horizontal padding is twice the row padding (12dp), and vertical padding is 4dp.
        installButton.setPadding(padding * 2, installPadding, padding * 2, installPadding);
        installButton.setBackgroundDrawable(OfferWallHelper.createStateDrawable(new ColorDrawable(Color.rgb(21,206,27)),
                new ColorDrawable(Color.rgb(11, 189, 17))));
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(padding, 0, padding, 0);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        itemLayout.addView(installButton, rowParams);
        // Keeping the row in a field lets setDescriptionOrientation move it and registerData
        // reveal it.
        descriptionContainer = itemLayout;

        rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // During construction the field still holds its initial BOTTOM, so here the row is
        // appended below the player. A later call to setDescriptionOrientation(TOP) moves it
        // above.
        if (descriptionOrientation == TOP) {
            container.addView(descriptionContainer, 0, rowParams);
        } else {
            container.addView(descriptionContainer, rowParams);
        }
    }

    @Override
    protected void registerData(AbsAdModel data) {
        // Anything other than VideoAds, null included, is ignored, and the player never receives
        // it.
        if (data != null && data instanceof VideoAds) {
            ArrayList<VideoAd> ads = ((VideoAds) data).getVideoAd();
            // The player receives the whole data before the ad list is checked, so it gets the
            // data even when the list is empty.
            playerLayout.registerData(data);

            if (ads != null && ads.size() > 0) {
                ad = ads.get(0);

                if (ad != null) {
                    // Title, description, rating and visibility are set only inside this check. An
                    // ad with no line icons therefore leaves the row hidden, or still showing what
                    // an earlier call put there.
                    if (ad.getLineIcon() != null && ad.getLineIcon().size() > 0) {
                        ArrayList<LineIconInfo> lineIconInfos = ad.getLineIcon();

                        // Only the first line icon whose program is appicon, compared ignoring
                        // case, is loaded. The request uses appIcon's current width and height.
                        for (LineIconInfo lineIcon : lineIconInfos) {
                            if (!TextUtils.isEmpty(lineIcon.getProgram())) {
                                if (lineIcon.getProgram().equalsIgnoreCase("appicon")) {
                                    String iconUrl = lineIcon.getResourceUrl();
                                    ImageLoader.getInstance(getContext()).loadWithFlags(iconUrl, appIcon.getWidth(), appIcon.getHeight(), true, true,
                                            imageLoadCallback);
                                    break;
                                }
                            }
                        }
                        float rating = ad.getAppScore();

                        // A score of 0 or below falls back to 4.5, so 0 shows 4.5 stars while 3.8
                        // is shown as is.
                        if (rating <= 0) {
                            rating = 4.5f;
                        }
                        ratingView.setRating(rating);
                        titleView.setText(ad.getAdTitle());
                        descriptionView.setText(ad.getDescription());
                        descriptionContainer.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    private VideoPlayerLayout playerLayout;

    public void setDescriptionOrientation(int orientation) {
        // Setting the current orientation again returns early, so the row isn't needlessly
        // detached and re-added.
        if (orientation == descriptionOrientation) {
            return;
        }

        descriptionOrientation = orientation;
        // The row is removed from its parent, the vertical container, and re-added. Index 0 puts
        // it above the player, and appending puts it below.
        ViewGroup parent = (ViewGroup) descriptionContainer.getParent();
        parent.removeView(descriptionContainer);
        if (descriptionOrientation == TOP) {
            parent.addView(descriptionContainer, 0);
        } else {
            parent.addView(descriptionContainer);
        }
    }


    public void setDescriptionTextColor(int color) {
        descriptionView.setTextColor(color);
    }

    public void setDescriptionTextSize(float size) {
        descriptionView.setTextSize(size);
    }

    public void setInstallButtonText(String text) {
        installButton.setText(text);
    }

    public void setInstallButtonTextColor(int color) {
        installButton.setTextColor(color);
    }


    public void setInstallButtonTextColor(ColorStateList color) {
        installButton.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }
}
