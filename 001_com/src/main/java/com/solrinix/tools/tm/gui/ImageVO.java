/*
 * An image element on the template canvas, a LabelVO variant. Its name and page location live in
 * its own fields, while its picture bytes live in a lazily created ImageVOData. It can be built
 * blank, copied, or restored from an ImageVOData record. getVOData refreshes geometry, name and
 * page location into that same ImageVOData and returns it, and the action handler opens
 * ImageAttrConfig on this node.
 */
package com.solrinix.tools.tm.gui;

import com.solrinix.design.data.VOData;
import com.solrinix.design.gui.ZCGUITool;
import com.solrinix.tools.tm.ResourceLoader;

import java.awt.event.ActionEvent;

public class ImageVO extends LabelVO
{
    private String textName = "";

    private static final String DEFAULT_REMARK = ResourceLoader.getString("tools_image");

    protected int pageLocation = 0;

    private ImageVOData vodData;

    ImageVO(TMCanvas c, ImageVO attr) {
        super(c, attr);
        // Only the picture bytes go into a fresh ImageVOData, so the copy and the source never
        // share one data object; a source without data leaves this null.
        if (attr.vodData != null) {
            vodData = new ImageVOData();
            vodData.setPics(attr.vodData.getPics());
        }

        textName = attr.getTextName() + attr.getCopytimes();

        this.pageLocation = attr.pageLocation;
    }

    ImageVO(TMCanvas c) {
        super(c);
        child.setText(DEFAULT_REMARK);
    }

    ImageVO(TMCanvas c, VOData data) {
        super(c, data);
        this.textName = data.getName();
        vodData = new ImageVOData();
        // Assumes the record is an ImageVOData; any other VOData subclass fails this cast.
        vodData.setPics(((ImageVOData) data).getPics());
        vodData.setIntAppendix1(data.getIntAppendix1());
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String newName) {
        textName = newName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImageAttrConfig tac = new ImageAttrConfig(parent);
        tac.initData(this);

        ZCGUITool.setLocation(tac, 0.5, 0.333);

        tac.show();
    }

    @Override
    public VOData getVOData() {
        // Returns the same instance on every call, so a caller holding it sees later updates.
        if (vodData == null) {
            vodData = new ImageVOData();
        }
        vodData.setX0(getX());
        vodData.setY0(getY());
        vodData.setWidth(getWidth());
        vodData.setHeight(getHeight());

        vodData.setName(getTextName());
        vodData.setIntAppendix1(this.pageLocation);

        return vodData;
    }

    /**
     * <p>说明：获取「图像」节点的图像数据信息，尚无数据结构时返回null</p>
     *
     * @return byte[]     图像数据(注意数据的格式)
     */
    public byte[] getPics() {
        if (vodData == null) {
            return null;
        }
        return vodData.getPics();
    }

    /**
     * <p>说明：设置图像数据信息 设置这部分数据到「图像」节点对应的结构中</p>
     *
     * @param pics byte[]          欲设置的图像数据
     */
    public void setPics(byte[] pics) {
        if (vodData == null) {
            vodData = new ImageVOData();
        }
        vodData.setPics(pics);
    }

    @Override
    public int getObjectType() {
        // A fixed type code for images, returned in place of the inherited object type.
        return 30;
    }

    @Override
    public void setPageLocation(int location) {
        this.pageLocation = location;
    }

    @Override
    public int getPageLocation() {
        return pageLocation;
    }
}
