/*
 * Help-topics menu action whose handler is empty, so choosing it does nothing.
 */
package com.solrinix.frame.client;

import com.solrinix.swing.ZCAction;

import java.awt.event.ActionEvent;

public class ShowHelpAction extends ZCAction {

	
	public ShowHelpAction(){
		super("帮助主题");
	}

	public void actionPerformed(ActionEvent e){
	}
}
