/*
 * Tree node payload: the first constructor gives a leaf that opens a frame, and the second gives a
 * branch that carries a background image path. Its text is the argument's text, which serves as
 * the node label and the frame-lookup key.
 */
package com.solrinix.frame.client;

/**
 * 功能：用树结构显示可视化面板类
 */
public class ZCUserObject {
    private Object argument;
    private ZCInternelFrame pane;
    private String bgImagePath;

    public ZCUserObject(Object argument, ZCInternelFrame nodePane) {
        this.argument = argument;
        this.pane = nodePane;
    }

    public ZCUserObject(Object argument, String bgImagePath) {
        this.argument = argument;
        this.bgImagePath = bgImagePath;
    }

    public Object getArgument() {
        return argument;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public ZCInternelFrame getInteralFrame() {
        if (pane == null) {
            return null;
        }
        // Initializes and loads the frame on every call; failures are printed and reported as
        // null.
        try {
            pane.init(argument);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return pane;
    }

    public String toString() {
        return String.valueOf(argument);
    }

}
