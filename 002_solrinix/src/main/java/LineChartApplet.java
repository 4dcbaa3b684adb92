/*
 * Reads parameters that describe several polylines, parses them into point arrays and hands them
 * to a BreakLinePane that fills the content pane. init parses everything first, then jbInit passes
 * the title, axis labels and gap counts to the pane and adds it to the applet. If parsing throws,
 * the trace is printed and layout still runs with whatever lines were already added. Line i pairs
 * the i-th "#"-separated x group with the i-th y group, and takes the i-th color and name when
 * they exist.
 */
import com.solrinix.graphics.DoublePoint;
import com.solrinix.swing.graphics.BreakLinePane;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class LineChartApplet extends JApplet {
  boolean isStandalone = false;
  String chartName;
  int xCnt;
  int yCnt;
  String xName;
  String yName;
  double[] px, py;
  Color[] lineColors;
  String[] lineNames;
  String delim = " \t\n\r\f";
  BreakLinePane blp = new BreakLinePane();

//Get a parameter value
  public String getParameter(String key, String def) {
    // Standalone mode reads system properties; otherwise the applet tag is used, falling back to
    // def when the key is absent.
    return isStandalone ? System.getProperty(key, def) :
        (getParameter(key) != null ? getParameter(key) : def);
  }

  //Initialize the applet
  public void init() {
      try {
        chartName = getParameter("chartName", "");
        xCnt = Integer.parseInt(getParameter("xCnt", "12"));
        yCnt = Integer.parseInt(getParameter("yCnt", "10"));
        xName = getParameter("xName", "");
        yName = getParameter("yName", "");
        java.util.List lx = getPointValues(getParameter("px", ""));
        java.util.List ly = getPointValues(getParameter("py", ""));
        String[] colors = getStringValues(getParameter("colors", ""), delim);
        lineColors = new Color[colors.length];
        for (int i = 0; i < lineColors.length; i++)
          lineColors[i] = Color.decode(colors[i]);
        lineNames = getStringValues(getParameter("lineNames", ""), delim);
        // Unpaired groups are dropped: 3 x groups and 2 y groups give 2 lines.
        int n = Math.min(lx.size(), ly.size());
        for (int i = 0; i < n; i++) {
          String lineName = i >= lineNames.length ? "" : lineNames[i];
          // Lines past the end of the color list get a null color; lines past the end of the name
          // list get an empty name.
          Color lineColor = i >= lineColors.length ? null : lineColors[i];
          px = (double[]) lx.get(i);
          py = (double[]) ly.get(i);
          // Unequal groups are cut to the shorter one: x "1 2 3" with y "5 6" gives points (1,5)
          // and (2,6).
          DoublePoint[] dps = new DoublePoint[Math.min(px.length, py.length)];
          for (int j = 0; j < dps.length; j++)
            dps[j] = new DoublePoint(px[j], py[j]);
          blp.addLine(dps, lineColor, lineName);
        }
    } catch(Exception e) {
      e.printStackTrace();
    }
    // A separate try lets the layout run even when parameter parsing threw.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  java.util.List getPointValues(String presentation) {
    // "1 2#3 4" yields two lines, [1,2] and [3,4]; a token that is not a number throws
    // NumberFormatException up to init.
    StringTokenizer st = new StringTokenizer(presentation, "#");
    java.util.List lines = new ArrayList();
    int pointCnt = 0;
    while (st.hasMoreTokens()) {
      String[] points = getStringValues(st.nextToken(), delim);
      double[] oneLine = new double[points.length];
      for (int i = 0; i < points.length; i++)
        oneLine[i] = Double.parseDouble(points[i]);
      pointCnt = Math.max(pointCnt, oneLine.length);
      lines.add(oneLine);
    }
    return lines;
  }

  String[] getStringValues(String presentation, String delim) {
    StringTokenizer st = new StringTokenizer(presentation, delim);
    // countTokens sizes the array before reading, so it is filled exactly; empty input gives an
    // empty array.
    String[] values = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      values[i] = st.nextToken();
      i++;
    }
    return values;
  }
  //Component initialization
  private void jbInit() throws Exception  {
    this.setSize(new Dimension(500, 400));
    blp.setName(chartName);
    blp.setAxisXText(xName);
    blp.setAxisYText(yName);
    blp.setGapXCnt(xCnt);
    blp.setGapYCnt(yCnt);
    this.getContentPane().add(blp);
  }
  //Get Applet information
  public String getAppletInfo() {
    return "Applet Information";
  }
  //Get parameter info
  public String[][] getParameterInfo() {
    String[][] pinfo =
      {
      {"chartName", "String", ""},
      {"xCnt", "int", ""},
      {"yCnt", "int", ""},
      {"xName", "String", ""},
      {"yName", "String", ""},
      {"px", "double[]", "每条线的各个点序列用#分开，一条线的各个点用空格分开"},
      {"py", "double[]", "每条线的各个点序列用#分开，一条线的各个点用空格分开"},
      {"colors", "String[]", "用空格分开的折线颜色的十六进制RGB表示"},
      {"lineNames", "String[]", "用空格分开的折线含义描述"}
      };
    return pinfo;
  }
}
