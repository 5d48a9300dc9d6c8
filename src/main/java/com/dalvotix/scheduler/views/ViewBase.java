/*
 * Base view group for scheduler views. It holds the current view info and a shared layout manager,
 * sends touches to a gesture handler and reports taps, double taps and long presses to an optional
 * native listener. It also runs a native idle callback from the message queue of the thread that
 * built it. The constructor registers the view as an idle handler and then calls addChildViews, so
 * subclasses build their children during construction; releaseResources removes the handler. Exact
 * and at-most sizes are taken as given, any unspecified side falls back to the display size, and
 * layout calls relayoutView after a size change and centers the optional watermark.
 */
package com.dalvotix.scheduler.views;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;

import com.dalvotix.scheduler.DXSchedulerNative;
import com.dalvotix.scheduler.gestures.SchedulerGestureHandler;
import com.dalvotix.scheduler.helpers.Rectangle;
import com.dalvotix.scheduler.panels.ViewLayoutManager;
import com.dalvotix.scheduler.viewInfos.SchedulerViewInfoBase;
import com.dalvotix.scheduler.views.hittesting.SchedulerHitInfo;
import com.dalvotix.scheduler.views.interop.NativeGestureListener;
import com.dalvotix.scheduler.views.interop.NativeIdleProvider;

public abstract class ViewBase extends ViewGroup implements MessageQueue.IdleHandler {
    private WatermarkView watermark;
    private final ViewLayoutManager viewLayoutManager = new ViewLayoutManager(this);
    private NativeIdleProvider nativeIdleProvider;
    private SchedulerViewInfoBase viewInfo;
    /**
     * Pending idle request; it stays true until queueIdle reaches the provider.
     */
    private boolean isIdleHandlerActive = false;
    private NativeGestureListener nativeGestureListener;
    private final SchedulerGestureHandler gestureHandler;
    /**
     * Last laid-out size; it is 0 until the first layout, which only records it.
     */
    private int currentWidth, currentHeight;

    protected ViewBase(Context context) {
        this(context, null);
    }

    public ViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ViewBase(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered on the constructing thread's queue; since queueIdle always returns true, it
        // stays registered until releaseResources removes it.
        Looper.myQueue().addIdleHandler(this);
        gestureHandler = new SchedulerGestureHandler(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // This virtual call runs subclass overrides before the subclass's own field initializers
        // and constructor body.
        addChildViews();
    }

    public SchedulerViewInfoBase getViewInfo() {
        return viewInfo;
    }

    public ViewLayoutManager getViewLayoutManager() {
        return viewLayoutManager;
    }


    public void setNativeIdleProvider(NativeIdleProvider provider) {
        nativeIdleProvider = provider;
    }

    public void setNativeGestureListener(NativeGestureListener nativeGestureListener) {
        this.nativeGestureListener = nativeGestureListener;
    }

    public void resetLayout(SchedulerViewInfoBase viewInfo) {
        // The previous view info is recycled before it is replaced; on the first call there is
        // none.
        if (this.viewInfo != null)
            this.viewInfo.recycle();
        this.viewInfo = viewInfo;
    }

    public void recycle() {
        viewInfo.recycle();
    }

    public void requestIdle() {
        isIdleHandlerActive = true;
        if (isAttachedToWindow()) {
            // The empty message gives the looper work to process, after which the queue goes idle
            // again and calls queueIdle.
            getHandler().sendEmptyMessage(0);
        }
    }

    @Override
    public boolean queueIdle() {
        // The flag is cleared only once the provider is called, so a request made while detached
        // or before a provider is set waits for a later idle pass.
        if (isIdleHandlerActive && isAttachedToWindow() && (nativeIdleProvider != null)) {
            nativeIdleProvider.idle();
            isIdleHandlerActive = false;
        }
        // Returning true keeps this handler registered for later idle passes.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Each event reaches the gesture handler first, then the children. Returning true even
        // when no child took the down event keeps the rest of the gesture coming to this view.
        gestureHandler.processTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }


    public SchedulerHitInfo calcHitInfo(int x, int y) {
        // Default with no hit areas; MonthView overrides it.
        return null;
    }

    /**
     * Hook called from onLayout when the size changes; it does nothing here.
     */
    public void relayoutView() {
    }

    public void raiseTap(SchedulerHitInfo hitInfo) {
        if (nativeGestureListener != null)
            nativeGestureListener.tap(hitInfo);
    }

    public void raiseDoubleTap(SchedulerHitInfo hitInfo) {
        if (nativeGestureListener != null)
            nativeGestureListener.doubleTap(hitInfo);
    }

    public void raiseLongPress(SchedulerHitInfo hitInfo) {
        if (nativeGestureListener != null)
            nativeGestureListener.longPress(hitInfo);
    }

    public void releaseResources() {
        Looper.myQueue().removeIdleHandler(this);
    }

    protected void addChildViews() {
        // The watermark is created only when the native side reports that the overlay is visible.
        if (DXSchedulerNative.nativeIsVisibleOverlay()) {
            watermark = new WatermarkView(getContext());
            // The elevation draws the watermark above sibling children.
            ViewCompat.setZ(watermark, 10);
            addView(watermark);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // When both sides are EXACTLY or AT_MOST, the sizes are taken as given, so an AT_MOST
        // maximum becomes the measured size.
        if (widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            return;
        }
        // When either side is unspecified, as inside a scrolling parent, both dimensions come from
        // the default display size.
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final Display display = windowManager.getDefaultDisplay();
        final Point screenSize = new Point();
        display.getSize(screenSize);
        setMeasuredDimension(screenSize.x, screenSize.y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The first layout only records the size, so relayoutView is not called for it.
        if (currentWidth == 0 || currentHeight == 0) {
            currentWidth = getWidth();
            currentHeight = getHeight();
        }
        // Only a real size change, such as 1080x1920 becoming 1920x1080, triggers relayoutView.
        if ((currentWidth != getWidth()) || currentHeight != getHeight()) {
            currentWidth = getWidth();
            currentHeight = getHeight();
            relayoutView();
        }
        if (watermark != null) {
            // Centers the watermark at its desired size. In a 1080x1920 view a 200x100 watermark
            // gets left 440 and top 910.
            Rectangle bounds = new Rectangle(currentWidth / 2 - watermark.getDesiredSize().width / 2,
                    currentHeight / 2 - watermark.getDesiredSize().height / 2,
                    watermark.getDesiredSize().width,
                    watermark.getDesiredSize().height
            );
            watermark.layout(bounds.left, bounds.top, bounds.right(), bounds.bottom());
        }
    }
}
