/*
 * Enables or disables bound components depending on whether every registered input holds a value
 * and every extra Checker agrees. Each input is tinted with bgColor and gets a shared listener:
 * TextChecker for text documents, or ListChecker for combos and lists. Each callback, and each add
 * of an input, bound component or checker, re-runs check(). check() pushes one flag onto all bound
 * components.
 */
package com.solrinix.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * <p>Description: 根据一组 Field是否输入 设置许多其业务组件的enable属性</p>
 * 添加到模块时要判断bindedComps, inputs 是否为空
 */

public final class TextFieldGroup {
  /**
   * Components whose enabled state follows check(); with none, check() changes nothing and reports
   * true.
   */
  private Vector bindedComps = new Vector(1, 1);
  /**
   * Registered inputs in insertion order; the indexOf guards keep each one only once.
   */
  private Vector inputs = new Vector(5, 5);
  /**
   * Extra Checker hooks, created lazily on the first addChecker and dropped by removeAllChecker;
   * null means no extra rule.
   */
  private List checkers = null;
  private TextChecker docListener = new TextChecker();
  private ListChecker combListener;
  /**
   * Background given to each input on registration to mark it as required; it is static, so all
   * groups share it.
   */
  public static Color bgColor = SystemColor.info;
  /**
   * One ListChecker is created lazily and shared, so removal calls unregister the same instance
   * that was added.
   */
  protected ListChecker getCombListener() {
    if(combListener==null) combListener = new ListChecker();
    return combListener;
  }
  public TextFieldGroup() {
  }
  public TextFieldGroup(JComponent input, Component binded) {
    this(new JComponent[]{input}, new Component[]{binded});
  }
  public TextFieldGroup(JComponent[] inputs, Component binded) {
    this(inputs, new Component[]{binded});
  }

  public TextFieldGroup(JComponent input, Component [] bindeds) {
    this(new JComponent[]{input}, bindeds);
  }
  /**
   * Null arrays and null entries are skipped; the closing check() sets the initial state, e.g. an
   * empty text field disables the bound button at once.
   */
  public TextFieldGroup(JComponent[] inputs, Component [] bindeds) {
    if(inputs!=null) {
        for(int i=0; i<inputs.length; i++){
          final JComponent c = inputs[i];
          if(c!=null) addInput(c);
        }
    }
    if(bindeds!=null) {
        for(int i=0; i<bindeds.length; i++){
          if(bindeds[i]!=null) bindedComps.add(bindeds[i]);
        }
    }
    check();
  }
  public void addTextComponent(JTextComponent field){
      if(inputs.indexOf(field)==-1) {
         field.setBackground(bgColor);
         field.getDocument().addDocumentListener(docListener);
         inputs.add(field);
         check();
      }
  }
  public void addInput(JComponent input) {
    if(inputs.indexOf(input)==-1) {
       input.setBackground(bgColor);
       if(input instanceof JTextComponent) {
         ( (JTextComponent) input).getDocument().
             addDocumentListener(docListener);
       }
       else if(input instanceof JComboBox) {
          ((JComboBox)input).addItemListener(getCombListener());
          // The "model" listener moves the ListDataListener from an old combo model to its
          // replacement.
          input.addPropertyChangeListener("model", getCombListener());
       }
       else if(input instanceof JList) {
         ((JList)input).getSelectionModel().addListSelectionListener(getCombListener());
       }
       inputs.add(input);
       check();
    }
  }
  public void removeInput(JComponent input) {
    if(input==null || inputs.indexOf(input)==-1) return;
    inputs.remove(input);
    if(input instanceof JTextComponent) {
      input.setBackground(UIManager.getColor("TextField.background"));
      ( (JTextComponent) input).getDocument().
          removeDocumentListener(docListener);
    }
    else if(input instanceof JComboBox) {
       ((JComboBox)input).removeItemListener(getCombListener());
       ((JComboBox)input).getModel().removeListDataListener(getCombListener());
       input.removePropertyChangeListener("model", getCombListener());
    }
    else if(input instanceof JList) {
      ((JList)input).getSelectionModel().removeListSelectionListener(getCombListener());
    }
    // Re-check, because a removed empty input may have been the only thing keeping the bound
    // components disabled.
    check();
  }
  public void addBindedComponent(Component comp0) {
    if ( (comp0 != null) && (bindedComps.indexOf(comp0) == -1)) {
      bindedComps.add(comp0);
      check();
    }
  }

