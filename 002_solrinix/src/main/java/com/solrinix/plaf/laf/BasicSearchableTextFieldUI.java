package com.solrinix.plaf.laf;

import com.solrinix.swing.SearchableTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * @see com.solrinix.swing.SearchableTextField
 * 
 */
public class BasicSearchableTextFieldUI extends BasicTextFieldUI
{

	protected SearchableTextField txtField;
	protected ComboPopup popup;

	/**
	 * The three listeners are static and created only once, so a single instance of each is shared
	 * by every field using this UI. For that reason each handler finds its field and UI through
	 * the event source and never stores them.
	 */
	protected static FocusListener focusListener;
	protected static KeyListener scrollListener;
	protected static KeyListener keyToListListener;

	public static ComponentUI createUI(JComponent c)
	{
		return new BasicSearchableTextFieldUI();
	}

	/**
	 * Installs the UI for a component. This method is called when the specified
	 * component is being installed into a <code>Container</code>.
	 *
	 * @param c
	 *            the component where this UI delegate is being installed
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#uninstallUI
	 */
	public void installUI(JComponent c)
	{
		super.installUI(c);
		txtField = (SearchableTextField) c;
		// This must run after txtField is assigned, because the popup reads the field's font and
		// colours and registers its own listeners on it.
		popup = createPopup();
		installListeners2();
	}

