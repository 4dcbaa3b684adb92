/*
 * A scroll bar that takes its unit and block steps from the Scrollable view of the JScrollPane
 * that holds it, and falls back to JScrollBar's steps or the viewport extent otherwise. It also
 * keeps a current page index and a page count. gotoPage and resetPage change them, and each
 * change, as well as each UI install, pushes both values to the installed PageableScrollBarUI.
 */
package com.solrinix.swing;

import com.solrinix.plaf.laf.PageableScrollBarUI;
import com.solrinix.swing.event.PageListener;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.plaf.ComponentUI;

/**
 * 页码信息管理 组件
 */
public class PageableScrollBar extends JScrollBar
{
	private PageListener pageListener; //页码监听器
	private int pageNo=0; //当前页索引
	private int cntPages=0; //总页数	
	
	public PageableScrollBar(PageListener l)
	{
		super();
		// The listener is required by gotoPage, which asks it for the page count.
		pageListener=l;
	}
	
    public int getUnitIncrement(int direction)
    {
		Component parent=getParent();
        JViewport vp=null;
        if (parent instanceof JScrollPane)
		{
            vp=((JScrollPane)parent).getViewport();
		}
        if (vp!=null && vp.getView() instanceof Scrollable)
        {
			Scrollable view=(Scrollable)vp.getView();
            Rectangle vr=vp.getViewRect();
            return view.getScrollableUnitIncrement(vr,getOrientation(),direction);
        }
		return super.getUnitIncrement(direction);
    }
	
    public int getBlockIncrement(int direction)
    {
		Component parent=getParent();
        JViewport vp=null;
        if (parent instanceof JScrollPane)
		{
            vp=((JScrollPane)parent).getViewport();
		}
		if (vp==null)
		{
			return super.getBlockIncrement(direction);
		}
		if (vp.getView() instanceof Scrollable)
		{
            return ((Scrollable)vp.getView()).getScrollableBlockIncrement(vp.getViewRect(),getOrientation(),direction);
		}
		if (getOrientation()==VERTICAL)
		{
			return vp.getExtentSize().height;
		}
		else
		{
			return vp.getExtentSize().width;
		}
	}
	
	/**
	 * UIManager must map this key to a PageableScrollBarUI, because notifyPageChanged casts the
	 * installed UI to that type.
	 */
	public String getUIClassID()
	{
		return "PageableScrollBarUI";
	}
	
	public PageListener getPageListener()
	{
		return pageListener;
	}

	public void setPageListener(PageListener l)
	{
		pageListener=l;
	}

	/**
	 * Goes back to the first page with a given total, without calling the listener.
	 */
	public void resetPage(int cntPages)
	{
		pageNo=0;
		this.cntPages=cntPages;
		notifyPageChanged();
	}
	
	/**
	 * 跳转到指定页，总页数由页码监听器返回
	 * @param nwPageNo 新页号
	 */

	public void gotoPage(int nwPageNo)
	{
		// The listener loads the page and returns the total count. The index is clamped to the
		// last page, so asking for 9 with 5 pages gives 4, and 0 pages gives -1.
		cntPages=pageListener.pageTo(nwPageNo);
		pageNo=Math.min(nwPageNo,cntPages-1);
		notifyPageChanged();
	}

	/**
	 * JScrollBar's constructor already calls this through updateUI, so the UI shows the current
	 * page from the start.
	 */
	public void setUI(ComponentUI ui)
	{
		super.setUI(ui);
		notifyPageChanged();
	}

	private void notifyPageChanged()
	{
		((PageableScrollBarUI)getUI()).notifyPageChanged(pageNo,cntPages);
	}

	public int getPageNo()
	{
		return pageNo;
	}
	public int getCntPages()
	{
		return cntPages;
	}
}
