/*
 * Keeps a sliding window of week containers for a month view in three deques. setWeekContainers
 * splits an initial list, requestWeekContainers shifts weeks between the deques as the view
 * scrolls, and updateWeekContainers tops up one short side. New weeks come from
 * MonthView.requestWeekContainers, where a negative count asks for weeks before the window;
 * surplus weeks on the opposite side are recycled. The class also holds sizes and the day header
 * provider container.
 */
package com.dalvotix.scheduler.viewInfos.views;

import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.SchedulerViewInfoBase;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.views.MonthView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

public class MonthViewInfo extends SchedulerViewInfoBase {

    /**
     * Extra weeks held in currentPage on each side of the visible ones. Unlike the day view's
     * field, this one belongs to each instance.
     */
    private int virtualizationCache = 1;
    private int cellHeaderHeight;
    private int appointmentHeight;
    /**
     * Defaults to 6 until initialize, setVisibleWeeksCount or setWeekCount replaces it.
     */
    private int visibleWeeksCount = 6;
    private int daysInWeekCount;
    private ViewProviderContainer dayHeaderViewProviderContainer;
    private ArrayDeque<WeekContainerViewInfo> prevPage, currentPage, nextPage;

    public MonthViewInfo() {
        prevPage = new ArrayDeque<>();
        currentPage = new ArrayDeque<>();
        nextPage = new ArrayDeque<>();
    }

    public int getCellHeaderHeight() {
        return cellHeaderHeight;
    }

    public int getAppointmentHeight() {
        return appointmentHeight;
    }

    public int getVisibleWeeksCount() {
        return visibleWeeksCount;
    }

    public void setVisibleWeeksCount(int value) {
        visibleWeeksCount = value;
    }

    public int getDaysInWeekCount() {
        return daysInWeekCount;
    }

    public void setDaysInWeekCount(int value) {
        daysInWeekCount = value;
    }

    public ViewProviderContainer getDayHeaderViewProviderContainer() {
        return dayHeaderViewProviderContainer;
    }

    public WeekContainerViewInfo[] getVisibleWeekContainers() {
        // Passing a zero-length array lets toArray allocate one sized exactly to currentPage.
        return currentPage.toArray(new WeekContainerViewInfo[0]);
    }

    /**
     * With 6 visible weeks and 20 in the list, prevPage gets 0-5, currentPage gets 6-13 (6 + 1 * 2
     * = 8), and nextPage gets the remaining 14-19. A non-empty list needs at least 2 *
     * visibleWeeksCount + 2 weeks, or subList throws. An empty list leaves all three deques empty.
     */
    public void setWeekContainers(ArrayList weekContainers) {
        prevPage.clear();
        currentPage.clear();
        nextPage.clear();
        if (weekContainers.size() == 0) {
            return;
        }
        prevPage.addAll(weekContainers.subList(0, visibleWeeksCount));
        currentPage.addAll(weekContainers.subList(prevPage.size(), prevPage.size() + visibleWeeksCount + virtualizationCache * 2));
        nextPage.addAll(weekContainers.subList(prevPage.size() + currentPage.size(), weekContainers.size()));
    }

    /**
     * Writes the same field as setVisibleWeeksCount.
     */
    public void setWeekCount(int value) {
        visibleWeeksCount = value;
    }

    public void setHeaderViewProviderContainer(ViewProviderContainer container) {
        dayHeaderViewProviderContainer = container;
    }

