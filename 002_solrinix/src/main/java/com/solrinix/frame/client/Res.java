/*
 * Supplies English interface strings as a ListResourceBundle, pairing each lookup key with its
 * text in contents, which getContents returns to the bundle lookup. Res_zh declares no pairs of
 * its own, so it returns these same entries.
 */
package com.solrinix.frame.client;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	static final Object[][] contents = {
			{"selectionType", "Input ID"},
			{"oldPass", "Old Password"},
			{"loginPass", "&Password"},
			{"closeActiveWindow", "Close active window(W)"},
			{"copyRight", "<BR>Acme Widgets Co.  2006-2007"},
			{"checkPass", "Password Again"},
			{"userName", "&User ID"},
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
			{"maxActiveWindow", "M&aximize active window"}
			
	};

	//得到所有资源的“名称--内容” 对
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy.
		return contents;
	}
}
