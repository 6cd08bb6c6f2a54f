/*
 * Converts chart styling objects to and from compact strings, and supplies default style values.
 * mapPatternString writes a fill pattern as a type letter plus fixed-width fields, and
 * mapFillPattern reads it back by slicing the same offsets. mapPatternList and mapPatterns join
 * and split such strings with DELIM. Data filters go one level deeper: entries inside a filter are
 * joined with DELIM and whole filters with DELIM2, so the outer split leaves the inner separators
 * intact. Text effects, icon styles and value label positions have their own small encodings, and
 * the remaining static methods build default patterns, line styles and indicator settings.
 */
package jet.datastream;

import chart.ChartPropertyValues;
import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetVector;
import jet.util.MiscTools;

/**
 * Every member shown is static. COLORLENGTH and the VALUELABEL_POSITION tables are used
 * unqualified and are inherited from ChartPropertyValues.
 */
public class JetChartPropertyValues extends ChartPropertyValues {


    /**
     * Separates the entries of one list: patterns, filter entries and value label positions.
     * StringTokenizer treats it as a delimiter character, so an entry must never contain it.
     */
    private static final String DELIM = "" + (char) 0X07;

    /**
     * The character one code above DELIM, used to separate whole filters. Because it differs from
     * DELIM, each outer token keeps its inner DELIM separators.
     */
    private static final String DELIM2 = "" + (char) (DELIM.charAt(0) + 1);

    /**
     * Written in place of a null color. Its eight characters match the eight-character color slots
     * that mapFillPattern cuts out, so it decodes back to null.
     */
    private static final String NO_COLOR = "No_Color";

    public static final String AXIS_PREFIX = "Axis";

    public static final String WALL_PREFIX = "Wall";

    public static final String BACKGROUND_PREFIX = "Background";

    public static final String TEXTSTYLE_PREFIX = "Text";

    public static final String PENSTYLE_PREFIX = "Pen";

    public static final String FILLPATTERN_PREFIX = "Pattern";

    /**
     * Embossed is checked before engraved, and both before outlined and shadowed, which share one
     * label when both are set. A style with none of these flags yields "None".
     */
    public static String getFontSpecialEffect1String(ChartTextStyle style)
    {
        String s = null;
        if (style.isEmbossed())
        {
            s = "Embossed";
        }
        else if (style.isEngraved())
        {
            s = "Engraved";
        }
        else
        {
            if (style.isOutlined() && style.isShadowed())
            {
                s = "Shadowed & Outlined";
            }
            else if (style.isOutlined())
            {
                s = "Outlined";
            }
            else if (style.isShadowed())
            {
                s = "Shadowed";
            }
            else
            {
                s = "None";
            }
        }
        return s;
    }

    /**
     * The string values map as follows; "None" -> 0, "Superscript" -> 1,
     * "Subscript" -> 2
     */
    public static String getFontSpecialEffect2String(ChartTextStyle style)
    {
        // Superscript is checked first, so a style flagged as both reports "Superscript".
        String s = null;
        if (style.isSuperscript())
        {
            s = "Superscript";
        }
        else if (style.isSubscript())
        {
            s = "Subscript";
        }
        else
        {
            s = "None";
        }
        return s;
    }

    /**
     * Effect codes are 1 embossed, 2 engraved, 3 shadowed, 4 outlined, and 5 shadowed plus
     * outlined; 0 and any other value change nothing. The calls toggle rather than set, so the
     * style must start without these flags, or a flag that is already set is cleared.
     */
    public static void setFontSpecialEffect1(ChartTextStyle t, int specialEffect1) {

        switch(specialEffect1)
        {
            case 1:
                t.toggleEmbossed();
                break;

            case 2:
                t.toggleEngraved();
                break;

            case 3:
                t.toggleShadowed();
                break;

            case 4:
                t.toggleOutlined();
                break;

            case 5:
                t.toggleShadowed();
                t.toggleOutlined();
                break;

            default:
                break;
        }
    }

