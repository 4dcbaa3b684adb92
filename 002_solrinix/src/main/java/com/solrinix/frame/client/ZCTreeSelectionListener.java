/*
 * Connects a navigation JTree to a ZCDesktopPane. Selecting a branch node switches the desktop
 * background to that node's image. Selecting a leaf whose user object is a ZCUserObject opens its
 * internal frame, or reloads it if it is already on the desktop. Frames are matched by title
 * against the user object's text, and closed frames clear the matching tree selection so the same
 * leaf can reopen its frame.
 */
package com.solrinix.frame.client;

import com.solrinix.util.WindowManager;
import com.solrinix.util.ZCToolKits;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ZCTreeSelectionListener extends InternalFrameAdapter implements TreeSelectionListener {
    /**
     * Set from the first selection event. internalFrameClosed relies on it, which holds because
     * frames are only registered after a selection.
     */
    private JTree owner;
    ZCDesktopPane desktop;

    public ZCTreeSelectionListener(ZCDesktopPane desk) {
        desktop = desk;
    }

    public void resetDesktopBackgroundImage(DefaultMutableTreeNode node) {
        // Leaves and null change nothing here.
        if (node == null || node.isLeaf()) {
            return;
        }

        // The root never supplies an image. A blank or missing path on a branch clears the
        // instance image, leaving only the root image.
        if (!node.isRoot() && (node.getUserObject() instanceof ZCUserObject)) {
            ZCUserObject uo = (ZCUserObject) node.getUserObject();
            String imgPath = uo.getBgImagePath();
            if (imgPath != null && imgPath.trim().length() > 0) {
                desktop.setBackgroundImage(imgPath);
                return;
            }
        }
        desktop.setBackgroundImage(null);
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (owner == null) {
            owner = (JTree) (e.getSource());
        }

        TreePath path = e.getNewLeadSelectionPath();
        if (path == null) {
            desktop.setBackgroundImage(null);
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        // Branches only affect the background; they never open frames.
        if (!node.isLeaf()) {
            resetDesktopBackgroundImage(node);
            return;
        }

        if (!(node.getUserObject() instanceof ZCUserObject)) {
            return;
        }
        ZCUserObject userObject = (ZCUserObject) (node.getUserObject());
        String title = String.valueOf(userObject);
        // Two leaves whose arguments print the same text share one frame.
        ZCInternelFrame iFrame = (ZCInternelFrame) findFrame(title);

        if (iFrame == null) {
            // Returns an initialized frame with its data loaded, or null on failure, in which case
            // nothing is shown.
            iFrame = userObject.getInteralFrame();
            if (iFrame == null) {
                return;
            }
            WindowManager.tryAddNewWindow(desktop);
            desktop.add(iFrame, JLayeredPane.DEFAULT_LAYER);

            ZCToolKits.normalizeSize(desktop, iFrame);
            // A closed frame is not found here and is added again from the same ZCUserObject, so
            // setFrameListener keeps this listener from being attached twice.
            iFrame.setFrameListener(this);
        } else {
            // For an existing frame, its data is reloaded instead of building a new one.
            iFrame.defaultLoad();
        }

        WindowManager.showWindow(iFrame);
    }

    private JInternalFrame findFrame(String title) {
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].getTitle().equals(title)) {
                return frames[i];
            }
        }
        return null;
    }

    public void internalFrameClosed(InternalFrameEvent evt) {
        JInternalFrame frame = (JInternalFrame) evt.getSource();
        // Nothing is selected, so there is no node to compare.
        if (owner.getSelectionPath() == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) owner.getSelectionPath().getLastPathComponent();
        Object userObject = node.getUserObject();
        if (frame.getTitle().equals(String.valueOf(userObject))) {
            // Clearing also fires valueChanged with a null path, which clears the desktop's
            // instance image.
            owner.clearSelection();
        }
    }
}
