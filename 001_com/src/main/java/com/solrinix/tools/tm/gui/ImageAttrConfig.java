/*
 * A modeless dialog for editing an image node's position, size, page location, identifier and
 * image bytes, with a preview panel in the centre. initData copies the node's values into the
 * fields and must be called before OK, because OK writes every field back into that node. The
 * image button, or F2, picks a file whose bytes replace the pending image and the preview, and the
 * dialog stays open. OK writes the values and closes, while Cancel or Escape close without
 * writing.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.picture.ImageFileChooser;
import com.solrinix.picture.ImagePanel;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.swing.ZCIntTextField;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * 系统实现的「图像」节点所对应的数据操作（修改）对话框
 */
public class ImageAttrConfig extends JDialog implements ActionListener {
    private static final ResourceBundle rb = ResourceLoader.getBundle();

    protected JButton okButton = new JButton(rb.getString("cmdSureText"));

    protected JButton cancelButton = new JButton(rb.getString("cmdCancelText"));

    protected JButton butAdd = new JButton(rb.getString("cmdImagelText"));

    ImagePanel imagePanel = new ImagePanel();

    /**
     * Folder of the last chosen image, passed to the chooser so the next pick starts there; it
     * stays empty until a file is chosen.
     */
    String openPath = "";

    private final JTextField textName = new JTextField(10);

    /**
     * Pending image bytes. They are replaced by initData, setPics or a loaded file, and are only
     * written to the node on OK.
     */
    private byte[] pics = new byte[10];

    /**
     * Label texts for x, y, width and height, read by index in initGUI.
     */
    public static String[] PROPERIES = {rb.getString("coordinateX"),
            rb.getString("coordinateY"), rb.getString("objectWidth"),
            rb.getString("objectHeight")};

    protected JTextField xField = new ZCIntTextField(-4L, (long) Integer.MAX_VALUE, 4);

    protected JTextField yField = new ZCIntTextField(-4L, (long) Integer.MAX_VALUE, 4);

    protected JTextField wField = new ZCIntTextField(4);

    protected JTextField hField = new ZCIntTextField(4);

    private ImageVO parent = null;

    private final JComboBox cbPageLocation = new JComboBox(rb
            .getStringArray("availableLocations"));

    public ImageAttrConfig(Component parent) {
        super(JOptionPane.getFrameForComponent(parent), rb
                .getString("imageProperty"));
        initGUI();
        pack();
    }

    /**
     * <p>说明: 用「图像」节点的数据初始化对话框</p>
     *
     * @param parent ImageVO         编辑的「图像」节点
     */
    public void initData(ImageVO parent) {
        this.parent = parent;
        setX0(parent.getX());
        setY0(parent.getY());
        setW(parent.getWidth());
        setH(parent.getHeight());
        textName.setText(parent.getTextName());
        // The node returns null when it has no image data yet, and the preview is set from that
        // value as it is.
        pics = parent.getPics();
        // The node's page location is used directly as the combo index, so it must fall within the
        // availableLocations list.
        this.cbPageLocation.setSelectedIndex(parent.getPageLocation());
        imagePanel.setBackground(pics);
        this.repaint();
    }

