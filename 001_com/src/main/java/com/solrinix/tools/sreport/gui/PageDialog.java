/*
 * Modal dialog that edits a PageFormat's paper size, margins and orientation in a chosen unit, and
 * hands back a new PageFormat only when OK produces a different layout. The constructor builds the
 * unit and orientation radio groups and lays out six numeric fields. initValues then fills them
 * from the given format in unit 0 and rescales them to the last used unit. Switching units
 * rescales every field through units_itemStateChanged, which uses original as the unit currently
 * shown; switching orientation swaps fields through exchangeValue. On OK the fields are converted
 * back to unit 0 and, for landscape, rotated to the unrotated Paper layout before being compared
 * with the old format; callers read the result with getPageFormat after the modal dialog closes.
 */
package com.solrinix.tools.sreport.gui;

import com.solrinix.swing.DoubleDocument;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.sreport.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

public class PageDialog extends JDialog implements ItemListener,ActionListener {
  private static final ResourceBundle rb = ResourceLoader.getBundle();

  /**
   * All six fields always hold values in the same unit, the one currently selected in units.
   */
  private final JTextField top = new JTextField(10);
  private final JTextField width = new JTextField(10);
  private final JTextField height = new JTextField(10);
  private final JTextField left = new JTextField(10);
  private final JTextField bottom = new JTextField(10);
  private final JTextField right = new JTextField(10);
  private final JButton ok = new JButton();
  private final JButton cancel = new JButton();

  /**
   * oldPageFormat is the format being edited and the base that OK clones; newPageFormat starts as
   * that same object and is replaced only when OK yields a changed layout.
   */
  private PageFormat oldPageFormat;
  private PageFormat newPageFormat;

  /**
   * Index 0 is landscape and 1 is portrait, matching PageFormat.LANDSCAPE and PageFormat.PORTRAIT,
   * so the selected index can be passed straight to setOrientation.
   */
  private JToggleButton[] direction;
  private ButtonGroup bgDirection;
  
  /**
   * Index 0 is the unit PageFormat itself uses, followed by mm, cm and in; each button's action
   * command is its index.
   */
  private JToggleButton[] units;
  private ButtonGroup bgUnits;

  /**
   * original is the index of the unit the fields are currently expressed in; oldUnitIndex is the
   * unit initValues switches to after loading, updated on OK and starting at mm.
   */
  private transient int original=0;
  private int oldUnitIndex=1;
  /**
   * isLoaded stays false while initValues selects the orientation button, so that selection does
   * not swap the fields.
   */
  private transient boolean isLoaded = false;

  public PageDialog(Dialog f,PageFormat p) {
    super(f);
    init(f,p);
  }
  public PageDialog(Frame f,PageFormat p) {
    super(f);
    init(f,p);
  }
  private void init(Component f,PageFormat p){
      // A null format falls back to a default PageFormat so the rest of the dialog always has one
      // to read.
      if(p==null) p=new PageFormat();
    // Documents are installed first so that later setText calls go through them and setMax can
    // cast them.
    setDocuments();
    try {
        
        // Unit buttons get their own listener because the dialog itself is the listener for the
        // orientation buttons.
        ItemListener l=new ItemListener(){
            @Override
            public void itemStateChanged(ItemEvent e) {units_itemStateChanged(e);}
        };
          units=createMultiCheckBoxes(new String[]{"pixel","mm","cm","in"},bgUnits=new ButtonGroup(),l);
          direction=createMultiCheckBoxes(new String[]{"landscape","portrait"},bgDirection=new ButtonGroup(),this);
     

      // Both button arrays must exist before jbInit, which places them in choice panes, and before
      // initValues, which selects them.
      jbInit();
      initValues(p);

      pack();
      setResizable(false);
      super.setModal(true);
      setTitle(rb.getString("customPageSetupTitle"));
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setLocationRelativeTo(f);
    }catch(Exception e){e.printStackTrace();}
  }
  /**
   * Builds one radio button per resource key and uses its index as the action command, which
   * ok_actionPerformed and units_itemStateChanged parse back. The first button is selected after
   * the listener is attached, so the listener already fires: the units listener rescales by 1 and
   * rewrites the fields, while the orientation event is ignored because isLoaded is false.
   */
  private JToggleButton[] createMultiCheckBoxes(String[] boxesLabel,ButtonGroup gb,ItemListener l){
      JToggleButton[] chks=new JToggleButton[boxesLabel.length];
      for(int i=0;i<boxesLabel.length;i++){
          gb.add(chks[i]=new JRadioButton(rb.getString(boxesLabel[i])));
          chks[i].setActionCommand(Integer.toString(i));
          chks[i].addItemListener(l);
      }
      chks[0].setSelected(true);
      return chks;
  }

