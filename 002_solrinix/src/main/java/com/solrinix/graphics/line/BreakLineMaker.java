/*
 * Draws a line chart inside the shape's range rectangle: x and y axes with arrowheads, tick marks
 * with value labels, a title, a legend, and one polyline per line added through addLine. Each
 * line's data lives in a CurveLineModel, and getPoints joins all lines, in list order, into the
 * inherited point array, so a selected point index can be traced back to its line by position.
 * Scale factors, the origin and the data min/max are computed lazily and cached until reset clears
 * them after lines, gap counts or the range change. makeShape fills the pixel fields that the
 * data-to-pixel conversion reads, so paint calls getShape before it draws any line.
 */
package com.solrinix.graphics.line;

import com.solrinix.graphics.DoublePoint;
import com.solrinix.graphics.ShapeMaker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 折线图模板<br>
 *
 */
public class BreakLineMaker extends ShapeMaker {


    /**
     * Pixels per data unit on each axis; zero or less means not computed yet, and
     * getScaleX/getScaleY then derive it again.
     */
    private double scaleX = 0, scaleY = 0;

    /**
     * x轴建议分隔份数,正整数
     */
    private int gapXCnt = 10;
    /**
     * y轴建议分隔份数,正整数
     */
    private int gapYCnt = 10;
    /**
     * 原点坐标,按图形坐标系
     */
    private DoublePoint origin;
    /**
     * origin点<br>
     * 按函数坐标系
     */
    private DoublePoint originValue;
    /**
     * Half size in pixels of arrowheads, tick marks and point squares, so each point square is 2 *
     * H = 6 pixels wide.
     */
    private final static float H = 3;
    /**
     * Pixel bounds of the range (X0, Y0 top-left, Xn, Yn bottom-right) and the axis crossing point
     * (oX, oY), written by makeShape and read by paint and by the data-to-pixel conversion.
     */
    private transient float oX = 0, oY = 0, X0 = 0, Y0 = 0, Xn = 0, Yn = 0;
    private String axisXText, axisYText;//x、y坐标轴文本

    protected Shape getShape() {
        return makeShape(getCrypticPoints());
    }

    /**
     * The argument is only checked for null; the returned path holds just the two axes, and ticks
     * and labels are added in paint.
     */
    protected Shape makeShape(DoublePoint[] ps) {
        if (ps == null)
            return null;
        Rectangle range = getRange();
        X0 = (float) range.getX();
        Y0 = (float) range.getY();
        Xn = X0 + (float) range.getWidth();
        Yn = Y0 + (float) range.getHeight();

        DoublePoint po = getOrigin();
        oX = X0 + (float) po.getX();
        // The origin is measured up from the bottom edge, so with the default origin (xGap, 2 *
        // yGap) the x axis sits two y gaps above Yn.
        oY = Yn - (float) po.getY();
        //----
        GeneralPath path = new GeneralPath();
        //x轴
        path.append(new Line2D.Double(X0, oY, Xn, oY), false);
        // Each arrowhead is two short strokes that run 2H back along the axis and H to either side
        // of it.
        path.append(new Line2D.Double(Xn, oY, Xn - 2 * H, oY - H), false);
        path.append(new Line2D.Double(Xn, oY, Xn - 2 * H, oY + H), false);
        //y轴
        path.append(new Line2D.Double(oX, Y0, oX, Yn), false);
        path.append(new Line2D.Double(oX, Y0, oX - H, Y0 + 2 * H), false);
        path.append(new Line2D.Double(oX, Y0, oX + H, Y0 + 2 * H), false);
        return path;
    }

    /**
     * 查找制定位置为中心的图形控制点
     *
     * @param p 指定位置
     * @return -1: 没有发现
     */
    public int findControlPointUnder(Point p) {
        int index = -1;
        // Converts the inherited points field directly, so the result is -1 when that field is
        // null.
        DoublePoint[] points = getCrypticPoints(this.points);
        if (points != null) {
            // Scans from the last point to the first, so when point squares overlap, the one drawn
            // later is the one chosen.
            for (int i = points.length - 1; i >= 0; i--) {

                if (overlap(points[i], p)) {
                    index = i;
                    break;
                }

            }
        }
        return index;
    }

