/*
 * Base screen for offer walls that builds its whole layout in code. A fixed-height title bar holds
 * a back button and the text from getWallTitle. Below it, a weighted frame stacks the subclass's
 * content view, a centred loading row and a hidden empty message. Subclasses supply
 * createContentView and may override setupViews, which runs after setContentView, so contentView,
 * loadingLayout and titleBar are set by then. hideLoading and showEmpty switch the overlays when
 * results arrive, and onResume keeps the screen in portrait.
 */
package com.jalvaren.sdk.view.abs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaren.sdk.offerwall.OfferWallHelper;

public abstract class AbsOfferWallActivity extends Activity {
    /**
     * Set from createContentView during onCreate; null before that.
     */
    View contentView;
    LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    RelativeLayout titleBar;

    protected abstract String getWallTitle();

    protected void setupViews() {
    }

    protected abstract View createContentView();

    /**
     * Sets the loading row to GONE whatever value is passed. It does nothing before onCreate has
     * built the row.
     */
    protected final void hideLoading(int visibility) {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty message to VISIBLE whatever value is passed. It does nothing before onCreate
     * has built it.
     */
    protected final void showEmpty(int visibility) {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LayoutParams params;
        // Root column with the title bar on top and the content frame filling the rest.
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundDrawable(new ColorDrawable(Color.rgb(234, 234, 234)));

        // The 52dp title bar height is converted to pixels for this display.
        int px = OfferWallHelper.dpToPx(this, 52.0f);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, px);
        params.gravity = Gravity.TOP;
        this.titleBar = new RelativeLayout(this);//BG 背景
        this.titleBar.setBackgroundColor(Color.rgb(24, 29, 30));

        ImageView backButton = new ImageView(this);
        // The back button is 38dp square with 8dp padding on each side, so its image draws in the
        // inner 22dp (38 - 2 x 8).
        int buttonSize = OfferWallHelper.dpToPx(this, 38.0f);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        px = OfferWallHelper.dpToPx(this, 8.0f);
        backButton.setPadding(px, px, px, px);
        // State drawable built from two asset images, one for normal and one for pressed.
        backButton.setImageDrawable(OfferWallHelper.createStateDrawableFromAssets(this, "wall_back_normal.png", "wall_back_press.png"));
        px = OfferWallHelper.dpToPx(this, 5.0f);
        buttonParams.setMargins(px, 0, px, 0);
        backButton.setOnClickListener(new CloseClickListener(this));
        this.titleBar.addView(backButton, buttonParams);

        TextView title = new TextView(this);
        title.setMaxEms(25);
        title.setTextSize(19.0f);
        title.setTextColor(Color.WHITE);
        buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setText(getWallTitle());
        title.setLayoutParams(buttonParams);
        this.titleBar.addView(title);

        main.addView(this.titleBar, params);

        FrameLayout contentLayout = new FrameLayout(this);
        // A height of 0 with weight 1 lets the frame take all the height left under the title bar.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1.0f;
        // Added before the loading and empty rows, so those later children of the FrameLayout draw
        // on top of it.
        this.contentView = createContentView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(this.contentView, lp);

        px = OfferWallHelper.dpToPx(this, 8.0f);
        this.loadingLayout = new LinearLayout(this);//Loading界面
        this.loadingLayout.setPadding(px, px, px, px);
        this.loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleSmall);
        LayoutParams pbParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pbParams.gravity = Gravity.CENTER_VERTICAL;
        pbParams.setMargins(0, 0, px, 0);
        this.loadingLayout.addView(progressBar, pbParams);

        // The same centred params are reused for both the loading row and the empty row.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        contentLayout.addView(this.loadingLayout, frameParams);

        px = OfferWallHelper.dpToPx(this, 8.0f);
        this.emptyLayout = new LinearLayout(this);//Empty界面
        this.emptyLayout.setPadding(px, px, px, px);
        this.emptyLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView emptyText = new TextView(this);
        emptyText.setTextColor(Color.rgb(137, 137, 137));
        emptyText.setTextSize(16.0f);
        // A string named appcoach_offerwall_empty_txt replaces the text when it is found; an id of
        // 0 means it was not found, and the built-in message is used instead.
        int resId = OfferWallHelper.getResourceId(this, "string", "appcoach_offerwall_empty_txt");
        if (resId != 0) {
            emptyText.setText(getResources().getString(resId));
        } else {
            emptyText.setText("No data, please try later!");
        }
        this.emptyLayout.addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; showEmpty is what reveals it.
        this.emptyLayout.setVisibility(View.GONE);

        contentLayout.addView(this.emptyLayout, frameParams);

        main.addView(contentLayout, contentParams);
        setContentView(main);
        // Runs after setContentView, so subclass overrides see the finished view tree and the
        // title bar.
        setupViews();

    }

    @Override
    protected void onResume() {
        // Requests portrait on each resume before super.onResume; the check skips the call when
        // portrait is already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
}
