/*
 * Shows image ads in a three-column grid of cards, each with an icon, a one-line title, a one-line
 * description and a row of stars. It supplies AbsImageOfferWallActivity with the grid from
 * createContentView, the heading from getWallTitle and the cells from getItemView. A cell's views
 * are built once and kept in an AdViewHolder set as the outer view's tag. Each getItemView call
 * then refills that holder from getImageAds() at the given index.
 */
package com.jalvaren.sdk.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaren.sdk.model.image.ImageAd;
import com.jalvaren.sdk.offerwall.ImageLoader;
import com.jalvaren.sdk.offerwall.OfferWallHelper;
import com.jalvaren.sdk.view.abs.AbsImageOfferWallActivity;
import com.jalvaren.sdk.view.abs.AdViewHolder;

public class GridOfferWallActivity extends AbsImageOfferWallActivity {
    @Override
    protected final View getItemView(View view, int itemIndex) {
        
        // 计算尺寸
        final int padding = OfferWallHelper.dpToPx(this, 6);
        // Uses the shorter screen side so icons keep one size in portrait and landscape.
        final int width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources()
                .getDisplayMetrics().heightPixels);
        // Splits the shorter side into three columns after a 6 dp edge on each side, then removes
        // four paddings; at density 3 a 1080 px side gives (1080 - 36) / 3 = 348, minus 72, so 276
        // px icons.
        int cellWidth = (width - 2 * OfferWallHelper.dpToPx(this, 6)) / 3;
        cellWidth -= padding * 4;
        
        final AdViewHolder holder;
        // A null view means no cell to reuse, so the full card is built and its holder saved.
        if (view == null) {
            // 创建布局
            holder = new AdViewHolder(this);
            GridAdTileView container = new GridAdTileView(this, this);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(padding, padding, padding, padding);
            holder.container = container;
            holder.icon = new ImageView(this);
            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            iconParam.gravity = Gravity.CENTER_HORIZONTAL;
            iconParam.setMargins(0, padding / 2, 0, 0);
            container.addView(holder.icon, iconParam);
            
            // 计算文字与星星的边距
            int margin = OfferWallHelper.dpToPx(this, 2);
            
            // 创建标题
            holder.titleView = new TextView(this);
            // Title and description are each one line; only the description is ellipsized at its
            // end.
            holder.titleView.setTextSize(11.5f);
            holder.titleView.setSingleLine();
            holder.titleView.setTextColor(Color.rgb(47, 47, 47));
            holder.titleView.setPadding(0, 0, padding / 2, 0);
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParam.setMargins(margin, margin, margin, 0);
            container.addView(holder.titleView, titleParam);
            
            // 创建描述
            holder.descriptionView = new TextView(this);
            holder.descriptionView.setTextSize(10.5f);
            holder.descriptionView.setSingleLine();
            holder.descriptionView.setTextColor(Color.rgb(137, 137, 137));
            holder.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams descParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            descParam.setMargins(margin, 0, margin, 0);
            container.addView(holder.descriptionView, descParam);
            
            // 创建星星
            holder.ratingView = new StarRatingView(this);
            // Every card shows 4.5 of 5 stars; the rating is set here once and not taken from the
            // ad.
            holder.ratingView.setStarCount(5);
            holder.ratingView.shrinkScale();
            holder.ratingView.setRating(4.5f);
            LinearLayout.LayoutParams starParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            starParam.setMargins(margin, 0, margin, margin);
            container.addView(holder.ratingView, starParam);
            
            // 外层包裹RelativeLayout并设置边距
            RelativeLayout relativeLayout = new RelativeLayout(GridOfferWallActivity.this);
            // The card sits in a RelativeLayout, which is what getItemView returns; the 5 dp
            // margins around it space neighbouring cards.
            view = relativeLayout;
            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            final int borderMargin = OfferWallHelper.dpToPx(this, 5);
            containerParam.setMargins(borderMargin, borderMargin, borderMargin, borderMargin);
            containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.addView(container, containerParam);
            
            // 保存Holder
            view.setTag(holder);
            
        }
        else 
        {
            // A reused cell carries the holder set on its outer view when it was built.
            holder = (AdViewHolder) view.getTag();
        }

        // 布局数据
        ImageAd ad = getImageAds().get(itemIndex);
        
        // 设置标题
        if (holder.titleView != null) {
            holder.titleView.setText(ad.name);
        }
        
        // 设置描述
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(ad.description);
        }
        
        // 设置图标
        if (holder.icon != null) {
            // The placeholder is set before the async load so a reused cell does not keep showing
            // the previous ad's icon; if the default drawable is missing, the image is cleared.
            final int resId = OfferWallHelper.getResourceId(this, "drawable",
                    "appcoach_default_app_icon");
            if (resId != 0)
            {
                holder.icon.setImageDrawable(getResources().getDrawable(resId));
            }
            else
            {
                holder.icon.setImageBitmap(null);
            }
            // Requested at the icon's cellWidth size; ImageViewBinder gets the url along with the
            // view.
            ImageLoader.getInstance(this).loadWithFlags(ad.iconUrl, cellWidth, cellWidth, true,
                    true, new ImageViewBinder(this, ad.iconUrl, holder.icon));
        }
        
        // 设置广告
        ((GridAdTileView) holder.container).setAd(ad);
        return view;
    }

    // 创建控件
    @Override
    protected final View createContentView() {
        GridView gridView = new GridView(this);
        // Three columns, matching the divisor used for cellWidth.
        gridView.setNumColumns(3);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFadingEdgeLength(0);
        // A transparent selector removes the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return gridView;
    }
    
    // 获取标题
    @Override
    protected final String getWallTitle()
    {
        final int resId = OfferWallHelper.getResourceId(this, "string",
                "appcoach_offerwall_grid_title");
        // A resource id of 0 is treated as missing, falling back to fixed English text.
        if (resId != 0)
        {
            return getResources().getString(resId);
        }
        else
        {
            return "Featured Apps";
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

}
