/*
 * Shows a login form with a user-name field and a password field, and remembers the last user name
 * in a serialized file under the user's home directory. The form is built in jbInit, which
 * pre-fills the user name through getUser, and focus goes straight to the password field once a
 * name is present. setUI is a static set-up step that picks a look and feel and installs fonts and
 * UI class names in UIManager. The typed password leaves the form only through getNewData, which
 * runs it through encyptPassword.
 */
package com.solrinix.frame.client;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.solrinix.swing.TextFieldGroup;
import com.solrinix.swing.TextFocusAction;
import com.solrinix.swing.ZCFixPanel;
import com.solrinix.util.ZCToolKits;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LoginGUI extends EditPaneRoot {

    /**
     * Window reference kept for subclasses; it is not read or written in this class.
     */
    protected Window platform;

    protected JTextField txtUser = new JTextField(10);

    protected JPasswordField pass = new JPasswordField(10);

    protected boolean closable;

    public static final String DEFAULT_PASSWORD = "admin";

    public static int defaultFontSize = 12;

    public static int txtFontSize = 14;

    /**
     * Base name of the remembered-user file; getUser and setUser both resolve it to user.home +
     * "/" + fileName + ".dat".
     */
    protected String fileName = "solrinix";

    /**
     * A false closable hides the close button; the focus listener selects the whole password on
     * entry so typing replaces it.
     */
    public LoginGUI(boolean closable) {
        this.closable = closable;

        cmdClose.setVisible(closable);
        pass.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                pass.selectAll();
            }
        });
    }

    public LoginGUI() {
        this(true);
    }

    /**
     * Lays out two label/field rows and relabels cmdSave as the login button. It reads the stored
     * user name here, so a name is only present once this has run; the password field asks for
     * focus only when that name is non-empty.
     */
    protected JPanel jbInit(AbstractButton cmdSave) {
        cmdSave.setText("登录(L)");
        ZCFixPanel fp = new ZCFixPanel();
        JLabel lblTip = new JLabel("用户名(N)：");
        lblTip.setDisplayedMnemonic(KeyEvent.VK_N);
        fp.addComToModel(lblTip);
        fp.addComToModel(txtUser, true);
        txtUser.setText(getUser());
        lblTip.setLabelFor(txtUser);

        fp.newLine();
        lblTip = new JLabel("密  码(M)：");
        lblTip.setDisplayedMnemonic(KeyEvent.VK_M);
        fp.addComToModel(lblTip);
        fp.addComToModel(pass, true);
        lblTip.setLabelFor(pass);
        if (txtUser.getText() != null && txtUser.getText().length() > 0) {
            pass.requestFocus();
        }

        new TextFieldGroup(new JComponent[] { txtUser, pass }, cmdSave);

        return fp.getSubPane();
    }

    /**
     * Focus is requested after super.addNotify because a component cannot take focus until it is
     * attached to a displayable parent.
     */
    public void addNotify() {
        super.addNotify();
        requestFocus();
    }

    /**
     * With an empty name the cursor goes to the name field; otherwise the name is selected and the
     * password field takes focus.
     */
    public void requestFocus() {
        if (txtUser.getText().equals("")) {
            txtUser.requestFocus();
        } else {
            txtUser.selectAll();
            pass.requestFocus();
        }
    }

    public static void setUI() {
        setUI(0, null, "宋体");
    }

    /**
     * type 0 uses the system look and feel, 1 Motif, 2 Metal, and 3 the class name passed in, or
     * the system one when that is null; any other type keeps the current look and feel. Everything
     * runs in one try, so if setting the look and feel throws, the fonts and UI keys below are not
     * installed.
     */
    public static void setUI(int type, String lookAndFeel, String fontName) {
        try {
            switch (type) {
            case 0:
                UIManager.setLookAndFeel(UIManager
                        .getSystemLookAndFeelClassName());
                break;
            case 1:
                UIManager.setLookAndFeel(new MotifLookAndFeel());
                break;
            case 2:
                UIManager.setLookAndFeel(new MetalLookAndFeel());
                break;
            case 3: {
                if (lookAndFeel == null)
                    UIManager.setLookAndFeel(UIManager
                            .getSystemLookAndFeelClassName());
                else
                    UIManager.setLookAndFeel(lookAndFeel);
            }
                break;
            default:
            }

            // Font style 0 is Font.PLAIN, so every key in ZCToolKits.DEFAULT_FONT gets a plain
            // font of defaultFontSize.
            for (int i = 0; i < ZCToolKits.DEFAULT_FONT.length; i++)
                UIManager.put(ZCToolKits.DEFAULT_FONT[i], new Font(fontName, 0,
                        defaultFontSize));

            // textfield
            FontUIResource fuir = (FontUIResource) UIManager
                    .get("TextField.font");
            // Text fields get the same face at txtFontSize, 14 by default, so they are larger than
            // the 12-point default.
            UIManager.put("TextField.font", fuir
                    .deriveFont((float) txtFontSize));

            // PageableScrollBar
            UIManager.put("PageableScrollBarUI",
                    "com.solrinix.plaf.laf.PageableScrollBarUI");
            UIManager.put("SearchableTextFieldUI",
                    "com.solrinix.plaf.laf.BasicSearchableTextFieldUI");
            UIManager.put("ZCComboBoxUI", "com.solrinix.plaf.laf.ZCComboBoxUI");
            TextFocusAction.installTextActionMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean save(AbstractButton cmdSave) {
        return false;
    }

    protected Object getNewData() {
        // The raw password is never returned; only the bytes produced by encyptPassword are.
        return encyptPassword(new String(pass.getPassword()).toCharArray());
    }

    /**
     * The literal DEFAULT_PASSWORD comes back as its plain bytes. Any other input is SHA-hashed,
     * and the first n = min(length, 8) digest bytes are each shifted up by n, masked to 0..255 and
     * packed little-endian into a long. The result is the decimal text of that long. SHA gives 20
     * bytes, so n is 8: a digest byte of -3 becomes (-3 + 8) & 0xff = 5. A last byte of 128 or
     * more sets the sign bit, so the text can start with "-". If SHA is unavailable, the plain
     * bytes are returned.
     */
    public static final byte[] encyptPassword(char[] raw) {
        if (raw == null)
            return null;
        byte[] byteRaw = new String(raw).getBytes();
        if (!Arrays.equals(raw, DEFAULT_PASSWORD.toCharArray())) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("SHA");
                byteRaw = md.digest(byteRaw);

                long v = 0;
                int len = byteRaw.length;
                int n = Math.min(len, 8);
                for (int i = 0; i < n; i++) {
                    long val = (long) ((byteRaw[i] + n) & 0xff);
                    v = v + (val << (i * 8));
                }
                byteRaw = Long.toString(v).getBytes();
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            }
        }

        return byteRaw;

    }

    public String getServerRoot() {
        String ret = (String) getClientProperty("servlet.root");
        if (ret == null || !ret.toLowerCase().startsWith("http"))
            ret = "http://localhost:8080/";
        return ret;
    }

    public String getServletClass() {
        return (String) getClientProperty("servlet.class");
    }

    /**
     * Returns the serialized String stored in the user file, or "" when the file is absent or
     * cannot be read, so callers never get null from here.
     */
    protected String getUser() {
        try {
            File file = new File(String.valueOf(new StringBuffer(String
                    .valueOf(String.valueOf((System.getProperty("user.home")))))
                    .append("/").append(fileName).append(".dat")));
            if (file.exists()) {
                ObjectInputStream in = null;
                try {
                    in = new ObjectInputStream(new FileInputStream(file));
                    String user = (String) in.readObject();
                    if (in != null)
                        in.close();
                    return user;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (in != null)
                        in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or empty names are skipped, so a stored name is never overwritten with a blank.
     * Otherwise the file is created if needed and replaced with the serialized name.
     */
    protected void setUser(String user) {
        if (user == null || user.equals(""))
            return;
        File f = new File(String.valueOf(new StringBuffer(String.valueOf(String
                .valueOf(System.getProperty("user.home"))))
                .append("/").append(fileName).append(".dat")));
        try {
            if (!f.exists())
                f.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(f));
                out.writeObject(user);
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } finally {
                if (out != null)
                    out.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
