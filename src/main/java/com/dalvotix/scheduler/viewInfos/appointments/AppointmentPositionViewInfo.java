package com.dalvotix.scheduler.viewInfos.appointments;

import com.dalvotix.scheduler.viewInfos.Recyclable;

/**
 * Where an appointment stands. In a day column, row and rowSpan count cells and column and
 * columnSpan count the columnsCount columns; in a week row, row is the day and column the line.
 */
public class AppointmentPositionViewInfo extends Recyclable {

    private long id;

    private double row;

    private double column;

    private double rowSpan;

    private double columnSpan;

    private int columnsCount;

    public long getId() {
        return id;
    }

    public void setId(long value) {
        id = value;
    }

    public double getRow() {
        return row;
    }

    public void setRow(double value) {
        row = value;
    }

    public double getColumn() {
        return column;
    }

    public void setColumn(double value) {
        column = value;
    }

    public double getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(double value) {
        rowSpan = value;
    }

    public double getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(double value) {
        columnSpan = value;
    }

    public int getColumnsCount() {
        return columnsCount;
    }

    public void setColumnsCount(int value) {
        columnsCount = value;
    }
}