    /**
     * Checks prevPage first and refills at most one side per call. Unlike the day view, every
     * returned week is added without an overlap search.
     */
    public void updateWeekContainers(MonthView monthView) {
        int visibleContainersCount = getVisibleWeeksCount();
        int count = prevPage.size();
        if (count < visibleContainersCount) {
            // Negative, e.g. with 2 held and 6 visible it is -4. The weeks are prepended last one
            // first, which keeps their order.
            WeekContainerViewInfo[] prevContainers = monthView.requestWeekContainers(count - visibleContainersCount);
            for (int i = prevContainers.length - 1; i >= 0; i--) {
                prevPage.addFirst(prevContainers[i]);
            }
            // After prevPage grows, nextPage is trimmed from its far end, and each week removed is
            // recycled.
            while (nextPage.size() > visibleContainersCount) {
                nextPage.removeLast().recycle();
            }
        } else {
            count = nextPage.size();
            if (count < visibleContainersCount) {
                WeekContainerViewInfo[] nextContainers = monthView.requestWeekContainers(visibleContainersCount - count);
                for (int i = 0; i < nextContainers.length; i++) {
                    nextPage.addLast(nextContainers[i]);
                }
                while (prevPage.size() > visibleContainersCount) {
                    prevPage.removeFirst().recycle();
                }
            }
        }
    }

    /**
     * A negative count moves weeks in from prevPage; any other count moves them in from nextPage.
     * The weeks are returned in the order they entered currentPage.
     */
    public WeekContainerViewInfo[] requestWeekContainers(int count, MonthView monthView) {
        return count < 0 ? shiftContainersUp(Math.abs(count), monthView) : shiftContainersDown(count, monthView);
    }

    @Override
    public void recycle() {
        for (WeekContainerViewInfo weekContainer: prevPage) {
            weekContainer.recycle();
        }
        for (WeekContainerViewInfo weekContainer: currentPage) {
            weekContainer.recycle();
        }
        for (WeekContainerViewInfo weekContainer: nextPage) {
            weekContainer.recycle();
        }
        super.recycle();
    }

    /**
     * setWeekContainers reads visibleWeeksCount when it splits the list, so this must run first
     * for the new count to shape the deques.
     */
    public void initialize(
            int visibleWeeksCount,
            int appointmentHeight,
            int cellHeaderHeight) {
        this.visibleWeeksCount = visibleWeeksCount;
        this.appointmentHeight = appointmentHeight;
        this.cellHeaderHeight = cellHeaderHeight;
    }

    private WeekContainerViewInfo[] shiftContainersUp(int count, MonthView monthView) {
        // Each step moves prevPage's last week to the front of currentPage and currentPage's last
        // to the front of nextPage, keeping currentPage's size. When prevPage is empty, it first
        // takes visibleWeeksCount weeks from monthView and trims nextPage.
        WeekContainerViewInfo[] containers = new WeekContainerViewInfo[count];
        for (int i = 0; i < count; i++) {
            if (prevPage.size() == 0) {
                WeekContainerViewInfo[] left = monthView.requestWeekContainers(-visibleWeeksCount);
                prevPage.addAll(Arrays.asList(left));
                while (nextPage.size() > visibleWeeksCount) {
                    nextPage.removeLast().recycle();
                }
            }
            WeekContainerViewInfo container = prevPage.pollLast();
            currentPage.addFirst(container);
            nextPage.addFirst(currentPage.pollLast());
            containers[i] = container;
        }
        return containers;
    }

    private WeekContainerViewInfo[] shiftContainersDown(int count, MonthView monthView) {
        // Mirrors shiftContainersUp. Weeks move from nextPage's front through currentPage to the
        // end of prevPage. A refill takes visibleWeeksCount later weeks from monthView and trims
        // prevPage from its front, recycling what it removes.
        WeekContainerViewInfo[] containers = new WeekContainerViewInfo[count];
        for (int i = 0; i < count; i++) {
            if (nextPage.size() == 0) {
                WeekContainerViewInfo[] right = monthView.requestWeekContainers(visibleWeeksCount);
                nextPage.addAll(Arrays.asList(right));
                while (prevPage.size() > visibleWeeksCount) {
                    prevPage.removeFirst().recycle();
                }
            }
            WeekContainerViewInfo container = nextPage.pollFirst();
            currentPage.addLast(container);
            prevPage.addLast(currentPage.pollFirst());
            containers[i] = container;
        }
        return containers;
    }
}