  private void setDocuments(){
    width.setDocument(new DoubleDocument(0,2880,2));
    height.setDocument(new DoubleDocument(0,2880,2));
    left.setDocument(new DoubleDocument(0,2880,2));
    right.setDocument(new DoubleDocument(0,2880,2));
    top.setDocument(new DoubleDocument(0,2880,2));
    bottom.setDocument(new DoubleDocument(0,2880,2));
  }
  /**
   * Applies the same upper bound to all six fields; units_itemStateChanged calls it with the limit
   * for the newly chosen unit.
   */
  private void setMax(double maxValue){
    DoubleDocument dd=(DoubleDocument)width.getDocument();
    dd.setMax(maxValue);
    dd = (DoubleDocument)height.getDocument();
    dd.setMax(maxValue);
    dd = (DoubleDocument)top.getDocument();
    dd.setMax(maxValue);
   dd = (DoubleDocument)bottom.getDocument();
    dd.setMax(maxValue);
   dd = (DoubleDocument)left.getDocument();
    dd.setMax(maxValue);
    dd = (DoubleDocument)right.getDocument();
    dd.setMax(maxValue);
  }
  /**
   * Builds a grid with unit and orientation choices in row 0, paper size and margins side by side
   * in row 1, and the buttons in row 2.
   */
  private void jbInit() throws Exception {
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel ps = new JPanel();
    JLabel w = new JLabel();
    JLabel h = new JLabel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel ms = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JLabel lf = new JLabel();
    JLabel bt = new JLabel();
    JLabel rg = new JLabel();
    JLabel tp = new JLabel();

    jPanel1.setLayout(gridBagLayout1);
    jPanel1.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
    ps.setLayout(gridBagLayout2);
    w.setText(rb.getString("width"));
    h.setText(rb.getString("height"));
    ps.setBorder(new TitledBorder(rb.getString("paperSize")));
    ms.setLayout(gridBagLayout3);
    lf.setText(rb.getString("left"));
    rg.setText(rb.getString("right"));
    tp.setText(rb.getString("top"));
    bt.setText(rb.getString("bottom"));
    ms.setBorder(new TitledBorder(rb.getString("margin")));
    ok.setText(rb.getString("cmdSureText"));
    ok.addActionListener(this);
      // Enter triggers OK through the default button, and Escape disposes without touching
      // newPageFormat, so getPageFormat then returns the format passed in.
      getRootPane().setDefaultButton(this.ok);
    getRootPane().registerKeyboardAction(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e) {dispose();}
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    cancel.setMnemonic(KeyEvent.VK_ESCAPE);
    ok.setMnemonic(KeyEvent.VK_ENTER);
    cancel.setText(rb.getString("cmdCancelText"));
    cancel.addActionListener(this);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(createChoicePane(units,rb.getString("measure")),
        new GridBagConstraints(0,0,2,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
  jPanel1.add(createChoicePane(direction,rb.getString("direction")),
      new GridBagConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0),0,0));
    jPanel1.add(ps,
        new GridBagConstraints(0,1,2,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    ps.add(w,
           new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,23),0,0));
    ps.add(width,
           new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    ps.add(h,
           new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,23),0,0));
    ps.add(height,
           new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0),0,0));
    jPanel1.add(ms, new GridBagConstraints(2,1,2,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,10,0,0),0,0));
    ms.add(lf,
           new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,0,10),0,0));
    ms.add(rg,
           new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,10,0,10),0,0));
    ms.add(tp,
           new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,10,0,10),0,0));
    ms.add(bt,
           new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(5,10,0,10),0,0));
    ms.add(left,
      new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    ms.add(right,
           new GridBagConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
    ms.add(top,
           new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0),0,0));
    ms.add(bottom,
           new GridBagConstraints(3,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(10,0,0,0),0,0));
    jPanel1.add(ok, new GridBagConstraints(1,2,2,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(30,0,0,20),0,0));
    jPanel1.add(cancel, new GridBagConstraints(3,2,1,1,0.0,0.0,GridBagConstraints.SOUTH,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));
  }
  private JPanel createChoicePane(JToggleButton[] choices,String borderTitle){
      JPanel p=new JPanel();
      for(int i=0;i<choices.length;i++) p.add(choices[i]);
      p.setBorder(BorderFactory.createTitledBorder(borderTitle));
      return p;
  }

  /**
   * Requires the margins to leave a positive printable height and width. For example, height 297
   * with top 150 and bottom 150 gives -3, so it is rejected and focus moves to top. The values can
   * be compared in whatever unit is shown because all fields share it.
   */
  void ok_actionPerformed(ActionEvent e) {
    double ih=getValue(height)-getValue(top)-getValue(bottom);
    double iw=getValue(width)-getValue(left)-getValue(right);
    if(ih<=0){
      ZCFixPanel.showMessageDialog(this,rb.getString("tip"), rb.getString("verOverlap"));
      top.requestFocus();
      return;
    }
    if(iw<=0){
      ZCFixPanel.showMessageDialog(this,rb.getString("tip"), rb.getString("horOverlap"));
      left.requestFocus();
      return;
    }
    // Action commands hold the button index, so direct is 0 for landscape or 1 for portrait, and
    // unit is 0 to 3.
    int direct=Integer.parseInt(bgDirection.getSelection().getActionCommand());
    int unit=Integer.parseInt(bgUnits.getSelection().getActionCommand());
    // Remembers the user's unit for the next initValues call before the fields are switched to
    // unit 0.
    oldUnitIndex=unit;
    // Selecting unit 0 fires units_itemStateChanged, which rescales all fields into PageFormat
    // units, so the values read below are in those units. When unit 0 is already selected, no
    // event fires and none is needed.
    if(unit!=0){
      units[0].setSelected(true);
    }
    // The fields show the landscape view, but Paper is unrotated, so exchangeValue(true) maps them
    // back. Width and height swap; paper left takes the shown top, paper top the shown right,
    // paper right the shown bottom and paper bottom the shown left.
    if(direct==0) exchangeValue(true);
    double width=getValue(this.width);
    double height=getValue(this.height);
    double top=getValue(this.top);
    double left=getValue(this.left);
    double bottom=getValue(this.bottom);
    double right=getValue(this.right);
    // Working on a clone leaves oldPageFormat unchanged for the comparison below.
    PageFormat pf=(PageFormat)this.oldPageFormat.clone();
    pf.setOrientation(direct);
    Paper paper=pf.getPaper();
    // Imageable width and height are the paper size minus both opposite margins, the same
    // quantities validated above.
    paper.setImageableArea(left,top,width-left-right,height-top-bottom);
    paper.setSize(width,height);
    pf.setPaper(paper);
    // newPageFormat is replaced only if orientation or some reported dimension differs, so an
    // unchanged OK leaves getPageFormat returning the original object.
    if(pf.getOrientation()!=this.oldPageFormat.getOrientation()||pf.getWidth()!=this.oldPageFormat.getWidth()||
        pf.getHeight()!=this.oldPageFormat.getHeight()||pf.getImageableWidth()!=this.oldPageFormat.getImageableWidth()||
        pf.getImageableHeight()!=this.oldPageFormat.getImageableHeight()||pf.getImageableX()!=this.oldPageFormat.getImageableX()||
        pf.getImageableY()!=this.oldPageFormat.getImageableY())
        this.newPageFormat=pf;
    this.dispose();
  }
  /**
   * Returns the format given to the dialog (or the default created for null) unless OK produced a
   * different one; callers can tell which by reference.
   */
  public PageFormat getPageFormat(){
    return newPageFormat;
  }
  /**
   * Selecting unit 0 and resetting original first makes the raw PageFormat values display without
   * conversion. Right and bottom are what remains after the imageable area and its offset; for
   * example, width 612, imageable x 72 and imageable width 468 give right 72.00. PageFormat
   * getters already apply orientation, so a landscape format fills the fields in landscape view,
   * as OK expects. Selecting units[oldUnitIndex] at the end rescales everything into the
   * remembered unit.
   */
  public void initValues(PageFormat pageD) {
    this.oldPageFormat=pageD;
    isLoaded=false;
    units[0].setSelected(true);
    original = 0;
    width.setText(getScaledValue(oldPageFormat.getWidth()));
    height.setText(getScaledValue(oldPageFormat.getHeight()));
    left.setText(getScaledValue(oldPageFormat.getImageableX()));
    right.setText(getScaledValue(oldPageFormat.getWidth()-oldPageFormat.getImageableWidth()-oldPageFormat.getImageableX()));
    top.setText(getScaledValue(oldPageFormat.getImageableY()));
    bottom.setText(getScaledValue(oldPageFormat.getHeight()-oldPageFormat.getImageableHeight()-oldPageFormat.getImageableY()));
    // Portrait selects direction button 1; landscape and reverse landscape select button 0.
    direction[this.oldPageFormat.getOrientation()==PageFormat.PORTRAIT?1:0].setSelected(true);
    units[oldUnitIndex].setSelected(true);
    isLoaded=true;
    this.newPageFormat=oldPageFormat;
  }
  /**
   * Parses a field as a double. An empty field counts as 0, and unparsable text prints a stack
   * trace and also yields 0.
   */
  private double getValue(JTextField jt){
    double value=0;
    try{
    String txt=jt.getText().trim();
    if(txt.length()!=0)
      value= Double.parseDouble(txt);
    }catch(Exception ex) {
    	ex.printStackTrace();
    }
    return value;
  }
  @Override
