/*
 * Spreads the measuring and laying out of panel children over several frames, with a budget of 8
 * milliseconds per frame timed with System.nanoTime. Panels enqueue views into per-panel queues in
 * mainLayout, which the current layout pass consumes, stubs before real views. Work left when the
 * budget runs out moves to postLayout. endLayout and postLayout post PostLayoutRunnable for the
 * next animation frame until postLayout is empty, while beginLayout cancels a pending run and
 * resets the budget, so a pass is bracketed by beginLayout and endLayout.
 */
package com.dalvotix.scheduler.panels;

import android.view.View;

import com.dalvotix.scheduler.views.ViewBase;
import com.dalvotix.scheduler.views.stubs.ViewStub;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public final class ViewLayoutManager {
    private final ViewBase ownerView;

    /**
     * Stubs and real views are kept apart so stubs can be laid out first; the spec fields start at
     * -1, meaning nothing recorded, which turns off re-measuring.
     */
    public static final class VLMViewsQueue {
        public final Queue<View> views;
        public final Queue<View> viewStubs;
        public int lastWidthMeasureSpec;
        public int lastHeightMeasureSpec;

        public VLMViewsQueue() {
            views = new ArrayDeque<View>();
            viewStubs = new ArrayDeque<View>();
            lastWidthMeasureSpec = -1;
            lastHeightMeasureSpec = -1;
        }

        public void addView(View view) {
            if (view instanceof ViewStub)
                viewStubs.add(view);
            else
                views.add(view);
        }

        public boolean isEmpty() {
            return views.isEmpty() && viewStubs.isEmpty();
        }
    }

    private final HashMap<ManagedLayoutViewGroup, VLMViewsQueue> mainLayout;
    /**
     * Queues left over after the budget ran out, finished by postLayout on later frames.
     */
    private final HashMap<ManagedLayoutViewGroup, VLMViewsQueue> postLayout;
    /**
     * Milliseconds spent on child measuring and layout in the current frame.
     */
    private double totalFrameTime;
    private final Runnable postLayoutRunnable;

    /**
     * Creates a new instance of the ViewLayoutManager class that is the owner of views used for displaying information
     *
     * @param ownerView - {@link com.dalvotix.scheduler.views.ViewBase} object
     */
    public ViewLayoutManager(ViewBase ownerView) {
        mainLayout = new HashMap<ManagedLayoutViewGroup, VLMViewsQueue>();
        postLayout = new HashMap<ManagedLayoutViewGroup, VLMViewsQueue>();
        totalFrameTime = 0.0;
        postLayoutRunnable = new PostLayoutRunnable(this);
        this.ownerView = ownerView;
    }

    public ViewBase getOwnerView() {
        return ownerView;
    }

    public void enqueueView(ManagedLayoutViewGroup panel, View view) {
        // A deferred queue is moved back into mainLayout so the new view joins it and the next
        // pass resumes it; a queue found in both maps throws.
        VLMViewsQueue postLayoutQueue = postLayout.remove(panel);
        VLMViewsQueue queue = mainLayout.get(panel);
        if (postLayoutQueue != null && queue != null)
            throw new RuntimeException("Layout queue ERROR!!!");
        if (postLayoutQueue != null) {
            mainLayout.put(panel, postLayoutQueue);
        }
        else
            postLayoutQueue = queue;

        if (postLayoutQueue == null) {
            postLayoutQueue = new VLMViewsQueue();
            mainLayout.put(panel, postLayoutQueue);
        }
        postLayoutQueue.addView(view);
        if (!panel.isInLayout())
            panel.requestLayout();
    }

    public void beginLayout() {
        // getHandler is null while the view is not attached, leaving nothing to cancel.
        if (ownerView.getHandler() != null)
            ownerView.getHandler().removeCallbacks(postLayoutRunnable);
        totalFrameTime = 0.0;
    }

    public void endLayout() {
        if (!postLayout.isEmpty())
            ownerView.postOnAnimation(postLayoutRunnable);
    }

    public boolean layout(ManagedLayoutViewGroup panel, int left, int top, int right, int bottom) {
        // Stubs go first; real views are laid out only when the stub pass returns false, meaning
        // the stubs were empty or finished within budget. A true result means the budget ran out,
        // and a non-empty remainder moves to postLayout. With no queue the result stays false, so
        // queue is not dereferenced.
        VLMViewsQueue queue = mainLayout.remove(panel);
        boolean result = false;
        if (queue != null) {
            result = layoutCore(queue.viewStubs, panel, left, top, right, bottom, queue.lastWidthMeasureSpec, queue.lastHeightMeasureSpec);
            if (!result)
                result = layoutCore(queue.views, panel, left, top, right, bottom, queue.lastWidthMeasureSpec, queue.lastHeightMeasureSpec);
        }
        if (result && !queue.isEmpty()) {
            postLayout.put(panel, queue);
        }
        return result;
    }

    public void measureAll(ManagedLayoutViewGroup panel, int widthMeasureSpec, int heightMeasureSpec) {
        // The first call for a panel only creates a queue and records the specs; later calls
        // update the specs and measure the queued real views, never stubs.
        VLMViewsQueue queue = mainLayout.get(panel);
        if (queue == null) {
            queue = new VLMViewsQueue();
            mainLayout.put(panel, queue);
            queue.lastWidthMeasureSpec = widthMeasureSpec;
            queue.lastHeightMeasureSpec = heightMeasureSpec;
            return;
        }
        queue.lastWidthMeasureSpec = widthMeasureSpec;
        queue.lastHeightMeasureSpec = heightMeasureSpec;

        long startTicks = System.nanoTime();
        for (View v : queue.views) {
            panel.managerMeasureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    /**
     * Measures every given view whatever the budget, only adding the elapsed time.
     */
    public void measureAllViews(ManagedLayoutViewGroup panel, Collection<View> views, int widthMeasureSpec, int heightMeasureSpec) {
        long startTicks = System.nanoTime();
        for (View v : views) {
            panel.managerMeasureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    public void measureAllViews(ManagedLayoutViewGroup panel, View[] views, int widthMeasureSpec, int heightMeasureSpec) {
        long startTicks = System.nanoTime();
        for (View v : views) {
            panel.managerMeasureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    /**
     * Lays out the whole main queue at once, stubs first, ignoring the budget; a panel's
     * postLayout queue is left untouched.
     */
    public void layoutAll(ManagedLayoutViewGroup panel, int left, int top, int right, int bottom) {
        VLMViewsQueue queue = mainLayout.get(panel);
        if (queue == null)
            return;
        if (queue.isEmpty()) {
            mainLayout.remove(panel);
            return;
        }
        long startTicks = System.nanoTime();
        View view = queue.viewStubs.isEmpty() ? queue.views.poll() : queue.viewStubs.poll();
        for (; view !=null; view = queue.viewStubs.isEmpty() ? queue.views.poll() : queue.viewStubs.poll()) {
            if (!(view instanceof ViewStub) && view.isLayoutRequested() && queue.lastWidthMeasureSpec != -1 && queue.lastHeightMeasureSpec != -1)
                panel.managerMeasureChild(view, queue.lastWidthMeasureSpec, queue.lastHeightMeasureSpec);
            panel.managerLayoutChild(view, left, top, right, bottom);
        }
        mainLayout.remove(panel);
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    public void layoutAllViews(ManagedLayoutViewGroup panel, Collection<View> views, int left, int top, int right, int bottom) {
        long startTicks = System.nanoTime();
        for (View v : views) {
            panel.managerLayoutChild(v, left, top, right, bottom);
        }
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    public void layoutAllViews(ManagedLayoutViewGroup panel, View[] views, int left, int top, int right, int bottom) {
        long startTicks = System.nanoTime();
        for (View v : views) {
            panel.managerLayoutChild(v, left, top, right, bottom);
        }
        long endTicks = System.nanoTime();
        totalFrameTime += (endTicks - startTicks) / 1000000.0;
    }

    /**
     * Returns the panel's pending real views, mainLayout ones first, and discards queued stubs; an
     * absent or stub-only queue yields an empty array rather than null.
     */
    public View[] removePanel(ManagedLayoutViewGroup panel) {
        View[] views0 = removePanelCore(panel, mainLayout);
        View[] views1 = removePanelCore(panel, postLayout);
        View[] result = new View[views0.length + views1.length];
        System.arraycopy(views0, 0, result, 0, views0.length);
        System.arraycopy(views1, 0, result, views0.length, views1.length);
        return result;
    }

    private View[] removePanelCore(ManagedLayoutViewGroup panel, HashMap<ManagedLayoutViewGroup, VLMViewsQueue> layout) {
        VLMViewsQueue queue = layout.get(panel);
        View[] result = null;
        if (queue != null) {
            if (!queue.views.isEmpty()) {
                result = new View[queue.views.size()];
                queue.views.toArray(result);
            }
            layout.remove(panel);
        }
        if (result == null)
            result = new View[0];
        return result;
    }

    /**
     * Each run starts a fresh 8 ms budget and reposts itself while any deferred queue remains.
     */
    final void postLayout() {
        totalFrameTime = 0.0;
        postLayoutCore();
        if (!postLayout.isEmpty())
            ownerView.postOnAnimation(postLayoutRunnable);
    }

    /**
     * Returns true when the budget is spent, before starting or after the last view, and false
     * when the list is empty or drained under budget. Example: at 7.5 ms with 1 ms per view, one
     * view is laid out, the total reaches 8.5 and true is returned even if the list is now empty.
     * The budget is checked only between views, so a frame can overrun by one view's cost.
     */
    private boolean layoutCore(Queue<View> viewList, ManagedLayoutViewGroup panel, int left, int top, int right, int bottom, int lastWidthMeasureSpec, int lastHeightMeasureSpec) {
        boolean result = true;
        if (totalFrameTime >= 8.0) {
            return true;
        }
        if (viewList.isEmpty())
            return false;
        while (totalFrameTime < 8.0) {
            View view = viewList.poll();
            if (view == null) {
                result = totalFrameTime >= 8.0;
                break;
            }
            long startTicks = System.nanoTime();
            if (!(view instanceof ViewStub) && view.isLayoutRequested() && lastWidthMeasureSpec != -1 && lastHeightMeasureSpec != -1)
                panel.managerMeasureChild(view, lastWidthMeasureSpec, lastHeightMeasureSpec);
            panel.managerLayoutChild(view, left, top, right, bottom);
            long endTicks = System.nanoTime();
            totalFrameTime += (endTicks - startTicks) / 1000000.0;
        }
        return result;
    }

    private void postLayoutCore() {
        if (postLayout.isEmpty())
            return;
        // Entries are copied first so finished panels can be removed from postLayout while
        // looping.
        Object[] elements = postLayout.entrySet().toArray();
        for (int i = 0; i < elements.length; i++) {
            Map.Entry<ManagedLayoutViewGroup, VLMViewsQueue> entry = (Map.Entry<ManagedLayoutViewGroup, VLMViewsQueue>)elements[i];
            ManagedLayoutViewGroup panel = entry.getKey();
            // Panels without recorded bounds are skipped and stay queued.
            if (panel.layoutBounds == null)
                continue;
            VLMViewsQueue queue = entry.getValue();
            boolean result =layoutCore(queue.viewStubs, panel, panel.layoutBounds.left, panel.layoutBounds.top, panel.layoutBounds.right(), panel.layoutBounds.bottom(), queue.lastWidthMeasureSpec, queue.lastHeightMeasureSpec);
            if (!result)
                result = layoutCore(queue.views, panel, panel.layoutBounds.left, panel.layoutBounds.top, panel.layoutBounds.right(), panel.layoutBounds.bottom(), queue.lastWidthMeasureSpec, queue.lastHeightMeasureSpec);
            if (queue.isEmpty()) {
                postLayout.remove(panel);
            }
            // Once one panel uses up the budget, the remaining panels wait for the next frame.
            if (result)
                return;
        }
    }
}
