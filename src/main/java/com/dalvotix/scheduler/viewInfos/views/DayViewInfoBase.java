/*
 * Keeps a sliding window of day containers for a day view in three deques: prevPage, currentPage
 * and nextPage. setDayContainers splits an initial list among them. requestDayContainers then
 * shifts containers one at a time as the view scrolls, asking the DayViewBase for more when a side
 * deque runs dry and recycling surplus containers from the opposite side. updateDayContainers tops
 * up a side deque that has fallen below the visible count. All of these share the deques, so
 * setDayContainers must run before the others.
 */
package com.dalvotix.scheduler.viewInfos.views;

import com.dalvotix.scheduler.helpers.CollectionUtils;
import com.dalvotix.scheduler.viewInfos.SchedulerViewInfoBase;
import com.dalvotix.scheduler.viewInfos.TimeIndicatorViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerViewInfo;
import com.dalvotix.scheduler.views.DayViewBase;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

public class DayViewInfoBase extends SchedulerViewInfoBase {

    //region Fields
    private TimeRulerViewInfo timeRuler;

    private TimeIndicatorViewInfo timeIndicatorViewInfo;

    private int minTimeCellHeight;

    private int allDayAppointmentHeight;

    private float maxAllDayAppointmentRowCount;

    /**
     * Extra containers held in currentPage on each side of the visible ones. The field is static,
     * so every instance shares it.
     */
    private static int virtualizationCache = 1;

    /**
     * Kept in left-to-right order: prevPage holds the containers before currentPage and nextPage
     * the ones after it.
     */
    private ArrayDeque<DayContainerViewInfo> prevPage, currentPage, nextPage;

    /**
     * One third of the list given to setDayContainers, rounded down, e.g. 7 for 21 containers.
     */
    private int visibleDayContainersCount;

    private int totalDayContainerCount;

    private boolean snapToPageScrolling;

    //endregion

    //region Properties
    public TimeRulerViewInfo getTimeRuler() {
        return timeRuler;
    }

    public void setTimeRuler(TimeRulerViewInfo timeRuler) {
        this.timeRuler = timeRuler;
    }

    public TimeIndicatorViewInfo getTimeIndicatorViewInfo() {
        return timeIndicatorViewInfo;
    }

    public void setTimeIndicatorViewInfo(
            TimeIndicatorViewInfo timeIndicatorViewInfo) {
        this.timeIndicatorViewInfo = timeIndicatorViewInfo;
    }

    public int getMinTimeCellHeight() {
        return minTimeCellHeight;
    }

    public void setMinTimeCellHeight(int minTimeCellHeight) {
        this.minTimeCellHeight = minTimeCellHeight;
    }

    public int getAllDayAppointmentHeight() {
        return allDayAppointmentHeight;
    }

    public void setAllDayAppointmentHeight(int allDayAppointmentHeight) {
        this.allDayAppointmentHeight = allDayAppointmentHeight;
    }

    public float getMaxAllDayAppointmentRowCount() {
        return maxAllDayAppointmentRowCount;
    }

    public void setMaxAllDayAppointmentRowCount(
            float maxAllDayAppointmentRowCount) {
        this.maxAllDayAppointmentRowCount = maxAllDayAppointmentRowCount;
    }


    /**
     * The array is sized to the visible count plus the cache on both sides. If currentPage holds
     * more, toArray allocates a larger array; if it holds fewer, the slot after its last element
     * is null.
     */
    public DayContainerViewInfo[] getVisibleDayContainers() {
        DayContainerViewInfo[] containers = new DayContainerViewInfo[getAllVisibleDayContainerCount()];
        return currentPage.toArray(containers);
    }

    public boolean getSnapToPageScrolling() {
        return snapToPageScrolling;
    }

    public void setSnapToPageScrolling(boolean value) {
        snapToPageScrolling = value;
    }

    /**
     * Returns 0 when no time ruler is set.
     */
    public int getTimeRulerWidth() {
        return timeRuler == null ? 0 : timeRuler.getWidth();
    }

    public int getTotalDayContainerCount(){
        return totalDayContainerCount;
    }

    public int getVisibleDayContainerCount(){
        return visibleDayContainersCount;
    }

