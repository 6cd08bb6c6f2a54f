package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSBarcode;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DrawBorderAdapter;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.thinviewer.JReportBarcode;
import jet.util.FontSets;

/**
 * <p><strong>Title:</strong> Rtf Exporter</p>
 */
class ExportToRtfFlow extends BaseTool {
    /**
    * RTF document header.
    */
    private static final String WHITE = "{\\rtf1";

    /**
    * Codes of shape types.
    */
    private static final int[] black = {
        20, 1, 2, 3, 19, 202, 75, 24
    };

    private static final int delete = 4;

    /**
    * Paragraph alignment codes.
    */
    private static final String[] dispose = {
        "\\ql", "\\qc", "\\qr", "\\qj"
    };

    /**
    * line spacing.
    */
    private static final String dx = "\\sl240\\slmult1";

    public static final String CONTACT = "to purchase contact "
                                                  + JResource.getMessage("Sale");

    /**
    * Width of the evaluation text in twips.
    */
    public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;

    public static final Color DEF_COLOR = Color.cyan;

    private static final int dy = 1;

    /**
    * Hexadecimal digits.
    */
    private static final char[] elementAt = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
    * Escape prefix of a hexadecimal character.
    */
    private static final String elements = "\\'";

    private static final int endsWith = -1;
    private static final int equals = 0;
    private static final int equalsIgnoreCase = 1;
    private static final int error = 2;

    /**
    * Character style codes: bold, italic, strike, underline.
    */
    private static final String[] getBlue = {
        "\\b", "\\i", "\\strike", "\\ul"
    };

    private static final int getBooleanPropertyByName = 2;

    /**
     * Output writer for RTF file.
     */
    private PrintWriter getDataStream;

    /**
     * A Hashtable of colors registered.
     */
    private Hashtable getEndColor;

    /**
     * A Hashtable of fonts registered.
     */
    private Hashtable getFamily;

    private int getFillProperty;

    private int getFont;

    /**
     * Current id of shape.
     */
    private int getFontInfo;

    /**
     * Current z-order of shape.
     */
    private int getFontMetrics;

    private int getGradientEndColor;

    private int getGraphics;

    private int getGreen;

    /**
    * The Mode of grid
    */
    private int getGridInfo;

    private int getHGap;
    private int getHal;

    /**
    * Vertical offset of shapes placed relative to the page.
     */
    private int getHalByOld;
    private int getHeight;

    /**
    * Vertical offset of shapes placed relative to the margin.
     */
    private int getImageHeight = 0;
    private int getImageWidth = 0;

    private BufferedOutputStream getInstance;
    private ImageEngine getIntProperty;

    /**
     * Stack of offsets of the nested containers.
     */
    private Stack getLeaders;

