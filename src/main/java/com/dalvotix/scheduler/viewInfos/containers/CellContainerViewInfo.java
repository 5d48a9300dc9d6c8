/*
 * A concrete scrollable container for cells that adds nothing to its inherited state.
 */
package com.dalvotix.scheduler.viewInfos.containers;

import com.dalvotix.scheduler.viewInfos.ScrollableItemContainerViewInfo;

public class CellContainerViewInfo extends ScrollableItemContainerViewInfo {

    public CellContainerViewInfo() {
    }
}
