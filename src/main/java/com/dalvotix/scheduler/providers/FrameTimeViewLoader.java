/*
 * Creates requested views in batches spread over animation frames, spending about FRAME_TIME
 * milliseconds per batch. Requests are queued per owner panel in a map. A new request runs
 * processLoadQueue at once only when no run is posted and the last batch left time in its budget.
 * Each run creates at most one view per panel, hands it over through viewLoaded and, while queues
 * remain, posts itself again on the owner view. recycle cancels any posted run and resets the
 * queues and timing state.
 */
package com.dalvotix.scheduler.providers;

import android.view.View;

import com.dalvotix.scheduler.R;
import com.dalvotix.scheduler.panels.ManagedLayoutViewGroup;
import com.dalvotix.scheduler.viewInfos.Recyclable;
import com.dalvotix.scheduler.views.ViewBase;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

@SuppressWarnings("ALL")
public class FrameTimeViewLoader extends Recyclable implements ViewLoader {

    /**
     * Budget in milliseconds, since nanoTime differences are divided by 1e6.
     */
    private static final float FRAME_TIME = 8.0F;

    private ViewBase ownerView;

    private float totalTime = 0;
    private boolean posted = false;

    private final HashMap loadQueue = new HashMap();

    @Override
    public void requestNewView(ViewProviderContainer providerContainer, int logicalIndex) {
        if (ownerView == null) {
            // The owner view comes from the first request's panel and is used to post runs for
            // every panel until recycle.
            ownerView = providerContainer.getOwnerPanel().getViewLayoutManager().getOwnerView();
        }
        Queue panelLoadQueue = (Queue) loadQueue.get(providerContainer.getOwnerPanel());
        if (panelLoadQueue == null) {
            panelLoadQueue = new ArrayDeque();
            loadQueue.put(providerContainer.getOwnerPanel(), panelLoadQueue);
        }

        panelLoadQueue.add(new FVLQueuedView(providerContainer, logicalIndex));

        // Otherwise the request just waits for the posted run, or for a later request, to process
        // it.
        if (totalTime < FRAME_TIME && !posted) {
            processLoadQueue();
        }
    }

    @Override
    public void cancelRequestedViews(ManagedLayoutViewGroup panel) {
        loadQueue.remove(panel);
    }

    @Override
    public void recycle() {
        if (ownerView != null) {
            ownerView.removeCallbacks(processLoadQueueRunnable);
            ownerView = null;
        }
        loadQueue.clear();
        totalTime = 0;
        posted = false;

        super.recycle();
    }

    private final Runnable processLoadQueueRunnable = new Runnable() {
        @Override
        public void run() {
            processLoadQueue();
        }
    };

    final void processLoadQueue() {
        totalTime = 0;
        posted = false;

        // Works on a snapshot of the entries, so removing a panel inside the loop does not change
        // the set being iterated.
        Object[] entries = loadQueue.entrySet().toArray();

        // One call takes at most one request per panel and stops early once the summed time
        // reaches FRAME_TIME. With two panels whose views take 5 ms each, both are served, and any
        // further panels wait for the next posted run.
        for (int i = 0; i < entries.length && totalTime < FRAME_TIME; i++) {
            long startTime = System.nanoTime();

            Map.Entry entry = (Map.Entry) entries[i];

            @SuppressWarnings("unchecked")
            FVLQueuedView view = (FVLQueuedView) ((Queue) entry.getValue()).poll();
            ManagedLayoutViewGroup panel = (ManagedLayoutViewGroup) entry.getKey();
            if (view != null) {
                View resultView = view.viewProviderContainer.createNewView(view.logicalIndex, panel.getContext());
                // When the provider returns null, the request is dropped and the panel gets
                // nothing.
                if (resultView != null) {
                    // The tag lets panels map the new view back to its position or cell.
                    resultView.setTag(R.id.logicalIndex, view.logicalIndex);
                    panel.viewLoaded(view.viewProviderContainer, resultView);
                }


                long endTime = System.nanoTime();
                long duration = endTime - startTime;
                totalTime += duration / 1e6;
            } else {
                // A panel's empty queue is only found on a later pass, which then drops the panel
                // from the map.
                loadQueue.remove(panel);

                long endTime = System.nanoTime();
                long duration = endTime - startTime;
                totalTime += duration / 1e6;
            }
        }

        // Without an owner view nothing is posted, and leftover requests wait for the next
        // requestNewView call.
        if (!loadQueue.isEmpty() && ownerView != null) {
            posted = true;
            ownerView.postOnAnimation(processLoadQueueRunnable);
        }
    }


    /**
     * A pending request: the container that will create the view and the logical index it is for.
     */
    static public final class FVLQueuedView {
        public final ViewProviderContainer viewProviderContainer;
        public final int logicalIndex;

        public FVLQueuedView(ViewProviderContainer viewProviderContainer, int logicalIndex) {
            this.viewProviderContainer = viewProviderContainer;
            this.logicalIndex = logicalIndex;
        }
    }

}
