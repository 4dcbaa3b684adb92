/*
 * Builds the window menu for a JDesktopPane and carries out its actions: two check boxes that
 * store boolean options in LocalSetting, minimize, restore and close for all frames, and cascade
 * and tile layouts. createWindowMenu installs eleven fixed entries plus a mouse listener that
 * rebuilds the list of open frames after them each time the pointer enters the menu. Picking a
 * title brings that frame forward through ZCToolKits.showFrame. tryAddNewWindow and showWindow
 * read the two stored options, so the check boxes change how later frames are opened and shown.
 */
package com.solrinix.util;

import com.solrinix.swing.ZCAction;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.border.Border;

public class WindowManager {
    /**
     * These sizes are computed once, from the screen size at the time the interface is
     * initialized; GAP is the divisor used for cascade offsets.
     */
    static interface WinSizeConstant {
        /**
         * 窗口行列间距
         */
        int GAP = 30;
        /***
         * 桌面区域大小
         */
        public final static Dimension SCREENSIZE =
                ZCToolKits.getSizeWithScreen(1.0, 1.0);
        /***
         * 默认编辑区大小
         */
        public final static Dimension DEFAULTSIZE =
                ZCToolKits.getSizeWithScreen(.85, .80);
    };


    /**
     * BooleanOptionAction stores the two options under these keys, and the open and show helpers
     * read them back.
     */
    static final String MUTLI_WINDOW_KEY="mutliWindow";                //多窗口
    static final String MAXMIZE_WINDOW_KEY="maxmizeWindow";            //最大化新窗口

    public static JMenu createWindowMenu(final JDesktopPane desktop) {
        JMenu winMenu = new JMenu("窗口(W)");// 窗口
        winMenu.setMnemonic(KeyEvent.VK_W);
        // The listener treats the first eleven entries as the ones installWindowMenuItems adds on
        // the next line, so adding or removing fixed entries there changes what it trims.
        winMenu.addMouseListener(new WinMenuSelectAction(desktop, winMenu));
        installWindowMenuItems(winMenu, desktop);
        return winMenu;
    }

    /**
     * 决定了系统窗口菜单中的创建的菜单项，这是为了使其他窗口菜单也可以使用这样的菜单项设置
     * @param mn JMenu
     * @param desktop JDesktopPane
     */
    public static void installWindowMenuItems(JMenu mn, JDesktopPane desktop) {
        //窗口菜单
        JCheckBoxMenuItem jitem =new JCheckBoxMenuItem(new BooleanOptionAction("多窗口",MUTLI_WINDOW_KEY));
        mn.add(jitem);
        // The check state is read from LocalSetting only once, at install time; only TRUE selects
        // it, so an option that was never set shows as unchecked.
        jitem.setSelected(Boolean.TRUE.equals(LocalSetting.getBoolean(MUTLI_WINDOW_KEY)));

        jitem=new JCheckBoxMenuItem(new BooleanOptionAction("最大化新窗口",MAXMIZE_WINDOW_KEY));
        mn.add(jitem);
        jitem.setSelected(Boolean.TRUE.equals(LocalSetting.getBoolean(MAXMIZE_WINDOW_KEY)));
        mn.addSeparator();


        mn.add(new MinimizeAllAction(desktop));
        mn.add(new RestoreAllAction(desktop));
        mn.add(new CloseAllAction(desktop));

        mn.addSeparator();

        mn.add(new CascadeAction(desktop));
        mn.add(new HorizontallyAction(desktop));
        mn.add(new VerticallyAction(desktop));

        mn.addSeparator();

    }
    public static void tryAddNewWindow(JDesktopPane desktop) {
        // Any value other than TRUE, including an option that was never set, means single-window
        // mode: every open frame is disposed and removed before the new one is added.
        if (!Boolean.TRUE.equals(LocalSetting.getBoolean(MUTLI_WINDOW_KEY))) {
            closeAllWindows(desktop);
        }
    }

