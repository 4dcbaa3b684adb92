package com.solrinix.plaf.laf;

import com.solrinix.swing.SearchableTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 
 * A basic composition of a JPopupMenu and a JList to represent the popup
 * portion of a searchable text field.
 *
 */
public class BasicTextPopup extends JPopupMenu implements ComboPopup
{

	protected SearchableTextField txtField;

	/**
	 * ListData zum anzeigen
	 */
	protected JList list;
	/**
	 * ScrollPane in das die Liste eingebettet ist
	 */
	protected JScrollPane scroller;

	protected KeyListener keyListener;
	protected MouseListener mouseListener;
	protected MouseInputListener listMouseListener;
	protected PropertyChangeListener propertyChangeListener;

	/**
	 * Show the popup
	 */
	public void show()
	{
		// The items are recomputed from the field's current text every time the popup is shown.
		// This must precede the height calculation, which measures the new model.
		list.setListData(txtField.getListItemsSelector().getListItems(txtField.getText()));

		Dimension popupSize = txtField.getSize();
		// The popup is one pixel narrower than the field. Its height covers at most
		// getMaximumRowCount rows.
		popupSize.setSize(popupSize.width - 1, getPopupHeightForRowCount(txtField.getMaximumRowCount()));
		// The popup's origin sits at the field's bottom edge, in the field's coordinates.
		Rectangle popupBounds = computePopupBounds(0, txtField.getBounds().height, popupSize.width,
				popupSize.height);

		// Minimum, preferred and maximum are all pinned, so the BoxLayout gives the scroller
		// exactly the computed size.
		scroller.setMaximumSize(popupBounds.getSize());
		scroller.setPreferredSize(popupBounds.getSize());
		scroller.setMinimumSize(popupBounds.getSize());

		list.invalidate();

		show(txtField, popupBounds.x, popupBounds.y);
	}

	/**
	 * Hide the popup
	 */
	public void hide()
	{
		// The popup is closed by clearing the menu selection path, and only when this popup is on
		// that path.
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selection = manager.getSelectedPath();
		for (int i = 0; i < selection.length; i++)
		{
			if (selection[i] == this)
			{
				manager.clearSelectedPath();
				break;
			}
		}
	}

	/**
	 * @return the list
	 */
	public JList getList()
	{
		return list;
	}

	/**
	 * @return the mouseListener
	 */
	public MouseListener getMouseListener()
	{
		return mouseListener;
	}

	/**
	 * @return the mouseMotionListener
	 */
	public MouseMotionListener getMouseMotionListener()
	{
		return null;
	}

	/**
	 * @return the keyListener
	 */
	public KeyListener getKeyListener()
	{
		return keyListener;
	}

	/**
	 * Called when the UI is being removed from the UI hierarchy, this method
	 * uninstalls the various listeners added in <code>installTextFieldListeners()
	 * </code>.
	 */
	public void uninstallingUI()
	{
		// This reverses installTextFieldListeners and installListListeners. The list and scroller
		// stay in place.
		txtField.removePropertyChangeListener(propertyChangeListener);
		txtField.removeMouseListener(mouseListener);
		txtField.removeKeyListener(keyListener);
		uninstallListListeners();
		hide();
	}

	public BasicTextPopup(SearchableTextField field)
	{
		super();
		this.txtField = field;
		// The listeners must exist before configureList and installTextFieldListeners attach them.
		// The list must exist before createScroller wraps it.
		keyListener = createKeyListener();
		mouseListener = createMouseListener();
		propertyChangeListener = createPropertyChangeListener();

		listMouseListener = createListMouseListener();
		list = createList();
		configureList();
		scroller = createScroller();
		configureScroller();

		configurePopup();
		installTextFieldListeners();
	}

	protected KeyListener createKeyListener()
	{
		return new InvocationKeyHandler(this);
	}

	protected MouseInputListener createListMouseListener()
	{
		return new ListMouseHandler(this);
	}

	protected MouseListener createMouseListener()
	{
		return new InvocationMouseHandler(this);
	}

