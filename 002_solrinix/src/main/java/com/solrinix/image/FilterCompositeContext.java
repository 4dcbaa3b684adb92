/*
 * compose walks the area that the source and both destination rasters share, reads each source
 * pixel as ARGB through srcModel, and writes into dstOut either that colour re-encoded by dstModel
 * or, for an omitted pixel, the untouched dstIn pixel.
 */
package com.solrinix.image;

import java.awt.CompositeContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * FilterComposite的合成环境: 把源像素复制到目标, 但滤掉(不画)颜色为omitColor的像素.
 * omitColor是一个阈值: 红绿蓝三个分量都不小于它的源像素(如jpg图片接近白色的底色)被滤掉, 完全透明的源像素也被滤掉,
 * 这些位置保留目标原来的像素.
 */
public class FilterCompositeContext implements CompositeContext {
    private ColorModel srcModel, dstModel;
    private int omitColor;

    public FilterCompositeContext(ColorModel src, ColorModel dst, int omitColor) {
        this.srcModel = src;
        this.dstModel = dst;
        this.omitColor = omitColor;
    }

    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
        // Taking the smallest width and height keeps every read and write inside all three
        // rasters.
        int w = Math.min(src.getWidth(), Math.min(dstIn.getWidth(), dstOut.getWidth()));
        int h = Math.min(src.getHeight(), Math.min(dstIn.getHeight(), dstOut.getHeight()));
        Object pixel = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixel = src.getDataElements(src.getMinX() + x, src.getMinY() + y, pixel);
                int argb = srcModel.getRGB(pixel);
                if (isOmitted(argb)) {
                    dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y,
                            dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, null));
                } else {
                    dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y,
                            dstModel.getDataElements(argb, null));
                }
            }
        }
    }

    private boolean isOmitted(int argb) {
        // && binds tighter than ||, so alpha 0 alone is enough; otherwise all three colours must
        // reach the threshold, e.g. with omitColor 240 a pixel of 245, 248, 242 is omitted while
        // 245, 224, 242 is drawn.
        return (argb >>> 24) == 0 || ((argb >> 16) & 0xff) >= omitColor
                && ((argb >> 8) & 0xff) >= omitColor && (argb & 0xff) >= omitColor;
    }

    public void dispose() {
    }
}