    /**
    * Creates a text box shape and appends it to the buffer.
    *
    * @param inCell A flag which this shape is placed in a table cell or not.
    * @param bounds x, y, width and height of the shape.
    * @param htmlText Text to output
    * @param style A int array of style
    *              0 -- bold
    *              1 -- italic
    *              2 -- strike
    *              3 -- underline
    *              4 -- font size
    *              6 -- underline style
    * @param brushes  It is a color set, 1 -> underline color.
    * @param ft font of the text
    * @param specialStyle line style of the shape
    * @param thickness line thickness
    * @param horizontalAlignment alignment of the text
    * @param vGap vertical gap
    * @param vGapCount count of vertical gaps
    * @param hGap horizontal position in a cell
    * @param fontFace Face name of font
    * @param foreground text color
    * @param background fill color
    * @param lineColor line color
    * @param needWrap A flag it show wrapped or not.
    * @param stbReturn buffer to append to
    */
    private void delete(
            boolean inCell,
            int[] bounds,
            String htmlText,
            int[] style,
            Color[] brushes,
            Font ft,
            int specialStyle,
            int thickness,
            int horizontalAlignment,
            int vGap,
            int vGapCount,
            int hGap,
            String fontFace,
            Color foreground,
            Color background,
            Color lineColor,
            boolean needWrap,

            StringBuffer stbReturn) {

        // Codes below 10 map onto the three alignments by remainder; 10 and above use index 3
        // (justified). For example, code 4 gives 1, which is "\qc", and 11 gives "\qj".
        int adjustment = (horizontalAlignment < 10) ? (horizontalAlignment % 3) : 3;
        int autoFill = (background == null) ? 0 : 1;

        // Shape line widths are in EMUs, 360000 per centimeter. For example, 0.05 cm gives 18000.
        int penWidth = (int) (Unit.convertUnitToCentimeter(thickness) * 360000.0);

        stbReturn.append("{\\lang1024\\langfe1024{\\shp");

        //  Write header

        stbReturn.append("{\\*\\shpinst");

        if (inCell) {
            // Inside a cell the shape starts at 0,0 and only its size is given. The "ignore"
            // keywords make the posh/posrelh/posrelv properties below decide its position.
            stbReturn.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(bounds[2]).append("\\shpbottom").append(bounds[3]);
            stbReturn.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            stbReturn.append("\\shpwr2\\shpwrk0");
        } else {
            if (getGridInfo == 1) {
                // Page-relative placement adds getHalByOld to the top and bottom. This must agree
                // with posrelv 1 written below for the same getGridInfo value.
                stbReturn.append("\\shpleft").append(bounds[0]).append("\\shptop").append(bounds[1] + getHalByOld).append("\\shpright").append((bounds[0] + bounds[2])).append("\\shpbottom").append((bounds[1] + bounds[3]) + getHalByOld);
                stbReturn.append("\\shpbxmargin\\shpbypage");
            } else {
                // Margin-relative placement subtracts getImageHeight from the top and bottom. This
                // matches posrelv 0 below.
                stbReturn.append("\\shpleft").append(bounds[0]).append("\\shptop").append(bounds[1] - getImageHeight).append("\\shpright").append((bounds[0] + bounds[2])).append("\\shpbottom").append((bounds[1] + bounds[3]) - getImageHeight);
                stbReturn.append("\\shpbxmargin\\shpbymargin");
            }

            // \shpwr3 lets the shape float without text wrapping around it. Cell shapes use
            // \shpwr2 instead.
            stbReturn.append("\\shpwr3\\shpwrk2");
        }

        // Post-increment gives every shape its own z-order and id. The id counter is shared with
        // the pictures written in dy.
        stbReturn.append("\\shpfblwtxt0").append("\\shpz").append(getFontMetrics++).append("\\shplid").append(getFontInfo++);
        // Shape type 202 is a text box.
        stbReturn.append("{\\sp{\\sn shapeType}{\\sv ").append(black[5]).append("}}");
        stbReturn.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        stbReturn.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");
        stbReturn.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

        // fFilled is written in both branches; autoFill is 1 only when there is a background
        // color.
        if (background != null) {
            stbReturn.append("{\\sp{\\sn fillColor}{\\sv ").append(getHGap(background)).append("}}");
            stbReturn.append("{\\sp{\\sn fFilled}{\\sv ").append(autoFill).append("}}");
        } else {
            stbReturn.append("{\\sp{\\sn fFilled}{\\sv ").append(autoFill).append("}}");
        }
        getFont(stbReturn, specialStyle, penWidth, lineColor);

        if (inCell) {
            stbReturn.append("{\\sp{\\sn posh}{\\sv ").append(hGap).append("}}");
            stbReturn.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            stbReturn.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }

        int b = 1;

        // Same test as the placement above, so the vertical reference of the properties matches
        // \shpbypage or \shpbymargin.
        if (getGridInfo == b) {
            stbReturn.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        } else {
            stbReturn.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        }

        // Inside a cell a shape that must not wrap gets WrapText 2, so its text is not wrapped
        // inside the box.
        if (inCell && !needWrap) {
            stbReturn.append("{\\sp{\\sn WrapText}{\\sv 2}}");
        }

        if (inCell) {
            stbReturn.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        }

        // text
        stbReturn.append("{\\shptxt\\pard\\plain").append(dispose[adjustment]);
        // this property denotes the offset of vertical gap.

        FontMetrics fm = getHal(ft);
        // The shape height less vGapCount gaps of vGap, converted through Unit at resolution 1440.
        // The space-before for vertical alignment is measured against this height.
        int height = Unit.convertUnitToPixel(
                Unit.convertPixelToUnit(bounds[3], 1440) - (vGapCount * vGap), 1440);
        int sb = -1;

        // Alignment codes 3 to 5 and 10 center the text vertically, and 6 to 8 and 11 put it at
        // the bottom. This is done by emitting space before the paragraph. For example, with
        // height 100, ascent 12 and descent 3, the middle case gives 35 and the bottom case gives
        // 85. Any other code leaves sb at -1.
        if (((horizontalAlignment > 2) && (horizontalAlignment <= 5)) || (horizontalAlignment == 10)) {
            sb = (height / 2) - fm.getAscent() - fm.getDescent();
        } else if (((horizontalAlignment > 5) && (horizontalAlignment <= 8)) || (horizontalAlignment == 11)) {
            sb = height - fm.getAscent() - fm.getDescent();
        }

        // No space-before is written when the line is taller than the room left. The fixed single
        // line spacing in dx is appended with it.
        if (sb > 0) {
            stbReturn.append("\\sb").append(sb).append(dx);
        }

        stbReturn.append("\\li0\\ri0\\widctlpar");
        stbReturn.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
        stbReturn.append("\\dntblnsbdb\\fs").append(style[4]);

        if (style[3] == 1) {
            getImageWidth(stbReturn, style[6]);
        }

        if (brushes[1] != null) {
            stbReturn.append("\\ulc").append(getGridInfo(brushes[1]));
        }

        if (foreground != null) {
            stbReturn.append("\\cf").append(getGridInfo(foreground));
        }

        if (fontFace != null) {
            Object fonIndex = getFamily.get(fontFace);

            // A font face that was never registered falls back to font index 0.
            int cb = (fonIndex == null) ? 0 : (int) ((Integer) fonIndex);

            stbReturn.append("\\f").append(cb);
        }

        stbReturn.append((style[0] == 1) ? (getBlue[0]) : ("")).append((style[1] == 1) ? (getBlue[1]) : ("")).append((style[2] == 1) ? (getBlue[2]) : (""));

        String toPrint = prepareText(htmlText);

        // The space ends the last control word, so text starting with a letter or digit is not
        // read as part of it.
        stbReturn.append(' ').append(toPrint);

        stbReturn.append("\\par");

        // Closes the four open groups: the lang group, \shp, \shpinst and \shptxt.
        stbReturn.append("}}}}").append("\n");
    }

