/*
 * A text field that shows a key combination instead of typed text. Each key press that HotKey
 * accepts replaces the text with that key's name and stores the HotKey, and any other press clears
 * both. Its document accepts only insertions that carry the FLAG prefix, which setText adds, so
 * typing and pasting insert nothing.
 */
package com.solrinix.frame.client;

import com.solrinix.frame.data.HotKey;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class HotKeyTextField extends JTextField {
	public static final String FLAG = "hotkey@mail.example";
	public HotKey hotKey = null;
	public HotKeyTextField() {
		this(10);
	}
	public HotKeyTextField(int len){
		super(null,len);
		setDocument(new LimitedDocument());
		addKeyLis();
	}
	private void addKeyLis(){
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if(HotKey.isValideHotKey(e)){
					HotKey hk = new HotKey(e);
					setText(hk.getHotKeyName());
					setHotKey(hk);
				} else {
					clear();
				}
			}
		});
	}
	public void clear(){
		// Goes to the superclass because this class's setText ignores null and empty text.
		super.setText(null);
		setHotKey(null);
	}
	public void setHotKey(HotKey hk){
		this.hotKey = hk;
	}
	public HotKey getHotKey(){
		return hotKey;
	}
	public void setText(String content){
		if(content == null || content.length() == 0)
			return;
		content = FLAG.concat(content);
		super.setText(content);
	}
    class LimitedDocument extends PlainDocument {
		public void insertString(int offset, String content, AttributeSet a) throws BadLocationException {
			if(content == null || content.length() == 0 || !content.startsWith(FLAG)) return;
			content = content.substring(FLAG.length());
   			super.insertString(offset, content, null);

    	}

    }
}
