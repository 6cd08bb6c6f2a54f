package chart;

import chart.data.ChartTypeInfo;

import java.awt.Rectangle;

//define four direction, E, W, S, N.
//  N
//W   E
//  S

public class ChartLayoutManager {
    /**
     * ChartPlatform deal 4-direction EAST layout.
     * Index value is 0.
     */
    public static final int EAST = 0;
    /**
     * ChartPlatform deal 4-direction WEST layout.
     * Index value is 1.
     */
    public static final int WEST = 1;
    /**
     * ChartPlatform deal 4-direction SOUTH layout.
     * Index value is 2.
     */
    public static final int SOUTH = 2;
    /**
     * ChartPlatform deal 4-direction NORTH layout.
     * Index value is 3.
     */
    public static final int NORTH = 3;

    /**
     * calculate Chart Platform Rect, any direction platform is the origin
     * platform cut off the left or the right part or the upper or lower part,
     * depending on the orientation.
     * @param platformRect java.awt.Rectangle, the origin platform rect.
     * @param controlArea java.awt.Rectangle, the area cut off the platform rect.
     * @param orientation direction, EAST, WEST, SOUTH, NORTH.
     * @return Rectangle, return specify direction cutted Plaform rect.
     */
    public static Rectangle calculatePlatformRect(Rectangle platformRect,
                                                  Rectangle controlArea, int orientation) {
        Rectangle r = null;
        // A null platform gives null.
        if (platformRect == null) {
            return r;
        }
        // Returns the argument itself, not a copy.
        if (controlArea == null) {
            return platformRect;
        }

        //
        r = (Rectangle) platformRect.clone();

        // Clones, so neither argument is modified.
        Rectangle controlRect = (Rectangle) controlArea.clone();

        // calculate platform rect.
        switch (orientation) {
            // EAST and SOUTH keep the origin and trim the far edge. WEST and NORTH move the origin
            // past the control area. Width and height never go below 0. For example, WEST with
            // (0,0,400,300) and control width 100 gives (100,0,300,300). Any other orientation
            // returns an unchanged copy.
            case EAST:  //calculate east area
                r.width -= controlRect.width;
                r.width = r.width < 0 ? 0 : r.width;
                break;
            case WEST: //calculate west area
                r.x += controlRect.width;
                r.width -= controlRect.width;
                r.width = r.width < 0 ? 0 : r.width;
                break;
            case SOUTH: //calculate south area
                r.height -= controlRect.height;
                r.height = r.height < 0 ? 0 : r.height;
                break;
            case NORTH: //calculate north area
                r.y += controlRect.height;
                r.height -= controlRect.height;
                r.height = r.height < 0 ? 0 : r.height;
        }
        return r;
    }

