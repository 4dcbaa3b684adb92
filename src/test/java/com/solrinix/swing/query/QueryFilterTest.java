/*
 * Fills a QueryPane with QueryItems and checks the SQL condition QueryDialog hands its listener,
 * the page header lines, and the keyboard popup of the field combo. Swing work runs on the event
 * thread through invokeAndWait, and results are copied into final arrays read afterwards.
 */
package com.solrinix.swing.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solrinix.frame.client.LoginGUI;
import com.solrinix.swing.ComboItem;
import com.solrinix.swing.RangeIndxPane;
import com.solrinix.swing.ZCComboBox;
import com.solrinix.swing.ZCDateTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The query dialog turns what a user enters into the SQL condition the pane's listener queries with.
 */
public class QueryFilterTest {

	private static QueryItem item(String label, Component input, String field, int pattern) {
		// Ticks the item so it counts; by the expected filter, pattern 0 compares with = and 3
		// with LIKE '%…%'.
		QueryItem item = new QueryItem(label, input, field, (byte) pattern);
		item.setSelected(true);
		return item;
	}

	@Test
	public void dialogQueriesWithTheFilterOfTheEnteredItems() throws Exception {
		final String[] filter = new String[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				QueryPane qp = new QueryPane();
				qp.addQueryItem(item("编码", new JTextField("A01"), "bm", 0));
				qp.addQueryItem(item("名称", new JTextField(" it's "), "mc", 3));
				RangeIndxPane dates = new RangeIndxPane(new ZCDateTextField("yyyy-MM-dd"), new ZCDateTextField("yyyy-MM-dd"));
				// Though GREATER_EQUAL is set, with both dates given the expected condition is a
				// BETWEEN.
				dates.setOperation(RangeIndxPane.GREATER_EQUAL);
				dates.setValue(new String[] {"2026-01-01", "2026-01-31"});
				qp.addQueryItem(item("日期", dates, "rq", 0));
				// a field chosen from a combo with nothing entered: left out
				QueryItem any = new QueryItem(new ComboItem[] {new ComboItem("bz", "备注"), new ComboItem("xm", "姓名")},
						new FilterComp());
				any.setSelected(true);
				qp.addQueryItem(any);
				// not ticked: left out though it has text
				qp.addQueryItem(new QueryItem("用户", new JTextField("x"), "yhm", (byte) 0));

				QueryDialog qd = new QueryDialog(null, "检索", qp, new QueryListener() {
					public void query(QueryEvent e) {
						// The listener's own condition is appended; getFilter joins it with the
						// items' condition, each in parentheses, by AND.
						e.appendFilter("sfky='1'");
						filter[0] = e.getFilter();
					}
				});
				// Matched by prefix, so a mnemonic suffix on the button text still matches.
				AbstractButton ok = findButton(qd.getContentPane(), "确定");
				assertNotNull(ok);
				ok.doClick();
				qd.dispose();
			}
		});
		// The LIKE value is trimmed and its quote doubled: " it's " becomes '%it''s%'.
		assertEquals("( bm ='A01' AND mc LIKE '%it''s%' AND rq BETWEEN '2026-01-01' AND '2026-01-31') AND (sfky='1')",
				filter[0]);
	}

	@Test
	public void thePageHeaderPairsTheChosenFieldWithItsText() throws Exception {
		final Vector header = new Vector();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				QueryPane qp = new QueryPane();
				QueryItem any = new QueryItem(new ComboItem[] {new ComboItem("bz", "备注"), new ComboItem("xm", "姓名")},
						new JTextField("abc"));
				any.setSelected(true);
				qp.addQueryItem(any);
				qp.addQueryItem(item("编码", new JTextField("A01"), "bm", 0));
				qp.setQP2PageHeader(header);
			}
		});
		// The combo item is headed by the name of its selected field, the first one, then the
		// text.
		assertEquals("[备注:abc, 编码:A01]", header.toString());
	}

	@Test
	public void theFieldChooserOpensItsListFromTheKeyboard() throws Exception {
		// as LoginAppletRoot does at the start: the program's combos get ZCComboBoxUI
		LoginGUI.setUI();
		final boolean[] shown = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				QueryPane qp = new QueryPane();
				qp.addQueryItem(new QueryItem(new ComboItem[] {new ComboItem("bz", "备注"), new ComboItem("xm", "姓名")},
						new JTextField()));
				JFrame f = new JFrame();
				f.add(qp);
				f.pack();
				f.setVisible(true);
				// The field chooser is the pane's first child.
				ZCComboBox fields = (ZCComboBox) qp.getComponent(0);
				// Alt+Down
				fields.getActionMap().get("togglePopup").actionPerformed(new ActionEvent(fields, ActionEvent.ACTION_PERFORMED, ""));
				shown[0] = fields.isPopupVisible();
				f.dispose();
			}
		});
		assertTrue(shown[0]);
	}

	private static AbstractButton findButton(Container c, String text) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			// Depth-first over the tree, returning the first button whose text starts with the
			// given prefix.
			if (child instanceof AbstractButton && ((AbstractButton) child).getText().startsWith(text)) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}
}