    /**
     * 绘制图形
     *
     * @param g2
     */
    public synchronized void paint(Graphics2D g2) {
        // Must run first: makeShape sets oX, oY, X0..Yn, which the tick loops and paintLines below
        // depend on.
        Shape sp = getShape();
        if (sp != null) {
            Color old = g2.getColor();

            GeneralPath path = new GeneralPath();
            path.append(sp, false); //x轴、y轴
            FontMetrics fm = g2.getFontMetrics();
            //x轴刻度
            int fontSize = g2.getFont().getSize();
            // Labels for the x ticks go one font height below the arrowhead depth under the axis.
            float step, y = (float) (oY + H + fontSize);//刻度数字在下方;
            float x;
            double sx = getScaleX(), sy = getScaleY();
            DoublePoint ov = getOriginValue();

            step = (float) getXGap();
            String str;
            // Ticks stop short of the arrowhead at Xn - 2H; for example, with a 20-pixel step the
            // ticks fall at oX + 20, oX + 40, and so on.
            for (x = (float) (oX + step); x < Xn - 2 * H; x = x + step) {
                path.append(new Line2D.Double(x, oY - H, x, oY), false);

                // Turns the tick's pixel position back into a data value; with sx = 2 and origin
                // value x = 0, the tick at oX + 20 is labelled 10.
                str = getScaledValue((x - oX) / sx + ov.getX(), 2, true);
                g2.drawString(str, x - fm.stringWidth(str) / 2.0F, y);
            }//end for
            if (axisXText != null) {
                g2.drawString(axisXText, (float) (Xn - fm.stringWidth(axisXText)), (float) (oY + H + fontSize * 2));
            }

            //图形名称
            if ((str = getName()) != null)
                g2.drawString(str, (float) ((Xn + oX - fm.stringWidth(str)) / 2), (float) (Yn - H));


            //y轴刻度
            step = (float) getYGap();
            // Y ticks stop below Y0 + 2H + fontSize so they clear the arrowhead and the y-axis
            // caption drawn at that height.
            for (y = (float) (oY - step); y > Y0 + 2 * H + fontSize; y = y - step) {
                path.append(new Line2D.Double(oX, y, oX + H, y), false);
                str = getScaledValue((oY - y) / sy + ov.getY(), 2, true);

                // Labels sit to the left of the axis, right-aligned against it, and move down half
                // a font height to line up with the tick.
                g2.drawString(str, (float) (oX - fm.stringWidth(str) - H), (float) (y + fontSize / 2.0F));
            }//end for
            if (axisYText != null) {
                g2.drawString(axisYText, (float) (oX - fm.stringWidth(axisYText) - H), (float) (Y0 + fontSize + 2 * H));
            }

            // Label at the axis crossing, written as "x,y" of the origin value, placed to the left
            // of oY's x-label row.
            str = String.valueOf(
                    new StringBuffer(String.valueOf(getScaledValue(ov.getX(), 2, true))).append(",").append(getScaledValue(ov.getY(), 2, true)));
            g2.drawString(str, (float) (oX - fm.stringWidth(str)), (float) (oY + H + fontSize));


            g2.draw(path);

            //画折线图
            paintLines(g2);
            // selectedLine is set by paintLines just above, so it matches the current selected
            // point.
            if (selectedLine != -1) {//如果有点处于选中状态,显示此线的名字
                CurveLineModel clm = (CurveLineModel) lines.get(selectedLine);

                String name = clm.getName();
                if (name != null) {
                    // Draws the name at the pixel position of the selected point within the
                    // combined point array.
                    DoublePoint p = getCrypticPoints()[getSelectedPoint()];
                    g2.setColor(clm.getColor());
                    g2.drawString(name, (int) p.getX(), (int) p.getY());
                }
            }
            //绘制线图说明
            if (lines != null) {
                // Legend entries start at the top of the range, one row per line, each a colored
                // segment one x gap long followed by the name in the original color.
                y = Y0 + g2.getFont().getSize();//第一条线
                step = (float) getXGap();
                x = oX + step;
                int n = lines.size();
                for (int i = 0; i < n; i++) {
                    CurveLineModel clm = (CurveLineModel) lines.get(i);
                    String name = clm.getName();
                    g2.setColor(clm.getColor());
                    g2.drawLine((int) x, (int) y, (int) (x + step), (int) y);
                    if (name != null) {
                        g2.setColor(old);
                        g2.drawString(name, (int) (x + step + H), (int) (y + fontSize / 2.0));
                        //display name;
                    }

                    y = y + g2.getFont().getSize();

                }//end for
            }//


            g2.setColor(old);
        }
    }

