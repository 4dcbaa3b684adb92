/*
 * Pops a month calendar under a ZCDateTextField: the panel sits in its own popup, and the Calendar
 * month holds both the month on show and the marked day. The arrow buttons move it a month and
 * refill the grid; a day button sets the day, writes the date into owner in the given pattern and
 * hides the popup.
 */
package com.solrinix.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * <p>Description: 弹出的月历，点选的日期按格式写回日期文本框</p>
 */
public class JCalendarPanel extends JPanel implements ActionListener {
	private final ZCDateTextField owner;
	private final SimpleDateFormat format;
	/** the shown month; its day of month is the day marked as chosen */
	private final Calendar month = Calendar.getInstance();
	private final JLabel title = new JLabel("", SwingConstants.CENTER);
	private final JPanel days = new JPanel(new GridLayout(0, 7));
	private final JButton prev = new JButton("<"), next = new JButton(">");
	private final JPopupMenu popup = new JPopupMenu();

	private JCalendarPanel(ZCDateTextField owner, String pattern, Date date) {
		super(new BorderLayout());
		this.owner = owner;
		format = new SimpleDateFormat(pattern);
		// A null date leaves the current date from Calendar.getInstance.
		if (date != null) {
			month.setTime(date);
		}
		JPanel head = new JPanel(new BorderLayout());
		head.add(prev, BorderLayout.WEST);
		head.add(title, BorderLayout.CENTER);
		head.add(next, BorderLayout.EAST);
		prev.addActionListener(this);
		next.addActionListener(this);
		add(head, BorderLayout.NORTH);
		add(days, BorderLayout.CENTER);
		popup.add(this);
		fillDays();
	}

	public static JCalendarPanel getNewInstance(ZCDateTextField owner, String pattern, Date date) {
		return new JCalendarPanel(owner, pattern, date);
	}

	/**
	 * 在日期文本框下方弹出月历
	 */
	public void showCalendar() {
		popup.show(owner, 0, owner.getHeight());
	}

	private void fillDays() {
		days.removeAll();
		title.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		// getShortWeekdays is indexed by the Calendar day constants 1 to 7, so the header always
		// runs Sunday to Saturday.
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			days.add(new JLabel(weekdays[i], SwingConstants.CENTER));
		}
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Blanks line day 1 up under its weekday, e.g. a month starting on Wednesday (DAY_OF_WEEK
		// 4) gets three blanks.
		for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
			days.add(new JLabel());
		}
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			JButton day = new JButton(String.valueOf(d));
			day.setMargin(new Insets(1, 1, 1, 1));
			if (d == month.get(Calendar.DAY_OF_MONTH)) {
				day.setForeground(Color.RED);
			}
			day.addActionListener(this);
			days.add(day);
		}
		days.revalidate();
		days.repaint();
		// pack resizes the popup, as the number of week rows differs between months.
		popup.pack();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == prev || e.getSource() == next) {
			// Calendar.add clamps the day to the new month, e.g. 31 March moved back one month
			// gives the last day of February, which becomes the marked day.
			month.add(Calendar.MONTH, e.getSource() == prev ? -1 : 1);
			fillDays();
		} else {
			// Any other source is a day button whose label is its day number.
			month.set(Calendar.DAY_OF_MONTH, Integer.parseInt(((JButton) e.getSource()).getText()));
			owner.setText(format.format(month.getTime()));
			popup.setVisible(false);
		}
	}
}