    /**
     * Code 1 toggles superscript and code 2 toggles subscript. Like the other setter, it flips the
     * flag, so it assumes the flag starts off.
     */
    public static void setFontSpecialEffect2(ChartTextStyle t, int specialEffect2) {
        switch(specialEffect2)
        {
            case 1:
                t.toggleSuperscript();
                break;

            case 2:
                t.toggleSubscript();
                break;

            default:
                break;
        }
    }

    /**
     * Decodes one string made by mapPatternString, choosing the branch by its first character in
     * either case. Fields sit at fixed offsets, so the widths the encoder writes must be kept
     * exactly. An empty string throws StringIndexOutOfBoundsException, and a first letter other
     * than n, c, t or g returns null, just like n.
     */
    public static ChartFillPattern mapFillPattern(String s) {
        ChartFillPattern fill = null;
        String s1, s2, s3, s4;
        Color c1, c2;
        int styleNumber;
        float x = 0F;
        switch(s.charAt(0))
        {
            case 78: // 'N'
            case 110: // 'n'
                fill = null;
                break;

            case 67: // 'C'
            case 99: // 'c'
                // Color form: eight color characters at offsets 1 to 8, then the alpha percentage
                // to the end of the string. For "cNo_Color050" the color is null and alpha is 50 /
                // 100 = 0.5.
                try
                {
                    s1 = s.substring(1, 1 + 8);
                    if (!s1.equals("No_Color"))
                    {
                        c1 = MiscTools.mapStringToColor(s1);
                    }
                    else
                    {
                        c1 = null;
                    }
                    fill = new ChartColorPattern(c1);
                    s2 = s.substring(9);
                    x = (Integer.valueOf(s2)).intValue() / 100F;
                    ((ChartColorPattern)fill).setAlpha(x);
                }
                catch(Exception ex)
                {
                    // Any failure in the color or alpha parse, including a string that is too
                    // short, replaces the whole pattern with solid black, so a valid color with a
                    // bad alpha is lost as well. The message is logged only when JRLog.isError(3)
                    // returns true.
                    if (JRLog.isError(3)) {
                        
                        // Drops the type letter from the logged text when the string has more than
                        // one character.
                        String errorClrStr = (s.length()>=2 ? s.substring(1) : s);
                        JRLog.error(3, 
                            "Chart format color error, Can not format string '"
                             + errorClrStr + "' to color. Get default color: black.");
                    }

                    fill = new ChartColorPattern(Color.black);
                }
                break;

            case 84: // 'T'
            case 116: // 't'
                // Texture form: a two-digit style at offsets 1 to 2, the foreground color at 3 to
                // 10, the background color at 11 to 18, and the alpha percentage from 19 onward.
                // Both branches read the same two digits.
                if (s.charAt(1) != '0')
                {
                    s1 = s.substring(1, 1 + 2);
                }
                else
                {
                    s1 = s.substring(1, 1 + 2);
                }
                // This branch has no exception handling, so a malformed texture string throws
                // NumberFormatException or StringIndexOutOfBoundsException to the caller.
                styleNumber = (Integer.valueOf(s1)).intValue();
                s2 = s.substring(3, 3 + 8);
                if (!s2.equals("No_Color"))
                {
                    c1 = MiscTools.mapStringToColor(s2);
                }
                else
                {
                    c1 = null;
                }
                s3 = s.substring(11, 11 + 8);
                if (!s3.equals("No_Color"))
                {
                    c2 = MiscTools.mapStringToColor(s3);
                }
                else
                {
                    c2 = null;
                }
                fill = new ChartTexturePattern(styleNumber, new ChartColorPattern(c1),
                    new ChartColorPattern(c2));
                s4 = s.substring(19);
                x = (Integer.valueOf(s4)).intValue() / 100F;
                ((ChartTexturePattern)fill).setAlpha(x);
                break;

            case 71: // 'G'
            case 103: // 'g'
                // Gradient form: the style at 1 to 2, then the start and end colors at 3 to 10 and
                // 11 to 18. Next come four three-digit percentages at 19, 22, 25 and 28 for start
                // x, start y, end x and end y, and the alpha runs from 31 to the end.
                s1 = s.substring(1, 1 + 2);
                styleNumber = (Integer.valueOf(s1)).intValue();
                s2 = s.substring(3, 3 + 8);
                if (!s2.equals("No_Color"))
                {
                    c1 = MiscTools.mapStringToColor(s2);
                }
                else
                {
                    c1 = null;
                }
                s3 = s.substring(11, 11 + 8);
                if (!s3.equals("No_Color"))
                {
                    c2 = MiscTools.mapStringToColor(s3);
                }
                else
                {
                    c2 = null;
                }
                s4 = s.substring(19, 19 + 3);
                float x1 = (Integer.valueOf(s4)).intValue() / 100F;
                String s5 = s.substring(22, 22 + 3);
                // Stored y values are measured from the opposite edge, so each y field is flipped
                // back: "025" gives 1.0 - 0.25 = 0.75.
                float y1 = 1.0F - (Integer.valueOf(s5)).intValue() / 100F;
                String s6 = s.substring(25, 25 + 3);
                float x2 = (Integer.valueOf(s6)).intValue() / 100F;
                String s7 = s.substring(28, 28 + 3);
                float y2 = 1.0F - (Integer.valueOf(s7)).intValue() / 100F;
                String s8 = s.substring(31);
                fill = new ChartGradientPattern(styleNumber);
                ((ChartGradientPattern)fill).setStartColor(new ChartColorPattern(c1));
                ((ChartGradientPattern)fill).setEndColor(new ChartColorPattern(c2));
                ((ChartGradientPattern)fill).setStartPoint(new Point2D.Float(x1, y1));
                ((ChartGradientPattern)fill).setEndPoint(new Point2D.Float(x2, y2));
                x = (Integer.valueOf(s8)).intValue() / 100F;
                ((ChartGradientPattern)fill).setAlpha(x);
                break;
        }
        return fill;
    }

