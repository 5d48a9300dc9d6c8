/*
 * Wraps the layout manager's deferred layout step in a Runnable posted for the next animation
 * frame.
 */
package com.dalvotix.scheduler.panels;

class PostLayoutRunnable implements Runnable {
    final ViewLayoutManager layoutManager;

    PostLayoutRunnable(ViewLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        layoutManager.postLayout();
    }
}
