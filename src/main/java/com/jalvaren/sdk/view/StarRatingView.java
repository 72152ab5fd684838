/*
 * Draws a row of star drawables loaded from assets: a background layer of starCount full stars,
 * and a progress layer on top showing the rating, with a half-clipped last star. Star size is the
 * larger of a 19dp minimum and the drawable's own size, times scale. onMeasure sizes the view from
 * the same star width when the layout asks for WRAP_CONTENT.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaren.sdk.offerwall.OfferWallHelper;

public final class StarRatingView extends View {
    private Drawable starBackground;
    private Drawable starProgress;
    private int starCount = 5;
    private float rating;

    private float scale = 1.0f;
    
    /**
     * The minimum star edge in pixels. Each star uses max(starSize, intrinsic size), so small
     * asset images are drawn larger but never shrunk.
     */
    private final int starSize = OfferWallHelper.dpToPx(getContext(),19.0F);   

    public StarRatingView(Context context) {
        this(context, null);
    }

    private StarRatingView(Context context, AttributeSet attrs) {
        this(context, null, -1 );
    }

    private StarRatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, -1);
        // When either asset comes back null, drawStars skips that layer and onMeasure reports 0x0.
        starBackground = OfferWallHelper.loadAssetDrawable(getContext(), "rating_bg.png");
        starProgress = OfferWallHelper.loadAssetDrawable(getContext(), "rating_progress.png");
    }
    
    /**
     * 计算星级图片宽度 画图
     */
    private void drawStars(Canvas canvas, Drawable drawable, float stars) {
    	
    		// Draws round(stars) stars left to right. Each star is saved and restored on its own,
    		// so one star's clip never limits the next.
    		int i = 0;
    		if(drawable == null){
    			return ;
    		}
    		
    		// Example: 3.6 rounds to 4, and the fourth star is clipped to half because 0.6 >= 0.5.
    		// 3.4 rounds to 3 with no half star. 3.5 gives three full stars and a half.
    		final int intRating = Math.round(stars);
        int startX = 0;
        
        for(; i<intRating; i++) {
            boolean clipped = (i == intRating - 1 && stars - (int) stars >= 0.5f); 

            canvas.save();
            if(clipped) {
            		// Clips from the left edge to the middle of the current star, so only its left
            		// half shows.
            		canvas.clipRect(0, 0, startX + Math.max(starSize, drawable.getIntrinsicWidth()) * scale / 2, getBottom());
            }
            
            drawable.setBounds(
            		startX, 
            		0, 
            		(int)(Math.max(starSize, drawable.getIntrinsicWidth()) * scale) + startX, 
            		(int)(Math.max(starSize, drawable.getIntrinsicHeight()) * scale) + 0
            	);
            
            drawable.draw(canvas);
            // The step uses starBackground's width for both layers, so progress stars land exactly
            // over the background stars.
            startX+= (int)(Math.max(starSize, starBackground.getIntrinsicWidth()) * scale);
            canvas.restore();
        }
    }
    
    /**
     * Scales every star to 73% and redraws. WRAP_CONTENT height follows the scale on the next
     * measure pass.
     */
    protected final void shrinkScale(){    	
    	scale = 0.73f;
    	invalidate();
    }
    
    /**
     * Negative values are dropped and the old rating is kept. Unlike setStarCount, this only
     * stores the value, so it shows on the next draw.
     */
    protected final void setRating(float rating) {
        if(rating < 0.0f) {
            return;
        }
        
        this.rating = rating;
    }
    
    protected final void setStarCount(int count) {
        this.starCount = count;
        invalidate();
    }
    /**
     * 画图类
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first, with its integer count giving only full stars, so the
        // progress layer overlays it.
        drawStars(canvas, starBackground, starCount);
        drawStars(canvas, starProgress, rating);
    }
    
    /**
     * 测绘类
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without both drawables, the view takes no space.
        if(starBackground == null || starProgress == null) {
            this.setMeasuredDimension(0,0);
        } else {
        	
        		final ViewGroup.LayoutParams params = this.getLayoutParams();        	
        		// WRAP_CONTENT width is one star's width times starCount.
        		final int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? Math.max(starSize, starBackground.getIntrinsicWidth()) * starCount: MeasureSpec.getSize(widthMeasureSpec);
        		// WRAP_CONTENT height is one scaled star. Example: a 40px star at scale 0.73 gives
        		// (int) 29.2 = 29px.
        		final int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ?(int)(Math.max(starSize, starBackground.getIntrinsicHeight()) * scale) : MeasureSpec.getSize(heightMeasureSpec);
        		
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            
            this.setMeasuredDimension(widthSpec, heightSpec);
        }
        
    }
}