	protected PropertyChangeListener createPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}

	protected JList createList()
	{
		return new JList<Object>();
	}

	protected void configureList()
	{
		list.setFont(txtField.getFont());
		list.setForeground(txtField.getForeground());
		list.setBackground(txtField.getBackground());
		list.setSelectionForeground(txtField.getSelectedTextColor());
		list.setSelectionBackground(txtField.getSelectionColor());
		list.setBorder(null);
		// Neither the list nor the scroller takes focus, so typing keeps going to the field.
		list.setRequestFocusEnabled(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		installListListeners();
	}

	protected void installListListeners()
	{
		list.addMouseMotionListener(listMouseListener);
		list.addMouseListener(listMouseListener);
	}

	void uninstallListListeners()
	{
		list.removeMouseMotionListener(listMouseListener);
		list.removeMouseListener(listMouseListener);
	}

	protected JScrollPane createScroller()
	{
		return new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	protected void configureScroller()
	{
		scroller.setRequestFocusEnabled(false);
		scroller.getVerticalScrollBar().setRequestFocusEnabled(false);
		scroller.setBorder(null);
	}

	protected void configurePopup()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorderPainted(true);
		setBorder(BorderFactory.createLineBorder(Color.black));
		setOpaque(false);
		add(scroller);
		setDoubleBuffered(true);
		setRequestFocusEnabled(false);
	}

	protected void installTextFieldListeners()
	{
		txtField.addKeyListener(keyListener);
		txtField.addMouseListener(mouseListener);
		txtField.addPropertyChangeListener(propertyChangeListener);
	}

	/**
	 *
	 * Listens for the keys which open and close the Popup
	 * 
	 * @see javax.swing.plaf.basic.BasicComboPopup.invocationKeyHandler
	 *
	 */
	public static class InvocationKeyHandler extends KeyAdapter
	{

		private final BasicTextPopup popup;

		public InvocationKeyHandler(BasicTextPopup popup)
		{
			super();
			this.popup = popup;
		}

		public void keyReleased(KeyEvent e)
		{
			int code = e.getKeyCode();
			if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_ESCAPE)
			{
				if (popup.isVisible())
				{
					// Enter with a selection copies it into the field. Enter without one, or
					// Escape, only hides the popup. The event is consumed only while the popup is
					// visible.
					if (code == KeyEvent.VK_ENTER && popup.list.getSelectedIndex() >= 0)
					{
						popup.txtField.setText(String.valueOf(popup.list.getSelectedValue()));
					}
					popup.hide();
					e.consume();
				}
			} else if (code == popup.txtField.getShortKey() && e.getModifiers() == 0)
			{
				// Hiding first makes the shortcut reopen the popup, so the items are re-queried
				// for the current text.
				if (popup.isVisible())
				{
					popup.hide();
				}
				popup.show();
			}
		}
	}

	/**
	 * This listener watches for a right double click on the text field. It gives
	 * the text field the focus and shows the popup.
	 * 
	 * @see javax.swing.plaf.basic.BasicComboPopup.invocationMouseHandler
	 *
	 */
	protected static class InvocationMouseHandler extends MouseAdapter
	{
		private final BasicTextPopup popup;

		protected InvocationMouseHandler(BasicTextPopup popup)
		{
			super();
			this.popup = popup;
		}

		/**
		 * If the text field is enabled and the event is a right double click, the
		 * text field gets focus and the popup is shown.
		 * 
		 * @param e
		 *            a mouse event
		 */
		public void mouseClicked(MouseEvent e)
		{
			if (SwingUtilities.isRightMouseButton(e))
			{
				if (e.getClickCount() == 2)
				{
					if (popup.txtField.isEnabled())
					{
						// The field is focused before the popup appears, so the field's key
						// listeners receive the following keys.
						if (!popup.txtField.hasFocus())
						{
							popup.txtField.grabFocus();
						}
						popup.show();
					}
				}
			}
		}
	}

	/**
	 * This listener hides the popup when the mouse is released in the list.
	 */
	protected static class ListMouseHandler extends MouseInputAdapter
	{
		private final BasicTextPopup popup;

		protected ListMouseHandler(BasicTextPopup popup)
		{
			super();
			this.popup = popup;
		}

		public void mouseReleased(MouseEvent anEvent)
		{
			if (popup.list.getSelectedIndex() >= 0)
			{
				popup.txtField.setText(String.valueOf(popup.list.getSelectedValue()));
			}
			popup.hide();
		}

		public void mouseMoved(MouseEvent e)
		{
			// Hovering highlights the row under the pointer without scrolling the list.
			popup.updateListBoxSelectionForEvent(e, false);
		}

	}

	protected class PropertyChangeHandler implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			String propertyName = e.getPropertyName();

			if (propertyName.equals("background"))
			{
				list.setBackground((Color) e.getNewValue());
			} else if (propertyName.equals("foreground"))
			{
				list.setForeground((Color) e.getNewValue());
			}
			if (propertyName.equals("selectedTextColor"))
			{
				list.setSelectionForeground((Color) e.getNewValue());
			} else if (propertyName.equals("selectionColor"))
			{
				list.setSelectionBackground((Color) e.getNewValue());
			} else if (propertyName.equals("componentOrientation"))
			{
				ComponentOrientation o = (ComponentOrientation) e.getNewValue();
				JList list = getList();
				if (list != null && list.getComponentOrientation() != o)
				{
					list.setComponentOrientation(o);
				}
				if (scroller != null && scroller.getComponentOrientation() != o)
				{
					scroller.setComponentOrientation(o);
				}
				if (o != getComponentOrientation())
				{
					setComponentOrientation(o);
				}
			}
		}
	}

	public boolean isFocusTraversable()
	{
		return false;
	}

	/**
	 * Tries to reduce the "two clicks to popdown" annoyance. This approach toggles
	 * the visible state of the popup, where it might make more sense to hide the
	 * popup only if it is already visible.
	 */
	protected void togglePopup()
	{
		if (isVisible())
		{
			hide();
		} else
		{
			show();
		}
	}

	/**
	 * 
	 * @param maxRowCount
	 *            int
	 * @return int
	 */
	protected int getPopupHeightForRowCount(int maxRowCount)
	{
		// Example: max 8 and 3 items gives 3 measured rows. An empty list, or rows of zero height,
		// falls back to 100 pixels.
		int currentElementCount = list.getModel().getSize();
		int rowCount = Math.min(maxRowCount, currentElementCount);

		int height = 0;
		ListCellRenderer renderer = list.getCellRenderer();
		Object value = null;
		for (int i = 0; i < rowCount; i++)
		{
			value = list.getModel().getElementAt(i);
			Component c = renderer.getListCellRendererComponent(list, value, i, false, false);
			height += c.getPreferredSize().height;
		}
		if (height == 0)
		{
			height = 100;
		}
		return height;
	}

	/**
	 * This method is called by <code>show()</code> to get the calculated width and
	 * location of the popup menu. This location is determined internally in this
	 * method based on the text field's size and popup menu's size. The location is
	 * usually expressed in the text field's co-ordinate system.
	 * 
	 * @return a rectangle whose origin is the location of the popup menu and whose
	 *         size is the calculated width and height.
	 */
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
	{
		Rectangle absBounds = new Rectangle();
		Rectangle r = new Rectangle(px, py, pw, ph);

		Point p = new Point(0, 0);
		// p becomes the screen origin in field coordinates, so absBounds is the screen rectangle
		// relative to the field. Example: a field at screen y 700 and 20 high on a 768-pixel
		// screen gives absBounds y -700, bottom 68.
		SwingUtilities.convertPointFromScreen(p, txtField);
		absBounds.x = p.x;
		absBounds.y = p.y;

		// Screen bounds
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		absBounds.width = scrSize.width;
		absBounds.height = scrSize.height;

		// In that example a 150-pixel popup spanning 20 to 170 does not fit, so it is placed above
		// the field at y -150.
		if (SwingUtilities.isRectangleContainingRectangle(absBounds, r))
		{
			return r;
		} else
		{
			return new Rectangle(0, -r.height, r.width, r.height);
		}
	}

	/**
	 * These methods update the JList selection based on the current MouseEvent
	 * invoked over the list
	 */
	protected void updateListBoxSelectionForEvent(MouseEvent anEvent, boolean shouldScroll)
	{
		if (list == null)
		{
			return;
		}
		Point location = anEvent.getPoint();
		int index = list.locationToIndex(location);
		// When no index is found, a point above the list selects the first row and any other point
		// selects the last.
		if (index == -1)
		{
			if (location.y < 0)
			{

				index = 0;
			} else
			{
				index = list.getModel().getSize() - 1;
			}
		}

		// The selection is only set when it changes, so repeated mouse moves over one row do
		// nothing.
		if (list.getSelectedIndex() != index)
		{
			list.setSelectedIndex(index);
			if (shouldScroll)
			{
				list.ensureIndexIsVisible(index);
			}
		}
	}

}
