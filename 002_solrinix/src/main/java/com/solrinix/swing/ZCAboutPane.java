package com.solrinix.swing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>
 * Title: 关于公司信息Panel,可以显示一段楔子
 * </p>
 * <p>
 * Description: 关于公司信息Panel,可以显示一段楔子
 * </p>
 ***/

public final class ZCAboutPane extends JDialog
{
    protected static final String DEFAULT_TITLE = "感谢您选择示例厂商(http://www.vendor.example)";
    protected Frame owner = null;
    /**
     * Loaded from the classpath when the dialog is constructed, so it is used unless a non-null
     * icon is passed or set.
     */
    protected ImageIcon icon = new ImageIcon(getClass().getResource("/images/solrinix.jpg"));
    /**
     * Classpath resource read line by line by getDetailPane to fill the scrolling text area.
     */
    protected String detailFilePath = "/images/solrinix.txt";
    protected JButton butSubmit = null;
    /**
     * The banner is scaled to this size. The dialog width is this width plus 25, and its height is
     * this height plus 300 when an icon is present.
     */
    protected Dimension iconSize = new Dimension(450, 90);
    protected String companyName = "示例厂商";
    protected String companyUrl = "http://www.vendor.example";
    protected String productName = "示例进销存 制造版 (V5.0)";
    protected String listence = "授权号：DEMO_SALES_07_004";
    protected String customer = "本产品使用权归属示例客户甲";
    protected String copyRight = "Copyright (C) 2007 Example Vendor Inc.  ALL Rights Reserved.";
    /**
     * When null, the URL tooltip is built from a fixed prefix followed by companyUrl.
     */
    protected String companyUrlTips = null;

    public ZCAboutPane()
    {
        this(null, DEFAULT_TITLE,null,null,null,null,null);
    }
    
    public ZCAboutPane(String product, String customer, String listence)
    {
        this(null, DEFAULT_TITLE, null, null, product, customer, listence);
    }

    public ZCAboutPane(Frame owner, String product, String customer, String listence)
    {
        this(owner, DEFAULT_TITLE, null, null, product, customer, listence);
    }   

    public ZCAboutPane(Frame owner)
    {
        this(owner, DEFAULT_TITLE, null, null,null,null,null);
    }

    public ZCAboutPane(Frame owner, String title)
    {
        this(owner, title, null, null,null,null,null);
    }

    public ZCAboutPane(Frame owner, ImageIcon icon)
    {
        this(owner, DEFAULT_TITLE, icon,null,null,null,null);
    }

    public ZCAboutPane(Frame owner, String title, ImageIcon icon, String detailFilePath)
    {
        this(owner, title, icon, detailFilePath,null,null,null);
    }

    /**
     * Each null argument keeps the field's default value. detailFilePath also keeps its default
     * when the argument is empty. The dialog is modal, so showing it blocks the caller until it is
     * closed.
     */
    public ZCAboutPane(Frame owner, String title, ImageIcon icon, String detailFilePath,
                       String product, String customer, String listence)
    {
        super(owner, title, true);
        this.owner = owner;
        if (icon != null)
        {
            this.icon = icon;
        }
        if (product != null)
        {
            this.productName = product;
        }
        if(customer != null) this.customer = customer;
        if(listence != null) this.listence = listence;
        if (detailFilePath != null && detailFilePath.length() > 0){
            this.detailFilePath = detailFilePath;
        }
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Nothing is laid out yet, so the dialog stays hidden until showAboutPane builds and
        // places it.
        setVisible(false);
    }

    /**
     * Every key event that reaches the dialog closes it, whether it is a press, a release or a
     * typed key.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        System.out.println("test...");
        dispose();
    }

    /**
     * initUI must run before setPerformedLocation, because centring reads getWidth and getHeight,
     * which are only set at the end of initUI. Before that the size would be zero and the dialog
     * would be placed off-centre.
     */
    public void showAboutPane()
    {
        initUI();
        setPerformedLocation(owner);
        setVisible(true);
    }

    /**
     * Centres the dialog on the owner's centre point, or on the screen centre when there is no
     * owner. Example: an owner at (100,50) sized 800x600 gives the centre (500,350). A 475x390
     * dialog is then placed at (500-237, 350-195) = (263,155).
     */
    protected void setPerformedLocation(Container owner)
    {
        int x, y;
        if (owner == null){
            Dimension showSize = Toolkit.getDefaultToolkit().getScreenSize();
            x = (int) showSize.getWidth() / 2;
            y = (int) showSize.getHeight() / 2;
            System.out.println("x=" + x);
        }
        else{
            Dimension showSize = owner.getSize();
            Point point = owner.getLocation();
            x = (int) (point.getX() + showSize.getWidth() / 2);
            y = (int) (point.getY() + showSize.getHeight() / 2);
        }
        setLocation(x - getWidth() / 2, y - getHeight() / 2);
    }