	/**
	 * Reverses configuration which was done on the component during UI
	 * installation. This method is called when the UI is removed from the
	 * component.
	 *
	 * @param c
	 *            the component from which this UI delegate is being removed; this
	 *            argument is often ignored, but might be used if the UI object is
	 *            stateless and shared by multiple components
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#installUI
	 */
	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);
		// Called while popup is still set, so the popup can remove the listeners it added to the
		// field before the reference is dropped.
		popup.uninstallingUI();
		uninstallListeners2();
		popup = null;
		txtField = null;
	}

	/**
	 * This method gets called by <code>installUI()</code> to create the popup
	 * which shows the list of possible values for the text field.
	 */
	protected ComboPopup createPopup()
	{
		BasicTextPopup popup = new BasicTextPopup(txtField);
		return popup;
	}

	protected void installListeners2()
	{
		if (focusListener == null)
		{
			focusListener = new FocusHandler();
		}
		txtField.addFocusListener(focusListener);

		if (scrollListener == null)
		{
			scrollListener = new ScrollAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
		}
		txtField.addKeyListener(scrollListener);

		// hinzufügen des Ponierens mit den PgDn, PgUp Keys. -> wird ein
		// DispatchEvent ausgelöst
		if (keyToListListener == null)
		{
			keyToListListener = new KeyToListDispatcher(new int[] { KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN });
		}
		txtField.addKeyListener(keyToListListener);
	}

	protected void uninstallListeners2()
	{
		txtField.removeFocusListener(focusListener);
		txtField.removeKeyListener(scrollListener);
		txtField.removeKeyListener(keyToListListener);
	}

	static class FocusHandler extends FocusAdapter
	{
		public void focusLost(FocusEvent e)
		{
			// A temporary focus loss, after which focus is expected to return, keeps the popup
			// open.
			if (!e.isTemporary())
			{
				SearchableTextField txtField = (SearchableTextField) e.getSource();
				BasicSearchableTextFieldUI ui = (BasicSearchableTextFieldUI) txtField.getUI();
				ui.popup.hide();
			}
		}
	}

	protected String getSelectedStringValue()
	{
		JList popList = popup.getList();
		String text = null;
		// Returns null when the list has no selection.
		if (popList.getSelectedValue() != null)
		{
			text = popList.getSelectedValue().toString();
		}
		return text;
	}

	static class KeyToListDispatcher extends KeyAdapter
	{
		int[] keyCodes;

		public KeyToListDispatcher(int[] keyCodes)
		{
			super();
			this.keyCodes = keyCodes;
		}

		public void keyPressed(KeyEvent e)
		{
			// Any modifier key makes this listener ignore the event, including Enter.
			if (e.getModifiers() != 0)
			{
				return;
			}

			int keyCode = e.getKeyCode();

			for (int i = 0; i < keyCodes.length; i++)
			{
				if (keyCode == keyCodes[i])
				{
					SearchableTextField txtField = (SearchableTextField) e.getSource();
					BasicSearchableTextFieldUI ui = (BasicSearchableTextFieldUI) txtField.getUI();
					if (ui.isPopupVisible(txtField))
					{
						// The paging key is sent to the list as a fresh KEY_PRESSED without
						// modifiers, so the list handles it while focus stays in the field.
						ui.popup.getList().dispatchEvent(new KeyEvent(ui.popup.getList(), KeyEvent.KEY_PRESSED, 0, 0, keyCode));
					}
					// Only the first matching key code is handled.
					break;
				}
			}

			if (keyCode == KeyEvent.VK_ENTER)
			{
				SearchableTextField txtField = (SearchableTextField) e.getSource();
				BasicSearchableTextFieldUI ui = (BasicSearchableTextFieldUI) txtField.getUI();
				// Enter copies the selection only while the popup is visible and the value is
				// non-empty.
				String text = ui.getSelectedStringValue();
				if (ui.isPopupVisible(txtField))
				{
					if ((text != null) && (text.length() > 0))
					{
						txtField.setText(text);
					}
				}
			}
		}
	}

	static class ScrollAction extends KeyAdapter
	{
		private KeyStroke upStroke;
		private KeyStroke downStroke;

		ScrollAction(KeyStroke upStroke, KeyStroke downStroke)
		{
			this.upStroke = upStroke;
			this.downStroke = downStroke;
		}

		public void keyPressed(KeyEvent e)
		{
			KeyStroke thisStorke = KeyStroke.getKeyStrokeForEvent(e);
			// Both strokes were built with no modifiers, so Shift+Up or Ctrl+Down do not match.
			boolean up = thisStorke.equals(upStroke);
			if (!(up || thisStorke.equals(downStroke)))
			{
				return;
			}
			SearchableTextField txtField = (SearchableTextField) e.getSource();
			if (!txtField.isEnabled())
			{
				return;
			}

			BasicSearchableTextFieldUI ui = (BasicSearchableTextFieldUI) txtField.getUI();

			// While the popup is hidden, Up and Down are left to the field's other handlers.
			if (ui.isPopupVisible(txtField))
			{
				if (up)
				{
					ui.selectPreviousPossibleValue();
				} else
				{
					ui.selectNextPossibleValue();
				}
			}
		}
	}

	public boolean isPopupVisible(SearchableTextField c)
	{
		return popup.isVisible();
	}

	/**
	 * Selects the next item in the list. If the currently selected item is
	 * already the last item, the selection wraps around to the first item.
	 */
	protected void selectNextPossibleValue()
	{
		JList popList = popup.getList();
		// With size 3, index -1 goes to 0 and index 2 wraps to 0. With an empty list neither
		// branch runs and the selection stays -1.
		if (popList.getSelectedIndex() < (popList.getModel().getSize() - 1))
		{
			popList.setSelectedIndex(popList.getSelectedIndex() + 1);
		} else if (popList.getModel().getSize() > 0)
		{
			popList.setSelectedIndex(0);
		}
		popList.ensureIndexIsVisible(popList.getSelectedIndex());
	}

	/**
	 * Selects the previous item in the list. If the currently selected item is
	 * already the first item, the selection wraps around to the last item.
	 */
	protected void selectPreviousPossibleValue()
	{
		JList popList = popup.getList();
		// With size 3, index 0 or -1 wraps to 2. An empty list leaves the selection at -1.
		if (popList.getSelectedIndex() > 0)
		{
			popList.setSelectedIndex(popList.getSelectedIndex() - 1);
		} else if (popList.getModel().getSize() > 0)
		{
			popList.setSelectedIndex(popList.getModel().getSize() - 1);
		}
		popList.ensureIndexIsVisible(popList.getSelectedIndex());
	}

}
