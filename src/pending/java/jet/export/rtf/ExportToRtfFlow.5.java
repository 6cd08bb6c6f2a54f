package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;

/**
 * Writes report text fields to an RTF stream as SHAPE fields holding a text box, with a picture in
 * each field result. All output goes straight to getDataStream.
 */
class ExportToRtfFlow extends BaseTool {
    // shape type ids written into the RTF shape properties
    private static final int[] black = new int[] {20, 1, 2, 3, 19, 202, 75, 24};

    public static final String[] NEWBORDERWIDTH = {
        "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"
    };

    private static final int convertUnitToCentimeter = 5;

    private static final String[] convertUnitToPixel = {"TopLine", "LeftLine", "BottomLine", "RightLine"};

    private static final int createImage = 0;

    private static final int currentTimeMillis = 1;

    private static final int cyan = 2;

    private static final int deIndent = 3;

    // paragraph alignment tags: left, center, right, justified
    private static final String[] dispose = {"\\ql", "\\qc", "\\qr", "\\qj"};

    public static final String CONTACT;

    static {
        String property = JResource.getMessage("Sale");
        CONTACT = "to purchase contact " + property;
    }

    private static final int exists = 3;

    private static final int fillColor = 4;

    private static final int fillPattern = 5;

    // font style tags: bold, italic, strike out, underline
    private static final String[] getBlue = {"\\b", "\\i", "\\strike", "\\ul"};

    private static final int getBooleanProperty = 1;

    private PrintWriter getDataStream;
    private Hashtable getFamily;
    private int getFont;
    private int getGradientEndColor;
    private int getGradientStartColor;
    private int getGreen;
    private int getGridInfo;
    private int getHGap;
    private int getHal;
    private int getHeight;
    private int getImageHeight = 0;
    private ImageEngine getIntProperty;
    private Stack getLeaders;

    private Hashtable getMapImage = new Hashtable();
    private Hashtable getMemImgSrc = new Hashtable();

