/*
 * Text field whose document rejects input beyond a byte limit and whose edits can be undone and
 * redone with Ctrl+Z and Ctrl+Shift+Z. The field listens to its own document and feeds each
 * undoable edit into the UndoManager, which the two key actions then drive. Gaining focus selects
 * all text.
 */
package com.solrinix.swing;

import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class LimitedField extends JTextField implements Serializable,UndoableEditListener{

    public static int DEFAULTSIZE = 15;
    protected UndoManager undo = new UndoManager();

    public LimitedField(){
        // Defaults to a limit of 255 and DEFAULTSIZE columns.
        this(255);
    }

    public LimitedField(int limitLength) {
        this(DEFAULTSIZE, limitLength);
    }

    public LimitedField(int columns, int limitLength) {
        super(columns);
        setDocument(new LimitedSizeDocument(limitLength));
        // Registered after setDocument so that edits to the limited document, not the default one,
        // are recorded.
        getDocument().addUndoableEditListener(this);
        setUndoRedoShortKey();
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                selectAll();
            }
        });
    }

    protected void setUndoRedoShortKey(){
        getActionMap().put("Undo", new MyAction(this,true));
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "Undo");
        getActionMap().put("Redo",new MyAction(this,false));
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK|InputEvent.SHIFT_MASK), "Redo");
    }
    @Override
    public void undoableEditHappened(UndoableEditEvent evt) {
        undo.addEdit(evt.getEdit());
    }

    private void undoPerformed(){
        try{
            // Undo applies only while the field has focus, is enabled and is editable. A
            // CannotUndoException is ignored, so the key press just does nothing.
            if(undo.canUndo() && hasFocus() && isEnabled() && isEditable()){
                undo.undo();
            }
        }catch(CannotUndoException e){
        }
    }

    private void redoPerformed(){
        try{
            if(undo.canRedo() && hasFocus() && isEnabled() && isEditable()){
                undo.redo();
            }
        }catch(CannotRedoException e){
        }
    }

    /**
     * Binds one key action to the owner's undo or redo, depending on the flag given at
     * construction.
     */
    static class MyAction extends AbstractAction {

        boolean isUndo;
        private final LimitedField owner;

        public MyAction(LimitedField owner, boolean undo) {
            this.owner = owner;
            isUndo = true;
            isUndo = undo;
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            if (isUndo) {
                owner.undoPerformed();
            } else {
                owner.redoPerformed();
            }
        }
    }

}
