/*
 * Lays out its children side by side as horizontal pages that the user drags or flings between.
 * Once a drag is intercepted, onTouchEvent scrolls with the finger and, on release, picks a target
 * page from fling velocity or drag distance. snapToScreen then animates there over 400 ms with a
 * Scroller that computeScroll steps each frame. In circular mode a target can lie one page before
 * the first or after the last: dispatchDraw paints the wrapped neighbour there, and computeScroll
 * jumps to the matching real page when the animation ends. currentPage, pendingPage and touchState
 * carry state between these calls.
 */
package com.jalvaren.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class AutoFlingView extends ViewGroup {
    /**
     * Release speed, in pixels per second given the 1000 ms unit passed to computeCurrentVelocity,
     * beyond which a release moves one page in the fling direction without checking drag distance.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Marks pendingPage as empty; it lies outside -1 and 0..getChildCount(), the values a snap can
     * target.
     */
    private static final int INVALID_SCREEN = -999;
    static final int touchStateNormal = 0;
    static final int touchStateSliding = 0x01;
    
    private Scroller scroller;
    private float lastTouchX;
    private float lastTouchY;
    private int currentPage;
    /**
     * Target of the latest snap; in circular mode it can be -1 or getChildCount(), which
     * computeScroll maps to a real page after the animation.
     */
    private int pendingPage;
    private VelocityTracker velocityTracker;
    private int touchState;
    private int touchSlop;

    private int maxFlingVelocity;
    private float startTouchX;
    private OnPageChangedListener pageListener;
    private boolean circular = true;
    private int activePointerId;

    public AutoFlingView(Context context) {
        this(context, null);
    }

    public AutoFlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFlingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.pendingPage = INVALID_SCREEN;
        this.touchState = touchStateNormal;
        this.pageListener = null;
        this.activePointerId = -999;

        // 建立滚动器
        this.scroller = new Scroller(context);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());

        // 创建滑动临界值
        this.touchSlop = configuration.getScaledTouchSlop() / 2;
        
        // 最大滑动速度
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public void computeScroll() {
        // While the Scroller animates, each draw scrolls to its current position and asks for
        // another frame.
        if (this.scroller.computeScrollOffset()) {
            scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
        } else if (this.pendingPage != INVALID_SCREEN) {
            // Wrapped past the first page: with 3 pages of width 100 the animation ends at scrollX
            // -100, showing the last page as drawn by dispatchDraw, and the view then jumps to
            // scrollX 200, the real last page, which looks the same.
            if (this.pendingPage == -1) {
                this.currentPage = getChildCount() - 1;
                scrollTo(this.currentPage * getWidth(), getScrollY());
            } else if (this.pendingPage == getChildCount()) {
                this.currentPage = 0;
                scrollTo(0, getScrollY());
            } else {
                this.currentPage = Math.max(0, Math.min(this.pendingPage, getChildCount() - 1));
            }
            this.pendingPage = INVALID_SCREEN;
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        int itemCount = getChildCount();
        if (itemCount == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Current scroll in pages; with width 100, scrollX -40 gives -0.4 and scrollX 230 gives
        // 2.3.
        float pagePosition = ( 1.0f * getScrollX()) / getMeasuredWidth();
        if (circular) {
            // Left of the first page, the last child is shifted left by itemCount widths so it
            // appears just before child 0: for 3 pages of width 100 it is drawn at -100..0.
            if (pagePosition < 0.0f) {
                drawChild(canvas, getChildAt(0), getDrawingTime());
                if (getChildAt(itemCount - 1) != null) {
                    canvas.save();
                    canvas.translate(-itemCount * getMeasuredWidth(), 0.0f);
                    drawChild(canvas, getChildAt(itemCount - 1), getDrawingTime());
                    canvas.restore();
                }
            } else if (getChildCount() <= 0 || pagePosition <= getChildCount() - 1) {
                super.dispatchDraw(canvas);
            } else {
                if (getChildAt(itemCount - 1) != null) {
                    drawChild(canvas, getChildAt(itemCount - 1), getDrawingTime());
                }
                canvas.save();
                canvas.translate(itemCount * getMeasuredWidth(), 0.0f);
                drawChild(canvas, getChildAt(0), getDrawingTime());
                canvas.restore();
            }
            
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Intercepts only after a mainly horizontal drag begins, so children still receive taps and
     * vertical moves. While sliding, moves are intercepted without being
     * re-checked.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        int action = ev.getAction();
        if ((action != MotionEvent.ACTION_MOVE) || (this.touchState == touchStateNormal)) { 
            float y;
            float x = ev.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // lastTouchX is not updated on moves here, so the distance is measured from
                    // the down point.
                    if ((int) Math.abs(this.lastTouchX - x) > this.touchSlop) {
                    	y = ev.getY();
                        // Horizontal wins when vertical travel is smaller than horizontal: past
                        // the slop, dx 12 and dy 5 give 0.42 and start sliding, while dy 15 gives
                        // 1.25 and leaves the touch to the child.
                        if ((Math.abs(this.lastTouchY - y) / Math.abs(this.lastTouchX - x)) < 1.0f) {
                            this.touchState = touchStateSliding;
                        }
                        if (this.pageListener != null) this.pageListener.onPageGestureStart();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.activePointerId = ev.getPointerId(0);
                    this.lastTouchX = x;
                    this.startTouchX = x;
                    this.lastTouchY = ev.getY();
                    // A touch that lands while a snap is still animating is claimed at once, so
                    // the user can catch the moving page.
                    this.touchState = !this.scroller.isFinished() ? touchStateSliding : touchStateNormal;
                    break;
                case MotionEvent.ACTION_CANCEL:
                
                case MotionEvent.ACTION_UP:
                    this.touchState = touchStateNormal;
                    break;
                default:
                    break;
            }
            if (this.touchState == touchStateNormal) {
                intercept = false;
            }
        }
        return intercept;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, created on the first event and recycled on ACTION_UP.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            	// Stops a running snap so the page stays under the finger; currentPage already
            	// holds the snap's target.
            	if (!this.scroller.isFinished())
	            {
	                this.scroller.abortAnimation();
	            }
            	 this.activePointerId = event.getPointerId(0);
                 this.lastTouchX = x;
                 this.startTouchX = x;
            	                
                break;
            case MotionEvent.ACTION_MOVE:
               	// Content follows the finger: moving from x 300 to 280 gives deltaX 20 and scrolls
               	// 20 px toward the next page.
               	int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                scrollBy(deltaX, 0);
                 
                 requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:  
            	int pointerId = this.activePointerId;
                VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                 
                 int xVelocity = (int) velocityTracker.getXVelocity(pointerId);
                 // A positive velocity means the finger moved right, which goes to the previous
                 // page; a negative one goes to the next page.
                 if (xVelocity > SNAP_VELOCITY) 
                 {
                     snapToScreen(this.currentPage - 1);	//右移
                 } 
                 else
                 if (xVelocity < -SNAP_VELOCITY) 
                 {
                     snapToScreen(this.currentPage + 1);	//左移
                 } 
                 else 
                 {
                	 // Slow release: the page changes only if the drag passed one fifth of the
                	 // width, in the direction given by x < startTouchX.
                	 snapToDestination(x < this.startTouchX);	//停留继续
                 }
                 if (this.velocityTracker != null)
	             {
	                 this.velocityTracker.recycle();
	                 this.velocityTracker = null;
	             }
	             this.touchState = touchStateNormal;
                this.activePointerId = -999;
                
                if (this.pageListener != null)
                {
                    this.pageListener.onPageGestureEnd();
                }   
                this.startTouchX = 0.0F;
                requestDisallowInterceptTouchEvent(false);
                
               break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel returns to the current page with the same 400 ms snap and resets the
                // gesture state.
                requestDisallowInterceptTouchEvent(false);
                
                touchState = touchStateNormal;
                this.activePointerId = -999;
                
                snapToScreen(currentPage);
                
                if (this.pageListener != null)
                {
                    this.pageListener.onPageGestureEnd();
                }   
                 
                this.startTouchX = 0.0F;
                break;
        }
        return true;
    }
    
    /**
     * Places visible children in a row from x 0, each at its measured width and height; padding
     * and the l, t arguments are not applied, and GONE children take no space.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemCount = getChildCount();
        int step = 0;
        for(int index = 0; index < itemCount; index++) 
        {
            // 获取子控件
            final View childView = getChildAt(index);
            if ( (childView.getVisibility() != View.GONE) ) 
            {
                // 排布孩子控件
                int childWidth = childView.getMeasuredWidth();
                childView.layout(step, 0, step + childWidth, childView.getMeasuredHeight());
                step += childWidth;
            }
        }
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        
        // Content size excludes padding: width 720 with 20 px side padding gives 680.
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        
        // 测量所有子控件
        final int itemCount = getChildCount();
        for(int index = 0; index < itemCount; index++) 
        {
            final View childView = getChildAt(index);
            if (childView.getVisibility() != View.GONE)
            {
                // 获取子控件对应的布局
                final ViewGroup.LayoutParams params = childView.getLayoutParams();
                if ( params != null)
                {
                    // 计算子控件宽度
                    int childWidth;
                    int widthMode;
                    // WRAP_CONTENT gives an AT_MOST bound of the content size, FILL_PARENT exactly
                    // the content size, and a fixed value exactly that value; height below follows
                    // the same rules.
                    if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT)
                    {
                        widthMode = MeasureSpec.AT_MOST;
                        childWidth = contentWidth;
                    }
                    else if (params.width == ViewGroup.LayoutParams.FILL_PARENT)
                    {
                        widthMode = MeasureSpec.EXACTLY;
                        childWidth = contentWidth;
                    }
                    else
                    {
                        widthMode = MeasureSpec.EXACTLY;
                        childWidth = params.width;
                    }
                    
                    // 计算子控件高度
                    int heightMode;
                    int childHeight;
                    if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT)
                    {
                        heightMode = MeasureSpec.AT_MOST;
                        childHeight = contentHeight;
                        
                    }
                    else if (params.height == ViewGroup.LayoutParams.FILL_PARENT)
                    {
                        heightMode = MeasureSpec.EXACTLY;
                        childHeight = contentHeight;
                    }
                    else
                    {
                        heightMode = MeasureSpec.EXACTLY;
                        childHeight = params.height;
                    }
                    
                    // 设置子控件宽高
                    childView.measure(MeasureSpec.makeMeasureSpec(childWidth,  widthMode),
                            MeasureSpec.makeMeasureSpec(childHeight,  heightMode));
                    
                }
            }
            
        }
        
        final int childHeight = MeasureSpec.makeMeasureSpec(contentHeight,  MeasureSpec.EXACTLY);
        final int childWidth = MeasureSpec.makeMeasureSpec(contentWidth,  MeasureSpec.EXACTLY);
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) 
        {
            final View childView = getChildAt(index);
            if (childView.getVisibility() != View.GONE && childView.getLayoutParams() == null) 
            {
                childView.measure(childWidth, childHeight);
            }
        }

    }

    public void setOnScreenChangedListener(OnPageChangedListener listener)
    {
        this.pageListener = listener;
    }

    /**
     * Chooses a page from drag distance, where pos is how far scrollX has moved from the current
     * page. With width 500 the threshold is 100, so on page 0 a scrollX of 130 or -130 moves one
     * page, forward when fromRightToLeft and back otherwise, while 80 stays. Back from page 0
     * targets -1, which wraps in circular mode.
     */
    public void snapToDestination(boolean fromRightToLeft)
    {
        int screenWidth = getMeasuredWidth();
        int page = this.currentPage;
        int pos = Math.abs(this.currentPage * getMeasuredWidth() - Math.abs(getScrollX()));
        if (pos > screenWidth / 5.0F) 
        {
            page = (fromRightToLeft) ? currentPage + 1 : currentPage - 1;	
        } 
        snapToScreen(page);
    }

    public void snapToScreen(int iPosition) 
    {
    	// No pages means nothing to snap to, and also keeps the modulo below from dividing by
    	// zero.
    	if (this.getChildCount() == 0)
    		return;
    	
        if (!this.scroller.isFinished())
        {
            this.scroller.forceFinished(true);
        }

        if (!this.circular) 
        {
            // Without wrapping, targets outside the pages are clamped: with 3 pages, -1 becomes 0
            // and 3 becomes 2.
            iPosition = Math.max(0, Math.min(iPosition, getChildCount() - 1));
        }
        this.pendingPage = iPosition;
        // When already at the target no animation runs, and currentPage and the listener are left
        // unchanged.
        if (getScrollX() != (iPosition * getWidth()))
        {
        	final int iXStart = getScrollX();
        	final int iYStart = 0;
        	final int iDx = (iPosition * getWidth()) - getScrollX();
        	final int iDy = 0;
        	final int animationTime = 400;
            this.scroller.startScroll(iXStart, iYStart, iDx, iDy, animationTime);
            // currentPage takes the wrapped index at once, while the animation runs: with 3 pages,
            // -1 gives 2 and 3 gives 0.
            this.currentPage = (getChildCount() + iPosition) % getChildCount();
            if (this.pageListener != null)
            {
                this.pageListener.onPageChanged(this.currentPage);
            }
            invalidate();
        }
    }
}
