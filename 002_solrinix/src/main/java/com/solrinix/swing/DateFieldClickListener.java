/*
 * Opens a calendar popup for a date text field on a double-click, seeding the popup with the
 * field's own date pattern and current date.
 */
package com.solrinix.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>
 * Title: 双击获得日历
 * </p>
 */
 
class DateFieldClickListener extends MouseAdapter {
    private final ZCDateTextField owner;
 
    DateFieldClickListener(ZCDateTextField owner) {
        this.owner = owner;
    }
 
    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // Single clicks are ignored, and so are clicks on a disabled or read-only field, so the
        // popup can't be used to change a locked date.
        if (e.getClickCount() == 2 && owner.isEnabled() && owner.isEditable()) {
            JCalendarPanel calendar = JCalendarPanel.getNewInstance(owner, owner.getDatePattern(), owner.getDate());
            calendar.showCalendar();
        }
    }
}