    private void initGUI() {
        getContentPane().setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        butAdd.addActionListener(this);

        // Escape sends an event whose source is cancelButton, so actionPerformed closes without
        // writing.
        cancelButton.registerKeyboardAction(this, cancelButton
                .getActionCommand(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // This keystroke sends an event from okButton, so it saves exactly as a click does.
        okButton.registerKeyboardAction(this, okButton.getActionCommand(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 18),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // F2 opens the image chooser, the same as clicking the button.
        butAdd.registerKeyboardAction(this, butAdd.getActionCommand(),
                KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        ZCFixPanel attrPanel = new ZCFixPanel();

        attrPanel.addComToModel(new JLabel(PROPERIES[0], SwingConstants.RIGHT));
        attrPanel.addComToModel(xField, true);

        attrPanel.addComToModel(new JLabel(PROPERIES[1], SwingConstants.RIGHT));
        attrPanel.addComToModel(yField, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(PROPERIES[2], SwingConstants.RIGHT));
        attrPanel.addComToModel(wField, true);

        attrPanel.addComToModel(new JLabel(PROPERIES[3], SwingConstants.RIGHT));
        attrPanel.addComToModel(hField, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("pageLocation"),
                SwingConstants.RIGHT));
        attrPanel.addComToModel(cbPageLocation, true);

        attrPanel.newLine();
        attrPanel.addComToModel(new JLabel(rb.getString("imageID"),
                SwingConstants.RIGHT));
        attrPanel.addComToModel(textName, true);
        attrPanel.addComToModel(butAdd, true);

        getContentPane().add(attrPanel, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(imagePanel, BorderLayout.CENTER);
    }

    /**
     * <p>说明: 获取「图像」节点的数据信息</p>
     *
     * @return byte[]     图像数据信息
     */
    public byte[] getPics() {
        return pics;
    }

    /**
     * <p>说明: 设定「图像」节点的数据信息</p>
     *
     * @param pics byte[]      欲设定的数据信息
     */
    public void setPics(byte[] pics) {
        // A null array is ignored, keeping the current image and preview.
        if (pics != null) {
            this.pics = pics;
            imagePanel.setBackground(this.pics);
            this.repaint();
        }
    }

    /**
     * <p>说明: 处理「确定」、「取消」及选择图像按钮的事件</p>
     *
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Object o = e.getSource();

        // Events are told apart by source, because the keyboard shortcuts are registered on the
        // buttons themselves.
        if (o == okButton) {
            updateData();
        } else if (o == butAdd) {
            File selectedFile = new ImageFileChooser()
                    .openImage(this, openPath);
            if (selectedFile != null) {
                this.show(selectedFile);
                openPath = selectedFile.getParent();
            }
            // Returning keeps the dialog open after an image is picked; every other source falls
            // through to dispose.
            return;
        }

        dispose();
    }

    // 将输入的数据写入到相应的结构对象中去
    protected void updateData() {
        // All four numbers are parsed before the node is touched. Empty or non-numeric text throws
        // NumberFormatException, which leaves the node unchanged and skips dispose.
        int x = getX0();
        int y = getY0();
        int w = getW();
        int h = getH();
        parent.setLocation(x, y);
        parent.setSize(w, h);

        // The identifier is stored trimmed.
        parent.setTextName(textName.getText().trim());
        parent.setPics(pics);
        parent.setPageLocation(cbPageLocation.getSelectedIndex());
    }

    /**
     * <p>说明: 获取对象的x坐标</p>
     *
     * @return int        获取得到的x坐标
     */
    public int getX0() {
        // Throws NumberFormatException on empty or non-numeric text; the same holds for the other
        // three getters.
        return Integer.parseInt(xField.getText());
    }

    /**
     * <p>说明: 获取对象的y坐标</p>
     *
     * @return int        获取得到的y坐标
     */
    public int getY0() {
        return Integer.parseInt(yField.getText());
    }

    /**
     * <p>说明: 获取对象的宽度</p>
     *
     * @return int        获取得到的对象的宽度
     */
    public int getW() {
        return Integer.parseInt(wField.getText());
    }

    /**
     * <p>说明: 获取对象的高度</p>
     *
     * @return int        获取得到的对象的高度
     */
    public int getH() {
        return Integer.parseInt(hField.getText());
    }

    /**
     * <p>说明: 设置对象的x坐标</p>
     *
     * @param x int           欲设置的x坐标
     */
    public void setX0(int x) {
        xField.setText(Integer.toString(x));
    }

    /**
     * <p>说明: 设置对象的y坐标</p>
     *
     * @param y int           欲设置的y坐标
     */
    public void setY0(int y) {
        yField.setText(Integer.toString(y));
    }

    /**
     * <p>说明: 设置对象的宽度</p>
     *
     * @param w int           欲设置的对象的宽度
     */
    public void setW(int w) {
        wField.setText(Integer.toString(w));
    }

    /**
     * <p>说明: 设置对象的高度</p>
     *
     * @param h int           欲设置的对象的高度
     */
    public void setH(int h) {
        hField.setText(Integer.toString(h));
    }

    private void show(File imageFile) {
        try (FileInputStream fis = new FileInputStream(imageFile)) {
            // Sizes the buffer by available() and fills it with one read. On any failure the stack
            // trace is printed and the previous image is kept.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            this.pics = data;
            imagePanel.setBackground(this.pics);
            // The bytes are only held in this dialog; the node receives them when OK runs
            // updateData.
            this.repaint();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