    /**
     * 画所有的线
     *
     * @param g2
     */
    private void paintLines(Graphics2D g2) {
        // Antialiasing is switched on only for the data lines and the previous hint is restored at
        // the end.
        Object oldHintValue = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        Color c = g2.getColor();
        // Cleared on every paint so a stale line index is not kept after the selection changes.
        selectedLine = -1;
        if (lines != null) {
            //先找到所选中的线
            int pIndx = getSelectedPoint();
            int start = 0;//开始位置
            int end = 0;//结束位置
            int n = lines.size();
            for (int i = 0; i < n; i++) {

                CurveLineModel cl = (CurveLineModel) lines.get(i);
                //获取自身点数据

                DoublePoint[] linePoint = cl.getPoints();
                start = end;
                end = end + linePoint.length;
                boolean isSelectedLine = pIndx >= start && pIndx < end;
                if (isSelectedLine) {
                    selectedLine = i;
                }
                // Only the selected line gets point squares, which act as its visible control
                // points.
                Shape oneLine = getLineShape(cl.getPoints(), isSelectedLine);

                if (oneLine != null) {
                    // A line with no color of its own uses whatever color the graphics context had
                    // when painting began.
                    g2.setColor(cl.getColor() == null ? c :
                            cl.getColor());
                    g2.draw(oneLine);
                }//end if

            }//end for
        }//end if

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                oldHintValue);


    }

    /**
     * 根据点组,生成单条折线图,点为6x6的方块,位置为每点中心
     *
     * @param ps       数据组
     * @param paintRec 是否绘制每个点，true：控制点，false:不绘制
     * @return 图形
     */
    protected Shape getLineShape(DoublePoint[] ps, boolean paintRec) {

        // Converts the line's data values to pixels using the current scale and origin.
        DoublePoint[] points = getCrypticPoints(ps);
        if (points == null)
            return null;
        GeneralPath path = new GeneralPath();
        float x, y;
        int cnt = points.length;
        for (int i = 0; i < cnt; i++) {
            x = (float) points[i].getX();
            y = (float) points[i].getY();

            if (i > 0) {//画线
                float lastX = (float) points[i - 1].getX();
                float lastY = (float) points[i - 1].getY();
                // A point equal to the one before it adds no segment.
                if (x != lastX || y != lastY)
                    path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
            }
            if (paintRec) {
                //以点为中心画点
                path.append(new Rectangle2D.Float((x - H), (y - H),
                        2 * H, 2 * H), false);//画点
                // After the square is appended, the pen moves back to the point's center so the
                // next segment starts there.
                path.moveTo(x, y);//移动到原点准备画下一条线
            }
        }
        return path;
    }

    /**
     * 获取用户坐标单位的图形数据 点
     * 注意：返回的是副本，修改返回的结果没有作用。
     *
     * @return 返回图形各点数据;若参数没有设置, 就返回所有线的点的总和
     */
    public DoublePoint[] getPoints() {
        // The joined array is cached in the superclass; reset clears it so that the next call
        // builds it again from the lines.
        if (super.getPoints() != null) {
            return super.copyPoints(super.getPoints());
        } else if (lines == null || lines.size() == 0) {
            return null;
        } else {//
            int cnt = 0;
            DoublePoint[] all = new DoublePoint[cnt], temp;
            CurveLineModel item;
            for (int i = 0; i < lines.size(); i++) {
                item = (CurveLineModel) lines.get(i);
                temp = item.getPoints();
                cnt = cnt + temp.length;
                // The array grows by each line's length in turn; with lines of 3 and 4 points it
                // goes from 0 to 3 to 7 elements.
                temp = new DoublePoint[cnt];
                System.arraycopy(all, 0, temp, 0, all.length);
                System.arraycopy(item.getPoints(), 0, temp, all.length, item.getPoints().length);
                all = temp;
            }//end for
            // Stored through the superclass because this class's setPoints always throws.
            super.setPoints(all);
            return super.copyPoints(super.getPoints());
        }
    }

    /**
     * 获取指定图形的控制点(图形坐标系)
     */
    protected DoublePoint[] getCrypticPoints() {
        return getCrypticPoints(getPoints());
    }

    /**
     * Maps a data value to pixels: x = (value - origin value x) * scaleX + oX, and y is flipped as
     * oY - (value - origin value y) * scaleY, since screen y grows downward.
     */
    private DoublePoint[] getCrypticPoints(DoublePoint[] raw) {

        if (raw == null)
            return null;
        double origalVX, origalVY;
        origalVX = getOriginValue().getX();
        origalVY = getOriginValue().getY();
        DoublePoint[] ps = new DoublePoint[raw.length];
        for (int i = 0; i < raw.length; i++) {
            try {
                //根据函数值转图形值
                ps[i] = new DoublePoint(
                        (raw[i].getX() - origalVX) * getScaleX() + oX,
                        (oY - (raw[i].getY() - origalVY) * getScaleY()));
            } catch (Exception ex) {
            }
        }
        return ps;
    }


    /**
     * Chart points cannot be edited one by one, so this always returns false.
     */
    public boolean refreshPoint(int indx, DoublePoint newPoint) {
        return false;
    }


    /**
     * Hit-testing uses the whole range rectangle, not just the drawn lines.
     */
    public boolean contains(Point p) {
        Rectangle range = getRange();
        return range.contains(p);
    }


    public Cursor getMovingCursor() {
        return Cursor.getDefaultCursor();
    }


    /**
     * The chart cannot be moved by dragging; callers get false.
     */
    public boolean translate(double offsetX, double offsetY) {
        return false;
    }


    private double getScaleX() {
        if (scaleX <= 0) {
            double[][] minMax = getMinMax();
            // Data units per gap, so the data span fills gapXCnt gaps; for example, x from 0 to
            // 100 with 10 gaps gives 10 units, and with a 20-pixel gap the scale is 2 pixels per
            // unit.
            scaleX = ((minMax[0][1] - minMax[0][0]) / getGapXCnt());

            // A zero span, such as a single x value, falls back to a scale of 1.
            if (scaleX == 0)
                scaleX = 1;
            else
                scaleX = getXGap() / scaleX;
        }
        return scaleX;
    }

    private double getScaleY() {
        if (scaleY <= 0) {
            double[][] minMax = getMinMax();
            // Same scheme as getScaleX, using the y span, the y gap count and getYGap.
            scaleY = ((minMax[1][1] - minMax[1][0]) / getGapYCnt());
            if (scaleY == 0)
                scaleY = 1;
            else
                scaleY = getYGap() / scaleY;
        }
        return scaleY;
    }

    public void setGapXCnt(int newGapXCnt) {
        // Counts below 1 are ignored, and a reset only happens when the value actually changes.
        if (newGapXCnt < 1)
            return;
        int old = gapXCnt;
        gapXCnt = newGapXCnt;
        if (old != gapXCnt)
            reset();
    }

    public int getGapXCnt() {
        return gapXCnt;
    }

    public void setGapYCnt(int newGapYCnt) {
        // Same rules as setGapXCnt: counts below 1 are ignored and reset runs only on a change.
        if (newGapYCnt < 1)
            return;
        int old = gapYCnt;
        gapYCnt = newGapYCnt;
        if (old != gapYCnt)
            reset();
    }

    public int getGapYCnt() {
        return gapYCnt;
    }

    private DoublePoint getOrigin() {
        if (origin == null)
            origin = new DoublePoint(getXGap(), getYGap() * 2);
        return origin;
    }

    private double getXGap() {
        // Width is split into gapXCnt + 2 parts, one for the left margin and one for the arrow
        // end; for example, 240 pixels with 10 gaps gives 20.
        return getRange().getWidth() / (getGapXCnt() + 2.0);
    }

    private double getYGap() {
        // Height is split into gapYCnt + 3 parts, as the bottom margin takes two gaps for labels
        // and the title, plus one at the top.
        return getRange().getHeight() / (getGapYCnt() + 3.0);
    }

    /**
     * origin点函数值
     */
    private DoublePoint getOriginValue() {
        double[][] minMax;

        if (originValue == null) {
            minMax = getMinMax();
            // The axes cross at the smallest x and smallest y of the data, so every point lies at
            // or above and to the right of the origin.
            originValue = new DoublePoint(minMax[0][0], minMax[1][0]);
        }
        return originValue;

    }

    /**
     * 设置X轴名称
     *
     * @param newAxisXText X轴名称
     */
    public void setAxisXText(String newAxisXText) {
        axisXText = newAxisXText;
    }

    public String getAxisXText() {
        return axisXText;
    }

    public void setAxisYText(String newAxisYText) {
        axisYText = newAxisYText;
    }

    /**
     * 获得Y轴名称
     */
    public String getAxisYText() {
        return axisYText;
    }

    /***********************************以下属于各折线数据************************************************/
    private List lines = null;
    /**
     * Index in lines of the line holding the selected point, or -1; recomputed on each paintLines
     * call.
     */
    private transient int selectedLine = -1;
    /**
     * Cached result of getMinMax, cleared by reset.
     */
    private transient double[][] minMax;

    /**
     * Non-static inner class: the initial color comes from the enclosing shape's getShapeColor.
     */
    class CurveLineModel implements Serializable {
        Color lineColor = getShapeColor();//线颜色
        DoublePoint[] points = null;
        String name;

        CurveLineModel(DoublePoint[] ps, Color c, String n) {
            super();
            setColor(c);
            setName(n);

            points = ps;
        }

        void setPoints(DoublePoint[] newPoints) {
            // Rejects a null or empty array and any null element; the constructor assigns the
            // array directly and does not run these checks.
            if (newPoints == null || newPoints.length == 0)
                throw new IllegalArgumentException("newPoints is null or newPoints.lengh==0");
            int i;
            for (i = 0; i < newPoints.length; i++) {
                if (newPoints[i] == null)
                    throw new IllegalArgumentException("newPoints[" + i + "] is null");
            }
            points = newPoints;
        }

        DoublePoint[] getPoints() {
            return points;
        }

        Color getColor() {
            return lineColor;
        }

        void setColor(Color c) {
            lineColor = c;
        }

        String getName() {
            return name;
        }

        void setName(String n) {
            name = n;
        }

        public String toString() {
            String str;
            str = String.valueOf(new StringBuffer("the line ").append(getName()).append("'points is "));
            if (points == null)
                str = str.concat("null");

            for (int i = 0; i < points.length; i++) {
                str = str.concat("[" + points[i].getX() + "," + points[i].getY() + "]");
            }//end for
            return str;
        }

    }

    /**
     * 添加点数据信息,给系统画线
     *
     * @param points 点数据组
     * @param c      线颜色
     * @param name   线名称
     */
    public synchronized void addLine(DoublePoint[] points, Color c, String name) {
        // Null or empty arrays are ignored, so every stored line has at least one point.
        if (points == null || points.length == 0)
            return;
        if (lines == null)
            lines = new ArrayList(3);
        // Keeps the caller's array itself; changes made to it later show up the next time the
        // chart is painted.
        lines.add(new CurveLineModel(points, c, name));
        // Adding data changes the min/max, so the scales, origin and joined points must all be
        // computed again.
        reset();
    }

    /**
     * 删除所有的线
     */
    public synchronized void removeAllLines() {
        // The selection is cleared before the null check, so it is dropped even when no lines
        // exist.
        super.setSelectedPoint(-1);//消除所有控制点
        if (lines == null)
            return;
        reset();
        lines.clear();

    }

    /**
     * 删除指定线
     *
     * @param indx 自定义线编号
     */
    public synchronized void removeLine(int indx) {
        if (lines != null && indx >= 0 && indx < lines.size()) {
            lines.remove(indx);
            reset();
        }
        // Compares against the line selected at the last paint; a removed line that held the
        // selected point drops the selection.
        if (selectedLine == indx)
            super.setSelectedPoint(-1);
    }

    /**
     * 删除指定名称的线
     *
     * @param lineName 线的名字
     */
    public synchronized void removeLine(String lineName) {
        if (lines != null) {
            CurveLineModel oneLine;
            for (int i = 0; i < lines.size(); i++) {
                oneLine = (CurveLineModel) (lines.get(i));
                // A null name matches only a null argument, and non-null names are compared with
                // equals.
                if (oneLine.getName() == null) {
                    if (lineName == null) {
                        removeLine(i);
                        // Removal shifts the later lines down, so the index steps back to check
                        // the line that moved into slot i.
                        i--;
                    }
                } else if (oneLine.getName().equals(lineName)) {
                    removeLine(i);
                    i--;//补位
                }
            }
        }
    }

    /**
     * 获取横纵坐标的最小最大值
     *
     * @return [0]=X轴{min , nax}
     * [1]=Y轴{min, max}
     * x、y坐标均为函数坐标，非图形坐标
     */
    private double[][] getMinMax() {
        // Returns [axis][0 = min, 1 = max], with axis 0 for x and 1 for y, all in data units.
        if (this.minMax != null)
            return this.minMax;

        DoublePoint[] ps = getPoints();
        if (ps == null || ps.length == 0) {
            // With no points, a fixed range is stored in place of scanning the data.
            this.minMax = new double[][]{{Double.MIN_VALUE, Double.MAX_VALUE}, {Double.MIN_VALUE, Double.MAX_VALUE}};
            return this.minMax;
        }
        // Starting values are chosen so that any first point becomes both min and max.
        double[][] minMax = new double[][]{{Double.MAX_VALUE, Double.NEGATIVE_INFINITY}, {Double.MAX_VALUE, Double.NEGATIVE_INFINITY}};
        for (int i = 0; i < ps.length; i++) {

            minMax[0][0] = Math.min(ps[i].getX(), minMax[0][0]);
            minMax[0][1] = Math.max(ps[i].getX(), minMax[0][1]);

            minMax[1][0] = Math.min(ps[i].getY(), minMax[1][0]);
            minMax[1][1] = Math.max(ps[i].getY(), minMax[1][1]);

        }
        return minMax;
    }

    /**
     * super无用更改,lines 数据被覆盖;建议添加多条线使用addLine(DoublePoint[])方法
     */
    public void setPoints(DoublePoint[] newPoints) {
        // Data must come in through addLine, because this class uses the superclass point array
        // only as a cache of the joined lines.
        throw new UnsupportedOperationException("Please use the method addLine(DoublePoint[])");


    }

    /**
     * 坐标系重置
     */
    public void setRange(Rectangle newRange) {
        // Copied before super.setRange so the old bounds can still be compared after the change.
        Rectangle old = (Rectangle) getRange().clone();
        super.setRange(newRange);
        if (old != null && old.equals(newRange))
            return;
        reset();
    }

    /**
     * Clears every derived cache; each is rebuilt lazily the next time it is read.
     */
    private void reset() {
        scaleX = 0;
        scaleY = 0;
        origin = null;
        originValue = null;

        minMax = null;
        super.setPoints(null);

    }
}