    // Encodes a pattern as a type letter (n, c, t or g) followed by its fields;
    // every non-null pattern ends with its alpha as a three-digit percentage.
    public static String mapPatternString(ChartFillPattern pattern) {
        int trans;
        // Starts empty so each branch appends its own letter. A null pattern becomes just "n",
        // with no alpha.
        String s = "";
        if (pattern == null)
        {
            s = s + "n";
        }
        else if (pattern instanceof ChartColorPattern)
        {
            s = s + "c";
            Color c1 = ((ChartColorPattern) pattern).getColor();
            if (c1 != null)
            {
                s = s + MiscTools.mapColorToString(c1);
            }
            else
            {
                s = s + NO_COLOR;
            }
        }
        else if (pattern instanceof ChartTexturePattern)
        {
            s = s + "t";
            ChartTexturePattern texture = (ChartTexturePattern)pattern;
            int type = texture.getPattern();
            String tmp = "";
            // The style number is padded to two digits because mapFillPattern reads exactly two. A
            // style of 100 or more would push every later field out of place.
            if (type < 10)
            {
                tmp = "0";
            }
            tmp = tmp + String.valueOf(new Integer(type));
            String s1;
            // The foreground and background colors each take eight characters, or NO_COLOR when
            // the color is null.
            Color c1 = texture.getForeground().getColor();
            if (c1 != null)
            {
                s1 = MiscTools.mapColorToString(c1);
            }
            else
            {
                s1 = NO_COLOR;
            }
            String s2;
            Color c2 = texture.getBackground().getColor();
            if (c2 != null)
            {
                s2 = MiscTools.mapColorToString(c2);
            }
            else
            {
                s2 = NO_COLOR;
            }
            s = s + (tmp) + (s1) + (s2);
        }
        else if (pattern instanceof ChartGradientPattern)
        {
            s = s + "g";
            ChartGradientPattern gradient = (ChartGradientPattern)pattern;
            int type = gradient.getPattern();
            String tmp = "";
            if (type < 10)
            {
                tmp = "0";
            }
            tmp = tmp + String.valueOf(new Integer(type));
            String s1;
            Color c1 = gradient.getStartColor().getColor();
            if (c1 != null)
            {
                s1 = MiscTools.mapColorToString(c1);
            }
            else
            {
                s1 = NO_COLOR;
            }
            String s2;
            Color c2 = gradient.getEndColor().getColor();
            if (c2 != null)
            {
                s2 = MiscTools.mapColorToString(c2);
            }
            else
            {
                s2 = NO_COLOR;
            }
            // Point coordinates become whole percentages, truncated by the int cast, and y is
            // stored as 1 - y. A start y of 0.75 is written as (1.0 - 0.75) * 100 = 25 and padded
            // to "025". A y of 0.333 truncates to 33 and decodes as 0.67.
            int x1 = (int) (gradient.getStartPoint().getX() * 100.0D);
            int y1 = (int) ((1.0D - gradient.getStartPoint().getY()) * 100.0D);
            int x2 = (int) (gradient.getEndPoint().getX() * 100.0D);
            int y2 = (int) ((1.0D - gradient.getEndPoint().getY()) * 100.0D);
            // Each coordinate is padded to three digits to fill its slot; a value of 100 already
            // has three.
            String tmpX1 = "";
            if (x1 < 10)
            {
                tmpX1 = "00";
            }
            else if (x1 < 100)
            {
                tmpX1 = "0";
            }
            tmpX1 += String.valueOf(new Integer(x1));
            String tmpX2 = "";
            if (x2 < 10)
            {
                tmpX2 = "00";
            }
            else if (x2 < 100)
            {
                tmpX2 = "0";
            }
            tmpX2 += String.valueOf(new Integer(x2));
            String tmpY1 = "";
            if (y1 < 10)
            {
                tmpY1 = "00";
            }
            else if (y1 < 100)
            {
                tmpY1 = "0";
            }
            tmpY1 += String.valueOf(new Integer(y1));
            String tmpY2 = "";
            if (y2 < 10)
            {
                tmpY2 = "00";
            }
            else if (y2 < 100)
            {
                tmpY2 = "0";
            }
            tmpY2 += String.valueOf(new Integer(y2));
            // The order is x1, y1, x2, y2, matching the offsets mapFillPattern reads.
            s = s + (tmp) + (s1) + (s2) + (tmpX1) + (tmpY1) + (tmpX2) + (tmpY2);
        }
        if (pattern != null)
        {
            String t = "";
            // Alpha is written as a truncated percentage padded to at least three digits: 0.5
            // gives "050" and 1.0 gives "100". The decoder reads alpha to the end of the string,
            // so a wider value still parses.
            trans = (int)(pattern.getAlpha() * 100.0F);
            if (trans < 10)
            {
                t = "00";
            }
            else if (trans < 100)
            {
                t = "0";
            }
            t += String.valueOf(new Integer(trans));
            s += t;
        }
        return s;
    }

