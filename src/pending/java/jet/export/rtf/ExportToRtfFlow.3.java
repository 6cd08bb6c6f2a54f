package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
    private static final String WHITE = "{\\rtf1";
    private static final String _colSpan = "}}}";

    private static final String _height = "cpg936";

    private static final int _isMergeHead = 20;
    private static final int _isMergeRowHead = 1440;

    private static final int _object = 0;
    private static final int _rowSpan = 1;
    private static final int _width = 2;
    private static final int add = 3;
    private static final int addImage = 4;
    private static final int append = 5;
    private static final int background = 6;

    private static final int[] black = { 20, 1, 2, 3, 19, 202, 75, 24 };

    private static final int checkStop = 3;
    private static final int containsKey = 2;
    private static final int convertInchToPixel = 3;
    private static final int convertPixelToUnit = 4;
    private static final int endsWith = -1;
    private static final int equalsIgnoreCase = 1;
    private static final int getAscent = 1;
    private static final int getBackgroundColor = 2;
    private static final int getBooleanProperty = 1;

    private boolean getColor;
    private boolean getColorProperty;

    private PrintWriter getDataStream;
    private int getFillProperty;

    private int getGradientEndColor;
    private int getGradientStartColor;

    private int getGraphics;
    private int getGreen;

    private int getGridInfo;
    private int getHGap;
    private int getImageHeight = 0;
    private ImageEngine getIntProperty;
    private Stack getLeaders;

    public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
    public static final Color DEF_COLOR = Color.cyan;

    /**
     * Writes the container as a single borderless cell filled with its background colour. Width
     * and height are scaled with 1440, the twips per inch that RTF measures in. getGraphics
     * selects a top-level or a nested table form.
     */
    private void WHITE(DSContainer container) {
        final StringBuffer sb = new StringBuffer(256);

        int w = Unit.convertUnitToPixel(container.getWidth(), 1440);
        int h = Unit.convertUnitToPixel(container.getHeight(), 1440);
        Color bg = CCUtil.getColorPropertyByName(container, "Background");

        if (getGraphics <= 1) {
            // A negative \trrh fixes the row at exactly h, so the one-cell row does not grow with
            // its content.
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            // \clcbpat takes an index into the document colour table, not a colour value.
            sb.append("\\clcbpat").append(getGridInfo(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w);

            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0\\cgrid\\langnp1033\\langfenp2052 {\\cell}").append("\n");

            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\nowrap\\aspalpha\\aspnum\\faauto")
                    .append("\\rin0\\lin0 {");
            // The row properties are written again after the cell text, because RTF needs them
            // restated before the closing \row.
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            sb.append("\\clcbpat").append(getGridInfo(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w).append("\\row }");
            sb.append("\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto").append(
                    "\n");
        } else {
            // At nesting depths above one, the cell and row go out as \nestcell and \nestrow under
            // \itap. The row properties sit in the \*\nesttableprops destination, and
            // \nonesttables\par gives readers without nested tables a plain paragraph instead.
            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0").append("\\itap").append(getGraphics).append(
                            "{\\nestcell{\\nonesttables\\par}}").append("\n");
            sb
                    .append(
                            "\\pard\\plain\\ql\\li0\\ri0\\widctlpar\\intbl\\aspalpha\\aspnum\\faauto").append(
                            "\\rin0\\lin0").append("\\itap").append(getGraphics);
            sb.append("{{\\*\\nesttableprops");
            sb.append("\\trowd\\irow0\\irowband0\\lastrow\\trrh-").append(h).append("\\trleft-5");
            sb.append("\\trftsWidth1\\trftsWidthB3\\trautofit1");
            sb.append("\\clvertalt").append("\\clbrdrt\\brdrtbl").append("\\clbrdrl\\brdrtbl")
                    .append("\\clbrdrb\\brdrtbl").append("\\clbrdrr\\brdrtbl");
            sb.append("\\clcbpat").append(getGridInfo(bg));
            sb.append("\\cltxlrtb\\clftsWidth3\\clwWidth").append(w);
            sb.append("\\cellx").append(w).append("\\nestrow}{\\nonesttables\\par}}").append("\n");
        }

        // The whole row is built first and written in one call, so no partial table markup reaches
        // the stream.
        getDataStream.write(sb.toString());
    }

    private void _colSpan(DSTabular tabular, int layoutY) throws IOException {
        Vector children = tabular.getChildren();
        int rowY = tabular.getStartYPos();
        // Mode 1 exports the children directly. Every other mode first writes an empty picture
        // frame sized to the tabular.
        switch (getImageHeight(tabular)) {
            case 1:
                // getHGap is raised for the time the tabular's children are exported and lowered
                // again afterwards.
                getHGap++;
                equalsIgnoreCase(tabular, layoutY);
                // write contents
                getLeaders.push(new Offset((Offset) getLeaders.peek(), tabular.getX(), getY(tabular, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        // Children use the tabular's start y as their layout base, not the layoutY
                        // passed in.
                        DEF_COLOR(dso, dso.getObjectType(), rowY);
                    }
                }

                getHGap--;
                break;
            default:
                getHGap++;
                _height(CONTACT(tabular.getWidth()), CONTACT(tabular.getHeight()));
                equalsIgnoreCase(tabular, layoutY);
                // write contents
                getLeaders.push(new Offset((Offset) getLeaders.peek(), tabular.getX(), getY(tabular, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        DEF_COLOR(dso, dso.getObjectType(), rowY);
                    }
                }
                getHGap--;
                break;
        }
    }

    /**
     * Writes a picture frame with no image data. Its goal size w by h is in twips, and
     * fLayoutInCell keeps it laid out inside the table cell.
     */
    private void _height(int w, int h) {
        final StringBuffer sb = new StringBuffer(256);
        sb.append("{{\\pict{\\*\\picprop\\defshp").append("{\\sp{\\sn shapeType}{\\sv 75}}").append(
                "{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}").append(
                "{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");

        sb.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
                .append("\\picwgoal").append(w).append("\\pichgoal").append(h).append(
                        "\\wmetafile8").append("}}").append("\n");
        getDataStream.write(sb.toString());
    }

    private void _isMergeHead(DSTabularCell dsCell, int layoutY) throws IOException {
        Vector children = dsCell.getChildren();
        int cellY = dsCell.getStartYPos();

        equalsIgnoreCase(dsCell, layoutY);
        int cellW = CONTACT(dsCell.getWidth());
        int cellH = CONTACT(dsCell.getHeight());

        // Each container pushes its own origin on top of the current offset, so child positions
        // are resolved against it. The push here is balanced by the pop at the end.
        getLeaders.push(new Offset((Offset) getLeaders.peek(), dsCell.getX(), getY(dsCell, layoutY)));

        // getColor and the cell size stay set only while the cell's children are exported, so
        // objects written inside the cell can see its width and height. They are reset afterwards.
        getColor = true;
        getGradientStartColor = cellH;
        getGradientEndColor = cellW;

        for (int idx = 0; idx < children.size(); idx++) {
            JRObjectResult dso = (JRObjectResult) children.get(idx);
            if (isExport(dso)) {
                DEF_COLOR(dso, dso.getObjectType(), cellY);
            }
        }
        getColor = false;
        getLeaders.pop();
    }

    private void _isMergeRowHead(DSParagraph p, int layoutY, StringBuffer sb,
            boolean spacingline) throws IOException {

        Vector pics = new Vector();
        Vector children = p.getChildren();
        int y = p.getStartYPos();

        _width(p, sb);
        getLeaders.push(new Offset((Offset) getLeaders.peek(), p.getX(), getY(p, layoutY)));
        ArrayList tempList = new ArrayList();
        for (int idx = 0; idx < children.size(); idx++) {
            JRObjectResult dso = (JRObjectResult) children.get(idx);
            int type = dso.getObjectType();
            // Bit 0x100 of the object type marks a field.
            if ((type & 0x100) == 256) {
                // write field data
                DSField field = (DSField) dso;
                DSTemplatible t = field.getTemplate();
                // Fields that share a template are written once per paragraph; later fields with
                // the same template are skipped.
                if (!tempList.contains(t)) {
                    _rowSpan(field, y, sb);
                    tempList.add(t);
                }
            } else if (dso instanceof DSParagraphText) {
                black((DSParagraphText) dso, y, sb);
            } else if (type == 128) {
                // Pictures in mode 2 are held back and written after all other children of the
                // paragraph.
                if (getImageHeight((JRVisiableResult) dso) == 2) {
                    pics.add(dso);
                } else {
                    _object((DSPicture) dso, y, sb);
                }
            } else {
                // Object types that can't be handled are ignored
                if (JRLog.isAd()) {
                    JRLog.print("Export to flow rtf, can not handle this object, its type is:("
                            + type + ")");
                }
            }
        }
        for (int i = 0; i < pics.size(); i++) {
            DSPicture pt = (DSPicture) pics.get(i);
            _object(pt, y, sb);
        }

        // paragraph line scale
        int fontSize = CCUtil.getIntPropertyByName(p, "FontSize");
        fontSize = getGradientEndColor(fontSize);
        // When spacingline is set, the closing sized paragraph mark is left off and the paragraph
        // stays open for the caller.
        if (!spacingline) {
            sb.append("{\\fs" + fontSize + "\\par}\n");
        }

        getLeaders.pop();

    }

    private void _object(DSPicture dsp, int layoutY, StringBuffer sb) throws IOException {
        Image image = getIntProperty.getImage(true, false, dsp).getImage();
        if (image == null) {
            return;
        }

        Offset o = (Offset) getLeaders.peek();

        int picY = getY(dsp, layoutY) + o.dy;
        int x = CONTACT(dsp.getX() + o.dx);
        int y = CONTACT(picY);

        int w = dsp.getWidth();
        int h = dsp.getHeight();

        // getFillProperty, when positive, is a bottom clip in the same units as picY, before
        // CONTACT converts them. A picture that starts below it is skipped, and one that crosses
        // it is cut to fit. With a limit of 500, picY 450 and h 100, h becomes 50; with picY 520
        // nothing is written.
        if (getFillProperty > 0 && getFillProperty < picY + h) {
            if (getFillProperty < picY) {
                return;
            }
            h = getFillProperty - picY;
        }

        int rx = x + CONTACT(w);
        int by = y + CONTACT(h);

        switch (getImageHeight(dsp)) {
            case 1:
                getBooleanProperty(image, false, x, y, w, h, rx, by, 0, null, sb);
                break;
            case 2:
                getBooleanProperty(image, true, x, y, w, h, rx, by, 0, null, sb);
                break;
            case 3:
                getBackgroundColor(image, w, h, sb);
                // The whole buffer is written, including anything the caller appended to sb before
                // this call.
                getDataStream.write(sb.toString());
                break;
            default:
                // start on a new line (in a paragraph)
                if (((JRVisiableResult) dsp.getParent()) instanceof DSParagraph) {
                    Vector picChildren = dsp.getParent().getChildren();
                    if (!dsp.equals(picChildren.get(0))) {
                        sb.append("{\\par}");
                    }
                }
                getBackgroundColor(image, w, h, sb);
                sb.append("{\\par}");
                getDataStream.write(sb.toString());
                break;
        }
    }

    private void _rowSpan(DSField dsf, int layoutY, StringBuffer sb) throws IOException {
        getDataStream(dsf, 0, 0, sb, layoutY);
    }

    /**
     * Output the lead paragraph format data.
     */
    private void _width(DSParagraph p, StringBuffer sb) {
        int fileLine = CCUtil.getIntPropertyByName(p, "Indentation_line");
        int left = CCUtil.getIntPropertyByName(p, "Indentation_Left");
        int right = CCUtil.getIntPropertyByName(p, "Indentation_Right");
        float lineSpace = CCUtil.getFloatPropertyByName(p, "Spacing_line");
        lineSpace = Unit.convertUnitToPixel(lineSpace, 1440);
        boolean lineSpacingType = CCUtil.getBooleanPropertyByName(p, "Spacing_type");
        int lineSP = lineSpacingType ? 1 : 0;
        int align = CCUtil.getIntPropertyByName(p, "HorizontalAlignment");
        int spacing_before = CCUtil.getIntPropertyByName(p, "Spacing_Before");
        int spacing_after = CCUtil.getIntPropertyByName(p, "Spacing_After");
        if (getGreen != 0) {
            getGreen = CCUtil.getIntPropertyByName(p, "TAB_defaultStop");
        }

        int firstLineOffset = CCUtil.getIntPropertyByName(p, "Indentation_hang");

        int fileLineIndent = Unit.convertUnitToPixel(fileLine, 1440);
        int indentationHang = Unit.convertUnitToPixel(firstLineOffset, 1440);

        int leftIndent = Unit.convertUnitToPixel(left, 1440);
        int rightIndent = Unit.convertUnitToPixel(right, 1440);
        int spacingBefore = Unit.convertUnitToPixel(spacing_before, 1440);
        int spacingAfter = Unit.convertUnitToPixel(spacing_after, 1440);
        // Tab stop
        int[] stops = p.getStops();
        int[] alignment = p.getAlignment();
        int[] ldrs = p.getLeaders();

        sb.append("\\pard\\plain");
        // Alignment codes 0 to 3 map to left, right, centred and justified. Any other value writes
        // no alignment control.
        switch (align) {
            case 0:
                sb.append("\\ql");
                break;
            case 1:
                sb.append("\\qr");
                break;
            case 2:
                sb.append("\\qc");
                break;
            case 3:
                sb.append("\\qj");
                break;
            default:
                break;
        }

        // A hang value takes precedence over the first-line indent and is written as a negative
        // \fi, which RTF reads as a hanging indent. A negative first-line indent with no hang also
        // takes this branch and writes \fi0.
        if (fileLineIndent >= 0 && indentationHang == 0) {
            sb.append("\\fi").append(fileLineIndent);
        } else {
            sb.append("\\fi").append(-indentationHang);
        }
        sb.append("\\li").append(leftIndent).append("\\ri").append(rightIndent);

        // When getColorProperty is set, the paragraph's y position is added to the space before
        // it, so its vertical placement survives in flowing text.
        if (getColorProperty) {
            // export the paragraph's y position as spacing before too.
            spacingBefore += Unit.convertUnitToPixel(p.getY(), 1440);
        }
        // Space before is written only when positive; \sa is always written, even when zero.
        if (spacingBefore > 0) {
            sb.append("\\sb").append(spacingBefore);
        }
        sb.append("\\sa").append(spacingAfter).append("\\widctlpar");
        if (stops != null) {
            for (int idx = 0; idx < stops.length; idx++) {
                int stop = stops[idx];
                // alignment and ldrs are read with the same index as stops, so both must be at
                // least as long as stops.
                int al = alignment[idx];
                int ld = ldrs[idx];

                // tab alignment
                switch (al) {
                    case 2:
                        sb.append("\\tqr");
                        break;
                    case 3:
                        sb.append("\\tqc");
                        break;
                    case 4:
                        sb.append("\\tqdec");
                        break;
                    default:
                        sb.append("\\tql");
                        break;
                }
                // The stop value goes out as given, while the indents and spacings above go
                // through the 1440 conversion first.
                sb.append("\\tx").append(stop);

                // tab leader
                switch (ld) {
                    case 1:
                        sb.append("");
                        break;
                    case 2:
                        sb.append("\\tldot");
                        break;
                    case 3:
                        sb.append("\\tlhyph");
                        break;
                    case 4:
                        sb.append("\\tlul");
                        break;
                    case 5:
                        sb.append("\\tlmdot");
                        break;
                    default:
                        break;
                }
            }
        }
        // write the paragraph
        sb.append("\\sl").append((int) lineSpace).append("\\slmult").append(lineSP);
        // \itap carries the current table nesting depth, so the paragraph lands in the right cell
        // level.
        sb.append("\\nowidctlpar\\aspalpha\\aspnum").append("\\faauto\\adjustright").append("\\itap")
                .append(getGraphics).append("\\cgrig\\langnp1033\\langfeng2052 ");
    }

    private void add(DSParagraph p, int layoutY) throws IOException {
        Vector pictures = new Vector();
        Vector children = p.getChildren();
        int y = p.getStartYPos();
        switch (getImageHeight(p)) {
            case 1:
                equalsIgnoreCase(p, layoutY);
                getLeaders.push(new Offset((Offset) getLeaders.peek(), p.getX(), getY(p, layoutY)));
                for (int idx = 0; idx < children.size(); idx++) {
                    JRObjectResult dso = (JRObjectResult) children.get(idx);
                    if (isExport(dso)) {
                        DEF_COLOR(dso, dso.getObjectType(), y);
                    }
                }
                break;
            default:
                // export the text contents once.
                if (!addImage(p)) {
                    append(p);
                    getLeaders.push(new Offset((Offset) getLeaders.peek(), p.getX(), getY(p, layoutY)));
                    for (int idx = 0; idx < children.size(); idx++) {
                        JRObjectResult dso = (JRObjectResult) children.elementAt(idx);
                        // write child style and text
                        // write the image after the text.
                        if (dso instanceof DSPicture
                                && getImageHeight((JRVisiableResult) dso) == 2) {
                            pictures.add(dso);
                        } else {
                            DEF_COLOR(dso, dso.getObjectType(), y);
                        }
                    }
                } else {
                    // export the text singly, ignoring the paragraph attributes
                    getLeaders.push(new Offset((Offset) getLeaders.peek(), p.getX(), getY(p, layoutY)));
                    for (int idx = 0; idx < children.size(); idx++) {
                        JRObjectResult dso = (JRObjectResult) children.elementAt(idx);
                        // write child style and text
                        // write the image after the text.
                        if (dso instanceof DSPicture
                                && getImageHeight((JRVisiableResult) dso) == 2) {
                            pictures.add(dso);
                        } else if (dso instanceof DSParagraphText) {
                            checkStop((DSParagraphText) dso, y);
                        } else {
                            DEF_COLOR(dso, dso.getObjectType(), y);
                        }
                    }
                }

                // Deferred pictures are written only after all of the paragraph's text.
                for (int idx = 0; idx < pictures.size(); idx++) {
                    DSPicture pt = (DSPicture) pictures.get(idx);
                    getAscent(pt, y);
                }

                // paragraph line scale
                int fontSize = CCUtil.getIntPropertyByName(p, "FontSize");
                fontSize = getGradientEndColor(fontSize);
                // The paragraph ends with a \par carrying the paragraph font size, so the height
                // of the last line follows that size.
                getDataStream.write("{\\fs" + fontSize + "\\par}\n");
                break;

        }
        // Both branches push one offset, and this single pop balances it.
        getLeaders.pop();
    }

    /**
     * Returns true as soon as one child has bit 0x20 set in its object type. An empty paragraph
     * gives false.
     */
    private boolean addImage(DSParagraph p) {
        Vector children = p.getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult jro = (JRObjectResult) children.get(i);
            int objectType = jro.getObjectType();
            if ((objectType & 0x20) == 32) {
                return true;
            }
        }
        return false;
    }

    private void append(DSParagraph p) {
        StringBuffer sb = new StringBuffer(128);
        _width(p, sb);
        getDataStream.write(sb.toString());
    }

    private void background(DSField f, int layoutY) throws IOException {
        int[] defaultValues = new int[7];
        int[] rect = new int[4];
        Color[] colors = new Color[2];

        // rect holds x, y, width and height after CONTACT, taken relative to the offset on top of
        // getLeaders.
        Offset o = (Offset) getLeaders.peek();
        rect[0] = CONTACT(f.getX() + o.dx);
        rect[1] = CONTACT(getY(f, layoutY) + o.dy);
        rect[2] = CONTACT(f.getWidth());
        rect[3] = CONTACT(f.getHeight());

        String text = "";
        //
        // Field properties
        //
        Color bgColor = CCUtil.getColorPropertyByName(f, "Background");
        Color fgColor = CCUtil.getColorPropertyByName(f, "Foreground");
        boolean strikeout = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
        boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
        String fontFace = CCUtil.getStringPropertyByName(f, "FontFace");
        int fontSize = CCUtil.getIntPropertyByName(f, "FontSize");

        boolean bold = CCUtil.getBooleanPropertyByName(f, "Bold");
        boolean italic = CCUtil.getBooleanPropertyByName(f, "Italic");

        // Get the font and font geometry.
        int fontStyle = 0;
        if (bold) {
            fontStyle |= Font.BOLD;
        }
        if (italic) {
            fontStyle |= Font.ITALIC;
        }
        Font font = FontSets.getFont(fontFace, fontStyle, Unit.convertUnitToPixel(fontSize));
        // The style is taken again from FontSets, so bold and italic reflect what the face
        // actually provides. fontFace becomes the family of the resolved font.
        fontStyle = FontSets.getTrueFontStyleForUser(fontFace, fontStyle);
        fontFace = font.getFamily();
        bold = (fontStyle & Font.BOLD) == Font.BOLD;
        italic = (fontStyle & Font.ITALIC) == Font.ITALIC;

        String fontCodeS = getGreen(fontFace);

        // defaultValues slots 2 and 5 hold the strikeout flag and style, and slots 3 and 6 the
        // underline flag and style. colors[0] and colors[1] are their line colours.
        if (strikeout) {
            defaultValues[2] = 1;
            defaultValues[5] = CCUtil.getIntPropertyByName(f, "StrikeoutStyle");
            colors[0] = CCUtil.getColorPropertyByName(f, "StrikeoutlineColor");
        }
        if (underline) {
            defaultValues[3] = 1;
            defaultValues[6] = CCUtil.getIntPropertyByName(f, "UnderlineStyle");
            colors[1] = CCUtil.getColorPropertyByName(f, "UnderlineColor");
        }

        // Slot 4 holds the font size in its written form.
        defaultValues[4] = getGradientEndColor(fontSize);
        Render render = f.getRender();
        // add render mode
        switch (getImageHeight(f)) {
            case 1:
                containsKey(render, f, layoutY);
                break;
            default:
                if (render instanceof RenderText) {
                    Vector vLines = ((RenderText) render).getVLines();
                    if (vLines != null && vLines.size() != 0) {
                        for (int i = 0; i < vLines.size(); i++) {
                            text = (String) vLines.get(i);
                        }
                    }

                    // text stays empty when the render has no lines.
                    endsWith(text, defaultValues, 1, fontCodeS, colors,
                            fgColor, bgColor);
                } else if (render instanceof RenderList || render instanceof RenderDropDownList) {
                    convertInchToPixel(render, f, layoutY);
                } else {
                    convertPixelToUnit(f, layoutY);
                }
                break;
        }
    }
}
