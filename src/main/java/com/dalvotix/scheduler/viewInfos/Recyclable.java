package com.dalvotix.scheduler.viewInfos;

import com.dalvotix.scheduler.NativeObjectFactory;

/**
 * Base of every pooled object. Recycling marks the object and hands it to NativeObjectFactory,
 * whose next create call of the same exact class hands it out again.
 */
public abstract class Recyclable {

    private boolean isRecycled;

    public boolean isRecycled() {
        return isRecycled;
    }

    public void setIsRecycled(boolean value) {
        isRecycled = value;
    }

    /**
     * Subclasses release what they hold first and call this last.
     */
    public void recycle() {
        isRecycled = true;
        NativeObjectFactory.recycleInstance(this);
    }
}