    /**
     * Passes the JetVector's contents to the Vector overload.
     */
    public static ChartFillPattern[] mapPatterns(JetVector v)
    {
        return mapPatterns(v.get());
    }

    public static ChartFillPattern[] mapPatterns(Vector patternList)
    {
        ChartFillPattern[] patterns = null;
        // A null list gives null, while an empty list gives a zero-length array. Every element
        // must be a String, or the cast throws ClassCastException.
        if (patternList != null)
        {
            int size = patternList.size();
            patterns = new ChartFillPattern[size];
            for (int i = 0; i < size; i++)
            {
                String s = (String)patternList.get(i);
                patterns[i] = mapFillPattern(s);
            }
        }
        return patterns;
    }

    public static ChartFillPattern[] mapPatterns(String patternList) {
        // The tokenizer is built before the null check, so the string must not be null. Empty text
        // yields null rather than an empty array, and StringTokenizer skips empty segments between
        // adjacent delimiters.
        StringTokenizer st = new StringTokenizer(patternList, DELIM);
        int size = st.countTokens();
        ChartFillPattern[] patterns = null;
        if (patternList != null && size > 0)
        {
            patterns = new ChartFillPattern[size];
            for (int i = 0; i < size; i++)
            {
                String s = st.nextToken();
                patterns[i] = mapFillPattern(s);
            }
        }
        return patterns;
    }