    //endregion

    //region Methods
    private int getAllVisibleDayContainerCount() {
        // The number of containers in currentPage after a split: the visible ones plus the cache
        // on each side, e.g. 7 + 1 * 2 = 9.
        return getVisibleDayContainerCount() + virtualizationCache * 2;
    }

    public DayViewInfoBase() {
        prevPage = new ArrayDeque<>();
        currentPage = new ArrayDeque<>();
        nextPage = new ArrayDeque<>();
    }

    /**
     * Old contents are dropped without being recycled. For 21 containers: visible is 7,
     * currentPage takes 9, and (21 - 9) / 2 = 6 go to each side, giving indices 0-5, 6-14 and
     * 15-20. An empty or single-element list makes subList throw IndexOutOfBoundsException.
     */
    public void setDayContainers(ArrayList dayContainers) {
        prevPage.clear();
        currentPage.clear();
        nextPage.clear();
        totalDayContainerCount = dayContainers.size();
        visibleDayContainersCount = totalDayContainerCount / 3;
        int allVisibleContainerCount = getAllVisibleDayContainerCount();
        int nonVisibleDayContainerCount = (totalDayContainerCount - allVisibleContainerCount) / 2;
        prevPage.addAll(dayContainers.subList(0, nonVisibleDayContainerCount));
        currentPage.addAll(dayContainers.subList(prevPage.size(), prevPage.size() + allVisibleContainerCount));
        nextPage.addAll(dayContainers.subList(totalDayContainerCount - nonVisibleDayContainerCount, dayContainers.size()));
    }

    @Override
    public void recycle() {
        // timeRuler must be set. Every container in the three deques is recycled before the base
        // state, and the deques keep their entries.
        timeRuler.recycle();
        for (DayContainerViewInfo container: prevPage) {
            container.recycle();
        }
        for (DayContainerViewInfo container: currentPage) {
            container.recycle();
        }
        for (DayContainerViewInfo container: nextPage) {
            container.recycle();
        }
        super.recycle();
    }

    /**
     * Checks prevPage first and looks at nextPage only when prevPage is not short, so one call
     * refills at most one side. After a refill, the opposite deque is trimmed from its far end to
     * the visible count, and each container removed is recycled.
     */
    public void updateDayContainers(DayViewBase dayView) {
            int count = prevPage.size();
            if (count < getVisibleDayContainerCount()) {
                // Negative, e.g. with 3 held and 7 visible it is -4. This is the same sign
                // shiftContainersToTheRight uses when it requests containers on the left.
                int requestCount = count - getVisibleDayContainerCount();
                DayContainerViewInfo[] prevContainers = dayView.requestContainers(requestCount);
                // By default every returned container is prepended, last one first, which keeps
                // their order.
                int index = prevContainers.length - 1;
                // On a short answer, the search finds the logical index of the leftmost held
                // container, and only the entries before the position binarySearch returns are
                // prepended.
                if (prevContainers.length != Math.abs(requestCount)) {
                    DayContainerViewInfo firstCurrent = prevPage.isEmpty() ?
                            currentPage.getFirst() :
                            prevPage.getFirst();

                    index = CollectionUtils.binarySearch(prevContainers, firstCurrent.getLogicalIndex(),
                            container -> ((DayContainerViewInfo)container).getLogicalIndex()) - 1;
                }
                for (int i = index; i >= 0; i--) {
                    prevPage.addFirst(prevContainers[i]);
                }
                while (nextPage.size() > getVisibleDayContainerCount()) {
                    nextPage.removeLast().recycle();
                }
            } else {
                count = nextPage.size();
                if (count < getVisibleDayContainerCount()) {
                    // Positive, e.g. with 3 held and 7 visible it is 4.
                    int requestCount = getVisibleDayContainerCount() - count;
                    DayContainerViewInfo[] nextContainers = dayView.requestContainers(requestCount);
                    int index = 0;
                    // On a short answer, appending starts one past the position binarySearch
                    // returns for the rightmost held container's logical index.
                    if (nextContainers.length != requestCount) {
                        DayContainerViewInfo lastCurrent = nextPage.isEmpty() ?
                                currentPage.getLast() :
                                nextPage.getLast();

                        index  = CollectionUtils.binarySearch(nextContainers, lastCurrent.getLogicalIndex(),
                                container -> ((DayContainerViewInfo)container).getLogicalIndex()) + 1;
                    }
                    for (int i = index; i < nextContainers.length; i++) {
                        nextPage.addLast(nextContainers[i]);
                    }
                    while (prevPage.size() > getVisibleDayContainerCount()) {
                        prevPage.removeFirst().recycle();
                    }
                }
            }

    }

