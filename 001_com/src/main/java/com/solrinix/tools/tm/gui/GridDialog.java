/*
 * A modal dialog that edits a Grid's unit and its horizontal and vertical spacing, and toggles
 * whether the grid is shown. The constructor builds the controls, then loads the grid's unit and
 * gaps. Changing the unit rescales the typed gaps into the new unit and caps their range. OK
 * checks a minimum gap for the chosen unit, writes changed values into the Grid, and notifies
 * registered GridChangedListeners if visibility or any value changed. Cancel and Escape close
 * without writing, and setShowGrid should be called before showing so the checkbox and the
 * baseline for change detection agree.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.gui.Grid;
import com.solrinix.swing.DoubleDocument;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>标题: 模板设计系统</p>
 * <p>描述: 用于实现网格的设置</p>
 */
public class GridDialog extends JDialog implements ChangeListener,
        ItemListener, ActionListener {
    private static final ResourceBundle rb = ResourceLoader.getBundle();
    private final JButton ok = new JButton();

    private final JButton cancel = new JButton();

    /**
     * Set only by the constructor; OK writes accepted values straight into this object.
     */
    private Grid grid = null;

    private final JCheckBox ckGrid = new JCheckBox();

    private final JComboBox units = new JComboBox();

    private final JTextField hgap = new JTextField(new DoubleDocument(0.0, 2),
            null, 5);

    private final JTextField vgap = new JTextField(new DoubleDocument(0.0, 2),
            null, 5);

    /**
     * Index of the unit the gap fields are currently expressed in; itemStateChanged reads it to
     * pick a conversion factor and then updates it.
     */
    private transient int original = 0;

    /**
     * Visibility as given to setShowGrid; OK compares it with the checkbox to decide whether
     * listeners must be told.
     */
    private boolean showGrid;

    /**
     * Holds GridChangedListener objects, notified in the order they were added.
     */
    private final Vector listeners = new Vector(1);

    /**
     * <p>说明：构造函数</p>
     *
     * @param f Frame       何面板窗口所属的父窗口
     * @param g Grid        子窗口对应的「网格」对象用于实现窗口FG的初始化
     */
    public GridDialog(Frame f, Grid g) {
        super(f, rb.getString("option"), true);
        // Null is rejected before any controls are built, since OK writes into this object.
        if (g == null) {
            throw new NullPointerException("grid is null");
        }
        try {
            // jbInit must run first so the unit list is filled and the listeners are attached
            // before the values below are set. An exception anywhere in this block is printed and
            // leaves the dialog partly set up.
            jbInit();

            grid = g;
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Selecting the stored unit fires itemStateChanged, which sets the field caps and
            // syncs original while the gap fields hold no loaded value yet. The gaps are written
            // afterwards, so they are not rescaled.
            units.setSelectedIndex(g.getGridMessure());
            vgap.setText(getScaledValue(g.getVGridGap()));
            hgap.setText(getScaledValue(g.getHGridGap()));
            pack();
            setResizable(false);
            setLocationRelativeTo(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>说明：事件处理(本方法主要用于实现通过按下ESC键关闭本窗口)</p>
     *
     * @param e KeyEvent    按键事件
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {
        // Escape closes without saving, and the event is still passed on to the superclass.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
        super.processKeyEvent(e);
    }

    /**
     * <p>说明：按不同单位制的不同情况设置相关对象的最大取值</p>
     *
     * @param maxValue double          取值上限
     */
    private void setMaxValue(double maxValue) {
        // Both gap fields get the same cap; the casts rely on the DoubleDocument instances
        // installed when the fields were created.
        DoubleDocument dd = (DoubleDocument) hgap.getDocument();
        dd.setMax(maxValue);
        dd = (DoubleDocument) vgap.getDocument();
        dd.setMax(maxValue);
    }

    /**
     * 进行部分参数的初始
     * 化，具体包括：窗口的属性，各子窗口的属性，各事件处理等
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        JTabbedPane jTabbedPane1 = new JTabbedPane();
        JPanel bttnPane = new JPanel(new FlowLayout());
        Container c = getContentPane();
        c.add(jTabbedPane1);
        c.add("South", bttnPane);

        ok.setText(rb.getString("cmdSureText"));
        ok.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                GridDialog.this.ok_actionPerformed(e);
            }
        });
        this.getRootPane().setDefaultButton(ok);
        // Escape anywhere in the dialog closes it without saving, as Cancel does.
        this.getRootPane().registerKeyboardAction(this,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancel.setMnemonic('C');
        ok.setMnemonic('\n');
        cancel.setText(rb.getString("cmdCancelText"));
        cancel.addActionListener(this);
        ckGrid.setText(rb.getString("showGrid"));
        ckGrid.addChangeListener(this);
        units.addItemListener(this);
        bttnPane.add(ok);
        bttnPane.add(cancel);
        ZCFixPanel gridPane = new ZCFixPanel();
        jTabbedPane1.add(gridPane, rb.getString("gridConfig"));
        jTabbedPane1.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        gridPane.addComToModel(ckGrid, 2, true);
        gridPane.newLine();
        gridPane.addComToModel(new JLabel(rb.getString("measure")));
        gridPane.addComToModel(units);
        gridPane.newLine();
        gridPane
                .addComToModel(new JLabel(rb.getString("horizonalGap")));
        gridPane.addComToModel(hgap, true);
        gridPane.newLine();
        gridPane.addComToModel(new JLabel(rb.getString("verticalGap")));
        gridPane.addComToModel(vgap, true);
        // The order of these items defines the unit index used by both switches: 0, 1
        // (millimetres) and 2 (inches). Adding the first item selects it, which fires
        // itemStateChanged with a factor of 1 and sets the initial cap of 360.
        units.addItem(Grid.STR_PIXEL);
        units.addItem(Grid.STR_MM);
        units.addItem(Grid.STR_IN);
    }

    /**
     * 进行事件“确定”按钮事件的处理
     *
     * @param e ActionEvent 事件信息
     */
    void ok_actionPerformed(ActionEvent e) {

        boolean flag = false;

        // This local shadows the field, so the field still holds the visibility from setShowGrid
        // for the comparison below.
        boolean showGrid = ckGrid.isSelected();

        if (showGrid) {
            int unit = units.getSelectedIndex();
            double hg = getValue(hgap);
            double vg = getValue(vgap);
            // The minimum gap depends on the unit: 14.4 for unit 0, 5 for unit 1 and 0.1 for unit
            // 2. A gap below it is reset to the minimum, focused and reported, and the dialog
            // stays open.
            double min = 14.4;

            switch (unit) {
                case 1:
                    min = 5;
                    break;
                case 2:
                    min = .1;
                    break;
                default:
                    break;
            }
            String s = String.valueOf(min);
            // The horizontal gap is checked first, so only one message appears even when both gaps
            // are too small.
            if (hg < min) {
                JOptionPane.showMessageDialog(this, MessageFormat.format(
                        rb.getString("invalidHorGap"), s), rb.getString("tip"),
                        JOptionPane.INFORMATION_MESSAGE);
                hgap.requestFocus();
                hgap.setText(s);
                return;
            } else if (vg < min) {
                JOptionPane.showMessageDialog(this, MessageFormat.format(
                        rb.getString("invalidVerGap"), s), rb.getString("tip"),
                        JOptionPane.INFORMATION_MESSAGE);
                vgap.requestFocus();
                vgap.setText(s);
                return;
            }

            // The grid is only written when something differs. When the grid is hidden, nothing is
            // validated or written, and only a visibility change can notify listeners.
            flag = grid.getGridMessure() != unit || grid.getHGridGap() != hg
                    || grid.getVGridGap() != vg;

            if (flag) {
                grid.setGirdMessure(unit);
                grid.setHGridGap(hg);
                grid.setVGridGap(vg);
            }
        }
        // Listeners receive the new visibility; for example, turning the grid off with unchanged
        // spacing still fires gridChanged(false).
        if (showGrid != this.showGrid || flag) {
            for (int i = 0; i < listeners.size(); i++) {
                ((GridChangedListener) listeners.elementAt(i))
                        .gridChanged(showGrid);
            }
        }
        dispose();
    }

    /**
     * <p>说明：获取指定文本框中的数值</p>
     *
     * @return double
     */
    private double getValue(JTextField jt) {
        // Empty text, or text that fails to parse, yields 0 (the failure is printed). With the
        // grid shown, the minimum check on OK then rejects that 0.
        double value = 0;
        try {
            String txt = jt.getText().trim();
            if (txt.length() != 0) {
                value = Double.parseDouble(txt);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * <p>说明：添加一个网格改变的事件监听器</p>
     *
     * @param l GridChangedListener 处理网格改变事件的监听器
     */
    public void addGridChangedListener(GridChangedListener l) {
        // Duplicates are not rejected, so a listener added twice is notified twice, and one
        // removal deletes only one occurrence.
        listeners.addElement(l);
    }

    /**
     * <p>说明： 设置是否在面板上显示「网格」</p>
     *
     * @param b boolean  是否显示网格(等于true时显示，否则不显示)
     */
    public void setShowGrid(boolean b) {
        // Sets both the change-detection baseline and the checkbox. The checkbox change also
        // enables or disables the other controls through stateChanged.
        showGrid = b;
        ckGrid.setSelected(b);
    }

    /**
     * <p>说明： 删除一个网格改变监听器</p>
     *
     * @param l GridChangedListener 欲删除的监听器
     */
    public void removeGridChangedListener(GridChangedListener l) {
        listeners.removeElement(l);
    }

    /**
     * <p>说明：ActionListener成员函数，以实现事件的监听和响应</p>
     *
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only Cancel and the Escape key are registered here, so any action reaching this method
        // closes without saving.
        dispose();
    }

    /**
     * <p>说明：ItemListener成员函数，以实现状态响应函数</p>
     *
     * @param e ItemEvent           状态事件的数据描术
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only the SELECTED half of a selection change is handled, so each unit switch converts
        // the values once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The factor converts from the previous unit (original) to the new one and stays 1 for
            // the same unit. The factors use 25.4 millimetres per inch and 72 units of index 0 per
            // inch, so 2.8346… equals 72 / 25.4 for each millimetre.
            double mutiplier = 1;
            switch (units.getSelectedIndex()) {
                case 0:
                    switch (original) {
                        case 1:
                            mutiplier = 2.834645669291339;
                            break;
                        case 2:
                            mutiplier = 72.0;
                            break;
                        default:
                            break;
                    }
                    // All three caps are the same length: 360 / 72, 127 / 25.4 and 5 each equal
                    // five inches.
                    setMaxValue(360.0);
                    break;
                case 1:
                    switch (original) {
                        case 0:
                            mutiplier = 0.35277777777777775;
                            break;
                        case 2:
                            mutiplier = 25.4;
                            break;
                        default:
                            break;
                    }

                    setMaxValue(127.0);
                    break;
                case 2:
                    switch (original) {
                        case 0:
                            mutiplier = 0.013888888888888888;
                            break;
                        case 1:
                            mutiplier = 0.03937007874015748;
                            break;
                        default:
                            break;
                    }
                    setMaxValue(5.0);
                    break;
                default:
                    break;
            }
            // For example, 10 mm switched to inches gives 10 × 0.03937 = 0.3937, shown as "0.39".
            // Switching back gives 0.39 × 25.4 = 9.906, shown as "9.91", so round trips lose
            // precision to the two-decimal rounding.
            mutiplyValues(mutiplier);
            // Updated only after converting, so the next switch converts from this unit.
            original = units.getSelectedIndex();
        }
    }

    /**
     * <p>说明：对原有的数据乘上位于之间的转换比例获取转换后的值并显示</p>
     *
     * @param mutiplier double        描述之间的转换比例
     */
    private void mutiplyValues(double mutiplier) {
        hgap.setText(getScaledValue(getValue(hgap) * mutiplier));
        vgap.setText(getScaledValue(getValue(vgap) * mutiplier));
    }

    /**
     * <p>说明：按精度要求对原有的堆数据进行格式化的处理</p>
     *
     * @param original double     欲格式化的数据
     * @return String                 格式化后的数据
     */
    private String getScaledValue(double original) {
        // new BigDecimal(double) takes the exact binary value, then dividing by 1 at scale 2 with
        // HALF_UP rounds it to two decimals. For example, 14.4 gives "14.40" and 28.3464… gives
        // "28.35".
        BigDecimal bd = new BigDecimal(original);
        bd = bd.divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }

    /**
     * <p>说明：改变状态响应函数,改变操作的可用状态</p>
     *
     * @param e ChangeEvent
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Hiding the grid disables the unit and gap controls; their values are kept but ignored on
        // OK.
        setOprationEnabled(((JCheckBox) e.getSource()).isSelected());
    }

    /**
     * <p>说明：操作使能/去能</p>
     *
     * @param b boolean 是否使能
     */
    private void setOprationEnabled(boolean b) {
        units.setEnabled(b);
        vgap.setEnabled(b);
        hgap.setEnabled(b);
    }
}
