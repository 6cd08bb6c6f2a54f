package chart.util;

import chart.ChartLabel;
import chart.ChartPropertyValues;
import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShading;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import jet.util.MiscTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ChartRenderTools {
    public static String platformKey = "CHARTPLATFORM";

    public static String paperKey = "CHARTCOORDINATEPAPER";

    public static String legendKey = "CHARTLEGEND";

    public static String labelKey = "CHARTLABEL";

    public static String CategoryKey = "CATEGORIES";

    public static String SeriesKey = "SERIES";

    public static String ValueKey = "VALUES";

    public static String lineNodeKey = "CHARTLINENODE";

    public static String conditionalKey = "CHARTCONDITIONAL";

    public static String conditionalShowValueInfoKey = "SHOWVALUEINFO";

    public static String conditionalFillByRangeKey = "CONDITIONALFILLBYRANGE";

    public static String conditionalFillByExpressionKey = "CONDITIONALFILLBYEXPRESSION";

    public static String conditionalExpressionIndexListKey = "CONDITIONALEXPRESSIONINDEXLIST";

    public static String allCategoryNamesKey = "CATEGORYALLNAMES";

    public static String allSeriesNamesKey = "SERIESALLNAMES";

    public static final int NORTH = 0;

    public static final int EAST = 1;

    public static final int SOUTH = 2;

    public static final int WEST = 3;

    public static final int NONE = 4;

    public static final int margine = 0;

    public static final String DELIM = "\u0007";

    private static final String DELIM2 = "" + (char) (DELIM.charAt(0) + 1);

    private static final String NO_COLOR = "No_Color";

    private static final String TEXT_EXAMPLE_FOR_HEIGHT = "g";

    private static final int calculationGp = 6;

    /**
     * Get the String Bounds for particular Font
     * 
     * @param str string
     */

    public static Rectangle2D getStringBounds(String str,
            FontRenderContext frc, Font currentFont) {
        if (str != null && str.length() > 0) {
            Rectangle2D sb = currentFont.getStringBounds(str, frc);

            // width rounded up, height taken from the line metrics
            LineMetrics lm = currentFont.getLineMetrics(str, frc);
            sb.setRect(sb.getX(), sb.getY(), Math.ceil(sb.getWidth()), lm
                    .getHeight());

            return sb;
        } else {
            return new Rectangle2D.Float();
        }
    }

    /**
     * Get String Bounds for special Font without transform referenced
     * 
     * @param str for Rectangle2D
     * @param font Font
     * @return Rectangle2D
     */
    public static Rectangle2D getStringBounds(String str, Font font) {
        if (str == null || str.length() == 0) {
            return new Rectangle2D.Float();
        }

        FontRenderContext frc = new FontRenderContext(font.getTransform(),
                false, true);
        return font.getStringBounds(str, frc);
    }

    public static Rectangle cutRectangle(Rectangle rect, Rectangle cut,
            int location) {
        Rectangle cutted = new Rectangle();
        switch (location) {
        case NORTH: {
            cutted.x = rect.x + margine;
            cutted.y = rect.y + cut.height + margine;
            cutted.width = rect.width - margine;
            cutted.height = rect.height - cut.height - margine;
            break;
        }
        case EAST: {
            cutted.x = rect.x + margine;
            cutted.y = rect.y + margine;
            cutted.width = rect.width - cut.width - margine;
            cutted.height = rect.height - margine;

            break;
        }
        case SOUTH: {
            cutted.x = rect.x + margine;
            cutted.y = rect.y + margine;
            cutted.width = rect.width - margine;
            cutted.height = rect.height - cut.height - margine;
            break;
        }
        case WEST: {
            cutted.x = cut.x + cut.width + margine;
            cutted.y = rect.y + margine;
            cutted.width = rect.width - margine - cut.width;
            cutted.height = rect.height - margine;
            break;
        }
        }
        return cutted;
    }

    /**
     * Change Shape to Vector of logic coordinate points list
     * 
     * @param path GeneralPath
     * @return Vector
     */
    public static Vector getCoordFromPath(GeneralPath path) {
        Vector ret = new Vector();
        float[] coords = new float[6];
        PathIterator points = path.getPathIterator(new AffineTransform());
        while (!points.isDone()) {
            points.currentSegment(coords);
            int x = (int) coords[0];
            int y = (int) coords[1];
            Point p = new Point();
            p.setLocation(x, y);
            ret.add(p);
            points.next();
        }
        return ret;
    }

    public static Rectangle calculateTitleAutoPos(Rectangle parent,
            ChartLabel title, int location) {
        String text = title.getText();
        if (text == null || text.length() == 0)
            text = "Title";
        Rectangle2D r2d = getStringBounds(text, title.getChartTextStyle()
                .getFont());
        int width = (int) r2d.getWidth();
        int height = (int) r2d.getHeight();
        int iconwidth = 0;
        int iconheight = 0;
        if (title.getIcon() != null && !title.getIcon().isNoIcon()) {
            iconwidth = title.getIconWidth();
            iconheight = title.getIconHeight();
            int gap = (int) title.getIconTextGap();
            switch (title.getIconAlignment()) {
            case 0:
            case 2:
            case 3:
            case 5:
                width += (gap + iconwidth);
                height += iconheight;
                break;
            case 1:
            case 4:
                width += iconwidth;
                height = height > iconheight ? height : iconheight;
                break;
            case 6:
            case 7:
                height += (gap + iconheight);
                width = width > iconwidth ? width : iconwidth;
                break;
            }
        }

        Rectangle ret = new Rectangle();
        switch (location) {
        case NORTH:
            ret.width = width + calculationGp;
            ret.height = height + calculationGp;
            ret.x = parent.x + (parent.width - ret.width) / 2;
            ret.y = parent.y + margine;
            break;
        case EAST:
            ret.width = height + calculationGp;
            ret.height = width + (margine + calculationGp) * 2;
            ret.x = parent.x + parent.width - ret.width - margine;
            ret.y = parent.y + (parent.height - ret.height) / 2;
            break;
        case SOUTH:
            ret.width = width + (margine + calculationGp) * 2;
            ret.height = height + calculationGp;
            ret.x = parent.x + (parent.width - ret.width) / 2;
            ret.y = parent.y + parent.height - ret.height - margine;
            break;
        case WEST:
            ret.width = height + calculationGp;
            ret.height = width + (margine + calculationGp) * 2;
            ret.x = parent.x + margine;
            ret.y = parent.y + (parent.height - ret.height) / 2;
            break;
        }
        return ret;
    }

    public static ChartDataFilter mapChartDataFilter(String filterValue) {
        if (filterValue == null || filterValue.equals(""))
            return null;

        StringTokenizer st = new StringTokenizer(filterValue, DELIM);
        int len = st.countTokens();
        ChartDataFilter dataFilter = null;
        if (filterValue != null && len > 0) {
            dataFilter = new ChartDataFilter();
            Vector vec = new Vector();
            for (int i = 0; i < len; i++) {
                String token = st.nextToken();
                Object[] elem = new Object[2];
                elem[0] = new Integer(Integer.valueOf(token.substring(0, 1))
                        .intValue());
                elem[1] = token.substring(1);
                vec.add(elem);
            }
            dataFilter.setFilters(vec);
        }
        return dataFilter;
    }

    public static ChartDataFilter[] mapChartDataFilters(String filtersValue) {
        StringTokenizer st = new StringTokenizer(filtersValue, DELIM2);
        int len = st.countTokens();
        ChartDataFilter[] chartFilter = null;
        if (filtersValue != null && len > 0) {
            chartFilter = new ChartDataFilter[len];
            for (int i = 0; i < len; i++) {
                String stToken = st.nextToken();
                chartFilter[i] = mapChartDataFilter(stToken);
            }
        }
        return chartFilter;
    }

    public static String mapFilterString(ChartDataFilter filterList) {
        String retVal = "";
        if (filterList != null) {
            for (int i = 0; i < filterList.getFilters().size(); i++) {
                // divide by DELIM
                if (i != 0)
                    retVal += (DELIM);
                Object[] obj = (Object[]) filterList.getFilters().get(i);
                retVal += (obj[0].toString() + obj[1].toString());
            }
        }
        return retVal;
    }

    public static String mapChartDataFilterList(ChartDataFilter[] filtersValue) {
        String retVal = "";
        if (filtersValue != null) {
            for (int i = 0; i < filtersValue.length; i++) {
                // divide by DELIM2
                if (i != 0)
                    retVal += (DELIM2);
                retVal += mapFilterString(filtersValue[i]);
            }
        }
        return retVal;
    }

    public static ChartFillPattern mapFillPattern(String patternValue) {
        int style;
        ChartFillPattern retPattern = null;
        String fore, back, gxRatio, gyRatio, startX, startY, endX, endY, alphaValue;
        Color foreColor, backColor;

        switch (patternValue.charAt(0)) {
        case 'C':
        case 'c':
            fore = patternValue.substring(1, 9);
            if (!fore.equals(NO_COLOR)) {
                foreColor = mapStringToColor(fore);
            } else {
                foreColor = null;
            }
            retPattern = new ChartColorPattern(foreColor);

            alphaValue = patternValue.substring(9);
            ((ChartColorPattern) retPattern).setAlpha((float) Integer.valueOf(alphaValue).intValue()
                    / (float) 100.0);

            break;
        case 'T':
        case 't':
            if (patternValue.charAt(1) != '0') {
                fore = patternValue.substring(1, 3);
            } else {
                fore = patternValue.substring(1, 3);
            }
            style = Integer.valueOf(fore).intValue();

            fore = patternValue.substring(3, 11);
            back = patternValue.substring(11, 19);
            if (!fore.equals(NO_COLOR)) {
                foreColor = mapStringToColor(fore);
            } else {
                foreColor = null;
            }
            if (!back.equals(NO_COLOR)) {
                backColor = mapStringToColor(back);
            } else {
                backColor = null;
            }

            retPattern = new ChartTexturePattern(style, new ChartColorPattern(
                    foreColor), new ChartColorPattern(backColor));

            alphaValue = patternValue.substring(19);
            ((ChartTexturePattern) retPattern).setAlpha(Integer.valueOf(alphaValue).intValue()
                    / (float) 100.0);
            break;
        case 'G':
        case 'g':
            fore = patternValue.substring(1, 3);
            style = Integer.valueOf(fore).intValue();

            fore = patternValue.substring(3, 11);
            back = patternValue.substring(11, 19);
            if (!fore.equals(NO_COLOR)) {
                foreColor = mapStringToColor(fore);
            } else {
                foreColor = null;
            }
            if (!back.equals(NO_COLOR)) {
                backColor = mapStringToColor(back);
            } else {
                backColor = null;
            }

            gxRatio = patternValue.substring(19, 22);
            float rx1 = Integer.valueOf(gxRatio).intValue() / (float) 100.0;
            gyRatio = patternValue.substring(22, 25);
            // the stored y ratio is inverted
            float ry1 = (float) 1.0 - Integer.valueOf(gyRatio).intValue()
                    / (float) 100.0;

            startX = patternValue.substring(25, 28);
            float rx2 = Integer.valueOf(startX).intValue() / (float) 100.0;
            startY = patternValue.substring(28, 31);
            float ry2 = (float) 1.0 - Integer.valueOf(startY).intValue()
                    / (float) 100.0;

            alphaValue = patternValue.substring(31);

            retPattern = new ChartGradientPattern(style);

            ((ChartGradientPattern) retPattern)
                    .setStartColor(new ChartColorPattern(foreColor));
            ((ChartGradientPattern) retPattern)
                    .setEndColor(new ChartColorPattern(backColor));
            ((ChartGradientPattern) retPattern)
                    .setStartPoint(new Point2D.Float(rx1, ry1));
            ((ChartGradientPattern) retPattern).setEndPoint(new Point2D.Float(
                    rx2, ry2));

            ((ChartGradientPattern) retPattern).setAlpha(Integer.valueOf(
                    alphaValue).intValue()
                    / (float) 100.0);
            break;
        case 'n':
        case 'N':
            retPattern = null;
            break;
        }
        return retPattern;
    }

    public static ChartFillPattern[] mapPatterns(String patternValue) {
        StringTokenizer st = new StringTokenizer(patternValue, DELIM);
        int len = st.countTokens();
        ChartFillPattern[] chartPatterns = null;
        if (patternValue != null && len > 0) {
            chartPatterns = new ChartFillPattern[len];
            for (int i = 0; i < len; i++) {
                String stToken = st.nextToken();
                chartPatterns[i] = mapFillPattern(stToken);
            }
        }
        return chartPatterns;
    }

    public static String mapPatternString(ChartFillPattern pattern) {
        String retVal = "";
        if (pattern == null) {
            retVal += ("n");
        } else if (pattern instanceof ChartColorPattern) {
            retVal += ("c");

            Color color = ((ChartColorPattern) pattern).getColor();
            if (color != null) {
                retVal += (MiscTools.mapColorToString(color));
            } else {
                retVal += (NO_COLOR);
            }
        } else if (pattern instanceof ChartTexturePattern) {
            retVal += ("t");

            ChartTexturePattern tpat = ((ChartTexturePattern) pattern);
            int style = tpat.getPattern();
            String value = "";
            if (style < 10)
                value = "0";
            value += String.valueOf(new Integer(style));

            Color fore = tpat.getForeground().getColor();
            String foreValue = "";
            if (fore != null) {
                foreValue = MiscTools.mapColorToString(fore);
            } else {
                foreValue = NO_COLOR;
            }
            Color back = tpat.getBackground().getColor();
            String backValue = "";
            if (back != null) {
                backValue = MiscTools.mapColorToString(back);
            } else {
                backValue = NO_COLOR;
            }

            retVal += (value + foreValue + backValue);
        } else if (pattern instanceof ChartGradientPattern) {
            retVal += ("g");
            ChartGradientPattern gpat = ((ChartGradientPattern) pattern);
            int style = gpat.getPattern();
            String value = "";
            if (style < 10)
                value = "0";
            value += String.valueOf(new Integer(style));

            Color c1 = gpat.getStartColor().getColor();
            String c1Value = "";
            if (c1 != null) {
                c1Value = MiscTools.mapColorToString(c1);
            } else {
                c1Value = NO_COLOR;
            }
            Color c2 = gpat.getEndColor().getColor();
            String c2Value = "";
            if (c2 != null) {
                c2Value = MiscTools.mapColorToString(c2);
            } else {
                c2Value = NO_COLOR;
            }

            int startx = (int) (100 * gpat.getStartPoint().getX());
            int starty = (int) (100 * (1 - gpat.getStartPoint().getY()));
            int endx = (int) (100 * gpat.getEndPoint().getX());
            int endy = (int) (100 * (1 - gpat.getEndPoint().getY()));

            String startxValue = "";
            if (startx < 10)
                startxValue = "00";
            else if (startx < 100)
                startxValue = "0";
            startxValue += String.valueOf(new Integer(startx));

            String endxValue = "";
            if (endx < 10)
                endxValue = "00";
            else if (endx < 100)
                endxValue = "0";
            endxValue += String.valueOf(new Integer(endx));

            String startyValue = "";
            if (starty < 10)
                startyValue = "00";
            else if (starty < 100)
                startyValue = "0";
            startyValue += String.valueOf(new Integer(starty));

            String endyValue = "";
            if (endy < 10)
                endyValue = "00";
            else if (endy < 100)
                endyValue = "0";
            endyValue += String.valueOf(new Integer(endy));

            retVal += (value + c1Value + c2Value + startxValue + startyValue
                    + endxValue + endyValue);
        }
        if (pattern != null) {
            String alpha = "";
            int alphav = (int) (pattern.getAlpha() * 100);
            if (alphav < 10)
                alpha = "00";
            else if (alphav < 100)
                alpha = "0";
            alpha += String.valueOf(new Integer(alphav));
            retVal += (alpha);
        }

        return retVal;
    }

    public static String mapPatternList(ChartFillPattern[] patternList) {
        String retVal = "";
        if (patternList != null) {
            for (int i = 0; i < patternList.length; i++) {
                if (i != 0)
                    retVal += (DELIM);
                retVal += mapPatternString(patternList[i]);
            }
        }
        return retVal;
    }

    /**
     * map Color to String as the decimal value of its RGB
     * 
     * @param color
     * @return
     */
    public static String mapColorToString(Color color) {
        return String.valueOf(color.getRGB());
    }

    /**
     * String to match to color
     * 
     * @param colorString decimal value or hexadecimal value prefixed by "0x"
     * @return
     */
    public static Color mapStringToColor(String colorString) {
        String colorValue = colorString;
        if (colorValue.length() > 2
                && colorValue.substring(0, 2).equals("0x")) {
            return new Color(Integer.parseInt(colorValue.substring(2), 16));
        } else {
            return new Color(Integer.parseInt(colorValue));
        }
    }

    /**
     * Set font special effect
     * 
     * @param font
     * @param isSplit special effect code
     */
    public static void setFontSpecialEffect1(ChartTextStyle font, int isSplit) {
        switch (isSplit) {
        case 1:
            font.toggleEmbossed();
            break;
        case 2:
            font.toggleEngraved();
            break;
        case 3:
            font.toggleShadowed();
            break;
        case 4:
            font.toggleOutlined();
            break;
        case 5:
            font.toggleShadowed();
            font.toggleOutlined();
            break;
        }
    }

    public static void setFontSpecialEffect2(ChartTextStyle font, int isSplit) {
        switch (isSplit) {
        case 1:
            font.toggleSuperscript();
            break;
        case 2:
            font.toggleSubscript();
            break;
        }
    }

    public static float[] mapRotationMatrix(String rotateString) {
        float[] rotateMatrix = null;
        StringTokenizer st = new StringTokenizer(rotateString, DELIM);
        int len = st.countTokens();
        if (rotateString != null && len > 0) {
            rotateMatrix = new float[len];
            for (int i = 0; i < len; i++) {
                String token = st.nextToken();
                rotateMatrix[i] = Float.parseFloat(token);
            }
        }
        return rotateMatrix;
    }

    public static float[][] formatMinorTickMark(float[][] pointsValue,
            float[][] axisp, float length) {
        float[][] subvalue = null;
        if (pointsValue != null && axisp != null) {
            int len = pointsValue.length;
            boolean start = false;
            boolean end = false;

            if (start == false && end == false) {
                subvalue = new float[len - 1][2];
            } else if (start == true && end == true) {
                subvalue = new float[len + 1][2];
                subvalue[len - 1] = calculatePiont(pointsValue[0], axisp[0],
                        length);
                subvalue[len] = calculatePiont(pointsValue[len - 1], axisp[1],
                        length);
            } else {
                subvalue = new float[len][2];
                if (start == true)
                    subvalue[len - 1] = calculatePiont(pointsValue[0], axisp[0],
                            length);
                else
                    subvalue[len - 1] = calculatePiont(pointsValue[len - 1],
                            axisp[1], length);
            }
            for (int i = 0; i < len - 1; i++) {
                subvalue[i][0] = (pointsValue[i][0] + pointsValue[i + 1][0]) / 2;
                subvalue[i][1] = (pointsValue[i][1] + pointsValue[i + 1][1]) / 2;
            }
        }
        return subvalue;
    }

    private static float[] calculatePiont(float[] p1, float[] p2, float length) {
        float[] p = new float[2];
        float lenp1p2 = (float) Math.sqrt(Math.pow(p1[1] - p2[1], 2)
                + Math.pow(p1[0] - p2[0], 2));
        float ratio = (lenp1p2 - length) / lenp1p2;
        p[0] = p1[0] + ratio * (p2[0] - p1[0]);
        p[1] = p1[1] + ratio * (p2[1] - p1[1]);
        return p;
    }

    // Replaces the number format filters by a percent format, or creates a
    // percent filter when there is none.
    public static ChartDataFilter constructPercentFilter(
            ChartDataFilter dataFilter, boolean useHighPrecision) {
        if (dataFilter == null || dataFilter.getFilters().size() == 0) {
            dataFilter = new ChartDataFilter();
            if (useHighPrecision) {
                ChartPropertyValues.addFilter(dataFilter, 1, "0.00%");
            } else {
                ChartPropertyValues.addFilter(dataFilter, 1, "0%");
            }
        } else {
            dataFilter = new ChartDataFilter(
                    (Vector) ((Vector) dataFilter.getFilters()).clone());
            List filterList = dataFilter.getFilters();
            int filterCount = filterList.size();
            for (int fi = 0; fi < filterCount; fi++) {
                Object[] filter = (Object[]) filterList.get(fi);
                if (((Integer) filter[0]).intValue() == 1) {
                    Object[] modifiedFilter = new Object[2];
                    modifiedFilter[0] = new Integer(1);

                    if (useHighPrecision) {
                        modifiedFilter[1] = "0.00%";
                    } else {
                        modifiedFilter[1] = "0%";
                    }

                    filterList.set(fi, modifiedFilter);
                }
            }
            dataFilter.init();
        }

        return dataFilter;
    }

    /**
     * User's selected area color
     */
    public static ChartColorPattern getSelectAreaFillColor() {
        ChartColorPattern cfill = new ChartColorPattern(new Color(0, 0, 225));
        float alpha = (float) 0.75;
        cfill.setAlpha(alpha);
        return cfill;
    }

    /**
     * User's selected area border style
     */
    public static ChartPenStyle getSelectAreaPen() {
        ChartPenStyle style = new ChartPenStyle(new ChartColorPattern(
                new Color(0, 0, 75)));
        style.setPenWidth(1);
        return style;
    }

    public static float[][][] divide(float[][] points, float[] rate) {
        float[][][] result = null;
        if (rate != null && points != null && points.length == 4) {
            result = new float[rate.length][4][2];

            float thx = points[3][0] - points[0][0];
            float thy = points[3][1] - points[0][1];
            for (int i = 0; i < rate.length; i++) {
                float current[][] = new float[4][2];
                if (i == 0) {
                    current[0][0] = points[0][0];
                    current[0][1] = points[0][1];
                    current[1][0] = points[1][0];
                    current[1][1] = points[1][1];

                    current[2][0] = current[1][0] + thx * rate[i];
                    current[2][1] = current[1][1] + thy * rate[i];

                    current[3][0] = current[0][0] + thx * rate[i];
                    current[3][1] = current[0][1] + thy * rate[i];

                    result[i] = current;

                } else {
                    current[0][0] = result[i - 1][3][0];
                    current[0][1] = result[i - 1][3][1];
                    current[1][0] = result[i - 1][2][0];
                    current[1][1] = result[i - 1][2][1];

                    current[2][0] = current[1][0] + thx * rate[i];
                    current[2][1] = current[1][1] + thy * rate[i];

                    current[3][0] = current[0][0] + thx * rate[i];
                    current[3][1] = current[0][1] + thy * rate[i];

                    result[i] = current;
                }

            }
        }
        return result;
    }

    /**
     * Builds the front face of a bar from its 4 vertex points.
     * 
     * @param vertextPoints are the 4 points of a bar culumn
     * @return an array of 6 paths, only the first one (front) is set
     */
    public static Shape[] getBarPath(float[][] vertextPoints, double angle,
            float barThickness, float barDepth, boolean isBench, boolean isMinus) {

        Shape[] result = null;
        if (vertextPoints != null && vertextPoints.length == 4) {
            GeneralPath frontRect = new GeneralPath();
            frontRect.moveTo(vertextPoints[0][0], vertextPoints[0][1]);
            frontRect.lineTo(vertextPoints[1][0], vertextPoints[1][1]);
            frontRect.lineTo(vertextPoints[2][0], vertextPoints[2][1]);
            frontRect.lineTo(vertextPoints[3][0], vertextPoints[3][1]);
            frontRect.closePath();

            int index = 0;
            result = new GeneralPath[6];
            result[index++] = frontRect;
        }
        return result;
    }

    public static void fillCylindarFace(Graphics2D g2d, boolean isBench,
            ChartFillPattern faceColor, Shape face) {

        if (faceColor == null || face == null)
            return;

        if (faceColor instanceof ChartColorPattern) {
            if (!isBench) {
                ChartGradientPattern gp = new ChartGradientPattern(
                        1, true,
                        (ChartColorPattern) ChartShading.HighLightPattern(
                                faceColor, 40), new Point2D.Float(.28f, .5f),
                        (ChartColorPattern) ChartShading.HighLightPattern(
                                faceColor, -25), new Point2D.Float(.98f, .5f));
                gp.fill(g2d, face);
            } else {
                // Bench mode
                ChartGradientPattern gp = new ChartGradientPattern(
                        1, true,
                        (ChartColorPattern) ChartShading.HighLightPattern(
                                faceColor, 50), new Point2D.Float(.5f, .72f),
                        (ChartColorPattern) ChartShading.HighLightPattern(
                                faceColor, -25), new Point2D.Float(.5f, .02f));
                gp.fill(g2d, face);
            }
        } else {
            faceColor.fill(g2d, face);
        }

    }

    public static Shape getNormalBarItemFace(float[][] vertextPoints) {
        GeneralPath frontRect = new GeneralPath();
        if (vertextPoints == null || vertextPoints.length != 4)
            return frontRect;
        frontRect.moveTo(vertextPoints[0][0], vertextPoints[0][1]);
        frontRect.lineTo(vertextPoints[1][0], vertextPoints[1][1]);
        frontRect.lineTo(vertextPoints[2][0], vertextPoints[2][1]);
        frontRect.lineTo(vertextPoints[3][0], vertextPoints[3][1]);
        frontRect.closePath();
        return frontRect;
    }

    public static Shape getDepthBarFontFace(float[][] vertextPoints,
            float barThickness, float barDepth, boolean isBench) {
        GeneralPath frontRect = new GeneralPath();
        if (vertextPoints == null || vertextPoints.length != 4)
            return frontRect;
        float depthX = 0, depthY = 0;

        depthX = barThickness;
        depthY = barDepth;
        depthY *= -1;

        frontRect
                .moveTo(vertextPoints[0][0] - depthX, vertextPoints[0][1]
                        - depthY);
        frontRect.lineTo(vertextPoints[1][0] - depthX, vertextPoints[1][1]
                - depthY);
        frontRect.lineTo(vertextPoints[2][0] - depthX, vertextPoints[2][1]
                - depthY);
        frontRect.lineTo(vertextPoints[3][0] - depthX, vertextPoints[3][1]
                - depthY);
        frontRect.closePath();

        return frontRect;

    }

    public static Shape getDepthBarTopFace(float[][] vertextPoints,
            float barThickness, float barDepth, boolean isBench, boolean isMinus) {
        GeneralPath topRect = new GeneralPath();
        if (vertextPoints == null || vertextPoints.length != 4)
            return topRect;

        float depthX = 0, depthY = 0;
        if (!isBench) {
            depthX = barThickness;
            depthY = barDepth;
            depthY *= -1;
        } else {
            depthX = barThickness;
            depthY = barDepth;
            depthY *= -1;
        }
        if (!isMinus) {
            topRect.moveTo(vertextPoints[3][0], vertextPoints[3][1]);
            topRect.lineTo(vertextPoints[2][0], vertextPoints[2][1]);
            topRect.lineTo(vertextPoints[2][0] - depthX, vertextPoints[2][1]
                    - depthY);
            topRect.lineTo(vertextPoints[3][0] - depthX, vertextPoints[3][1]
                    - depthY);
            topRect.closePath();
        } else {
            topRect.moveTo(vertextPoints[1][0], vertextPoints[1][1]);
            topRect.lineTo(vertextPoints[0][0], vertextPoints[0][1]);
            topRect.lineTo(vertextPoints[0][0] - depthX, vertextPoints[0][1]
                    - depthY);
            topRect.lineTo(vertextPoints[1][0] - depthX, vertextPoints[1][1]
                    - depthY);
            topRect.closePath();
        }
        return topRect;
    }

    public static Shape getDepthBarRightFace(float[][] vertextPoints,
            float barThickness, float barDepth, boolean isBench,
            boolean isMinus) {
        GeneralPath rightRect = new GeneralPath();
        if (vertextPoints == null || vertextPoints.length != 4)
            return rightRect;

        float depthX = 0, depthY = 0;
        if (!isBench) {
            depthX = barThickness;
            depthY = barDepth;
            depthY *= -1;
        } else {
            depthX = barThickness;
            depthY = barDepth;
            depthY *= -1;
        }
        rightRect.moveTo(vertextPoints[1][0], vertextPoints[1][1]);
        rightRect.lineTo(vertextPoints[2][0], vertextPoints[2][1]);
        rightRect.lineTo(vertextPoints[2][0] - depthX, vertextPoints[2][1]
                - depthY);
        rightRect.lineTo(vertextPoints[1][0] - depthX, vertextPoints[1][1]
                - depthY);
        rightRect.closePath();

        return rightRect;
    }

    // points of the elliptic base of a cylinder bar
    static float[][] getCylindarBottomPath(float[][] vertextPoints,
            double angle, float barThickness, float barDepth,
            boolean isBench, boolean isMinus) {

        float[][] result = null;

        if (vertextPoints == null || vertextPoints.length != 4) {
            return result;
        }

        double angle1 = -angle;

        if (!isBench) {
            double d = vertextPoints[3][1] - vertextPoints[0][1];
            double a = Math.abs(vertextPoints[0][0] - vertextPoints[1][0]);
            double r = a / 2; // ellipse
            double b = barDepth / 2; // ellipse
            double e = (float) Math.tan(angle1);

            double initialAngle = Math.atan(e * b / r);
            double centerX = vertextPoints[0][0] + r - barThickness / 2;
            double centerY = vertextPoints[0][1] + b;

            int intNumPts = (int) ((r + b) * 2);
            intNumPts = intNumPts < 16 ? 16 : intNumPts;
            float rightPath[][] = new float[(intNumPts) + 2][2];
            for (int t = 0; t < rightPath.length; t++) {
                double currentAngle = initialAngle + t * 2 * Math.PI
                        / rightPath.length;
                rightPath[t][0] = (float) (r * Math.cos(currentAngle));
                rightPath[t][1] = (float) (b * Math.sin(currentAngle));

                rightPath[t][0] += (float) (rightPath[t][1] * Math.tan(angle1));
                rightPath[t][0] += centerX;
                rightPath[t][1] += centerY;

                if (isMinus) {
                    // move to the other end of the bar
                    rightPath[t][1] += d;
                }
            }

            result = rightPath;
        } else {

            angle1 = Math.PI / 2 - angle;

            double d = vertextPoints[3][0] - vertextPoints[0][0];
            double a = Math.abs(vertextPoints[0][1] - vertextPoints[1][1]);
            double r = a / 2; // ellipse (radius on Y)
            double b = barThickness / 2; // ellipse (radius on X)
            double e = 1 / (float) Math.tan(angle1);

            double initialAngle = Math.atan(-e * r / b);
            double centerX = vertextPoints[0][0] - b;// ellipse's center (X)
            float rightBottomY, rightTopY;

            if (vertextPoints[0][1] > vertextPoints[1][1]) {
                rightBottomY = vertextPoints[0][1];
            } else {
                rightBottomY = vertextPoints[1][1];
            }
            double centerY = rightBottomY + barDepth / 2 - r;// ellipse's center
            // (Y)

            int intNumPts = (int) ((r + b) * 2);
            intNumPts = intNumPts < 16 ? 16 : intNumPts;
            float rightPath[][] = new float[(intNumPts) + 2][2];
            float topPath[][] = new float[(intNumPts) + 2][2];
            for (int t = 0; t < rightPath.length; t++) {
                double currentAngle = initialAngle + t * 2 * Math.PI
                        / rightPath.length;
                rightPath[t][0] = (float) (b * Math.cos(currentAngle));
                rightPath[t][1] = (float) (r * Math.sin(currentAngle));

                rightPath[t][1] -= (float) (rightPath[t][0] * Math.tan(angle1));
                rightPath[t][0] += centerX;

                rightPath[t][1] += centerY;

                if (isMinus) {
                    // move to the other end of the bar
                    rightPath[t][0] += d;
                }
            }

            result = rightPath;

        }
        return result;

    }

    /**
     * Builds the front, top and bottom faces of a cylinder bar
     * 
     * @param vertextPoints
     * @param isBench
     * @return
     */
    public static Shape[] getCylindarFaces(float[][] vertextPoints,
            double angle, float barThickness, float barDepth,
            boolean isBench, boolean isMinus) {
        Shape[] result = null;
        float[][] bottomPath = getCylindarBottomPath(vertextPoints,
                angle, barThickness, barDepth, isBench, isMinus);
        int currentNum = 0;
        if (bottomPath != null) {
            GeneralPath front = new GeneralPath();
            GeneralPath top = new GeneralPath();
            GeneralPath bottom = new GeneralPath();

            // Value can go negative, need to take it into account
            float height = 0.0f;

            if (!isBench) {
                height = vertextPoints[3][1]
                        - vertextPoints[0][1];
            } else {
                height = vertextPoints[3][0]
                        - vertextPoints[0][0];
            }

            if (isMinus)
                height *= -1;

            int halfCount = bottomPath.length / 2;

            int bottomPathLen = bottomPath.length;

            bottom.moveTo(bottomPath[0][0], bottomPath[0][1]);

            front.moveTo(bottomPath[0][0], bottomPath[0][1]);

            if (isBench) {
                front.moveTo(bottomPath[halfCount][0], bottomPath[halfCount][1]);
            }

            if (!isBench) {
                top.moveTo(bottomPath[0][0], bottomPath[0][1] + height);
            } else {
                top.moveTo(bottomPath[0][0] + height, bottomPath[0][1]);
            }

            for (int index = 0; index < bottomPath.length; index++) {
                bottom.lineTo(bottomPath[index][0], bottomPath[index][1]);

                if (!isBench) {
                    top.lineTo(bottomPath[index][0], bottomPath[index][1]
                            + height);
                } else {
                    top.lineTo(bottomPath[index][0] + height,
                            bottomPath[index][1]);
                }

                if (index <= halfCount) {

                    if (!isBench) {
                        front.lineTo(bottomPath[index][0], bottomPath[index][1]);
                    } else {
                        front
                                .lineTo(bottomPath[index + halfCount - 1][0],
                                        bottomPath[index + halfCount - 1][1]);
                    }

                    if (index == halfCount) {
                        if (!isBench) {
                            front.lineTo(bottomPath[index][0],
                                    bottomPath[index][1] + height);
                        } else {
                            front.lineTo(bottomPath[0][0] + height,
                                    bottomPath[0][1]);
                        }
                    }
                } else {
                    if (!isBench) {
                        front.lineTo(bottomPath[bottomPathLen - index][0],
                                bottomPath[bottomPathLen - index][1] + height);
                    } else {
                        front.lineTo(bottomPath[index - halfCount][0]
                                + height, bottomPath[index - halfCount][1]);

                    }
                }

            }

            if (isBench) {
                front.lineTo(bottomPath[halfCount][0], bottomPath[halfCount][1]);
            }

            front.closePath();
            top.closePath();
            bottom.closePath();

            result = new GeneralPath[3];
            result[currentNum++] = front;
            result[currentNum++] = top;
            result[currentNum++] = bottom;
        }
        return result;
    }

    public static Shape getCylindarDrawShape(float[][] vertextPoints,
            double angle, float barThickness, float barDepth,
            boolean isBench, boolean isMinus) {
        float[][] bottomPath = getCylindarBottomPath(vertextPoints,
                angle, barThickness, barDepth, isBench, isMinus);
        GeneralPath totalShape = new GeneralPath();
        if (bottomPath != null) {
            GeneralPath front = new GeneralPath();
            GeneralPath top = new GeneralPath();
            GeneralPath bottom = new GeneralPath();

            // Value can go negative, need to take it into account
            float height = 0.0f;

            if (!isBench) {
                height = vertextPoints[3][1]
                        - vertextPoints[0][1];
            } else {
                height = vertextPoints[3][0]
                        - vertextPoints[0][0];
            }

            if (isMinus)
                height *= -1;

            int halfCount = bottomPath.length / 2;
            int bottomPathLen = bottomPath.length;

            if (!isBench) {
                bottom.moveTo(bottomPath[0][0], bottomPath[0][1]);
                top.moveTo(bottomPath[0][0], bottomPath[0][1] + height);

                front.moveTo(bottomPath[0][0], bottomPath[0][1]);
                front.lineTo(bottomPath[0][0], bottomPath[0][1] + height);

                front.moveTo(bottomPath[halfCount][0], bottomPath[halfCount][1]);
                front.lineTo(bottomPath[halfCount][0], bottomPath[halfCount][1]
                        + height);
            } else {
                // bench mode
                bottom.moveTo(bottomPath[halfCount][0], bottomPath[halfCount][1]);
                top.moveTo(bottomPath[0][0] + height, bottomPath[0][1]);

                front.moveTo(bottomPath[0][0] + height, bottomPath[0][1]);
                front.lineTo(bottomPath[0][0], bottomPath[0][1]);

                front.moveTo(bottomPath[halfCount][0], bottomPath[halfCount][1]);
                front.lineTo(bottomPath[halfCount][0] + height,
                        bottomPath[halfCount][1]);

            }

            for (int index = 0; index < bottomPath.length; index++) {

                if (!isBench) {

                    top.lineTo(bottomPath[index][0], bottomPath[index][1]
                            + height);

                    if (index <= halfCount) {
                        bottom.lineTo(bottomPath[index][0],
                                bottomPath[index][1]);
                    }

                } else {
                    top.lineTo(bottomPath[index][0] + height,
                            bottomPath[index][1]);

                    if (index > halfCount) {
                        bottom.lineTo(bottomPath[index][0],
                                bottomPath[index][1]);
                    }
                }

            }

            top.closePath();
            totalShape.append(top, false);
            totalShape.append(bottom, false);
            totalShape.append(front, false);
        }
        return totalShape;
    }

    public static Shape getCylindarDesignFace(float[][] vertextPoints,
            double angle, float barThickness, float barDepth,
            boolean isBench, boolean isMinus) {
        GeneralPath frontRect = new GeneralPath();
        float[][] bottomPath = getCylindarBottomPath(vertextPoints,
                angle, barThickness, barDepth, isBench, isMinus);
        if (bottomPath != null) {
            float height = 0.0f;

            if (!isBench) {
                height = vertextPoints[3][1]
                        - vertextPoints[0][1];
            } else {
                height = vertextPoints[3][0]
                        - vertextPoints[0][0];
            }

            if (isMinus)
                height *= -1;

            int halfCount = bottomPath.length / 2;

            frontRect.moveTo(bottomPath[0][0], bottomPath[0][1]);

            if (!isBench) {
                frontRect.lineTo(bottomPath[halfCount / 2][0],
                        bottomPath[halfCount / 2][1]);
                frontRect.lineTo(bottomPath[halfCount][0],
                        bottomPath[halfCount][1]);

                frontRect.lineTo(bottomPath[halfCount][0],
                        bottomPath[halfCount][1] + height);
                frontRect.lineTo(bottomPath[halfCount / 2][0],
                        bottomPath[halfCount / 2][1] + height);
                frontRect.lineTo(bottomPath[0][0], bottomPath[0][1] + height);
            } else {
                // bench mode, the height is added to X
                frontRect.lineTo(bottomPath[halfCount / 2][0],
                        bottomPath[halfCount / 2][1]);
                frontRect.lineTo(bottomPath[halfCount][0],
                        bottomPath[halfCount][1]);

                frontRect.lineTo(bottomPath[halfCount][0] + height,
                        bottomPath[halfCount][1]);
                frontRect.lineTo(bottomPath[halfCount / 2][0] + height,
                        bottomPath[halfCount / 2][1]);
                frontRect.lineTo(bottomPath[0][0] + height, bottomPath[0][1]);
            }

            frontRect.closePath();

        }
        return frontRect;
    }

    public static Shape getCylindarItemFaces(float[][] vertextPoints,
            double angle, float barThickness, float barDepth,
            boolean isBench, boolean isMinus) {
        GeneralPath frontRect = new GeneralPath();
        float[][] bottomPath = getCylindarBottomPath(vertextPoints,
                angle, barThickness, barDepth, isBench, isMinus);
        if (bottomPath != null) {

            // Value can go negative, need to take it into account
            float height = 0.0f;

            if (!isBench) {
                height = vertextPoints[3][1]
                        - vertextPoints[0][1];
            } else {
                height = vertextPoints[3][0]
                        - vertextPoints[0][0];
            }

            int halfCount = bottomPath.length / 2;
            int bottomPathLen = bottomPath.length;

            frontRect.moveTo(bottomPath[0][0], bottomPath[0][1]);

            if (isBench) {
                frontRect.moveTo(bottomPath[halfCount][0],
                        bottomPath[halfCount][1]);
            }

            for (int index = 0; index < bottomPath.length; index++) {
                if (index <= halfCount) {

                    if (!isBench) {
                        frontRect.lineTo(bottomPath[index][0],
                                bottomPath[index][1]);
                    } else {
                        frontRect
                                .lineTo(bottomPath[index + halfCount - 1][0],
                                        bottomPath[index + halfCount - 1][1]);
                    }

                    if (index == halfCount) {
                        if (!isBench) {
                            frontRect.lineTo(bottomPath[index][0],
                                    bottomPath[index][1] + height);
                        } else {
                            frontRect.lineTo(bottomPath[0][0] + height,
                                    bottomPath[0][1]);
                        }
                    }
                } else {
                    if (!isBench) {
                        frontRect.lineTo(bottomPath[bottomPathLen - index][0],
                                bottomPath[bottomPathLen - index][1] + height);
                    } else {
                        frontRect
                                .lineTo(bottomPath[bottomPathLen
                                        - (index - halfCount)][0]
                                        + height,
                                        bottomPath[bottomPathLen
                                                - (index - halfCount)][1]);
                    }
                }

            }

            frontRect.closePath();

        }
        return frontRect;
    }

    public static void paintDropDownList(Graphics2D grp2d, int x, int y,
            int w, int h, Color bg, Color fg, Font font, String selection) {
        if (x < 0 || y < 0)
            return;

        JComboBox dropDownList = new JComboBox();

        // the combo box draws a placeholder item in the background color;
        // the selection text is drawn by the label on top of it
        if (selection != null)
            dropDownList.addItem("1234");
        dropDownList.setBackground(bg);
        dropDownList.setForeground(bg);
        dropDownList.setFont(font);
        dropDownList.setAlignmentX(Component.LEFT_ALIGNMENT);

        Graphics2D cg = (Graphics2D) grp2d.create(x, y, w, h);
        dropDownList.setBounds(x, y, w, h);

        JLabel nullContent = new JLabel(selection);
        nullContent.setBounds(x, y, w, h);
        nullContent.setAlignmentX(Component.LEFT_ALIGNMENT);
        nullContent.setForeground(fg);
        nullContent.setFont(font);

        try {
            dropDownList.paint(cg);
            nullContent.paint(cg);
        } finally {
            cg.dispose();
        }

        for (int i = 0; true; i++) {
            Component c = dropDownList.getComponent(i);
            if (c == null)
                break;
            if (c instanceof AbstractButton) {
                int cx, cy, cw, ch;
                cx = x + w - h - 1;
                cy = y + 1;
                cw = cx < x ? 0 : h;
                ch = h - 2 < 0 ? 0 : h - 2;
                c.setBounds(cx, cy, cw, ch);
                cg = (Graphics2D) grp2d.create(cx, cy, cw, ch);
                try {
                    c.paint(cg);
                } finally {
                    cg.dispose();
                }
                break;
            }
        }

    }

    public static ChartFillPattern highLight(ChartFillPattern pattern, int percent) {
        ChartFillPattern retVal = null;
        if (pattern != null) {
            Color c1 = null;
            Color c2 = null;
            if (pattern instanceof ChartColorPattern) {
                c1 = ((ChartColorPattern) pattern).getColor();
                retVal = (ChartColorPattern) pattern.clone();
                ((ChartColorPattern) retVal).setColor(highLight(c1, percent));
            } else if (pattern instanceof ChartGradientPattern) {
                retVal = (ChartGradientPattern) pattern.clone();
                c1 = ((ChartGradientPattern) pattern).getStartColor() == null ? null
                        : ((ChartGradientPattern) pattern).getStartColor()
                                .getColor();
                c2 = ((ChartGradientPattern) pattern).getEndColor() == null ? null
                        : ((ChartGradientPattern) pattern).getEndColor()
                                .getColor();
                if (((ChartGradientPattern) retVal).getStartColor() != null) {
                    ((ChartGradientPattern) retVal).getStartColor().setColor(
                            highLight(c1, percent));
                }
                if (((ChartGradientPattern) retVal).getEndColor() != null) {
                    ((ChartGradientPattern) retVal).getEndColor().setColor(
                            highLight(c2, percent));
                }
            } else if (pattern instanceof ChartTexturePattern) {
                retVal = (ChartTexturePattern) pattern.clone();
                c1 = ((ChartTexturePattern) pattern).getForeground() == null ? null
                        : ((ChartTexturePattern) pattern).getForeground()
                                .getColor();
                c2 = ((ChartTexturePattern) pattern).getBackground() == null ? null
                        : ((ChartTexturePattern) pattern).getBackground()
                                .getColor();
                if ((ChartTexturePattern) retVal != null) {
                    ((ChartTexturePattern) retVal).getForeground().setColor(
                            highLight(c1, percent));
                }
                if (((ChartTexturePattern) retVal).getBackground() != null) {
                    ((ChartTexturePattern) retVal).getBackground().setColor(
                            highLight(c2, percent));
                }
            }

        }

        return retVal;
    }

    // positive percent mixes the color toward white, negative toward black
    static Color highLight(Color c, int percent) {
        if (c != null) {
            int rgb = c.getRGB();
            int alpha = c.getAlpha();
            int red = ((rgb >> 16) & 0xff);
            int green = ((rgb >> 8) & 0xff);
            int blue = ((rgb) & 0xff);
            int max = percent >= 0 ? 1 : 0;
            percent = Math.abs(percent);
            red = red * (100 - percent);
            green = green * (100 - percent);
            blue = blue * (100 - percent);
            red = (red + max * 255 * percent) / 100;
            green = (green + max * 255 * percent) / 100;
            blue = (blue + max * 255 * percent) / 100;
            return new Color(red, green, blue, alpha);
        }
        return null;
    }

    /**
     * Draw the zoom button
     * 
     * @param g2, zoom button should be painted on this graphics
     * @param bound, the boundary of the button
     */
    public static void drawZomBut(Graphics2D g2, Rectangle bound) {
        if (g2 == null || bound == null)
            return;
        if (bound == null || bound.width <= 10 || bound.height <= 10)
            return;

        Rectangle inner = new Rectangle(bound.x + 1, bound.y + 1, bound.width
                - 2, bound.height - 2);
        float x1, y1;
        x1 = inner.x;
        y1 = inner.y + 1;

        // start with top
        GeneralPath but = new GeneralPath();
        but.moveTo(x1 + 8, inner.y);
        but.lineTo(x1, y1 + 4);
        but.lineTo(x1 + 8, y1 + 8);
        but.closePath();

        x1 += 8;
        y1 += 2;

        GeneralPath nob = new GeneralPath();
        nob.moveTo(x1, y1);
        nob.lineTo(x1 + 9, y1);
        nob.lineTo(x1 + 9, y1 + 4);
        nob.lineTo(x1, y1 + 4);
        nob.closePath();

        x1 += 9;
        y1 += 2;

        Arc2D.Float arc1 = new Arc2D.Float(x1 - 6, y1, 12, 12, 0, 90,
                Arc2D.OPEN);
        Arc2D.Float arc2 = new Arc2D.Float(x1 - 6, y1, 12, 12, 270, 90,
                Arc2D.OPEN);

        y1 += 10;
        // bottom
        GeneralPath bot = new GeneralPath();
        bot.moveTo(x1, y1);
        bot.lineTo(x1 - 13, y1);
        bot.lineTo(x1 - 13, y1 + 4);
        bot.lineTo(x1, y1 + 4);
        bot.closePath();

        Area ar = new Area(but);
        ar.add(new Area(nob));

        // fill bg
        ChartColorPattern ary = new ChartColorPattern(new Color(232, 232, 232));
        ChartGradientPattern gradientArr = new ChartGradientPattern(
                1, true,
                (ChartColorPattern) ChartShading.HighLightPattern(ary, 40),
                new Point2D.Float(0.5f, 0.52f),
                (ChartColorPattern) ChartShading.HighLightPattern(ary, 0),
                new Point2D.Float(0.5f, 0.04f));
        gradientArr.fill(g2, bound);

        // fill arrow
        ChartColorPattern arrCp = new ChartColorPattern(new Color(127, 127, 127));
        arrCp.fill(g2, but);
        arrCp.fill(g2, nob);

        ChartPenStyle cntp = new ChartPenStyle();
        cntp.setPenWidth(4);
        cntp.setPenColor(arrCp);
        cntp.draw(g2, arc1);
        cntp.draw(g2, arc2);

        arrCp.fill(g2, bot);
    }

    public static ChartPenStyle getZomOutButPen() {
        ChartColorPattern c = new ChartColorPattern(new Color(76, 76, 76));
        ChartPenStyle pen = new ChartPenStyle();
        pen.setPenColor(c);
        pen.setPenWidth(3);
        return pen;
    }

    public static void drawLegendScrButton(Graphics2D g2, Rectangle bounds,
            float startRatio, float barBoxRatio) {
        if (bounds == null)
            return;
        if (barBoxRatio >= 1.0f)
            return; // nothing to scroll

        if (bounds.width < 1 || bounds.height < 1)
            return;
        Graphics2D graphics = null;
        try {

            Rectangle r = (Rectangle) bounds.clone();
            graphics = (Graphics2D) g2
                    .create(r.x, r.y, r.width, r.height);
            int h = r.height / 2;
            h = h > 16 ? 16 : h;

            Rectangle r0 = new Rectangle(0, 0, r.width, r.height);
            Rectangle r1 = new Rectangle(0, 0, r.width, h);
            Rectangle r2 = new Rectangle(0, 0 + r.height - h, r.width, h);

            GeneralPath p1 = new GeneralPath();
            if (r1.width >= 6 && r1.height >= 6) {
                p1.moveTo(r1.x + r1.width / 2f, r1.y + r1.height / 2f - 2);
                p1
                        .lineTo(r1.x + r1.width / 2f - 4, r1.y + r1.height / 2f
                                + 2);
                p1
                        .lineTo(r1.x + r1.width / 2f + 4, r1.y + r1.height / 2f
                                + 2);
                p1.closePath();
            }

            GeneralPath p2 = new GeneralPath();
            if (r2.width >= 6 && r2.height >= 6) {
                p2.moveTo(r2.x + r2.width / 2f, r2.y + r1.height / 2f + 2);
                p2.lineTo(r2.x + r2.width / 2f - 4, r2.y + r2.height / 2f - 2);
                p2.lineTo(r2.x + r2.width / 2f + 4, r2.y + r2.height / 2f - 2);
                p2.closePath();
            }

            // middle box
            RoundRectangle2D.Float but = null;
            if (r0.height - h * 2 > 4) {
                float bh = r0.height - 2 * h;
                but = new RoundRectangle2D.Float(r0.x, r0.y + h + bh
                        * startRatio, r0.width - 1, bh * barBoxRatio, 2, 2);
            }

            ChartColorPattern bg1 = new ChartColorPattern( // background
                    new Color(241, 241, 241));
            ChartGradientPattern pr1 = new ChartGradientPattern(
                    1, true,
                    new ChartColorPattern(new Color(242, 242, 242)),
                    new Point2D.Float(0.05f, 0.5f), new ChartColorPattern(
                            new Color(180, 180, 180)), new Point2D.Float(0.96f,
                            0.5f));

            ChartGradientPattern pr2 = new ChartGradientPattern(
                    1, true,
                    new ChartColorPattern(new Color(56, 56, 56)),
                    new Point2D.Float(0.2f, 0.3f), new ChartColorPattern(
                            new Color(200, 200, 200)), new Point2D.Float(1f,
                            1f));

            bg1.fill(graphics, r0);
            pr1.fill(graphics, r1);
            pr1.fill(graphics, r2);
            pr2.fill(graphics, p1);
            pr2.fill(graphics, p2);

            if (but != null) {
                pr1.fill(graphics, but);
                ChartPenStyle pen = new ChartPenStyle(new ChartColorPattern(
                        new Color(166, 166, 166)));
                pen.setPenWidth(1);
                pen.draw(graphics, but);
            }

        } catch (Exception e) {

        } finally {
            if (graphics != null)
                graphics.dispose();
        }

    }

}