    public static String mapPatternList(ChartFillPattern[] patterns)
    {
        // Puts DELIM only between entries, never at the ends. A null or zero-length array gives
        // the empty string, and a null entry is written as "n".
        String s = "";
        if (patterns != null)
        {
            for (int i = 0; i < patterns.length; i++)
            {
                if (i != 0)
                {
                    s += DELIM;
                }
                s += mapPatternString(patterns[i]);
            }
        }
        return s;
    }

    public static ChartDataFilter mapChartDataFilter(JetVector v)
    {
        return mapChartDataFilter(v.get());
    }

    public static ChartDataFilter mapChartDataFilter(Vector v)
    {
        ChartDataFilter filter = null;
        // The first character of each entry must be a single digit. It is stored as an Integer
        // beside the rest of the string in a two-element Object array, so "1#,##0" becomes {1,
        // "#,##0"}. A null or empty vector returns null rather than an empty filter.
        if (v != null && v.size() > 0)
        {
            int size = v.size();
            filter = new ChartDataFilter();
            Vector filterVecor = new Vector();
            for (int i = 0; i < size; i++)
            {
                String str = (String)v.get(i);
                Object[] obj = new Object[2];
                obj[0] = new Integer(Integer.valueOf(str.substring(0, 1)).intValue());
                obj[1] = str.substring(1);
                filterVecor.add(obj);
            }
            filter.setFilters(filterVecor);
        }
        return filter;
    }

    public static ChartDataFilter mapChartDataFilter(String s) {
        // Parses the same way as the Vector overload, but takes the entries from a DELIM-separated
        // string. Empty text returns null, and the string must not be null because tokenizing
        // happens first.
        StringTokenizer st = new StringTokenizer(s, DELIM);
        int size = st.countTokens();
        ChartDataFilter filter = null;
        if (s != null && size > 0)
        {
            filter = new ChartDataFilter();
            Vector filterVecor = new Vector();
            for (int i = 0; i < size; i++)
            {
                String str = st.nextToken();
                Object[] obj = new Object[2];
                obj[0] = new Integer(Integer.valueOf(str.substring(0, 1)).intValue());
                obj[1] = str.substring(1);
                filterVecor.add(obj);
            }
            filter.setFilters(filterVecor);
        }
        return filter;
    }

    public static String mapFilterString(ChartDataFilter filter)
    {
        // Writes each entry's number directly followed by its text, with DELIM between entries. A
        // number of 10 or more would be read back as only its first digit, so entries must keep
        // single-digit codes.
        String s = "";
        if (filter != null)
        {
            for (int i = 0; i < filter.getFilters().size(); i++)
            {
                if (i != 0)
                {
                    s += DELIM;
                }
                Object[] obj = (Object[]) filter.getFilters().get(i);
                s += obj[0].toString() + obj[1].toString();
            }
        }
        return s;
    }

    /**
     * Splits on DELIM2 only, so each token still holds its DELIM-separated entries, which
     * mapChartDataFilter(String) then parses.
     */
    public static ChartDataFilter[] mapChartDataFilters(String filterList) {
        StringTokenizer st = new StringTokenizer(filterList, DELIM2);
        int size = st.countTokens();
        ChartDataFilter[] filters = null;
        if (filterList != null && size > 0)
        {
            filters = new ChartDataFilter[size];
            for (int i = 0; i < size; i++)
            {
                String s = st.nextToken();
                filters[i] = mapChartDataFilter(s);
            }
        }
        return filters;
    }

    public static String mapChartDataFilterList(ChartDataFilter[] filters)
    {
        // A null filter in the array becomes an empty segment. StringTokenizer skips empty
        // segments, so parsing the result back gives a shorter array with the later filters moved
        // down.
        String s = "";
        if (filters != null)
        {
            for (int i = 0; i < filters.length; i++)
            {
                if (i != 0)
                {
                    s += DELIM2;
                }
                s += mapFilterString(filters[i]);
            }
        }
        return s;
    }