    /**
     * removeAll makes repeated calls replace the old components instead of stacking them. A fresh
     * OK button is created on each call.
     */
    protected void initUI()
    {
        butSubmit = new JButton("确定");
        butSubmit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });

        Container container = getContentPane();
        container.removeAll();
        container.setLayout(new BorderLayout());

        JPanel northPane = new JPanel();
        northPane.setLayout(new BorderLayout());
        // With a null icon no banner label is added, and the height term for the image drops out
        // of setSize.
        if (icon != null){
            Image scaledImage = icon.getImage().getScaledInstance((int) iconSize.getWidth(),
                                            (int) iconSize.getHeight(), Image.SCALE_DEFAULT);
            northPane.add(new JLabel(new ImageIcon(scaledImage)), BorderLayout.NORTH);
        }
        northPane.add(getCompanyDetailPane(), BorderLayout.CENTER);

        container.add(northPane, BorderLayout.NORTH);
        JPanel detailPane = getDetailPane();
        container.add(detailPane, BorderLayout.CENTER);

        JPanel butPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        butPane.add(butSubmit);
        container.add(butPane, BorderLayout.SOUTH);
        // With the default 450x90 image this gives a 475x390 dialog. With no icon it gives
        // 475x300.
        setSize((int) iconSize.getWidth()+25, (icon == null ? 0 : (int) iconSize.getHeight()) + 300);
    }

    protected JPanel getCompanyDetailPane()
    {
        JPanel comPane = new JPanel();
        comPane.setLayout(new BoxLayout(comPane, BoxLayout.Y_AXIS));

        StringBuffer html = new StringBuffer("<html><br>");
        html.append(productName == null ? "" : productName + "<BR>");
        html.append(customer == null ? "" : customer + "<BR>");
        html.append(listence == null ? "" : listence + "<BR>");
        html.append(companyName == null ? "" : companyName + "<BR>");
        html.append(copyRight == null ? "" : copyRight + "<BR>");
        html.append("</html>");
        JLabel comInfo = new JLabel(html.toString());
        comPane.add(Box.createRigidArea(new Dimension(8, 0)));
        comPane.add(comInfo);

        if (companyUrl != null && companyUrl.startsWith("http://")){
            StringBuffer comUrlName = new StringBuffer("<html><a href='");
            comUrlName.append(companyUrl);
            comUrlName.append("' target='_blank'>    ");
            comUrlName.append(companyUrl);
            comUrlName.append("</a></html>");
            JLabel comUrl = new JLabel(comUrlName.toString());
            comUrl.setToolTipText(companyUrlTips == null ? "单击进入网站:" + companyUrl : companyUrlTips);
            comUrl.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e){
                    try{
                        // A click runs the browser executable at a fixed Windows path with the URL
                        // appended as its argument. If launching fails, the IOException is only
                        // printed and the dialog stays open.
                        Runtime.getRuntime().exec(
                            "C:\\Program Files\\Internet Explorer\\IEXPLORE.EXE  " + companyUrl);
                    }
                    catch (IOException ex){
                        ex.printStackTrace();
                    }
                }

                public void mouseEntered(MouseEvent e){
                    // setCursor here belongs to the enclosing dialog, so the hand cursor applies
                    // to the whole dialog while the pointer is over the link.
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e){
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
            comPane.add(comUrl);
            comPane.add(Box.createRigidArea(new Dimension(8, 8)));
        }
        return comPane;
    }

    /**
     * Reads the resource with the platform default charset and appends a newline after each line.
     * If the resource is missing or unreadable, the exception is caught and printed. The text area
     * is then left empty, or holds the lines read before the failure.
     */
    protected JPanel getDetailPane()
    {
        StringBuffer buffer = null;
        if (detailFilePath != null){
            try{
                BufferedReader in = new BufferedReader(new InputStreamReader(getClass().
                    getResourceAsStream(detailFilePath)));
                buffer = new StringBuffer();
                String temp;
                while ((temp = in.readLine()) != null){
                    buffer.append(temp);
                    buffer.append("\n");
                }
                in.close();
            }
            catch (Exception e){
                System.out.println("Loading About File error:" + e.toString());
            }
        }
        JPanel detailPane = new JPanel(new GridBagLayout());
        GridBagConstraints gridBag = new GridBagConstraints();
        gridBag.fill = GridBagConstraints.BOTH;
        // Non-zero weights with fill BOTH let the scroll pane take all the space the centre region
        // gives the panel.
        gridBag.weightx = 100;
        gridBag.weighty = 100;
        JTextArea about = new JTextArea();
        about.setLineWrap(true);
        about.setEditable(false);
        about.setWrapStyleWord(true);
        about.append(buffer != null ? buffer.toString() : "");
        detailPane.add(Box.createRigidArea(new Dimension(8, 10)));
        detailPane.add(new JScrollPane(about), gridBag);
        return detailPane;
    }

    /**
     * The setters below only change fields. initUI reads them, so a change shows up the next time
     * showAboutPane runs. A null icon removes the banner and shortens the dialog.
     */
    public void setImageIcon(ImageIcon icon)
    {
        this.icon = icon;
    }

    public void setProductName(String product)
    {
        this.productName = product;
    }

    public void setCustomer(String cus)
    {
        this.customer = cus;
    }

    public void setListence(String listence)
    {
        this.listence = listence;
    }

    public void setCompanyName(String company)
    {
        this.companyName = company;
    }

    public void setCopyRight(String copyRight)
    {
        this.copyRight = copyRight;
    }

    public void setCompanyUrl(String url)
    {
        this.companyUrl = url;
    }

    public void setDetailFilePath(String path)
    {
        this.detailFilePath = path;
    }

    /**
     * This size drives both the image scaling and the dialog size in initUI.
     */
    public void setImageDimension(Dimension size)
    {
        this.iconSize = size;
    }

    public Dimension getImageDimension()
    {
        return iconSize;
    }

    /**
     * Demo frame whose button opens the about dialog. Each click rebuilds the dialog and shows it
     * again.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("just a test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final ZCAboutPane pane = new ZCAboutPane(frame, "示例进销存制造版V5.0",
            "此软件使用权归属：示例客户乙","授权号：DEMO_JXC_002_0168");
        JButton but = new JButton("Click Me!");
        frame.getContentPane().add(but);
        but.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pane.showAboutPane();
            }
        });
        frame.setBounds(300, 300, 400, 400);
        frame.setVisible(true);
    }
}
