package com.solrinix.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrinix.frame.client.EditPaneRoot;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * ZCFixPanel lays out the input forms of the program, and shows edit panes in dialogs.
 */
public class FormLayoutTest {

	@Test
	public void formPlacesComponentsInRowsAndColumns() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ZCFixPanel fp = new ZCFixPanel();
				JLabel lblCode = new JLabel("编码"), lblName = new JLabel("名称"), lblRemark = new JLabel("备注");
				JTextField txtCode = new JTextField(6), txtShort = new JTextField(4), txtName = new JTextField(10);
				JScrollPane remark = new JScrollPane(new JList(new Object[] {"a", "b"}));
				fp.addComToModel(lblCode);
				fp.addComToModel(txtCode, true);
				fp.addComToModel(txtShort);
				fp.newLine();
				fp.addComToModel(lblName);
				fp.addComToModel(txtName, 2, true);
				fp.newLine();
				fp.addComToModel(lblRemark);
				fp.addComToModel(remark, 2, 1, 1);

				JFrame f = new JFrame();
				f.getContentPane().add(fp.getSubPane());
				f.pack();
				Rectangle code = txtCode.getBounds(), shortField = txtShort.getBounds(), name = txtName.getBounds();
				// a row: label, then the fields to its right
				assertEquals(lblCode.getY() + lblCode.getHeight() / 2, code.y + code.height / 2, 1);
				assertTrue(code.x > lblCode.getX() + lblCode.getWidth() - 1);
				assertTrue(shortField.x >= code.x + code.width);
				// next row, with the labels in one column and a field spanning two columns
				assertTrue(name.y >= code.y + code.height);
				assertEquals(lblCode.getX(), lblName.getX());
				assertEquals(code.x, name.x);
				assertEquals(shortField.x + shortField.width, name.x + name.width);
				assertTrue(remark.getY() >= name.y + name.height);

				// more room: stretched fields and the list take it, the others keep their size
				int remarkHeight = remark.getHeight();
				f.setSize(f.getWidth() + 100, f.getHeight() + 80);
				f.validate();
				assertEquals(code.width + 100, txtCode.getWidth());
				assertEquals(shortField.width, txtShort.getWidth());
				assertEquals(lblCode.getPreferredSize().width, lblCode.getWidth());
				assertEquals(remarkHeight + 80, remark.getHeight());
				f.dispose();
			}
		});
	}

	@Test
	public void editDialogBlocksUntilClosedAndClosingRunsTheCloseHook() throws Exception {
		final boolean[] closed = new boolean[1];
		final String[] defaultButton = new String[1];
		final EditPaneRoot pane = new EditPaneRoot() {
			protected JPanel jbInit(AbstractButton cmdadd) {
				return new JPanel();
			}

			public boolean save(AbstractButton cmdoperate) {
				return true;
			}

			protected Object getNewData() {
				return null;
			}

			protected boolean closeAction() {
				closed[0] = true;
				return super.closeAction();
			}
		};
		final JDialog[] dlg = new JDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// closes the window from its title bar once it is up
				Timer t = new Timer(300, e -> {
					JDialog d = (JDialog) SwingUtilities.getWindowAncestor(pane);
					defaultButton[0] = d.getRootPane().getDefaultButton().getText();
					d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
				});
				t.setRepeats(false);
				t.start();
				dlg[0] = ZCFixPanel.showWithDialog(null, "编辑", true, pane);
				assertTrue(closed[0]);
				assertFalse(dlg[0].isVisible());
			}
		});
		assertFalse(pane.isActionOk());
		// Enter saves: the save button is the dialog's default button, not the close button
		assertEquals("确认(W)", defaultButton[0]);
	}
}