    /**
     * Reads consecutive two-character numbers, so "0512" gives {5, 12}. An odd trailing character
     * is ignored, and a string shorter than two characters returns null.
     */
    public static int[] mapIconStyles(String iconStyleList) {
        int size = iconStyleList.length() / 2;
        int[] styles = null;
        if (size > 0)
        {
            styles = new int[size];
        }
        for (int i = 0; i < size; i++)
        {
            String s1 = iconStyleList.substring(i * 2, i * 2 + 2);
            styles[i] = (Integer.valueOf(s1)).intValue();
        }
        return styles;
    }

    public static String mapIconStyleList(int[] iconStyles)
    {
        String s = "";
        if (iconStyles != null)
        {
            for (int i = 0; i < iconStyles.length; i++)
            {
                // Values below 10 get a leading zero so each takes two characters. Values must
                // stay between 0 and 99 for mapIconStyles to split them back correctly.
                if (iconStyles[i] < 10)
                {
                    s += "0";
                }
                s += iconStyles[i];
            }
        }
        return s;
    }

    /**
     * Unlike the pattern and filter parsers, this returns a zero-length array rather than null for
     * empty text. Each token must be a key of VALUELABEL_POSITION_ENUMERATIONS whose value is an
     * Integer.
     */
    public static int[] mapValueLabelPositions(String valueLabelPositionList) {
        StringTokenizer st = new StringTokenizer(valueLabelPositionList, DELIM);
        int size = st.countTokens();
        int positions[] = new int[size];
        if (valueLabelPositionList != null && size > 0)
        {
            for (int i = 0; i < size; i++)
            {
                positions[i] = ((Integer) VALUELABEL_POSITION_ENUMERATIONS.get(st.nextToken())).intValue();
            }

        }
        return positions;
    }

    /**
     * Converts each position through VALUELABEL_POSITION_INTEGERS, the table for the opposite
     * direction, and joins the results with DELIM.
     */
    public static String mapValueLabelPositionList(int[] valueLabelPositions)
    {
        String s = "";
        if (valueLabelPositions != null)
        {
            for (int i = 0; i < valueLabelPositions.length; i++)
            {
                if (i != 0)
                {
                    s += DELIM;
                }
                s += VALUELABEL_POSITION_INTEGERS.get(new Integer(valueLabelPositions[i]));
            }
        }
        return s;
    }

    /**
     * Builds COLORLENGTH solid patterns from DEFAULTCOLORS, each keeping whatever alpha
     * ChartColorPattern starts with, and returns them in the list encoding.
     */
    public static String getDefaultPatternString()
    {
        ChartFillPattern[] patterns = new ChartFillPattern[COLORLENGTH];
        for (int i = 0; i < COLORLENGTH; i++)
        {
            patterns[i] = new ChartColorPattern(new Color(ChartPropertyValues.DEFAULTCOLORS[i]));
        }
        return mapPatternList(patterns);
    }

    public static String getDefaultAreaPatternString()
    {
        ChartFillPattern[] patterns = new ChartFillPattern[COLORLENGTH];
        for (int i = 0; i < COLORLENGTH; i++)
        {
            patterns[i] = new ChartColorPattern(new Color(ChartPropertyValues.DEFAULTCOLORS[i]));
            // Alpha 100.0F encodes as (int)(100.0 * 100) = 10000, written as "10000".
            // mapFillPattern reads the whole tail, so it decodes back to 100.0.
            patterns[i].setAlpha(100.0F);
        }
        return mapPatternList(patterns);
    }

    /**
     * Builds a number format of labelPrecision '#' characters with a '.' before position pointAt,
     * then groups the integer part: precision 8 and pointAt 5 give "#####.###", then "##,###.###".
     * If pointAt is not below labelPrecision, no '.' is added, so 4 and 4 give "####", then
     * "#,###". If either argument is zero or negative, an empty format is passed on.
     */
    public static void addFilter(ChartDataFilter filter, int labelPrecision, int pointAt)
    {
        String format = "";
        if ((labelPrecision > 0) && (pointAt > 0))
        {
            if (filter == null)
            {
                filter = new ChartDataFilter();
            }
            for (int i = 0; i < labelPrecision; i++)
            {
                if (i == pointAt)
                {
                    format += '.';
                }
                format += '#';
            }
        }
        addFilter(filter, 1,
            addDelimiterForNumberFilterString(format));
    }