    private void dispose(
            boolean inCell,
            int[] bounds,
            String htmlText,
            int[] style,
            Color[] brushes,
            Font ft,
            int specialStyle,
            int thickness,
            int horizontalAlignment,
            int vGap,
            int vGapCount,
            int hGap,
            String fontFace,
            Color foreground,
            Color background,
            Color lineColor,
            boolean needWrap) {
        // The whole shape is built in a buffer and written in a single call.
        StringBuffer stbReturn = new StringBuffer(256);

        delete(
                inCell,
                bounds,
                htmlText,
                style,
                brushes,
                ft,
                specialStyle,
                thickness,
                horizontalAlignment,
                vGap,
                vGapCount,
                hGap,
                fontFace,
                foreground,
                background,
                lineColor,
                needWrap,
                stbReturn);
        getDataStream.write(stbReturn.toString());
        stbReturn = null;
    }

    /**
    * Writes a barcode to shape.
    *
    * @param b export barcode
     * @param y  It is  a inner offset.
    */
    private void dx(DSBarcode b, int y) throws IOException {
        // Positions are relative to the innermost container, so the offset stack must hold at
        // least one entry here.
        Offset os = (Offset) getLeaders.peek();
        int x = CONTACT(b.getX() + os.dx);
        int t = CONTACT(getY(b, y) + os.dy);
        int w = b.getWidth();
        int h = b.getHeight();
        int l = x + CONTACT(w);
        int bottom = t + CONTACT(h);
        int tem;

        tem = getHeight(b);
        tem = (tem == 2) ? 3 : tem;
        Rectangle bounds = b.getBounds();
        JReportBarcode bar = new JReportBarcode();
        bar.setBounds(bounds);
        bar.setProperty(b);

        // convert the barcode to an image
        Image im = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);
        bar.paint(g);