    public static void showWindow(JInternalFrame frame) {
        // In maximize mode the frame is maximized instead of being de-iconified and selected; an
        // exception from either step is printed and the frame is still shown.
        if (Boolean.TRUE.equals(LocalSetting.get(MAXMIZE_WINDOW_KEY))) {
            maximizeWindow(frame);
        } else {
            if (frame.isIcon()) {
                try {
                    frame.setIcon(false);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (!frame.isSelected()) {
                try {
                    frame.setSelected(true);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        frame.show();

    }

    /**
     * @param frame JInternalFrame
     */
    public static void maximizeWindow(JInternalFrame frame) {
        JDesktopPane desktop = frame.getDesktopPane();

        // Returns early when the frame already covers the whole desktop rectangle, for example
        // after an earlier call has grown it past its border.
        if (frame.getBounds().contains(new Rectangle(0, 0, desktop.getWidth(),
               desktop.getHeight()
                                                     )
                                       )) {
            return;
        }
        try {
            // Clearing the maximum state first makes setMaximum(true) fit the frame again even
            // when it was already marked as maximized.
            if (frame.isMaximum()) {
                frame.setMaximum(false);
            }
            frame.setMaximum(true);
            Border border = frame.getBorder();
            if (border != null) {
                Insets insets = border.getBorderInsets(frame);
                Rectangle rectangle = frame.getBounds();
                // Grows the bounds by the border insets so the border falls outside the desktop;
                // with 4-pixel insets on an 800x600 desktop, the frame ends up at (-4,-4,808,608).
                rectangle.translate( -insets.left, -insets.top);
                rectangle.setSize(rectangle.width + insets.left + insets.right,
                                  rectangle.height + insets.top + insets.bottom
                                  );
                frame.setBounds(rectangle);
            }
        } catch (PropertyVetoException propertyvetoexception) {
            propertyvetoexception.printStackTrace();
        }

    }

    static class CascadeAction extends AbstractAction implements WinSizeConstant{
        JDesktopPane desktop_m;

        public CascadeAction(JDesktopPane desktop) {
            super("层叠(C)");// 层叠(C)
            desktop_m = desktop;
        }

        public void actionPerformed(ActionEvent e) {

            JInternalFrame[] os = desktop_m.getAllFrames();
            // Maximizing and then restoring each frame resets its maximized state before the new
            // bounds are set. i counts down while the frame placed is os[length-1-i], so os[0]
            // gets the largest offset: with three frames and a 1200-pixel-wide screen, os[0],
            // os[1] and os[2] start at x 80, 40 and 0.
            for (int i = os.length - 1; i > -1; i--) {
                //设置窗口大小
                try {
                    os[i].setMaximum(true);
                    os[i].setMaximum(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                os[os.length - 1 - i].
                        setBounds( (i * SCREENSIZE.width) / GAP,
                                  (i * SCREENSIZE.height) / GAP,
                                  DEFAULTSIZE.width,
                                  DEFAULTSIZE.height);
            }
        }
    }

    static class HorizontallyAction extends AbstractAction implements WinSizeConstant {
        JDesktopPane desktop_m;

        HorizontallyAction(JDesktopPane desktop) {
            super(("水平平铺(H)"));// 水平平铺(H)
            desktop_m = desktop;
        }
        public void actionPerformed(ActionEvent e) {
             // Stacks the frames top to bottom, each as wide as the desktop with an equal share of
             // its height: on a 600-pixel desktop, 4 frames sit at y 0, 150, 300 and 450, each 150
             // high. Integer division can leave a few pixels uncovered, since 7 frames get 85
             // pixels each. With no frames the loop never runs, so os.length is never used as a
             // divisor.
             JInternalFrame[] os = desktop_m.getAllFrames();
                 for (int i = 0; i < os.length; i++) {
                     try {
                       os[i].setMaximum(true);
                       os[i].setMaximum(false);
                     } catch (Exception ex) {
                         ex.printStackTrace();
                     }
                     os[i].
                             setBounds(0, (i * desktop_m.getHeight()) / os.length,
                                       desktop_m.getWidth(),
                                       (desktop_m.getHeight() / (os.length)));
                 }

        }
    }

    static class VerticallyAction extends AbstractAction {
            JDesktopPane desktop_m;

            VerticallyAction(JDesktopPane desktop) {
                super(("垂直平铺(V)"));// 垂直平铺(V)
                this.desktop_m = desktop;
            }

            public void actionPerformed(ActionEvent e) {
                 // Works like horizontal tiling but places frames side by side: frame i starts at
                 // i*width/count, takes width/count and uses the full height.
                 JInternalFrame[] os = desktop_m.getAllFrames();
                     for (int i = 0; i < os.length; i++) {
                        try {
                            os[i].setMaximum(true);
                            os[i].setMaximum(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                         }
                         os[i].
                                 setBounds( (i * desktop_m.getWidth()) / os.length, 0,
                                            (desktop_m.getWidth() / (os.length)),
                                             desktop_m.getHeight());
                     }

            }
        }



    public static void closeAllWindows(JDesktopPane desktop){
        JInternalFrame aframe[] = desktop.getAllFrames();
        for (int i = 0; i < aframe.length; i++) {
            closeFrame(desktop, aframe[i]);
        }

    }

    /**
     * Disposes the frame and also removes it from the desktop, so it no longer appears in
     * getAllFrames; a null frame is ignored.
     */
    public static void closeFrame(JDesktopPane desktop, JInternalFrame frame) {
        if (frame != null) {
            frame.dispose();
            desktop.remove(frame);
        }
    }

    /**
     * An iconified frame is only de-iconified; setMaximum(false) runs only for frames that are not
     * icons.
     */
    private static void restoreFrame(JInternalFrame frame) {
        try {
            if (frame.isIcon()) {
                frame.setIcon(false);
            } else if (frame.isMaximum()) {
                frame.setMaximum(false);
            }
        } catch (PropertyVetoException ex) {
            ex.printStackTrace();
        }

    }

    static class WinMenuSelectAction implements MouseListener {
        JDesktopPane desktop_m;
        JMenu winMenu;

        WinMenuSelectAction(JDesktopPane desktop, JMenu menu) {
            desktop_m = desktop;
            winMenu = menu;
            wAction=new WindowAction(desktop);
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
            //前11项为installWindowMenuItems创建的固定菜单项(含分隔符),其后为窗口列表
            int m_count = winMenu.getItemCount();
            // Removing from the end keeps the indexes of the remaining items stable; with 14
            // items, it removes indexes 13, 12 and 11.
            for (int i = m_count; i > 11; i--) {
                winMenu.remove(i - 1);
            }

            JInternalFrame[] os = desktop_m.getAllFrames();
            JMenuItem item = null;
            // Every new item shares the one WindowAction made in the constructor, which finds its
            // frame from the item's title text.
            for (int i = 0; i < os.length; i++) {
                item = new JMenuItem(os[i].getTitle());
                item.addActionListener(wAction);
                winMenu.add(item);
            }

        }
        /**
         * Created once in the constructor and reused each time the list is rebuilt.
         */
        WindowAction wAction;
        public void mouseExited(MouseEvent e) {
        }
    }

    static class WindowAction extends AbstractAction {
        JDesktopPane desktop_m;
        WindowAction(JDesktopPane desktop) {
            desktop_m = desktop;
        }
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            if (o instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) o;
                ZCToolKits.showFrame(desktop_m, item.getText());
            }
        }
    }
    static class CloseAllAction extends ZCAction {
            private JDesktopPane desktop_m;

            CloseAllAction(JDesktopPane desktop) {
                super(("全部关闭(C)"));
                desktop_m = desktop;
            }

            /**
             * Only disposes each frame; unlike closeAllWindows, it does not call desktop.remove.
             */
            public void actionPerformed(ActionEvent e) {
                JInternalFrame[] os = desktop_m.getAllFrames();
                for (int i = 0; i < os.length; i++) {
                    os[i].dispose();
                }
            }
        }

        static class MinimizeAllAction extends ZCAction {
            private JDesktopPane desktop_m;

            MinimizeAllAction(JDesktopPane desktop) {
                super(("全部最小化(M)"));
                desktop_m = desktop;
            }

            public void actionPerformed(ActionEvent e) {
                JInternalFrame[] os = desktop_m.getAllFrames();
                for (int i = 0; i < os.length; i++) {
                    try {
                        // A frame that vetoes iconifying is reported and skipped, and the loop
                        // continues with the rest.
                        os[i].setIcon(true);
                    } catch (PropertyVetoException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        static class RestoreAllAction extends ZCAction {
            private JDesktopPane desktop_m;

            RestoreAllAction(JDesktopPane desktop) {
                super(("全部恢复(R)"));
                desktop_m = desktop;
            }

            public void actionPerformed(ActionEvent e) {
                JInternalFrame[] os = desktop_m.getAllFrames();
                for (int i = 0; i < os.length; i++) {
                    restoreFrame(os[i]);
                }
            }
        }

        static class BooleanOptionAction extends ZCAction {
            private String key;

            public void actionPerformed(ActionEvent actionevent) {
                // The event source must be a JCheckBoxMenuItem, such as those created in
                // installWindowMenuItems; its new selection is stored as TRUE or FALSE, and
                // tryAddNewWindow and showWindow read it later.
                Boolean boolean1 = ( (JCheckBoxMenuItem) actionevent.getSource()).
                        isSelected()
                        ? Boolean.TRUE : Boolean.FALSE;
                LocalSetting.put(key, boolean1);

            }

            BooleanOptionAction(String showName, String keyName) {
                super(showName);
                key = keyName;
            }
        }


}