    /**
     * Writes one text field. The box starts at the field's position plus the top offset on
     * getLeaders and is shrunk by half of each drawn border. It is then written by dispose or
     * deIndent according to getImageHeight.
     */
    private void convertUnitToCentimeter(RenderText text, JRObjectResult result, int index) {
        DSField field = (DSField)result;
        // A field whose rendered text has no width writes nothing, not even a paragraph mark.
        if (text.getWidth() <= 0)
            return;
        int[] bounds = new int[4];
        // getLeaders must hold at least one Offset, because peek on an empty Stack throws
        // EmptyStackException.
        Offset offset = (Offset)this.getLeaders.peek();
        bounds[0] = CONTACT(field.getX() + offset.dx);
        bounds[1] = CONTACT(getY(field, index) + offset.dy);
        bounds[2] = CONTACT(field.getWidth());
        bounds[3] = CONTACT(field.getHeight());

        int height = getHeight(field);
        // Height mode 2 is passed on as 3; every other value passes unchanged.
        int heightMode = height == 2 ? 3 : height;
        int borderLine = 0;
        int leftLine = CCUtil.getIntPropertyByName(field, "LeftLine");

        int rightLine = CCUtil.getIntPropertyByName(field, "RightLine");

        int topLine = CCUtil.getIntPropertyByName(field, "TopLine");

        int bottomLine = CCUtil.getIntPropertyByName(field, "BottomLine");

        // The single border line style comes from the first non-zero side in the order left, top,
        // right, bottom. The styles of the other sides are not used.
        if (leftLine != 0)
            borderLine = leftLine;
        else if (topLine != 0)
            borderLine = topLine;
        else if (rightLine != 0)
            borderLine = rightLine;
        else if (bottomLine != 0)
            borderLine = bottomLine;

        int borderWidth = CCUtil.getIntPropertyByName(field, "BorderWidth");

        Color background = CCUtil.getColorPropertyByName(field, "Background");

        Color borderColor = CCUtil.getColorPropertyByName(field, "BorderColor");

        // The default code 1 writes \qc with no space before.
        int alignment = 1;
        // Slots 0 to 3 are flags for the getBlue tags, and slot 4 holds the size written as \fs.
        // Slots 5 and 6 are not set in this method.
        int[] styles = new int[7];
        DSTemplatible template = field.getTemplate();
        PropertyInfo info;
        // Font properties are cached per template. Templates with any font property driven by a
        // formula are recorded in getMemImgSrc and never enter getMapImage, so their PropertyInfo
        // is rebuilt on every call.
        if (this.getMapImage.containsKey(template)) {
            info = (PropertyInfo)this.getMapImage.get(template);
        } else {
            String fontFace = getStringProperty(field, "FontFace");
            boolean bold = getBooleanProperty(field, "Bold");
            boolean italic = getBooleanProperty(field, "Italic");
            boolean underline = getBooleanProperty(field, "Underline");
            info = new PropertyInfo(fontFace, getGradientStartColor(field), bold, italic, getBooleanProperty(field, "StrikeOut"));
            info.underline = underline;
            if (!this.getMemImgSrc.containsKey(template)) {
                // only templates whose font is not changed by a formula are cached
                int cacheable = (!convertUnitToPixel(field, "Bold")) && (!convertUnitToPixel(field, "Italic")) && (!convertUnitToPixel(field, "FontFace")) && (!convertUnitToPixel(field, "FontSize")) && (!convertUnitToPixel(field, "StrikeOut")) && (!convertUnitToPixel(field, "Underline")) ? 1 : 0;

                if (cacheable != 0)
                    this.getMapImage.put(template, info);
                else
                    this.getMemImgSrc.put(template, Boolean.FALSE);
            }
        }
        FontInfo fontInfo = info.getFontInfo();
        String fontName = fontInfo.getFontName();

        String content = field.toString();
        String fontKey = getGreen(fontName);
        if (fontInfo.isBold())
            styles[0] = 1;
        if (fontInfo.isItalic())
            styles[1] = 1;
        if (info.strikeOut)
            styles[2] = 1;
        if (info.underline) {
            styles[3] = 1;
        }
        int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
        styles[4] = getGradientEndColor(fontSize);
        Font font = info.getFont();
        byte hAlign = getHal(field);
        // Paragraph children not set to position 2 always use code 3 and ignore their own
        // alignment properties.
        if ((field.getParent() instanceof DSParagraph) && (CCUtil.getIntPropertyByName(field, "position") != 2))
        {
            alignment = 3;
        } else {
            int verticalAlignment = CCUtil.getIntPropertyByName(field, "VerticalAlignment");

            int horizontalAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");

            // Codes fall into three rows. Codes 0-2 and 9 get no space before, 3-5 and 10 get half
            // the free height, and 6-8 and 11 get the full free height (see deIndent). Within a
            // row, horizontal 0, 2 and 1 give the left, center and right codes, and 3 gives the
            // justified one. An unknown vertical or horizontal value keeps the default 1.
            switch (verticalAlignment) {
            case 0:
                if (horizontalAlignment == 0)
                    alignment = 3;
                else if (horizontalAlignment == 2)
                    alignment = 4;
                else if (horizontalAlignment == 1)
                    alignment = 5;
                else if (horizontalAlignment == 3)
                    alignment = 10;
                break;
            case 1:
                if (horizontalAlignment == 0)
                    alignment = 0;
                else if (horizontalAlignment == 2)
                    alignment = 1;
                else if (horizontalAlignment == 1)
                    alignment = 2;
                else if (horizontalAlignment == 3)
                    alignment = 9;
                break;
            case 2:
                if (horizontalAlignment == 0)
                    alignment = 6;
                else if (horizontalAlignment == 2)
                    alignment = 7;
                else if (horizontalAlignment == 1)
                    alignment = 8;
                else if (horizontalAlignment == 3)
                    alignment = 11;
                break;
            default:
                break;
            }
        }
        Vector lines = text.getVLines();
        int lineCount = lines == null ? 0 : lines.size();
        // Inside a paragraph with rendered lines, only the first line is written; otherwise the
        // field's own string is used.
        if ((lineCount > 0) && ((field.getParent() instanceof DSParagraph)))
            content = (String)lines.get(0);

        Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");

        boolean wordWrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");

        FontRenderContext fontRender = info.getFontRender();
        // Without word wrap, the text is prepared against the render width converted at 72,
        // together with the field's horizontal alignment.
        if (!wordWrap) {
            content = getIntProperty(content, font, fontRender, hAlign, createImage(field));
        }

        int[] borderFlags = exists(field);
        boolean hasNewBorder = false;
        // The first side alone decides whether all four sides read new-style widths and colours.
        if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null)
            hasNewBorder = true;
        int[] borderWidths = fillColor(field, hasNewBorder);
        Color[] borderColors = fillPattern(field, hasNewBorder);
        // half of each drawn border is taken off the shape's box
        int half;
        // Slot 0 moves the top edge down and cuts the height, and slot 1 does the same for the
        // left edge and width. Slots 2 and 3 only cut. A top width converting to 30 moves the top
        // 15 and removes 15 of height. Halves truncate, so 15 gives 7.
        if ((borderFlags[0] != 0) && (borderWidths[0] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[0], 1440) / 2;

            bounds[1] += half;
            bounds[3] -= half;
        }
        if ((borderFlags[2] != 0) && (borderWidths[2] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[2], 1440) / 2;

            bounds[3] -= half;
        }
        if ((borderFlags[1] != 0) && (borderWidths[1] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[1], 1440) / 2;

            bounds[0] += half;
            bounds[2] -= half;
        }
        if ((borderFlags[3] != 0) && (borderWidths[3] != 0)) {
            half = Unit.convertUnitToPixel(borderWidths[3], 1440) / 2;

            bounds[2] -= half;
        }
        // The value picks the writer. 1 and 2 go to dispose with the flag false and true, 3 writes
        // the shape with no paragraph marks, and anything else wraps it in paragraph marks.
        int imageHeight = getImageHeight(field);
        switch (imageHeight) {
        case 1:
            dispose(false, bounds, content, styles, borderColors, font, borderLine, borderWidth, alignment, lineCount, fontSize, heightMode, fontKey, foreground, background, borderColor, wordWrap);
            break;
        case 2:
            dispose(true, bounds, content, styles, borderColors, font, borderLine, borderWidth, alignment, lineCount, fontSize, heightMode, fontKey, foreground, background, borderColor, wordWrap);
            break;
        case 3:
            deIndent(bounds, content, styles, borderColors, borderLine, borderWidth, alignment, fontKey, font, fontSize, lineCount, foreground, background, borderColor, wordWrap);
            break;
        default:
            // Every child of a DSParagraph except the first gets an extra paragraph mark before
            // its shape, on top of the one written after it.
            if (((JRVisiableResult)field.getParent() instanceof DSParagraph) && (!field.equals(((DSParagraph)field.getParent()).getChildren().get(0))))
            {
                this.getDataStream.write("{\\par}");
            }
            deIndent(bounds, content, styles, borderColors, borderLine, borderWidth, alignment, fontKey, font, fontSize, lineCount, foreground, background, borderColor, wordWrap);

            this.getDataStream.write("{\\par}");
            break;
        }
    }

    private boolean convertUnitToPixel(JRObjectResult result, String propertyName) {
        return CCUtil.isChangeByFormularProperty(result, propertyName);
    }

    private int createImage(DSField field) {
        return Unit.convertUnitToPixel(field.getRender().getWidth(), 72);
    }

    private int currentTimeMillis(DSParagraphText paragraphText) {
        return Unit.convertUnitToPixel(paragraphText.getWidth(), 72);
    }

    /**
     * Writes a shape field of the given size marked behind the document. Left and top are 0, so
     * width and height become its right and bottom. The colour goes only into the picture's
     * default shape properties; the shape itself is written unfilled and without a line.
     */
    private void cyan(int width, int height, Color color)
    {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")

        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0 ")
        .append(" SHAPE ").append(" \\\\* MERGEFORMAT }")
        .append("}").append("{\\fldrslt");

        buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft").append(0)
        .append("\\shptop").append(0)
        .append("\\shpright").append(width)
        .append("\\shpbottom").append(height);

        buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore")
        .append("\\shpwr").append(3)
        .append("\\shpwrk").append(0)
        .append("\\shpfblwtxt").append(0)
        .append("\\shplockanchor");

        buffer.append("{\\sp{\\sn shapeType}{\\sv ")
        .append(202).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}")

        .append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

        buffer.append("{\\sp{\\sn posrelh}{\\sv ").append(2).append("}}")
        .append("{\\sp{\\sn posrelv}{\\sv ").append(2).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fAllowOverlap}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}");

        buffer.append("{\\sp{\\sn dxTextLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv ").append(0).append("}}");

        buffer.append("{\\shptxt\\pard\\plain").append("\\li").append(0).append("\\ri").append(0)
        .append("\\widctlpar").append("\\aspalpha\\aspnum\\faauto\\adjustright")
        .append("\\rin").append(0).append("\\lin").append(0).append("\\langnp1033\\langfenp2052");

        buffer.append("{\\fs").append(24);

        buffer.append(' ').append("\\par");

        // The five braces close the font, shptxt, shpinst, shp and lang groups. The fldrslt and
        // field groups stay open for the picture that follows.
        buffer.append("}}}}}");

        buffer.append("{")
        .append("{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv ")
        .append(black[6]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(getHGap(color)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("}");

        buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(width)
        .append("\\pichgoal").append(height)
        .append("\\wmetafile8")
        .append("}").append("}").append("}").append("}")
        .append("\n");

        buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");

        this.getDataStream.write(buffer.toString());
    }

    /**
     * Writes one field as a text box shape of bounds[2] by bounds[3], anchored at 0,0 and in front
     * of the document. bounds[0] and bounds[1] are not read here.
     */
    private void deIndent(int[] bounds, String content, int[] styles, Color[] borderColors, int borderLine, int borderWidth, int alignment, String fontKey, Font font, int fontSize, int lineCount, Color foreground, Color background, Color borderColor, boolean wordWrap)
    {
        StringBuffer buffer = new StringBuffer(256);
        // Codes 0 to 8 pick the tag by remainder of three (0 left, 1 center, 2 right). Codes 9, 10
        // and 11 all give justified. For example, code 7 writes \qc.
        int alignIndex = alignment < 10 ? alignment % 3 : 3;
        // The shape is filled only when a background colour is set.
        int filled = background == null ? 0 : 1;
        // border width in EMUs (360000 per centimeter)
        int lineWidth = (int)(Unit.convertUnitToCentimeter(borderWidth) * 360000.0D);
        buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")

        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0 ")
        .append(" SHAPE ").append(" \\\\* MERGEFORMAT }")
        .append("}").append("{\\fldrslt");

        buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft").append(0)
        .append("\\shptop").append(0)
        .append("\\shpright").append(bounds[2])
        .append("\\shpbottom").append(bounds[3]);

        buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore")
        .append("\\shpwr").append(3)
        .append("\\shpwrk").append(0)
        .append("\\shpfblwtxt").append(0)
        .append("\\shplockanchor");

        buffer.append("{\\sp{\\sn shapeType}{\\sv ")
        .append(black[5]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(getHGap(background)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(filled).append("}}");
        // Border style, EMU width and colour go into the shape properties here, between the fill
        // and the wrap distances.
        getFont(buffer, borderLine, lineWidth, borderColor);

        buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

        buffer.append("{\\sp{\\sn posrelh}{\\sv ").append(3).append("}}")
        .append("{\\sp{\\sn posrelv}{\\sv ").append(3).append("}}");
        // Fields without word wrap get an extra WrapText property.
        if (!wordWrap) {
            buffer.append("{\\sp{\\sn WrapText}{\\sv ").append(2).append("}}");
        }
        buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fAllowOverlap}{\\sv ").append(1).append("}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}");

        buffer.append("{\\sp{\\sn dxTextLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv ").append(0).append("}}");

        buffer.append("{\\shptxt\\pard\\plain").append(dispose[alignIndex]);

        FontMetrics metrics = getHal(font);
        // Free height is the box height minus one font size per line, taken through the 1440-based
        // units and back. For example, a box that converts to 60 with font size 12 and 3 lines
        // leaves 24 before converting back. With no lines, the whole height counts as free.
        int freeHeight = Unit.convertPixelToUnit(bounds[3], 1440);
        freeHeight -= fontSize * lineCount;
        freeHeight = Unit.convertUnitToPixel(freeHeight, 1440);

        // space before the paragraph for middle and bottom vertical alignment
        int spaceBefore = -1;
        if (((alignment > 2) && (alignment <= 5)) || (alignment == 10))
            spaceBefore = freeHeight / 2 - metrics.getAscent() - metrics.getDescent();
        else if (((alignment > 5) && (alignment <= 8)) || (alignment == 11)) {
            spaceBefore = freeHeight - metrics.getAscent() - metrics.getDescent();
        }
        // One line's ascent and descent are subtracted first, so a result of zero or less writes
        // no \sb at all.
        if (spaceBefore > 0) {
            buffer.append("\\sb").append(spaceBefore).append("\\sl240\\slmult1");
        }

        buffer.append("\\li").append(0).append("\\ri").append(0)
        .append("\\widctlpar").append("\\aspalpha\\aspnum\\faauto\\adjustright")
        .append("\\rin").append(0).append("\\lin").append(0).append("\\langnp1033\\langfenp2052");

        buffer.append("{\\fs").append(styles[4]);
        if (foreground != null) {
            buffer.append("\\cf").append(getGridInfo(foreground));
        }
        // A font key missing from getFamily falls back to font number 0.
        if (fontKey != null) {
            Integer fontNumber = (Integer)this.getFamily.get(fontKey);

            buffer.append("\\f").append(fontNumber == null ? 0 : fontNumber.intValue());
        }

        // Style tags follow size, colour and font, in the order bold, italic, strike out,
        // underline.
        buffer.append(styles[0] == 1 ? getBlue[0] : "")
        .append(styles[1] == 1 ? getBlue[1] : "")
        .append(styles[2] == 1 ? getBlue[2] : "")
        .append(styles[3] == 1 ? getBlue[3] : "");

        String prepared = prepareText(content);

        buffer.append(' ').append(prepared);

        // Same brace rule as in cyan: five closing braces here, leaving fldrslt and field open
        // until after the picture.
        buffer.append("\\par")
        .append("}}}}}");

        buffer.append("{")
        .append("{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv ")
        .append(black[6]).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fFlipV}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv ").append(1).append("}}")
        .append("}");

        buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(bounds[2])
        .append("\\pichgoal").append(bounds[3])
        .append("\\wmetafile8")
        .append("}").append("}").append("}").append("}")
        .append("\n");

        buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");

        this.getDataStream.write(buffer.toString());
    }
}