        switch (getImageHeight(b)) {
            case 1:
                getBooleanPropertyByName(im, false, x, t, w, h, l, bottom, 0, null);
                break;
            case 2:
                getBooleanPropertyByName(im, true, x, t, w, h, l, bottom, 0, null);
                break;
            case 3:
                getBlue(im, w, h);
                break;

            default:
                // a barcode after the first child of a paragraph starts a new paragraph
                if (((JRVisiableResult)b.getParent()) instanceof DSParagraph) {
                    // The first child of a paragraph gets no leading break. Every barcode in this
                    // branch is followed by its own paragraph break.
                    if (!b.equals(b.getParent().getChildren().get(0))) {
                        getDataStream.write("{\\par}");
                    }
                }

                getBlue(im, w, h);
                getDataStream.write("{\\par}");
                break;
        }
    }

    /**
    * Writes image data to the buffer.
    *
    * @param child Image show
    * @param render export picture
    * @param strImg A image of string.
     * @param y  It is an offset.
    */
    private void dy(DSField child, Render render, StringBuffer strImg, int y) throws IOException {
        Offset os = (Offset) getLeaders.peek();
        int x = CONTACT(child.getX() + os.dx);
        int top = CONTACT(getY(child, y) + os.dy);
        int ww = render.getWidth();
        int hh = render.getHeight();
        int r = x + ww;
        int bxx = top + hh;

        // Right and bottom are taken at the last pixel, x + width - 1, before conversion.
        r = CONTACT(r - 1);
        bxx = CONTACT(bxx - 1);

        Image p = getIntProperty.getImage(true, false, render).getImage();

        // A render without an image writes nothing and uses up no shape id.
        if (p == null) {
            return;
        }

        // Shape type 75 is a picture frame, and the PNG data follows \pngblip.
        strImg.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(getFontInfo++).append("{\\sp{\\sn shapeType}{\\sv ").append(black[6]).append("}}").append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw").append(r + 216).append("\\pich").append(bxx + 48).append("\\pngblip ");

        strImg.append(getInstance(new ImageEncoder().renderImageToPNG(p)));
        strImg.append("}}}").append("\n");
    }

    private void elementAt(DSField child, int inner, int vBlank, StringBuffer out) {
        // Seven entries, so that index 4 (font size) and index 6 (underline style) both exist.
        // Index 6 stays 0 here.
        int[] style = new int[5 + 2];
        String txt = child.toString();
        String fName = CCUtil.getStringPropertyByName(child, "FontFace");
        Color fc = CCUtil.getColorPropertyByName(child, "Foreground");
        int fsize = CCUtil.getIntPropertyByName(child, "FontSize");

        style[4] = getGradientEndColor(fsize);

        boolean bold = CCUtil.getBooleanPropertyByName(child, "Bold");
        boolean itc = CCUtil.getBooleanPropertyByName(child, "Italic");
        int s = 0;

        if (bold) {
            s = s | Font.BOLD;
        }

        if (itc) {
            s = s | Font.ITALIC;
        }

        // Size 10 serves only to resolve the family; the size written comes from style[4].
        Font font = FontSets.getFont(fName, s, 10);
        int curStyle = FontSets.getTrueFontStyleForUser(fName, s);

        String familyName = font.getFamily();

        // Bold and italic are taken from curStyle rather than from the requested properties.
        bold = (curStyle & Font.BOLD) == Font.BOLD;
        itc = (curStyle & Font.ITALIC) == Font.ITALIC;

        familyName = getGreen(familyName);

        if (bold) {
            style[0] = 1;
        }

        if (itc) {
            style[1] = 1;
        }

        if (CCUtil.getBooleanPropertyByName(child, "StrikeOut")) {
            style[2] = 1;
        }

        if (CCUtil.getBooleanPropertyByName(child, "Underline")) {
            style[3] = 1;
        }

        // inner is used for both the left and right indent, and vBlank is used as space before.
        out.append("{\\li").append(inner).append("\\ri").append(inner).append("\\sb").append(vBlank);

        out.append("\\fs").append(style[4]);

        if (fc != null) {
            // Called for its effect only; the index written is read from getEndColor.
            getGridInfo(fc);
            out.append("\\cf").append(getEndColor.get(fc));
        }

        if (familyName != null) {
            Object fIndex = getFamily.get(familyName);

            int cb = (fIndex == null) ? 0 : (int) ((Integer) fIndex);

            out.append("\\f").append(cb);
        }

        out.append((style[0] == 1) ? (getBlue[0]) : ("")).append((style[1] == 1) ? (getBlue[1]) : ("")).append((style[2] == 1) ? (getBlue[2]) : ("")).append((style[3] == 1) ? (getBlue[3]) : (""));
        // chshdng.
        Color back = CCUtil.getColorPropertyByName(child, "Background");

        if (back != null) {
            getGridInfo(back);
            out.append("\\chshdng0").append("\\chcbpat").append(getEndColor.get(back));
        }

        String toPrint = prepareText(txt);

        out.append(' ').append(toPrint);

        out.append("}");
    }

    private void elements(
            String text,
            int[] style,
            int script,
            String fontFace,
            Color[] brushes,
            Color foreground,
            Color background,
            StringBuffer stbReturn) {

        stbReturn.append("{\\fs").append(style[4]);

        // Script 2 is superscript and 3 is subscript; any other value writes neither.
        switch (script) {
            case 2:
                stbReturn.append("\\super");

                break;

            case 3:
                stbReturn.append("\\sub");

                break;
        }

        if (style[3] == 1) { // Underline
            getImageWidth(stbReturn, style[6]);
        }

        if (brushes[1] != null) {
            stbReturn.append("\\ulc").append(getGridInfo(brushes[1]));
        }

        if (foreground != null) {
            stbReturn.append("\\cf").append(getGridInfo(foreground));
        }

        if (fontFace != null) {
            Object fontIndex = getFamily.get(fontFace);

            int cb = (fontIndex == null) ? 0 : (int) ((Integer) fontIndex);

            stbReturn.append("\\f").append(cb);
        }

        stbReturn.append((style[0] == 1) ? (getBlue[0]) : ("")).append((style[1] == 1) ? (getBlue[1]) : ("")).append((style[2] == 1) ? (getBlue[2]) : (""));

        if (background != null) { // background color

            stbReturn.append("\\chshdng0").append("\\chcbpat").append(getGridInfo(background));
        }

        String pre = prepareText(text);

        stbReturn.append(' ').append(pre);

        // The trailing newline lies outside the group, and RTF readers ignore it.
        stbReturn.append("}").append("\n");
    }

    private void endsWith(String text, int[] style, int script, String fontFace, Color[] brushes, Color foreground, Color back) {
        StringBuffer out = new StringBuffer(256);

        elements(text, style, script, fontFace, brushes, foreground, back, out);
        getDataStream.write(out.toString());
        out = null;
    }

    /**
    * Writes a subreport.
    * @param subreport A subreport of DSSubREport.
     * @param ry  It is inner offset.
    */
    private void equals(DSSubReport subreport, int ry) throws IOException {
        Vector shapes = new Vector();
        Vector upperShapes = new Vector();

        Vector vec = subreport.getChildren();

        // Every child is written with the subreport's start Y position as its offset.
        int dy = subreport.getStartYPos();

        // Mode 1 draws the subreport's fill and border before its children and keeps getHGap
        // raised while they are written. The other modes bracket the children with TW and WHITE
        // and keep getGraphics raised.
        switch (getImageHeight(subreport)) {
            case 1:
                getHGap++;
                equalsIgnoreCase(subreport, ry);
                getLeaders.push(new Offset((Offset) getLeaders.peek(), subreport.getX(), getY(subreport, ry)));

                List tableList = new ArrayList();
                List fieldList = new ArrayList();

                for (int i = 0; i < vec.size(); i++) {
                    JRObjectResult cell = (JRObjectResult) vec.get(i);
                    JRObjectResult realCell = getRealObject(cell);

                    if (!isExport(realCell)) {
                        continue;
                    }

                    int tem = realCell.getObjectType();

                    if (realCell instanceof DSTable) {
                        tableList.add(realCell);
                        continue;
                    }

                    if (tem == 16) { // as shape.
                        if (tem == 22) {
                            upperShapes.add(realCell);
                        } else {
                            shapes.add(realCell);
                        }

                        continue;
                    }

                    fieldList.add(realCell);

                }

                // Tables are written before fields whatever their order among the children.
                for (int i = 0; i < tableList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) tableList.get(i);
                    int tem = realCell.getObjectType();

                    DEF_COLOR(realCell, tem, dy);
                }

                for (int i = 0; i < fieldList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) fieldList.get(i);
                    int tem = realCell.getObjectType();

                    DEF_COLOR(realCell, tem, dy);
                }

                getHGap--;

                break;

            default:
                getGraphics++;

                TW(subreport);

                getLeaders.push(new Offset((Offset) getLeaders.peek(), subreport.getX(), getY(subreport, ry)));

                tableList = new ArrayList();
                fieldList = new ArrayList();

                for (int i = 0; i < vec.size(); i++) {
                    JRObjectResult cell = (JRObjectResult) vec.get(i);
                    JRObjectResult realCell = getRealObject(cell);

                    if (!isExport(realCell)) {
                        continue;
                    }

                    int tem = realCell.getObjectType();

                    if (realCell instanceof DSTable) {
                        tableList.add(realCell);
                        continue;
                    }

                    if (tem == 16) {
                        // as shape.
                        if (tem == 22) {
                            upperShapes.add(realCell);
                        } else {
                            shapes.add(realCell);
                        }

                        continue;
                    }

                    fieldList.add(realCell);

                }

                for (int i = 0; i < tableList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) tableList.get(i);
                    int tem = realCell.getObjectType();

                    DEF_COLOR(realCell, tem, dy);
                }

                for (int i = 0; i < fieldList.size(); i++) {
                    JRObjectResult realCell = (JRObjectResult) fieldList.get(i);
                    int tem = realCell.getObjectType();

                    DEF_COLOR(realCell, tem, dy);
                }

                WHITE(subreport);

                getGraphics--;
        }

        // Both branches push exactly one Offset, so this single pop restores the parent's offset.
        // Shapes below are written after the pop, so the subreport's own offset is no longer on
        // the stack while they are written.
        getLeaders.pop();

        for (int i = 0; i < shapes.size(); i++) {
            getFamily((DSShape) shapes.get(i));
        }

        for (int i = 0; i < upperShapes.size(); i++) {
            getFamily((DSShape) upperShapes.get(i));
        }
    }

    /**
    * Return the true if the border properties have round.
    * @param result JRVisiableResult
    * @return boolean return the true if the border properties have round.
    */
    protected boolean BorderIsRound(JRVisiableResult result) {
        boolean flag = false;
        BorderProperties border = DrawBorderAdapter.ConvertBorderProperties(result, 72);

        // True only for the round border joint.
        if (border.getBorderJoint() == BorderProperties.BORDERJOINT_ROUND) {
            flag = true;
        }

        return flag;
    }

    /**
    *Return border figure style.
    * @param result JRVisiableResult
    * @return int return border figure style.
    */
    protected int getBorderFigureStyle(JRVisiableResult result) {
        BorderProperties borderProperty = DrawBorderAdapter.ConvertBorderProperties(result, 72);

        return borderProperty.getBorderJoint();
    }

    /**
    * Writes the fill and the border of a container.
    * @param container the exporting container.
     * @param top It is inner offset.
    */
    private void equalsIgnoreCase(DSContainer container, int top) throws IOException {
        Offset os = (Offset) getLeaders.peek();
        int x = CONTACT(container.getX() + os.dx);
        int y = CONTACT(getY(container, top) + os.dy);
        int w = CONTACT(container.getWidth());
        int h = CONTACT(container.getHeight());
        FillInfo fi;

        // Containers of type 262178 get no fill; only their border is written.
        if (container.getObjectType() == 262178) {
            fi = null;
        } else {
            fi = getFillProperty(container);
        }

        if (fi != null) {
            // The fill is written before the border.
            getFontMetrics(x, y, w, h, fi, false);
        }

        error(x, y, w, h, container);
    }

    /**
    * Get a filling information.
    * @param result JRObjectResult
    * @return FillInfo  return a filling information.
    * @exception IOException The exception description.
    */
    protected FillInfo getFillProperty(JRObjectResult result) throws IOException {
        FillPatternProperties fpp = FillPatternAdapter.ConvertProperties(result);
        FillInfo fi = new FillInfo();
        int type = fpp.getFillPatternType();

        // A color fill without a background color yields null, and callers then write no fill.
        if ((type == FillPatternProperties.FILL_COLOR) && (fpp.getBackgroundColor() == null)) {
            return null;
        }

        if (type == FillPatternProperties.FILL_COLOR) {
            fi.setFillColor(fpp.getBackgroundColor());
        } else if (type == FillPatternProperties.FILL_IMAGE) {
            fi.setImage(new ImageInfo(fpp.getImage(), fpp.getImageWidth(), fpp.getImageHeight()));
        } else {
            Color fill = fpp.getGradientStartColor();
            Color line = fpp.getGradientEndColor();
            int style = fpp.getTransparency();

            fi.setGradient(new GradientInfo(fill, line, style));
        }

        return fi;
    }

    /**
    * Gets the ground image.
    * @param result JRVisiableResult
    * @return ImageInfo return the ground image.
    * @exception IOException The exception description.
    */
    protected ImageInfo getGroundImage(JRVisiableResult result) throws IOException {
        Rectangle bounds = result.getBounds();
        // The image takes the result's bounds as its size. A zero width or height makes the
        // BufferedImage constructor throw.
        Image img = new BufferedImage((int) bounds.getWidth(), (int) bounds.getHeight(), BufferedImage.TYPE_INT_RGB);

        Graphics g = img.getGraphics();
        FillPatternAdapter fpa = new FillPatternAdapter(result);

        fpa.fillPattern(g, bounds);
        g.dispose();

        int w = Unit.convertPixelToUnit(img.getWidth(null));
        int h = Unit.convertPixelToUnit(img.getHeight(null));

        int width = CONTACT(w);
        int height = CONTACT(h);

        return new ImageInfo(img, width, height);
    }

}
