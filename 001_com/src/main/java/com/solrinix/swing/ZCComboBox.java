/*
 * A combo box whose model holds ids while an installed ZCRenderer keeps a matching name for each
 * id, so the list shows names and the selection stays an id. The add, insert and remove overrides
 * update the renderer at the same index as the model so the two lists stay aligned. The setItems
 * variants choose a mode: id-name pairs install a ZCRenderer, and plain items restore a default
 * renderer that shows the items themselves. When the box is editable and refuses new values,
 * actionPerformed resolves typed text against the names: an exact match wins, otherwise the name
 * containing the text earliest, otherwise nothing. setSelectedItem applies the same rule of
 * refusing values that are not in the model.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ZCComboBox extends IndexComboBox
{

	private boolean acceptNew = false;
	/**
	 * Set only through setItems(ComboItem[]) or setComLists; the other setItems calls leave an
	 * earlier array in place.
	 */
	private ComboItem[] comLists;
	private boolean replaceWithLikeItem = true;//if not found an exact match,whether should replace current input text with an like item

	public ZCComboBox()
	{
		// The ComboBoxModel and Object[] constructors keep the inherited renderer, so the
		// two-argument addItem and insertItemAt, which cast without checking, need a ZCRenderer
		// installed first.
		setRenderer(new ZCRenderer());
	}

	public ZCComboBox(ComboBoxModel aModel)
	{
		super(aModel);
	}

	@Override
	public void addItem(Object anObject)
	{
		if (getRenderer() instanceof ZCRenderer)
		{
			ZCRenderer rdr = (ZCRenderer) getRenderer();
			// The renderer records the object as both id and name, so it keeps the same position
			// as the model entry added next.
			rdr.addItem(anObject, anObject);
		}
		super.addItem(anObject);
	}

	public void addItem(Object objectId, Object objectName)
	{
		// Requires a ZCRenderer; any other renderer makes this cast throw ClassCastException.
		ZCRenderer rdr = (ZCRenderer) getRenderer();
		rdr.addItem(objectId, objectName);
		super.addItem(objectId);
	}

	@Override
	public void removeItem(Object anObject)
	{
		if (anObject != null)
		{
			int index = -1;
			// Scans from the end, so with duplicate ids the last match is removed; removal goes
			// through removeItemAt so the renderer drops the same position.
			for (index = getItemCount() - 1; index >= 0; index--)
			{
				Object itemID = getItemAt(index);
				if (anObject.equals(itemID))
				{
					break;
				}
			}
			if (index >= 0)
			{
				removeItemAt(index);
			}
		}
	}

	@Override
	public void removeItemAt(int index)
	{
		getItemAt(index);
		// Model first, then the renderer entry at the same index, so both keep the same order.
		super.removeItemAt(index);
		if (getRenderer() instanceof ZCRenderer)
		{
			ZCRenderer rdr = (ZCRenderer) getRenderer();
			rdr.removeItem(index);
		}
	}

	public void insertItemAt(Object objectId, Object objectName, int index)
	{
		ZCRenderer rdr = (ZCRenderer) getRenderer();
		// Same precondition as the two-argument addItem: the cast fails unless a ZCRenderer is
		// installed.
		rdr.insertItemAt(objectId, objectName, index);
		super.insertItemAt(objectId, index);
	}

	public void insertItemAt(Object anObject, int index)
	{
		if (getRenderer() instanceof ZCRenderer)
		{
			ZCRenderer rdr = (ZCRenderer) getRenderer();
			rdr.insertItemAt(anObject, anObject, index);
		}
		super.insertItemAt(anObject, index);
	}

	public Vector getNames()
	{
		// Without a ZCRenderer the ids themselves serve as names; with one, its names are copied,
		// and an empty vector comes back when it has none.
		Vector ret = new Vector(getItemCount());
		if (!(getRenderer() instanceof ZCRenderer))
		{
			for (int i = 0; i < getItemCount(); i++)
			{
				ret.add(getItemAt(i));
			}
			return ret;
		}
		Object[] names = ((ZCRenderer) getRenderer()).getNames();
		if (names != null)
		{
			for (int i = 0; i < names.length; i++)
			{
				ret.add(names[i]);
			}
			return ret;
		} else {
			return ret;
		}
	}

	public ZCComboBox(Object[] items)
	{
		super(items);
	}

	public ZCComboBox(Vector items)
	{
		setItems(items);
	}

	public ZCComboBox(Object[] ids, Object[] names)
	{
		setItems(ids, names);
	}

	public ZCComboBox(Object[][] idNames)
	{
		// Each row gives the id at [0] and the name at [1]; a row shorter than two throws
		// ArrayIndexOutOfBoundsException.
		ComboItem[] its = new ComboItem[idNames.length];
		for (int i = 0; i < idNames.length; i++)
		{
			its[i] = new ComboItem(idNames[i][0], idNames[i][1]);
		}
		setItems(its);
	}
	
	public ZCComboBox(ComboItem[] idAndNames)
	{
		setItems(idAndNames);
	}

	public ZCComboBox(ZCRenderer rdr)
	{
		// The model is built from the renderer's own ids, so both start aligned.
		super(rdr.getIds());
		setRenderer(rdr);
	}

	public void setItems(Object[] ids, Object[] names)
	{
		// The renderer is set before the model because setModel fires an item event, and listeners
		// that read getSelectedItemName then already get names from the new renderer.
		super.setRenderer(new ZCRenderer(ids, names));
		setModel(new DefaultComboBoxModel(ids));
	}
	
	public void setItems(ComboItem[] idAndNames)
	{
		setComLists(idAndNames);
		ZCRenderer  rdr=new ZCRenderer(idAndNames);
		super.setRenderer(rdr);
		// The model takes its ids from the renderer built from the same items, so index i refers
		// to one item in both.
		setModel(new DefaultComboBoxModel(rdr.getIds()));
	}

	public void setItems(Object[] items)
	{
		setModel(new DefaultComboBoxModel(items));
		if ((getRenderer() instanceof ZCRenderer))
		{
			// Plain items have no names, so a leftover id-name renderer is replaced.
			setRenderer(new DefaultListCellRenderer());
		}
	}

	public void setItems(Vector items)
	{
		if (items == null)
		{
			items = new Vector(0);
		}
		// Only the first element is checked, so a vector led by a ComboItem must hold ComboItems
		// throughout; otherwise toArray throws ArrayStoreException.
		if (items.size() > 0 && items.get(0) instanceof ComboItem)
		{
			setItems((ComboItem[]) items.toArray(new ComboItem[items.size()]));
		} else
		{
			setModel(new DefaultComboBoxModel(items));
			if (getRenderer() != null && getRenderer() instanceof ZCRenderer)
			{
				setRenderer(new DefaultListCellRenderer());
			}
		}
	}

	public Object getSelectedItemName()
	{
		if (getRenderer() != null && getRenderer() instanceof ZCRenderer)
		{
			// Maps the selected id to its display name.
			return ((ZCRenderer) getRenderer()).getShow(super.getSelectedItem());
		}
		return super.getSelectedItem();
	}

	public void setModel(ComboBoxModel model)
	{
		super.setModel(model);
		// Every model swap, including those in setItems, is followed by an extra SELECTED event
		// carrying the new model's selection, which may be null.
		super.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, model.getSelectedItem(), ItemEvent.SELECTED));
	}

	public void fireItemStateChanged(ItemEvent e)
	{
		super.fireItemStateChanged(e);
	}

	public void configureEditor(ComboBoxEditor anEditor, Object anItem)
	{
		if (getRenderer() instanceof ZCRenderer)
		{
			// The editor receives the name, not the id, of the item being set.
			anItem = ((ZCRenderer) getRenderer()).getShow(anItem);
		}
		super.configureEditor(anEditor, anItem);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only an editable box that refuses new values resolves the typed text; every other case
		// uses the inherited handling.
		if (isEditable() && !isAcceptNew())
		{
			// The typed text; a ZCComboBoxEditor's item is the id, so its text is read instead.
			Object typed = getEditor() instanceof ZCComboBoxEditor ? ((ZCComboBoxEditor) getEditor()).getShowText() : getEditor().getItem().toString();
			if (((String) typed).equals(""))
			{
				super.actionPerformed(e);
			} else
			{
				Object chosen = null;
				Object equalsId = null;
				Object likeId = null;
				// Fast path: text equal to the current selection's name keeps that selection.
				if (getRenderer() instanceof ZCRenderer && ((String) typed).equals(((ZCRenderer) getRenderer()).getShow(getSelectedItem())))
				{
					equalsId = getSelectedItem();
				} else
				{
					Vector all = getNames();
					int indexLike = -1;
					int minIndex = Integer.MAX_VALUE;
					// Containment is tested case-insensitively, but an exact match must also match
					// case. Among partial matches the one where the text starts earliest wins, and
					// ties go to the earlier entry. Example: with names Apple and Pineapple, typed
					// "app" gives index 0 in APPLE and 4 in PINEAPPLE, so Apple is picked.
					String upperShow = ((String) typed).toUpperCase();
					for (int i = 0; i < all.size(); i++)
					{
						String one = all.get(i).toString();
						int index = one.toUpperCase().indexOf(upperShow);
						if (index < 0)
						{
							continue;
						}
						if (one.equals(typed))
						{
							equalsId = getItemAt(i);
							typed = one;
							break;
						}
						if (index < minIndex)
						{
							likeId = getItemAt(i);
							indexLike = i;
							minIndex = index;
						}
					}
					// With replaceWithLikeItem off, a partial match is dropped, so only an exact
					// name can select an item.
					if (equalsId == null && indexLike >= 0)
					{
						if (replaceWithLikeItem)
						{
							typed = all.get(indexLike).toString();
						} else
						{
							likeId = null;
						}

					}
				}
				// chosen is never null, and the equals call below relies on that.
				chosen = (equalsId == null ? (likeId == null ? (acceptNew ? ((Object) (typed)) : ((Object) (""))) : likeId) : equalsId);
				// nothing matched and new text is not accepted: the shown text is cleared too
				if (equalsId == null && likeId == null && !acceptNew)
				{
					typed = "";
				}
				Object selectedId = chosen;
				ZCComboBoxEditor editor = null;
				if (getEditor() instanceof ZCComboBoxEditor)
				{
					editor = (ZCComboBoxEditor) getEditor();
				}
				// The selection changes only when the resolved id differs; otherwise the inherited
				// action handling runs.
				boolean equal = selectedId.equals(getModel().getSelectedItem());
				Object newId;
				if (!equal)
				{
					if (isPopupVisible())
					{
						hidePopup();
					}
					// Setting the model directly bypasses this class's setSelectedItem lookup; a
					// null result becomes an empty string so the comparisons below work.
					getModel().setSelectedItem(selectedId);
					newId = getModel().getSelectedItem();
					if (newId == null)
					{
						newId = "";
					}
					if (editor != null && !newId.equals(editor.getItem()))
					{
						// The editor is switched to the new id only when it holds a different one.
						editor.changeItem(newId);
					}
				} else
				{
					newId = selectedId;
					super.actionPerformed(e);
				}
				// Reference check: only when the model reports back the very object chosen is the
				// editor text set to the resolved name, so "app" becomes "Apple".
				if (selectedId == newId && editor != null && !editor.getShowText().equals(typed))
				{
					editor.setShowText((String) typed);
				}
			}
		} else
		{
			super.actionPerformed(e);
		}
	}

	public void setEditor(JTextField editor)
	{
		// A null field removes the editor and makes the box non-editable; otherwise the field is
		// wrapped in a ZCComboBoxEditor, whose shown text actionPerformed reads.
		super.setEditable(editor != null);
		super.setEditor(editor!=null?new ZCComboBoxEditor(editor):null);
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		if (getEditor() != null)
		{
			// The editor component gets the color too, so an editable box matches.
			getEditor().getEditorComponent().setBackground(c);
		}
	}
	
	public void setForeground (Color c){
		super.setForeground(c);
		if (getEditor() != null)
		{
			getEditor().getEditorComponent().setForeground(c);
		}
	}

	public boolean isAcceptNew()
	{
		return acceptNew;
	}

	public void setAcceptNew(boolean acceptNew)
	{
		this.acceptNew = acceptNew;
	}

	public boolean isReplaceWithLikeItem()
	{
		return replaceWithLikeItem;
	}

	public void setReplaceWithLikeItem(boolean yes)
	{
		replaceWithLikeItem = yes;
	}


	/**
	 * Selects the model element equal to the given object. Unless new values
	 * are accepted, an object not found in the model clears the selection.
	 *
	 * @param anObject   a <code>Object</code>
	 * @see #selectedItemReminder
	 */
	@Override
	public void setSelectedItem(Object anObject)
	{
		Object oldSelection = this.selectedItemReminder;
		Object objectToSelect = anObject;
		// The lookup is skipped for null, when new values are accepted, or when the object equals
		// the current selection.
		if (anObject != null && !acceptNew && (oldSelection == null || !oldSelection.equals(anObject)))
		{
			boolean found = false;
			for (int i = 0; i < dataModel.getSize(); i++)
			{
				Object element = dataModel.getElementAt(i);
				if (anObject.equals(element))
				{
					found = true;
					// The model's own element is selected instead of the argument, so later
					// identity comparisons see the stored object.
					objectToSelect = element;
					break;
				}
			}

			if (!found)
			{
				objectToSelect = null;
			}
		}
		super.setSelectedItem(objectToSelect);
	}

	@Override
	public void removeAllItems()
	{
		super.removeAllItems();
		ListCellRenderer rdr = getRenderer();
		// The renderer's id and name lists are cleared after the model empties, keeping both at
		// zero entries.
		if (rdr instanceof ZCRenderer)
		{
			((ZCRenderer) rdr).setIdAndNames(null, null);

		}
	}

	public ComboItem[] getComLists()
	{
		return comLists;
	}

	public void setComLists(ComboItem[] comLists)
	{
		this.comLists = comLists;
	}

	@Override
	public String getUIClassID()
	{
		// ZCComboBoxUI is registered by the login panel; elsewhere the default combo UI serves.
		return UIManager.get("ZCComboBoxUI") != null ? "ZCComboBoxUI" : super.getUIClassID();
	}
}
