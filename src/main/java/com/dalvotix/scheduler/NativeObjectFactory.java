/*
 * Builds and pools the objects the scheduler layout is made of: text elements, cells, headers,
 * appointment positions, containers, view providers, a loader and the day and month view infos.
 * Every create method first asks getRecycleViewInfo for a pooled instance of one exact class and
 * constructs a new one only when that pool is empty. It then assigns the values it was given and
 * returns the object. Instances re-enter a pool only through recycleInstance, which files them
 * under their runtime class in the shared static ViewInfosCache map. Many parameters are objects
 * made by other methods here, so callers build the parts before the whole.
 */
package com.dalvotix.scheduler;

import android.graphics.Typeface;

import com.dalvotix.scheduler.helpers.Bounds;
import com.dalvotix.scheduler.providers.FrameTimeViewLoader;
import com.dalvotix.scheduler.providers.NativeAllDayAppointmentViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeAllDayCellViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeDateHeaderViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeDayAppointmentViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeDayCellViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeMonthDayCellViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeMonthHeaderViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeSingleItemViewProviderContainer;
import com.dalvotix.scheduler.providers.NativeTimeRulerCellViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeTimeRulerHeaderViewProviderImpl;
import com.dalvotix.scheduler.providers.NativeViewProviderContainer;
import com.dalvotix.scheduler.providers.ViewLoader;
import com.dalvotix.scheduler.providers.ViewProviderContainer;
import com.dalvotix.scheduler.viewInfos.Recyclable;
import com.dalvotix.scheduler.viewInfos.TextElementViewInfo;
import com.dalvotix.scheduler.viewInfos.TimeIndicatorViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentPositionViewInfo;
import com.dalvotix.scheduler.viewInfos.appointments.AppointmentViewInfo;
import com.dalvotix.scheduler.viewInfos.cells.AllDayCellViewInfo;
import com.dalvotix.scheduler.viewInfos.cells.CellViewInfo;
import com.dalvotix.scheduler.viewInfos.cells.MonthCellViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.AppointmentContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.CellContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DateHeaderContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.DayContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerCellContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.TimeRulerHeaderContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.containers.WeekContainerViewInfo;
import com.dalvotix.scheduler.viewInfos.headers.DateHeaderViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerCellViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerHeaderViewInfo;
import com.dalvotix.scheduler.viewInfos.timeruler.TimeRulerViewInfo;
import com.dalvotix.scheduler.viewInfos.views.DayViewInfoBase;
import com.dalvotix.scheduler.viewInfos.views.MonthViewInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public final class NativeObjectFactory {
    /**
     * Maps a Class to an ArrayDeque of recycled instances of exactly that class. A queue is
     * created on the first recycle of its class and stays in the map afterwards, even when
     * emptied. The map is public and raw-typed, so the casts in the create methods hold only while
     * entries arrive through recycleInstance.
     */
    public static final HashMap ViewInfosCache = new HashMap();

    /**
     * The class has only static members, and this private constructor keeps it from being
     * instantiated.
     */
    private NativeObjectFactory() {

    }

    /**
     * The cell's border thickness is forced to zero on every call, while its padding comes from
     * the caller's array.
     */
    public static TimeRulerCellViewInfo createTimeRulerCellViewInfo(int backColor, int[] contentPadding, int delimiterWidth,
                                                                    int delimiterHeight, int delimiterColor, TextElementViewInfo timeTextElement) {
        // A non-null result is an instance recycled earlier with exactly this class as its runtime
        // class, so the cast matches. Null means nothing of this class is pooled yet or the queue
        // is drained.
        TimeRulerCellViewInfo obj = (TimeRulerCellViewInfo) getRecycleViewInfo(TimeRulerCellViewInfo.class);
        if (obj == null) {
            obj = new TimeRulerCellViewInfo();
        }
        // Zeroed explicitly because a pooled instance would otherwise keep the border of its
        // previous use, and this method takes no border argument.
        Bounds.set(obj.borderThickness, 0);
        Bounds.set(obj.contentPadding, contentPadding);
        obj.setBackColor(backColor);
        obj.setDelimiterWidth(delimiterWidth);
        obj.setDelimiterHeight(delimiterHeight);
        obj.setDelimiterColor(delimiterColor);
        obj.setTimeTextElement(timeTextElement);
        return obj;
    }

    /**
     * Only the header and cell containers are assigned here; no other property of a reused
     * instance is touched by this method.
     */
    public static TimeRulerViewInfo createTimeRulerViewInfo(TimeRulerHeaderContainerViewInfo headerContainer,
                                                            TimeRulerCellContainerViewInfo cellContainer) {
        TimeRulerViewInfo obj = (TimeRulerViewInfo) getRecycleViewInfo(TimeRulerViewInfo.class);
        if (obj == null) {
            obj = new TimeRulerViewInfo();
        }
        obj.setHeaderContainer(headerContainer);
        obj.setCellContainer(cellContainer);
        return obj;
    }

    /**
     * The returned element is passed as a child into several other create methods here (cells,
     * appointments, headers), so one element per use is needed unless the caller shares it
     * deliberately.
     */
    public static TextElementViewInfo createTextElementViewInfo(String text, Typeface typeface, int textColor, int textSize) {
        TextElementViewInfo obj = (TextElementViewInfo) getRecycleViewInfo(TextElementViewInfo.class);
        if (obj == null) {
            obj = new TextElementViewInfo();
        }
        obj.setText(text);
        obj.setTypeface(typeface);
        obj.setTextColor(textColor);
        obj.setTextSize(textSize);
        return obj;
    }

    /**
     * Declared to return CellViewInfo, yet the instance is always an AllDayCellViewInfo. It is the
     * only cell method here that also sets leftBorderHeight.
     */
    public static CellViewInfo createAllDayCellViewInfo(int[] borderThickness, int backColor, int borderColor,
                                                        int bottomBorderColor, int leftBorderHeight) {
        // Drawn from the AllDayCellViewInfo queue, never from the CellViewInfo queue.
        // recycleInstance files by runtime class, so all-day cells and plain day cells do not mix
        // in one pool.
        AllDayCellViewInfo obj = (AllDayCellViewInfo) getRecycleViewInfo(AllDayCellViewInfo.class);
        if (obj == null) {
            obj = new AllDayCellViewInfo();
        }
        // Padding is fixed at zero since the method has no padding parameter; setting it each time
        // clears what a reused instance carried.
        Bounds.set(obj.contentPadding, 0);
        Bounds.set(obj.borderThickness, borderThickness);
        obj.setBackColor(backColor);
        obj.setBorderColor(borderColor);
        obj.setBottomBorderColor(bottomBorderColor);
        obj.setLeftBorderHeight(leftBorderHeight);
        return obj;
    }

    /**
     * Same shape as the all-day variant but without leftBorderHeight. A request for
     * CellViewInfo.class only returns instances whose runtime class is exactly CellViewInfo.
     */
    public static CellViewInfo createDayCellViewInfo(int[] borderThickness, int backColor, int borderColor,
                                                     int bottomBorderColor) {
        CellViewInfo obj = (CellViewInfo) getRecycleViewInfo(CellViewInfo.class);
        if (obj == null) {
            obj = new CellViewInfo();
        }
        Bounds.set(obj.contentPadding, 0);
        Bounds.set(obj.borderThickness, borderThickness);
        obj.setBackColor(backColor);
        obj.setBorderColor(borderColor);
        obj.setBottomBorderColor(bottomBorderColor);
        return obj;
    }

    /**
     * Builds a month-grid cell that carries an alternate background colour, a day header height
     * and the text element for the day number. Borders come from the caller, and padding is reset
     * to zero.
     */
    public static MonthCellViewInfo CreateMonthCellViewInfo(int[] borderThickness, int backColor,
                                                            int alternateBackgroundColor, int borderColor,
                                                            int bottomBorderColor, int dayHeaderHeight,
                                                            TextElementViewInfo dayNumberTextElement) {
        MonthCellViewInfo obj = (MonthCellViewInfo) getRecycleViewInfo(MonthCellViewInfo.class);
        if (obj == null) {
            obj = new MonthCellViewInfo();
        }
        Bounds.set(obj.borderThickness, borderThickness);
        Bounds.set(obj.contentPadding, 0);
        obj.setBackColor(backColor);
        obj.setAlternateBackgroundColor(alternateBackgroundColor);
        obj.setBorderColor(borderColor);
        obj.setBottomBorderColor(bottomBorderColor);
        obj.setDayNumberTextElement(dayNumberTextElement);
        obj.setDayHeaderHeight(dayHeaderHeight);
        return obj;
    }

    /**
     * Row, column and both spans are doubles, so a position can start or span part of a slot.
     * columnsCount is a whole number and is stored as given.
     */
    public static AppointmentPositionViewInfo createAppointmentPositionViewInfo(long id, double row, double column,
                                                                                double rowSpan, double columnSpan,
                                                                                int columnsCount) {
        AppointmentPositionViewInfo obj = (AppointmentPositionViewInfo) getRecycleViewInfo(AppointmentPositionViewInfo.class);
        if (obj == null) {
            obj = new AppointmentPositionViewInfo();
        }
        obj.setId(id);
        obj.setRow(row);
        obj.setColumn(column);
        obj.setRowSpan(rowSpan);
        obj.setColumnSpan(columnSpan);
        obj.setColumnsCount(columnsCount);
        return obj;
    }

    /**
     * Sets all eleven inputs on each call, including the three image flags, so a reused instance
     * reflects only the current arguments for those properties.
     */
    public static AppointmentViewInfo createAppointmentViewInfo(int backColor, int borderColor, int imagesTintColor,
                                                                int[] borderThickness, int[] contentPadding, int statusWidth,
                                                                int statusColor, boolean showRecurrenceImage,
                                                                boolean showChangedRecurrenceImage, boolean showReminderImage,
                                                                TextElementViewInfo textElementInfo) {
        // Pooled appointments come back from the AppointmentViewInfo queue alone; a subclass
        // instance recycled elsewhere would sit in its own queue.
        AppointmentViewInfo obj = (AppointmentViewInfo) getRecycleViewInfo(AppointmentViewInfo.class);
        if (obj == null) {
            obj = new AppointmentViewInfo();
        }
        obj.setBackColor(backColor);
        obj.setBorderColor(borderColor);
        obj.setImagesTintColor(imagesTintColor);
        Bounds.set(obj.borderThickness, borderThickness);
        Bounds.set(obj.contentPadding, contentPadding);
        obj.setStatusWidth(statusWidth);
        obj.setStatusColor(statusColor);
        obj.setShowRecurrenceImage(showRecurrenceImage);
        obj.setShowChangedRecurrenceImage(showChangedRecurrenceImage);
        obj.setShowReminderImage(showReminderImage);
        obj.setTextElementInfo(textElementInfo);
        return obj;
    }

    /**
     * Header for the time-ruler column. It has two text elements (week day and day number)
     * separated by textSpacing, plus borders and padding from caller arrays.
     */
    public static TimeRulerHeaderViewInfo createTimeRulerHeaderViewInfo(int backColor, int borderColor, int[] borderThickness,
                                                                        int[] contentPadding, int textSpacing,
                                                                        TextElementViewInfo weekDayTextElement,
                                                                        TextElementViewInfo dayNumberTextElement) {
        TimeRulerHeaderViewInfo obj = (TimeRulerHeaderViewInfo) getRecycleViewInfo(TimeRulerHeaderViewInfo.class);
        if (obj == null) {
            obj = new TimeRulerHeaderViewInfo();
        }
        obj.setBackColor(backColor);
        obj.setBorderColor(borderColor);
        Bounds.set(obj.borderThickness, borderThickness);
        Bounds.set(obj.contentPadding, contentPadding);
        obj.setTextSpacing(textSpacing);
        obj.setWeekDayTextElement(weekDayTextElement);
        obj.setDayNumberTextElement(dayNumberTextElement);
        return obj;
    }

    /**
     * Same inputs as the time-ruler header plus alternateBackgroundColor, built on its own
     * DateHeaderViewInfo pool.
     */
    public static DateHeaderViewInfo createDateHeaderViewInfo(int backColor, int alternateBackgroundColor, int borderColor,
                                                              int[] borderThickness, int[] contentPadding, int textSpacing,
                                                              TextElementViewInfo weekDayTextElement,
                                                              TextElementViewInfo dayNumberTextElement) {
        DateHeaderViewInfo obj = (DateHeaderViewInfo) getRecycleViewInfo(DateHeaderViewInfo.class);
        if (obj == null) {
            obj = new DateHeaderViewInfo();
        }
        obj.setBackColor(backColor);
        obj.setAlternateBackgroundColor(alternateBackgroundColor);
        obj.setBorderColor(borderColor);
        Bounds.set(obj.borderThickness, borderThickness);
        Bounds.set(obj.contentPadding, contentPadding);
        obj.setTextSpacing(textSpacing);
        obj.setWeekDayTextElement(weekDayTextElement);
        obj.setDayNumberTextElement(dayNumberTextElement);
        return obj;
    }

    /**
     * Gathers one day column's four containers (all-day cells and appointments, time cells and
     * appointments) with its header provider container, logical index and today flag.
     */
    public static DayContainerViewInfo createDayContainerViewInfo(int logicalIndex, CellContainerViewInfo allDayCellContainer,
                                                                  AppointmentContainerViewInfo allDayAppointmentContainer,
                                                                  CellContainerViewInfo dayCellContainer,
                                                                  AppointmentContainerViewInfo dayAppointmentContainer,
                                                                  ViewProviderContainer headerViewProviderContainer,
                                                                  boolean isToday) {
        DayContainerViewInfo obj = (DayContainerViewInfo) getRecycleViewInfo(DayContainerViewInfo.class);
        if (obj == null) {
            obj = new DayContainerViewInfo();
        }
        obj.setLogicalIndex(logicalIndex);
        obj.setAllDayCellContainer(allDayCellContainer);
        obj.setAllDayAppointmentContainer(allDayAppointmentContainer);
        obj.setDayCellContainer(dayCellContainer);
        obj.setDayAppointmentContainer(dayAppointmentContainer);
        obj.setHeaderViewProviderContainer(headerViewProviderContainer);
        obj.setIsToday(isToday);
        return obj;
    }

    /**
     * Month counterpart of the day container: one week row holds a cell container and an
     * appointment container under a logical index.
     */
    public static WeekContainerViewInfo createWeekContainerViewInfo(int logicalIndex, CellContainerViewInfo monthCellContainer,
                                                                    AppointmentContainerViewInfo dayAppointmentContainer) {
        WeekContainerViewInfo obj = (WeekContainerViewInfo) getRecycleViewInfo(WeekContainerViewInfo.class);
        if (obj == null) {
            obj = new WeekContainerViewInfo();
        }
        obj.setLogicalIndex(logicalIndex);
        obj.setMonthCellContainer(monthCellContainer);
        obj.setDayAppointmentContainer(dayAppointmentContainer);
        return obj;
    }

    /**
     * Takes the interval count as an argument, unlike createCellContainerViewInfo, which derives
     * it. The positions list is handed to the setter as received.
     */
    public static AppointmentContainerViewInfo createAppointmentContainerViewInfo(int timeIntervalCount,
                                                                                  ArrayList appointmentPositions,
                                                                                  ViewProviderContainer viewProviderContainer) {
        AppointmentContainerViewInfo obj = (AppointmentContainerViewInfo) getRecycleViewInfo(AppointmentContainerViewInfo.class);
        if (obj == null) {
            obj = new AppointmentContainerViewInfo();
        }
        obj.setTimeIntervalCount(timeIntervalCount);
        obj.setAppointmentPositions(appointmentPositions);
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * The interval count is derived from the provider container's view info list. For a container
     * holding 24 cell infos the count is 24, and an empty list gives 0. A null container throws
     * NullPointerException before anything is set.
     */
    public static CellContainerViewInfo createCellContainerViewInfo(ViewProviderContainer viewProviderContainer) {
        CellContainerViewInfo obj = (CellContainerViewInfo) getRecycleViewInfo(CellContainerViewInfo.class);
        if (obj == null) {
            obj = new CellContainerViewInfo();
        }
        obj.setTimeIntervalCount(viewProviderContainer.getViewInfos().size());
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * Draws from the same CellContainerViewInfo queue as createCellContainerViewInfo. The count is
     * supplied by the caller here, so it can differ from the number of view infos in the
     * container.
     */
    public static CellContainerViewInfo createAllDayCellContainerViewInfo(int timeIntervalCount,
                                                                          ViewProviderContainer viewProviderContainer) {
        CellContainerViewInfo obj = (CellContainerViewInfo) getRecycleViewInfo(CellContainerViewInfo.class);
        if (obj == null) {
            obj = new CellContainerViewInfo();
        }
        obj.setTimeIntervalCount(timeIntervalCount);
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * Stores the ruler width with the provider container; no interval count is set for headers.
     */
    public static TimeRulerHeaderContainerViewInfo createTimeRulerHeaderContainerViewInfo(int timeRulerWidth,
                                                                                          ViewProviderContainer viewProviderContainer) {
        TimeRulerHeaderContainerViewInfo obj = (TimeRulerHeaderContainerViewInfo) getRecycleViewInfo(TimeRulerHeaderContainerViewInfo.class);
        if (obj == null) {
            obj = new TimeRulerHeaderContainerViewInfo();
        }
        obj.setTimeRulerWidth(timeRulerWidth);
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * Like the cell container method, it derives the interval count from the provider container's
     * list size, so 12 ruler cells give a count of 12. A null container throws before any setter
     * runs.
     */
    public static TimeRulerCellContainerViewInfo createTimeRulerCellContainerViewInfo(int timeRulerWidth,
                                                                                      ViewProviderContainer viewProviderContainer) {
        TimeRulerCellContainerViewInfo obj = (TimeRulerCellContainerViewInfo) getRecycleViewInfo(TimeRulerCellContainerViewInfo.class);
        if (obj == null) {
            obj = new TimeRulerCellContainerViewInfo();
        }
        obj.setTimeRulerWidth(timeRulerWidth);
        obj.setTimeIntervalCount(viewProviderContainer.getViewInfos().size());
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * Uses the time-ruler width, so the date header row can take the ruler's width into account.
     */
    public static DateHeaderContainerViewInfo createDateHeaderContainerViewInfo(int timeRulerWidth,
                                                                                ViewProviderContainer viewProviderContainer) {
        DateHeaderContainerViewInfo obj = (DateHeaderContainerViewInfo) getRecycleViewInfo(DateHeaderContainerViewInfo.class);
        if (obj == null) {
            obj = new DateHeaderContainerViewInfo();
        }
        obj.setTimeRulerWidth(timeRulerWidth);
        obj.setViewProviderContainer(viewProviderContainer);
        return obj;
    }

    /**
     * Pairs two pooled objects: a provider of the all-day appointment kind and a plain
     * NativeViewProviderContainer. Each is taken from or created for its own queue, independently
     * of the other.
     */
    public static NativeViewProviderContainer createAllDayAppointmentViewProviderContainer(ArrayList viewInfos,
                                                                                           ViewLoader viewLoader) {
        NativeAllDayAppointmentViewProviderImpl viewProvider = (NativeAllDayAppointmentViewProviderImpl) getRecycleViewInfo(NativeAllDayAppointmentViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeAllDayAppointmentViewProviderImpl();
        }

        // This queue holds only plain containers; the single-item subclass used by other methods
        // is pooled under its own class.
        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        // viewInfos, loader and provider are all assigned on every call, so a reused container
        // does not keep the provider from its last use.
        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Unlike the all-day appointment method, this one wraps the provider in a
     * NativeSingleItemViewProviderContainer, returned under the base type.
     */
    public static NativeViewProviderContainer createAllDayCellViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeAllDayCellViewProviderImpl viewProvider = (NativeAllDayCellViewProviderImpl) getRecycleViewInfo(NativeAllDayCellViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeAllDayCellViewProviderImpl();
        }

        // Looked up by the subclass, so it can only return instances recycled as
        // NativeSingleItemViewProviderContainer and never a plain container.
        NativeViewProviderContainer obj = (NativeSingleItemViewProviderContainer) getRecycleViewInfo(NativeSingleItemViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeSingleItemViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Month day cells use the plain container type, so this draws from the same container queue as
     * the appointment and day-cell methods.
     */
    public static NativeViewProviderContainer createMonthDayCellViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeMonthDayCellViewProviderImpl viewProvider = (NativeMonthDayCellViewProviderImpl) getRecycleViewInfo(NativeMonthDayCellViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeMonthDayCellViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * The date header, like the all-day cell, gets the single-item container subclass rather than
     * the plain one.
     */
    public static NativeViewProviderContainer createDateHeaderViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeDateHeaderViewProviderImpl viewProvider = (NativeDateHeaderViewProviderImpl) getRecycleViewInfo(NativeDateHeaderViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeDateHeaderViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeSingleItemViewProviderContainer) getRecycleViewInfo(NativeSingleItemViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeSingleItemViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Month headers use the plain container with a month header provider.
     */
    public static NativeViewProviderContainer createMonthHeaderViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeMonthHeaderViewProviderImpl viewProvider = (NativeMonthHeaderViewProviderImpl) getRecycleViewInfo(NativeMonthHeaderViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeMonthHeaderViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Day appointments use the plain container with their own pooled provider class.
     */
    public static NativeViewProviderContainer createDayAppointmentViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeDayAppointmentViewProviderImpl viewProvider = (NativeDayAppointmentViewProviderImpl) getRecycleViewInfo(NativeDayAppointmentViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeDayAppointmentViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Day cells use the plain container; the result is what createCellContainerViewInfo expects as
     * its argument.
     */
    public static NativeViewProviderContainer createDayCellViewProviderContainer(ArrayList viewInfos, ViewLoader viewLoader) {
        NativeDayCellViewProviderImpl viewProvider = (NativeDayCellViewProviderImpl) getRecycleViewInfo(NativeDayCellViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeDayCellViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Feeds createTimeRulerCellContainerViewInfo, which counts this container's viewInfos to get
     * its interval count.
     */
    public static NativeViewProviderContainer createTimeRulerCellViewProviderContainer(ArrayList viewInfos,
                                                                                       ViewLoader viewLoader) {
        NativeTimeRulerCellViewProviderImpl viewProvider = (NativeTimeRulerCellViewProviderImpl) getRecycleViewInfo(NativeTimeRulerCellViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeTimeRulerCellViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * Feeds createTimeRulerHeaderContainerViewInfo; both objects come from their own class queues.
     */
    public static NativeViewProviderContainer createTimeRulerHeaderViewProviderContainer(ArrayList viewInfos,
                                                                                         ViewLoader viewLoader) {
        NativeTimeRulerHeaderViewProviderImpl viewProvider = (NativeTimeRulerHeaderViewProviderImpl) getRecycleViewInfo(NativeTimeRulerHeaderViewProviderImpl.class);
        if (viewProvider == null) {
            viewProvider = new NativeTimeRulerHeaderViewProviderImpl();
        }

        NativeViewProviderContainer obj = (NativeViewProviderContainer) getRecycleViewInfo(NativeViewProviderContainer.class);
        if (obj == null) {
            obj = new NativeViewProviderContainer();
        }

        obj.setViewInfos(viewInfos);
        obj.setViewLoader(viewLoader);
        obj.setViewProvider(viewProvider);
        return obj;
    }

    /**
     * The loader takes no arguments, so a reused one is returned exactly as it was recycled, with
     * nothing reassigned.
     */
    public static FrameTimeViewLoader createFrameTimeViewLoader() {
        FrameTimeViewLoader obj = (FrameTimeViewLoader) getRecycleViewInfo(FrameTimeViewLoader.class);
        if (obj == null) {
            obj = new FrameTimeViewLoader();
        }
        return obj;
    }

    /**
     * Back colour goes through a setter, while line height and marker size are written straight to
     * public fields.
     */
    public static TimeIndicatorViewInfo createTimeIndicatorViewInfo(int backColor, int markerWidth, int markerHeight, int lineHeight) {
        TimeIndicatorViewInfo obj = (TimeIndicatorViewInfo) getRecycleViewInfo(TimeIndicatorViewInfo.class);
        if (obj == null) {
            obj = new TimeIndicatorViewInfo();
        }
        obj.setBackColor(backColor);
        obj.lineHeight = lineHeight;
        obj.markerWidth = markerWidth;
        obj.markerHeight = markerHeight;
        return obj;
    }

    /**
     * Combines the time ruler, the list of day containers and the time indicator with the
     * scrolling and sizing options into one day view info.
     */
    public static DayViewInfoBase createDayViewInfo(TimeRulerViewInfo timeRuler, ArrayList dayContainers,
                                                    TimeIndicatorViewInfo timeIndicatorViewInfo, boolean snapToPageScrolling,
                                                    int minTimeCellHeight, int allDayAppointmentHeight,
                                                    float maxAllDayAppointmentRowCount) {
        // A pooled DayViewInfoBase only comes back for instances whose runtime class is exactly
        // DayViewInfoBase, not a subclass.
        DayViewInfoBase obj = (DayViewInfoBase) getRecycleViewInfo(DayViewInfoBase.class);
        if (obj == null) {
            obj = new DayViewInfoBase();
        }
        obj.setTimeRuler(timeRuler);
        obj.setDayContainers(dayContainers);
        obj.setSnapToPageScrolling(snapToPageScrolling);
        obj.setMinTimeCellHeight(minTimeCellHeight);
        obj.setAllDayAppointmentHeight(allDayAppointmentHeight);
        obj.setMaxAllDayAppointmentRowCount(maxAllDayAppointmentRowCount);
        obj.setTimeIndicatorViewInfo(timeIndicatorViewInfo);
        return obj;
    }

    /**
     * rows, columns and firstDayOffset are passed to initialize, and the week containers and
     * header provider container are set afterwards.
     */
    public static MonthViewInfo CreateMonthViewInfo(ArrayList weekContainers,
                                                    ViewProviderContainer headerViewProviderContainer,
                                                    int rows, int columns, int firstDayOffset) {
        MonthViewInfo obj = (MonthViewInfo) getRecycleViewInfo(MonthViewInfo.class);
        if (obj == null) {
            obj = new MonthViewInfo();
        }
        // Runs on both new and pooled instances, so every call applies this grid size and offset.
        obj.initialize(rows, columns, firstDayOffset);
        obj.setWeekContainers(weekContainers);
        obj.setHeaderViewProviderContainer(headerViewProviderContainer);
        return obj;
    }

    /**
     * Returns an object to its pool. Nothing checks whether it is already queued, so recycling it
     * twice makes two later requests return the same instance. A null argument throws
     * NullPointerException at getClass.
     */
    public static void recycleInstance(Recyclable obj) {
        // The key is the runtime class, not a declared type. An AllDayCellViewInfo returned as a
        // CellViewInfo still lands in the AllDayCellViewInfo queue.
        ArrayDeque queue = (ArrayDeque) ViewInfosCache.get(obj.getClass());
        if (queue == null) {
            // The first recycle of a class creates its queue, which then stays in the map.
            queue = new ArrayDeque();
            ViewInfosCache.put(obj.getClass(), queue);
        }
        // Appended at the tail, and getRecycleViewInfo polls from the head, so the oldest recycled
        // instance is reused first.
        queue.add(obj);
    }

    /**
     * Looks the class up by exact match and returns null when it has no queue or an empty one,
     * which tells the create methods to construct a new instance.
     */
    public static Recyclable getRecycleViewInfo(Class cls) {
        ArrayDeque queue = (ArrayDeque) ViewInfosCache.get(cls);
        // The empty check keeps poll from returning null and then failing at setIsRecycled.
        if (queue != null && !queue.isEmpty()) {
            Recyclable obj = (Recyclable) queue.poll();
            // The recycled flag is cleared on the way out of the pool; the object's other state is
            // left as it was when recycled.
            obj.setIsRecycled(false);
            return obj;
        }
        return null;
    }
}
