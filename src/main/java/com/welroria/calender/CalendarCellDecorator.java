package com.welroria.calender;

import java.util.Date;

/**
 * Allows overriding the default the cell configuration based on custom
 * requirements. Ex. red background on weekends.
 */
public interface CalendarCellDecorator {
    /**
     * Receives a cell view and the date it shows; implementations change that cell's default look.
     */
    void decorate(CalendarCellView cellView, Date date);
}