    /**
     * Splits at the first '.', then rebuilds the integer part as '#' characters with a ',' before
     * every third one from the left. Reversing that string makes the commas count from the decimal
     * point: five characters give "###,##", reversed to "##,###". The fractional part, '.'
     * included, is appended unchanged.
     */
    private static String addDelimiterForNumberFilterString(String format)
    {
        int pointAt = format.indexOf(".");
        String prefix = "";
        String suffix = "";
        if (pointAt == -1)
        {
            prefix = format;
        }
        else
        {
            prefix = format.substring(0, pointAt);
            suffix = format.substring(pointAt, format.length());
        }

        String operateStr = "";
        int len = prefix.length();

        for (int i = 0; i < len; i++)
        {
            if ((i % 3 == 0) && (i != 0))
            {
                operateStr += ',';
            }
            operateStr += '#';
        }

        char[] chars = operateStr.toCharArray();
        int operatorStrLen = operateStr.length();
        char[] reversechar = new char[operatorStrLen];
        for (int i = 0; i < operatorStrLen; i++)
        {
            reversechar[i] = chars[operatorStrLen - 1 - i];
        }

        return new String(reversechar) + suffix;
    }

    /**
     * Returns sixteen identical "1,0,180" entries separated by ';', the last without a trailing
     * separator.
     */
    public static String getDefaultLineSyleList()
    {
        StringBuffer bufs = new StringBuffer();
        int i;

        for (i = 0; i < 15; i++)
        {
            bufs.append("1").append(",");
            bufs.append(0).append(",");
            bufs.append("180").append(";");
        }

        bufs.append("1").append(",");
        bufs.append(0).append(",");
        bufs.append("180");

        return bufs.toString();
    }
    /**
     * The count comes from field 0 of the ';'-separated size string. Counts 1 to 5 give that many
     * grays, and 0 falls back to the same three-gray set as 3. Above 5, only the first five slots
     * are filled and the rest stay null, each encoded as "n", so a count of 7 gives five colors
     * followed by "n" twice.
     */
    public static String getDefaultQualitativeRangesColorListString(String size)
    {
        if(size == null)
        {
            return null;
        }
        int length = mappingBulletDataSize(size,0);
        ChartFillPattern[] patterns = new ChartFillPattern[length];
        switch(length)
        {
            case 0:
                patterns = new ChartFillPattern[3];
                patterns[0] = new ChartColorPattern(new Color(0x999999));
                patterns[1] = new ChartColorPattern(new Color(0xBFBFBF));
                patterns[2] = new ChartColorPattern(new Color(0xE5E5E5));
                break;
            case 1:
                patterns[0] = new ChartColorPattern(new Color(0xA6A6A6));
                break;
            case 2:
                patterns[0] = new ChartColorPattern(new Color(0xA6A6A6));
                patterns[1] = new ChartColorPattern(new Color(0xE5E5E5));
                break;
            case 3:
                patterns[0] = new ChartColorPattern(new Color(0x999999));
                patterns[1] = new ChartColorPattern(new Color(0xBFBFBF));
                patterns[2] = new ChartColorPattern(new Color(0xE5E5E5));
                break;
            case 4:
                patterns[0] = new ChartColorPattern(new Color(0x7F7F7F));
                patterns[1] = new ChartColorPattern(new Color(0xA6A6A6));
                patterns[2] = new ChartColorPattern(new Color(0xCCCCCC));
                patterns[3] = new ChartColorPattern(new Color(0xE5E5E5));
                break;
            case 5:
                patterns[0] = new ChartColorPattern(new Color(0x7F7F7F));
                patterns[1] = new ChartColorPattern(new Color(0xA6A6A6));
                patterns[2] = new ChartColorPattern(new Color(0xCCCCCC));
                patterns[3] = new ChartColorPattern(new Color(0xE5E5E5));
                patterns[4] = new ChartColorPattern(new Color(0xF7F7F7));
                break;
            default:
                patterns[0] = new ChartColorPattern(new Color(0x7F7F7F));
                patterns[1] = new ChartColorPattern(new Color(0xA6A6A6));
                patterns[2] = new ChartColorPattern(new Color(0xCCCCCC));
                patterns[3] = new ChartColorPattern(new Color(0xE5E5E5));
                patterns[4] = new ChartColorPattern(new Color(0xF7F7F7));
                break;
        }
        return mapPatternList(patterns);
    }