  public void removeBindedComponent(JComponent comp0) {
    bindedComps.remove(comp0);
  }

  private void setEnabled(boolean enable) {
    for (int i = 0; i < bindedComps.size(); i++) {
      ( (Component) bindedComps.get(i)).setEnabled(enable);
    }
  }

  // 所有输入均有效且通过扩展校验时启用绑定组件
  public boolean check() {
    // Early return leaves every enabled state untouched when nothing is bound.
    if (bindedComps.size() == 0) {
      return true;
    }
    boolean ok = true;

    List fs = inputs;
    for (int i = 0; i < fs.size(); i++) {
        final JComponent c = (JComponent) fs.get(i);
        // An input fails when its trimmed text is empty, its InputVerifier rejects it, its combo
        // selection is null or blank after toString().trim(), or its list has no selected index;
        // e.g. a field of only spaces fails.
        if((c instanceof JTextComponent) && ((JTextComponent) c).getText().trim().length() ==
           0 ||
           c.getInputVerifier()!=null && !c.getInputVerifier().verify(c)
           ||(c instanceof JComboBox)&&(((JComboBox) c).getSelectedItem()==null
               || ((JComboBox) c).getSelectedItem().toString().trim().equals(
             "")) || (c instanceof JList) &&
           ( (JList) c).getSelectedIndex() < 0) {
          ok = false;
          // The first failure decides; later inputs and the checkers are not consulted.
          break;
        }

      }
    if (ok) {
         ok = passCheckers();
    }
    // The same flag goes to every bound component, so they are enabled or disabled together.
    setEnabled(ok);
    return ok;
  }

  class TextChecker
      implements DocumentListener {
    public void removeUpdate(DocumentEvent e) {
      check();
    }

    public void insertUpdate(DocumentEvent e) {
      check();
    }

    /**
     * Attribute-only changes leave the text unchanged, so they need no check.
     */
    public void changedUpdate(DocumentEvent e) {
    }
  }

  class ListChecker
      implements ListDataListener, ListSelectionListener, PropertyChangeListener,ItemListener
         {
        public void propertyChange(PropertyChangeEvent evt) {
             ListModel dm = (ListModel) evt.getOldValue();
             if (dm != null) {
                 dm.removeListDataListener(TextFieldGroup.this.getCombListener());
             }
             ListModel newModel = (ListModel) evt.getNewValue();
             if (newModel != null) {
                 newModel.addListDataListener(TextFieldGroup.this.getCombListener());
             }
             check();
        }

        public void intervalAdded(ListDataEvent e) {
          check();
        }

        public void intervalRemoved(ListDataEvent e) {
          // Removals only trigger a check once the model is empty; the cast assumes a
          // ComboBoxModel source.
          if(((ComboBoxModel)e.getSource()).getSize()<1)check();
        }

        public void valueChanged(ListSelectionEvent e) {
          check();
        }

        public void contentsChanged(ListDataEvent e){}

        public void itemStateChanged(ItemEvent e) {
            check();
        }
    }


  /**
   *校验输入的扩展接口
   */
  public static interface Checker {
    boolean toSetEnabled();
  }

  public void addChecker(Checker ck) {
    if(ck==null) return;
    // The first call creates the list; later calls reject a checker already present.
    if (checkers == null) checkers = new Vector(1, 1);
    else if (checkers.indexOf(ck) != -1) return;
    checkers.add(ck);
    check();
  }

  public void removeChecker(Checker ck) {
    if(checkers!=null) checkers.remove(ck);
  }
  //拆除校验以及校验接口
  public void removeAllChecker() {
     checkers = null;
  }
  //拆除所有校验组件
  public void removeAllInputs() {
    // Always removes index 0 because removeInput shrinks the vector; each removal runs check().
    while(inputs.size()>0) {
        removeInput((JComponent)inputs.get(0));
    }
  }
  private boolean passCheckers() {
    List ck = checkers;
    if (ck != null) {
      for (int i = 0; i < ck.size(); i++) {
        final Checker checker = (Checker) ck.get(i);
        // Checkers run in the order added and stop at the first that returns false.
        if (!checker.toSetEnabled()) {
          return false;
        }
      }
    }
    return true;
  }

}