    /**
     * According to the legend placement, makes the paper rect from the platform rect.
     * The paper rect is never larger than the platform rect.
     *
     * @param platform       ChartPlatform, current platform.
     * @param platformBounds java.awt.Rectangle, platform area rect.
     * @return Rectangle, paper rect
     */
    public static Rectangle getPaperRect(ChartPlatform platform,
                                         Rectangle platformBounds) {
        Rectangle paper = new Rectangle();
        Rectangle rect = (Rectangle) platformBounds.clone();

        // With no legend or legend properties, the whole bounds are returned as a copy.
        if (platform.getChartLegend() == null) {
            return (Rectangle) platformBounds.clone();
        }

        if (platform.getChartLegend().getProperties() == null) {
            return (Rectangle) platformBounds.clone();
        }

        int placement = platform.getChartLegend().getProperties().getPlacement();
        // Placement 0 falls to the default branch, which is the whole rect.
        if (!platform.getProperties().isShowLegend())
            placement = 0;
        // Reads index 0, so a non-null dataset info array must have at least one entry.
        if (platform.getDataSetModel() != null
                && platform.getDataSetModel().getDatasetInfos() != null
                && ChartTypeInfo.getPrimType(platform.getDataSetModel().
                getDatasetInfos()[0].getChartType()) == 10
                ) {
            placement = 0;
        }

        switch (placement) {
            default:  //whole platform rect
                paper.x = rect.x;
                paper.y = rect.y;
                paper.width = rect.width;
                paper.height = rect.height;
                break;
            case 1:
                // For 640x480: size 600x360, x + 20, y + 120, which leaves a top strip of a
                // quarter of the height. Case 3 keeps y, leaving the bottom quarter.
                paper.setSize((int) (rect.width * 15 / 16f), (int) (rect.height * 12 / 16f));
                paper.x = rect.x + (int) (rect.width * 1 / 32f);
                paper.y = rect.y + (int) (rect.height * 4 / 16f);
                break;
            case 4:
                // Width is 12/16 and height is 15/16. Case 4 shifts x by a quarter of the width,
                // and case 2 keeps x.
                paper.setSize((int) (rect.width * 12 / 16f), (int) (rect.height * 15 / 16f));
                paper.x = rect.x + (int) (rect.width * 4 / 16f);
                paper.y = rect.y + (int) (rect.height * 1 / 32f);
                break;
            case 2:
                paper.setSize((int) (rect.width * 12 / 16f), (int) (rect.height * 15 / 16f));
                paper.x = rect.x;
                paper.y = rect.y + (int) (rect.height * 1 / 32f);
                break;
            case 3:
                paper.setSize((int) (rect.width * 15 / 16f), (int) (rect.height * 12 / 16f));
                paper.x = rect.x + (int) (rect.width * 1 / 32f);
                paper.y = rect.y;
                break;
        }

        return paper;
    }

    /**
     * caculate simplePepar Area.
     *
     * @param area     java.awt.Rectangle
     * @param platform ChartPlatform
     */
    public static Rectangle calculateSimplePeperArea(Rectangle area, ChartPlatform platform) {
        Rectangle rect = new Rectangle();
        Rectangle platformBounds = (Rectangle) area.clone();
        // The fraction scales the platform's own size, not the area's. Without bench, the strip
        // spans the full width at the bottom. For example, 25 percent of a 400 high platform in an
        // area with y 0 and height 300 gives height 100 at y 200.
        boolean isbench = platform.getSimplePaper().isBench();
        int simpleX, simpleY, simpleW, simpleH;
        float fraction = platform.getChartCoordinatePaper().getProperties().getAxisXProperties().getDisplayAreaPercent();
        fraction = fraction / 100;
        simpleX = platformBounds.x;
        if (!isbench) {
            simpleH = (int) (platform.getHeight() * fraction);
            simpleW = platformBounds.width;
            simpleY = platformBounds.y + platformBounds.height - simpleH;
        } else {
            simpleH = platformBounds.height;
            simpleW = (int) (platform.getWidth() * fraction);
            simpleY = platformBounds.y;
        }
        //set rect.
        rect.x = simpleX;
        rect.y = simpleY;
        rect.width = simpleW;
        rect.height = simpleH;
        return rect;
    }

    /**
     * the rect must interior the restrict.
     *
     * @param restrict java.awt.Rectangle
     * @param rect     java.awt.Rectangle
     */
    public static void restrictRect(Rectangle restrict, Rectangle rect) {
        // Modifies rect in place. The origin is clamped first, so the far-edge checks use the
        // clamped origin. For example, (-10,0,50,50) inside (0,0,100,100) becomes (0,0,50,50). An
        // origin beyond the far edge gives size 0, but the origin stays outside.
        if (rect.x < restrict.x) {
            rect.x = restrict.x;
        }
        if (rect.y < restrict.y) {
            rect.y = restrict.y;
        }
        if ((rect.x + rect.width) > (restrict.x + restrict.width)) {
            rect.width = (restrict.x + restrict.width) - rect.x;
            rect.width = rect.width < 0 ? 0 : rect.width;
        }
        if ((rect.height + rect.y) > (restrict.y + restrict.height)) {
            rect.height = (restrict.y + restrict.height) - rect.y;
            rect.height = rect.height < 0 ? 0 : rect.height;
        }
    }
}