    /**
     * Reads field 1 of the size string, so it needs at least two ';'-separated fields unless size
     * is null, which counts as 0. Zero gives one black pattern. Otherwise the first three slots
     * get black, 0x333333 and 0x666666, and any further slots stay null and are encoded as "n".
     */
    public static String  getDefaultComparativeMeasureColorListPatternString(String size)
    {
        int length = mappingBulletDataSize(size,1);
        ChartFillPattern[] patterns = new ChartFillPattern[length];
        if(length == 0)
        {
            patterns = new ChartFillPattern[1];
            patterns[0] = new ChartColorPattern(Color.black);
        }
        for(int i=0;i<length;i++)
        {
            if (i == 0)
            {
                patterns[i] = new ChartColorPattern(Color.black);
            }
            else if(i == 1)
            {
                patterns[i] = new ChartColorPattern(new Color(0x333333));
            }
            else if( i == 2)
            {
                patterns[i] = new ChartColorPattern(new Color(0x666666));
            }
        }
        return mapPatternList(patterns);
    }

    /**
     * Parses every ';'-separated field as an integer, so a non-numeric field anywhere throws
     * NumberFormatException, even if it is not the one asked for. It then returns the field at
     * index, so "3;2" with index 1 gives 2. A null list returns 0.
     */
    private static int mappingBulletDataSize(String lineStyleList,int index)
    {
        if(lineStyleList == null)
        {
            return 0;
        }
        String[] styles = lineStyleList.split(";");
        int length = styles.length;
        int[] bulletPartSize = new int[length];
        String temp = null;
        for(int i=0; i<length; i++)
        {
            temp = styles[i];
            bulletPartSize[i] = Integer.parseInt(temp);
        }
        return bulletPartSize[index];
    }

    /**
     * The five indicator default methods return parallel lists read by position: index 0 "True"
     * with green, 1 "False" with red, 2 "Safety" with green, 3 "Warning" with yellow, and 4
     * "Danger" with red. Each call builds new objects.
     */
    public static Vector<String> getDefaultIndictorRangeNames()
    {
        Vector<String> names = new Vector<String>();
        names.add("True");
        names.add("False");
        names.add("Safety");
        names.add("Warning");
        names.add("Danger");
        return names;
    }

    public static Vector<String> getDefaultIndictorMinValues()
    {
        // The first two ranges take "True" and "False" as their bound; the other three start
        // empty.
        Vector<String> values = new Vector<String>();
        values.add("True");
        values.add("False");
        values.add("");
        values.add("");
        values.add("");
        return values;
    }

    public static Vector<String> getDefaultIndictorMaxValues()
    {
        // Matches getDefaultIndictorMinValues entry for entry.
        Vector<String> values = new Vector<String>();
        values.add("True");
        values.add("False");
        values.add("");
        values.add("");
        values.add("");
        return values;
    }

    public static ChartFillPattern[] getDefaultIndictorColors()
    {
        // Colors line up with getDefaultIndictorRangeNames by index.
        ChartFillPattern patterns[] = new ChartFillPattern[5];
        patterns[0] = new ChartColorPattern(Color.green);
        patterns[1] = new ChartColorPattern(Color.red);
        patterns[2] = new ChartColorPattern(Color.green);
        patterns[3] = new ChartColorPattern(Color.yellow);
        patterns[4] = new ChartColorPattern(Color.red);
        return patterns;
    }

    public static Vector<String> getDefaultIndictorImages()
    {
        // One entry per range, each holding a single tab character.
        Vector<String> values = new Vector<String>();
        values.add("\t");
        values.add("\t");
        values.add("\t");
        values.add("\t");
        values.add("\t");
        return values;
    }
}