protected void processKeyEvent(KeyEvent e) {
    if(e.getKeyCode()==KeyEvent.VK_ESCAPE) dispose();
    super.processKeyEvent(e);
  }
  @Override
public void actionPerformed(ActionEvent e) {
    if(e.getSource() == this.cancel) {
        dispose();
    }else if(e.getSource() == this.ok)
      ok_actionPerformed(e);
  }
/**
 * Rescales all six fields when a unit button becomes selected; the deselect event of the previous
 * button is ignored. The outer switch picks the new unit and the inner one the unit shown before
 * (original); choosing the same unit keeps the multiplier at 1. For example, going from in
 * (original 3) to mm multiplies by 25.4, so 8.5 becomes 215.90.
 */
void units_itemStateChanged(ItemEvent e) {
    if(e.getStateChange()==ItemEvent.SELECTED){
        double mutiplier=1;
          switch(Integer.parseInt( ((JToggleButton)e.getItem()).getActionCommand())){
              case 0:
                  switch(original){
                      // Factors into unit 0 are 72 per inch, so one mm gives 72 / 25.4 and one cm
                      // ten times that.
                      case 1:mutiplier=2.834645669291339;break;
                      case 2:mutiplier=28.346456692913385;break;
                      case 3:mutiplier=72;break;
                      default:break;
                  }
                  // Each unit's maximum is the same physical length: 2880 in unit 0, 1016 mm,
                  // 101.6 cm and 40 in.
                  setMax(2880);
                  break;
              case 1:
                  switch(original){
                      case 0:mutiplier=0.35277777777777775;break;
                      case 2:mutiplier=10;break;
                      case 3:mutiplier=25.4;break;
                      default:break;
                  }
                  setMax(1016);
                  break;
              case 2:
                  switch(original){
                      case 0:mutiplier=0.035277777777777776;break;
                      case 1:mutiplier=0.1;break;
                      case 3:mutiplier=2.54;;break;
                      default:break;
                  }
                  setMax(101.6);
                  break;
              case 3:
                  switch(original){
                      case 0:mutiplier=0.013888888888888888;break;
                      case 1:mutiplier=0.03937007874015748;break;
                      case 2:mutiplier=0.393700787401574768;break;
                      default:break;
                  }
                  setMax(40);
                  break;
              default:
                  break;
          }
          mutiplyValues(mutiplier);
          // original follows the new selection so the next switch converts from this unit.
          original=Integer.parseInt(bgUnits.getSelection().getActionCommand());
          
          
    }
  }
  /**
   * Each field is parsed, multiplied and written back rounded to two decimals.
   */
  private void mutiplyValues(double mutiplier){
      width.setText(getScaledValue(getValue(width)*mutiplier));
      height.setText(getScaledValue(getValue(height)*mutiplier));
      top.setText(getScaledValue(getValue(top)*mutiplier));
      bottom.setText(getScaledValue(getValue(bottom)*mutiplier));
      left.setText(getScaledValue(getValue(left)*mutiplier));
      right.setText(getScaledValue(getValue(right)*mutiplier));
  }
  /**
   * Rounds half-up to two decimals for display: 612 becomes 612.00, and 215.899999 becomes 215.90.
   * Building the BigDecimal from the double keeps its exact binary value, so the rounding sees the
   * value as stored.
   */
  private String getScaledValue(double original){
      BigDecimal bd=new BigDecimal(original);
      bd=bd.divide(new BigDecimal("1"),2,BigDecimal.ROUND_HALF_UP);
    return bd.toString();
  }
  @Override
public void itemStateChanged(ItemEvent e) {
      if(e.getStateChange()==ItemEvent.SELECTED&&isLoaded)
          exchangeValue(direction[1].isSelected());
  }
  /**
   * Turns the field contents a quarter turn: width and height swap and every margin moves one side
   * round. With toVertical, left takes top, top takes right, right takes bottom and bottom takes
   * left. Otherwise left takes bottom, top takes left, right takes top and bottom takes right.
   * Applying one direction and then the other restores the starting values.
   */
  private void exchangeValue(boolean toVertical){
      String temp=this.width.getText();
      this.width.setText(this.height.getText());
      this.height.setText(temp);
      temp=this.left.getText();
      this.left.setText(this.top.getText());
      this.top.setText(temp);
      temp=this.right.getText();
      this.right.setText(this.bottom.getText());
      this.bottom.setText(temp);
      if(toVertical){
          temp=this.top.getText();
          this.top.setText(this.bottom.getText());
          this.bottom.setText(temp);
      }else{
          temp=this.left.getText();
          this.left.setText(this.right.getText());
          this.right.setText(temp);
      }
  }

}
