/*
 * Browses a list of image byte arrays one at a time in a CardLayout, with optional buttons to step
 * through them, add one from a file chooser or by dropping files, delete, save the shown image to
 * disk and close the window. pics holds the bytes and imageContainer an ImagePanel for each at the
 * same index, while count is the index of the shown card. Every add or delete rebuilds the cards
 * named "0" to "n-1" so names match those indexes. setPics(String) asks the server for the
 * pictures of one type and bh and passes the result to setPics(Vector).
 */
package com.solrinix.picture.client;

import com.solrinix.client.ObjectFromServlet;
import com.solrinix.client.SecureAccesser;
import com.solrinix.picture.ImageFileChooser;
import com.solrinix.picture.ImagePanel;
import com.solrinix.picture.data.Picture;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PictureIUPane extends JPanel implements ActionListener {
    /**
     * Start directory for the next open dialog; becomes the folder of the last opened file.
     */
    String openPath = "";
    /**
     * Start directory for the next save dialog; becomes the parent of the last chosen save file.
     */
    String savePath = "";
    private JPanel showpane;
    /**
     * One ImagePanel per entry of pics, in the same order; both vectors must change together.
     */
    Vector imageContainer;
    JButton butPre, butNext, butAdd, butDel, butSave, butClose;
    CardLayout layout = new CardLayout();
    /**
     * Index of the shown picture in pics and imageContainer, kept in step with the CardLayout by
     * the button handlers.
     */
    int count = 0;
    String type;
    Vector pics;

    public PictureIUPane(String type, boolean[] boo, int width, int height) {
        showpane = new JPanel(layout);
        imageContainer = new Vector();
        butPre = new JButton(ResourceLoader.createImageIcon(null, "back"));
        butNext = new JButton(ResourceLoader.createImageIcon(null, "next"));
        butAdd = new JButton("增加");
        butDel = new JButton("删除");
        butSave = new JButton("另存为...");
        butClose = new JButton("关闭");
        // The order matches the boo flags of getButton(boolean[]), which then replaces this array
        // with only the shown buttons.
        AllButton = new JButton[]{butPre, butNext, butAdd, butDel, butSave, butClose};
        this.type = type;
        pics = new Vector();

        setPreferredSize(new Dimension(width, height));
        setLayout(new BorderLayout());
        add(ZCFixPanel.getButtonPane(true, getButton(boo)),
            BorderLayout.SOUTH);
        add(showpane, BorderLayout.CENTER);
        addActionLis();
        // Files dropped on the add button go through MyDropListener.
        DropTarget dropTarget = new DropTarget(butAdd, DnDConstants.ACTION_COPY_OR_MOVE,
                                               new MyDropListener());

    }

    public PictureIUPane(String type, boolean[] boo) {
        this(type, boo, 400, 400);
    }

    public void repaint() {
        super.repaint();
        if (showpane != null) {
            showpane.repaint();
        }
    }

    /**
     * 获得全部按钮
     * @param boo boolean[]:boo[0]=上一张，boo[1]=下一张，boo[2]=增加，boo[3]=删除，boo[4]=另存为，boo[5]=关闭
     * @return JButton[]
     */
    public JButton[] getButton(boolean[] boo) {
        Vector vec = new Vector();
        for (int i = 0; i < boo.length; i++) {
            if (boo[i]) {
                vec.add(AllButton[i]);
            }
        }
        // From here on getButton(int) and setButtonText index only the shown buttons; e.g. flags
        // {true, false, true} give [butPre, butAdd], so index 1 is butAdd.
        AllButton = new JButton[vec.size()];
        vec.toArray(AllButton);
        return AllButton;
    }

    /**
     * 获得按钮
     * @param index int：按钮在当前显示的按钮中的位置
     * @return JButton
     */
    public JButton getButton(int index, boolean isRemoveActLis) {
        JButton button = AllButton[index];
        if (isRemoveActLis) {
            // Detaching this pane lets the caller give the button its own action.
            button.removeActionListener(this);
        }
        return button;
    }

    /**
     * 设置按钮标题
     * @param index int：按钮在当前显示的按钮中的位置
     * @param text String：按钮标题
     */
    public void setButtonText(int index, String text) {
        AllButton[index].setText(text);
    }

    JButton[] AllButton;

    //提供事件处理功能
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == butPre) {
            // Wraps backwards like CardLayout.previous: with 3 pictures count goes from 0 to 2;
            // with none it stays 0.
            if (count == 0) {
                count = Math.max(0, pics.size() - 1);
            } else {
                count--;
            }
            layout.previous(showpane);

        } else if (e.getSource() == butNext) {
            // Wraps forwards like CardLayout.next: with 3 pictures count goes from 2 to 0.
            if (count == pics.size() - 1) {
                count = 0;
            } else {
                count++;
            }
            layout.next(showpane);

        } else if (e.getSource() == butAdd) {
            openImage();
        } else if (e.getSource() == butDel) {
            if (!ZCFixPanel.isSure(this, "确认删除？")) {
                return;
            }
            try {
                // Both vectors drop the same index, then the cards are added again so their names
                // stay "0" to "n-1".
                pics.remove(count);
                imageContainer.remove(count);
                showpane.removeAll();
                for (int i = 0; i < imageContainer.size(); i++) {
                    showpane.add(String.valueOf(i), (ImagePanel) imageContainer.get(i));
                }
                layout.first(showpane);
                count = 0;
                repaint();
            } catch (Exception exx) {
            }
        } else if (e.getSource() == butSave) {
            doSave();
        } else if (e.getSource() == butClose) {
            ((Window) SwingUtilities.getAncestorOfClass(windowClass == null ?
                    (windowClass = classForName("java.awt.Window")
                      ) : windowClass, this)).dispose();
        }
    }

    /**
     * 根据编号(bh)重新载入图片
     * @param bh String
     */
    public void setPics(String bh) {
        setVisible(true);
        Picture d = new Picture();
        d.setType(type);
        d.setBh(bh);

        // The returned value is used as the picture vector; the leading 0 and the null slot set
        // this call apart from the dialog's save, which sends 1 and the new Picture.
        ObjectFromServlet ofs = SecureAccesser.commitRequest(999999, 2,
                new Object[] {new Integer(0), null, d});
        if (SecureAccesser.isSuccess(ofs, this)) {
            setPics( (Vector) ofs.getReturnedValue());
        }
    }

    private void addActionLis() {
        butPre.addActionListener(this);
        butNext.addActionListener(this);
        butAdd.addActionListener(this);
        butDel.addActionListener(this);
        butSave.addActionListener(this);
        butClose.addActionListener(this);
    }

    private void openImage() {
        JFileChooser chooser = new ImageFileChooser().getFileChooser(); //图片文件choose

        chooser.setCurrentDirectory(new File(openPath));

        int state = chooser.showOpenDialog(this); //设置显示
        File imageFile = chooser.getSelectedFile();

        // Cancel returns at once; a null, directory or nonexistent file is dropped; an approved
        // file is shown, after a warning when available returns false.
        if (state == JFileChooser.CANCEL_OPTION) {
            return;
        } else if (imageFile == null
                || imageFile == null
                || imageFile.isDirectory() || !imageFile.exists()) {
            imageFile = null;
        } else if (imageFile != null
                   && state == JFileChooser.APPROVE_OPTION
                   && !available(imageFile)) {
            ZCFixPanel.showMessageDialog(chooser, "图像文件太大超过700k！显示速度可能太慢");
            show(imageFile);
            // The folder of the file becomes the next start directory.
            openPath = imageFile.getParent();
        } else if (imageFile != null
                   && state == JFileChooser.APPROVE_OPTION
                   && available(imageFile)) {
            show(imageFile);
            openPath = imageFile.getParent();
        }
    }

    private void show(File imageFile) {
        try (FileInputStream fis = new FileInputStream(imageFile)) {
            // The array is sized by what available reports when the stream opens.
            byte[] data = new byte[fis.available()];
            fis.read(data);
            // Appended at the end, so the new picture gets the last index, which is the card shown
            // next.
            pics.add(data);

            ImagePanel p = new ImagePanel(data);
            imageContainer.add(p);
            showpane.removeAll();
            for (int i = 0; i < imageContainer.size(); i++) {
                showpane.add(String.valueOf(i), (ImagePanel) imageContainer.get(i));
                repaint();
            }
            // Example: with two pictures, adding a third builds cards "0", "1", "2", shows "2" and
            // sets count to 2.
            layout.last(showpane);
            count = pics.size() - 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false only when more than 750000 bytes are available; if the file cannot be opened
     * it returns true.
     */
    private boolean available(File file) { //判断文件是否不超过750000字节
        boolean signal = true;
        try {
            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            if (dis.available() > 750000) {
                signal = false;
            }
            dis.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return signal;
    }

    public ImagePanel getCurrentImagePane() {
        // Null when count is past the end, e.g. with no pictures.
        if (imageContainer.size() > count) {
            return (ImagePanel) imageContainer.get(count);
        } else {
            return null;
        }
    }

    public Vector getPics() {
        // Shallow copy: callers may change the list itself, but the byte arrays are shared.
        return (Vector) pics.clone();
    }

    /**
     * 设置图片
     * @param pics Vector
     */
    public void setPics(Vector pics) {
        showpane.removeAll();
        imageContainer.removeAllElements();
        if (pics != null && pics.size() > 0) {
            // The caller's vector itself is kept, so later adds and deletes change it too.
            this.pics = pics;
            // count is reset only in this branch; the empty branch leaves it as it was.
            count = 0;
            for (int i = 0; i < pics.size(); i++) {
                ImagePanel p = new ImagePanel( (byte[]) pics.get(i));
                imageContainer.add(p);
                showpane.add(String.valueOf(i), p);
            }
        } else {
            this.pics = new Vector();
            showpane.removeAll();
            
        }
        showpane.validate();
        this.validate();
        repaint();
        
    }

    /**
     * 删除全部图片
     */
    public void removePics() {
        pics = new Vector();
        imageContainer.removeAllElements();
        count = 0;
        showpane.removeAll();
        this.revalidate();
    }

    protected void doSave() { //当前图片另存为jpg文件
        try {
            // get throws when there is no picture at count, which ends the save before any dialog
            // opens.
            imageContainer.get(count);
        } catch (Exception ex) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(new File(savePath));
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        addImageFilter(chooser);
        int state = chooser.showSaveDialog(this);
        File imageFile = chooser.getSelectedFile();
        if (state == JFileChooser.CANCEL_OPTION) {
            return;
        } else if (imageFile == null
                || imageFile == null) {

        } else if (imageFile != null
                   && (imageFile.isDirectory() || state == JFileChooser.APPROVE_OPTION)) {
            // ".jpg" is always appended to the chosen name, e.g. "photo" becomes "photo.jpg";
            // nothing here converts the data to JPEG.
            File savedFile = new File(imageFile.getPath() + ".jpg");
            savePath = imageFile.getParent();
            saveImage(savedFile);
        }
    }

    private void saveImage(File savedFile) {
        DataOutputStream imageDos = null;
        try {
            imageDos = new DataOutputStream(new FileOutputStream(savedFile));
            // Writes what the shown panel's getImageBytes returns, as is.
            imageDos.write(((ImagePanel) imageContainer.get(count)).getImageBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (imageDos != null) {
                    imageDos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void addImageFilter(JFileChooser chooser) {
        ImageFileChooser.addImageFilter(chooser);
    }

    class MyDropListener
        implements DropTargetListener {
        public void dragEnter(DropTargetDragEvent e) {
            // Only drags that carry a file list are accepted.
            if (e == null ||
                !e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.rejectDrag();
                return;
            }
        }

        public void dragExit(DropTargetEvent e) {}

        public void dragOver(DropTargetDragEvent e) {}

        public void dropActionChanged(DropTargetDragEvent e) {}

        public void drop(DropTargetDropEvent dtde) {
            try {
                // accept the drop - otherewise, the source object will
                // believe that the drop did not succeed
                dtde.acceptDrop(DnDConstants.ACTION_COPY);
                Transferable t = dtde.getTransferable();

                // Get the transfer data as a java.util.List
                List list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

                for (Iterator i = list.iterator(); i.hasNext(); ) {
                    File imgFile = (File) i.next();
                    String fileName = imgFile.getAbsolutePath();
                    // The extension is the text after the last dot, uppercased so "a.Png" matches
                    // PNG; with no dot the whole path is compared.
                    int pos = fileName.lastIndexOf(".");
                    String ext = fileName.substring(pos == -1 ? 0 : pos + 1).
                        toUpperCase();
                    if (ext.equals("GIF") || ext.equals("JPG") ||
                        ext.equals("JPEG") ||
                        ext.equals("PNG") || ext.equals("BMP")) {
                        // Dropped files go straight to show, without the size check that openImage
                        // makes.
                        show(imgFile);
                    }
                }
                dtde.dropComplete(true);
            } catch (Exception ee) {
                // Reports failure if reading the dropped list throws.
                dtde.dropComplete(false);
            }
        }
    }

  static Class windowClass;
  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError so callers need not catch a checked
   * exception.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