    /**
     * Moves |count| containers into currentPage and returns them in the order they entered. A
     * negative count takes them from prevPage; zero or a positive count takes them from nextPage.
     * Zero returns an empty array.
     */
    public DayContainerViewInfo[] requestDayContainers(int count, DayViewBase dayView) {
        int dayContainersCount = Math.abs(count);
        return count < 0 ?
                shiftContainersToTheRight(dayContainersCount, dayView) :
                shiftContainersToTheLeft(dayContainersCount, dayView);
    }

    //endregion

    //region Implementation

    private DayContainerViewInfo[] shiftContainersToTheRight(int count, DayViewBase dayView) {
        // Each step moves prevPage's last container to the front of currentPage and pushes
        // currentPage's last container onto the front of nextPage, so currentPage keeps its size.
        // For example, a count of 2 returns the two containers just before the window, nearest
        // first.
        DayContainerViewInfo[] containers = new DayContainerViewInfo[count];
        for (int i = 0; i < count; i++) {
            // When prevPage is empty, a page of visible-count containers is requested on the left.
            // If fewer arrive, only the entries before the position binarySearch returns for the
            // first current container's logical index are kept.
            if (prevPage.size() == 0) {
                DayContainerViewInfo[] left = dayView.requestContainers(-getVisibleDayContainerCount());
                int endIndex = left.length;
                if (left.length != getVisibleDayContainerCount()) {
                    DayContainerViewInfo first = currentPage.getFirst();
                    endIndex = CollectionUtils.binarySearch(left, first.getLogicalIndex(),
                            container -> ((DayContainerViewInfo) container).getLogicalIndex());
                }
                prevPage.addAll(Arrays.asList(left).subList(0, endIndex));
                // Trimming happens only on a refill, so between refills nextPage can grow beyond
                // the visible count by one per step.
                while (nextPage.size() > getVisibleDayContainerCount()) {
                    nextPage.removeLast().recycle();
                }
            }
            // If the refill added nothing, pollLast yields null, and ArrayDeque rejects adding it
            // with NullPointerException.
            DayContainerViewInfo container = prevPage.pollLast();
            currentPage.addFirst(container);
            nextPage.addFirst(currentPage.pollLast());
            containers[i] = container;
        }
        return containers;
    }

    /**
     * Mirrors shiftContainersToTheRight. Each step moves nextPage's first container to the end of
     * currentPage and currentPage's first to the end of prevPage. A refill requests visible-count
     * containers on the right, keeps those after the last current container's logical index when
     * fewer arrive, and trims prevPage from its front.
     */
    private DayContainerViewInfo[] shiftContainersToTheLeft(int count, DayViewBase dayView) {
        DayContainerViewInfo[] containers = new DayContainerViewInfo[count];
        for (int i = 0; i < count; i++) {
            if (nextPage.size() == 0) {
                DayContainerViewInfo[] right = dayView.requestContainers(getVisibleDayContainerCount());
                int startIndex = 0;
                if (right.length != getVisibleDayContainerCount()) {
                    DayContainerViewInfo last  = currentPage.getLast();
                    startIndex = CollectionUtils.binarySearch(right, last.getLogicalIndex(),
                            container -> ((DayContainerViewInfo)container).getLogicalIndex()) + 1;
                }
                nextPage.addAll(Arrays.asList(right).subList(startIndex, right.length));
                while (prevPage.size() > getVisibleDayContainerCount()) {
                    prevPage.removeFirst().recycle();
                }
            }
            DayContainerViewInfo container = nextPage.pollFirst();
            currentPage.addLast(container);
            prevPage.addLast(currentPage.pollFirst());
            containers[i] = container;
        }
        return containers;
    }

    //endregion
}
