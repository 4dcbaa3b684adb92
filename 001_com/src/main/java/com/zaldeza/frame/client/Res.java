/*
 * Default strings for the login panel and for window, menu and password labels, loaded as the base
 * of the "com.zaldeza.frame.client.Res" bundle chain that the locale bundles fall back to. Each
 * entry pairs a key used with getString with its display text.
 */
package com.zaldeza.frame.client;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    /**
     * Typed as String[][] but returned as Object[][], so every value is a String for getString.
     * The login panel passes the userName, loginPass and rememberUser texts through
     * ZCAction.getMnemonic and getNameFrom before showing them. defaultFont is the family setUI
     * uses when none is saved locally. This bundle has no cmdAddCaption key.
     */
    final Object[][] contents = new String[][] {
                                            {"selectionType", "Input ID"},
                                            {"oldPass", "Old Password"},
                                            {"loginPass", "&Password"},
                                            {"closeActiveWindow", "Close active &window"},
                                            {"closeInactiveWindow", "Close i&nactive windows"},
                                            {"copyRight", "<BR>Copyright(&copy;) Acme Works"},
                                            {"checkPass", "Password Again"},
                                            {"userName", "&User ID"},
                                            {"rememberUser", "&Remember User ID"},
                                            {"windowCasade", "Casca&de Windows"},
                                            {"newPass", "New password"},
                                            {"windowVs", "Tile Windows &Vetically"},
                                            {"statusBarLoginTime", "Login time "},
                                            {"mutliWindowOption", "Mu&lti window"},
                                            {"windowCloseAll", "&Close all windows"},
                                            {"windowHs", "Tile windows &Horizonally"},
                                            {"windowRestoreAll", "&Restore all"},
                                            {"windowMinAll", "&Minimize all"},
                                            {"cmdDelCaption", "&Delete"},
                                            {"selectableItems", "Available choices"},
                                            {"statusBarUser", "User "},
                                            {"unpairPass", "Password is different"},
                                            {"maxmizeWindowOption", "Maximi&ze new window"},
                                            {"maxActiveWindow", "M&aximize active window"},
                                            {"inputRegisterCode", "Please input register code"},
                                            {"tipForRegister", "Authorization"},
                                            {"defaultFont", "Dialog"},
                                            {"command.copy.text", "&Copy"},
                                            {"command.cut.text", "Cu&t"},
                                            {"command.delete.text", "&Delete"},
                                            {"command.paste.text", "&Paste"},
                                            {"login.ongoing", "Try logining..."},
                                            {"sfyx", "Enabled to use"},
                                            {"orderIndex", "Sorted index"}
    };
    /**
     * ListResourceBundle calls this to build its key lookup; the field's array is returned as it
     * stands.
     */
    public Object[][] getContents() {
        return contents;
    }
}
