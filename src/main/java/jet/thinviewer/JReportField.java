/*
 * Displays one report field in the viewer, with two ways to paint it. For any field that is not a
 * DSBarcode, setProperty takes the text from the field's Render, and paint hands drawing to the
 * DSField itself. Three type codes also get the current zoom first. For a DSBarcode, setProperty
 * reads the box, pattern, font and decoration properties, and paint draws the box, then the
 * pattern, then the text inside the borders. The text is laid out from the field's line-break
 * table when it has one. The private drill-down checks and the sort menu depend on the field
 * sitting inside a JReportViewer. actionPerformed sorts the enclosing subreport and reloads that
 * viewer. setProperty must run before paint or actionPerformed, because both use dsField.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.swing.dialog.ShowMessageDialog;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.JViewResource;
import jet.connect.DbValue;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSBarcode;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSMapTextField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportField extends JReportBox implements ActionListener {
    /**
     * The string drawn by the barcode path. It stays null if the barcode's toString fails on the
     * first call.
     */
    String text = null;

    // editable properties
    private boolean strikeout;    // strike out
    private boolean underline;    // underline
    private boolean wordWrap;     // flag of word wrapping
    protected int align;          // alignment
    private int patternStyle;
    private Color patternColor;
    private DSField dsField = null;
    private Render render = null;
    /**
     * Zoom factors passed to the area and map field types just before they paint. Both default to
     * 1.0, which means no scaling.
     */
    private double wZoom = 1.0, hZoom = 1.0;
    /**
     * Chooses the paint path: true for every field that is not a DSBarcode.
     */
    private boolean notBarcode = false;

    /**
     * constructor
     */
    public JReportField() {
        // Enabling mouse events makes AWT deliver them to processMouseEvent even when no listener
        // is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Only stores the factors. They take effect on the next paint, and only for the three type
     * codes that accept a zoom.
     */
    public void setZoom(double wZ, double hZ) {
        wZoom = wZ;
        hZoom = hZ;
    }

    /**
     * sets properties
     */
    public void setProperty(PropertySetable dsPropSet) {
        // The property set must be a DSField, or this cast throws.
        dsField = (DSField) dsPropSet;

        if (!(dsField instanceof DSBarcode)) {
            notBarcode = true;

            // A non-zero render type uses the getRender variant that receives this component. The
            // text then comes from whichever Render is returned.
            if (dsField.getRenderType() != 0) {
                render = dsField.getRender(this);
            } else {
                render = dsField.getRender();
            }

            text = render.getText();
        } else {
            // The barcode path applies the inherited box properties first, then its own pattern,
            // colour, font, decoration and alignment.
            super.setProperty(dsPropSet);
            notBarcode = false;

            patternStyle = getIntPropertyByName(dsField, "PatternStyle");
            patternColor = getColorPropertyByName(dsField, "PatternColor");

            setForeground(getColorPropertyByName(dsField, "Foreground"));

            String fontName = getStringPropertyByName(dsField, "FontFace");
            // Style bits are OR-ed together, so a field that is both bold and italic gets
            // Font.BOLD | Font.ITALIC.
            int fontStyle = 0;

            if (getBooleanPropertyByName(dsField, "Bold")) {
                fontStyle |= Font.BOLD;
            }

            if (getBooleanPropertyByName(dsField, "Italic")) {
                fontStyle |= Font.ITALIC;
            }

            int fontSize = getIntPropertyByName(dsField, "FontSize");
            // resolution is inherited from the box and scales the font size.
            setFont(FontSets.getFont(fontName, fontStyle, fontSize, resolution));
            strikeout = getBooleanPropertyByName(dsField, "StrikeOut");
            underline = getBooleanPropertyByName(dsField, "Underline");
            wordWrap = getBooleanPropertyByName(dsField, "WordWrap");
            align = getIntPropertyByName(dsField, "Alignment");

            try {
                text = ((DSField) dsPropSet).toString();
            } catch (JRInterruptedException e) {
                // An interruption is logged and rethrown so the stop reaches the caller. Any other
                // failure is logged and shown in a dialog, and text keeps its earlier value.
                if (JRLog.isError(2)) JRLog.error(2, "JRInterruptedException",  e);
                throw e;
            } catch (Exception e) {
                ViewerTools.writeErrorMessage(2401504, e);

                try {
                    ShowMessageDialog.showMessageDialog(getParent(), e.getMessage());
                } catch (IllegalArgumentException iae) {
                    ViewerTools.writeErrorMessage(2401505, iae);
                }
            }
        }
    }

    /**
     * paints the box
     */
    public void paint(Graphics g) {
        // Fractional font metrics are switched on or off by the viewer-wide isPrecise flag on
        // every paint.
        if (g instanceof Graphics2D) {
            if (JReportViewer.isPrecise) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            } else {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            }
        }

        if (notBarcode) {
            if (g instanceof Graphics2D) {
                Graphics2D g2d = (Graphics2D) g;

                // The type code decides which subclass cast receives the zoom. Any other type
                // paints at its own scale.
                if (dsField.getObjectType() == 393514) {
                    ((DSAreaDBField) dsField).setZoom(wZoom, hZoom);
                    ((DSAreaDBField) dsField).paint(g2d);
                } else if (dsField.getObjectType() == 393513) {
                    ((DSAreaLabel) dsField).setZoom(wZoom, hZoom);
                    ((DSAreaLabel) dsField).paint(g2d);
                } else if (dsField.getObjectType() == 393473) {
                    ((DSMapTextField) dsField).setZoom(wZoom, hZoom);
                    ((DSMapTextField) dsField).paint(g2d);
                } else {
                    dsField.paint(g2d);
                }
            } else {
                // A plain Graphics gets no zoom, even for the area and map types.
                dsField.paint(g);
            }

            // The early return keeps the box and text drawing below for the barcode path only.
            return;
        }

        super.paint(g);

        if (text != null && text.length() > 0) {
            Dimension d = getSize();
            Rectangle rect = new Rectangle(0, 0, d.width, d.height);

            // in case if there are borders in the box, resize paint rectangle
            if (leftStyle != 0) {
                // Each border shrinks the text rectangle: style 5 takes three border widths, any
                // other non-zero style takes one. For example, borderWidth 2 with leftStyle 5
                // moves rect.x to 6 and reduces the width by 6.
                int lGap = (leftStyle == 5 ? 3 : 1) * borderWidth;
                rect.x += lGap;
                rect.width -= lGap;
            }

            if (topStyle != 0) {
                int tGap = (topStyle == 5 ? 3 : 1) * borderWidth;
                rect.y += tGap;
                rect.height -= tGap;
            }

            if (rightStyle != 0) {
                rect.width -= (rightStyle == 5 ? 3 : 1) * borderWidth;
            }

            if (bottomStyle != 0) {
                rect.height -= (bottomStyle == 5 ? 3 : 1) * borderWidth;
            }

            // The shadow reduces the width and height but leaves the origin in place.
            rect.width -= (drawShadow ? shadowWidth : 0);
            rect.height -= (drawShadow ? shadowWidth : 0);

            // The pattern is filled before the text so the text stays on top of it.
            Painter.drawPattern(g, rect, patternColor, patternStyle);

            boolean isTextObjFld = dsField.isTextobjFieldable();

            // This branch draws a single string at x 0 on the field's own baseline. Strikeout and
            // underline bars span the full component width, not the inset rectangle.
            if (isTextObjFld) {
                g.setFont(getFont());
                g.setColor(getForeground());
                Painter.drawText(g, text, 0, dsField.getBaseline());

                if (strikeout) {
                    g.fillRect(0, dsField.getStrikeline(), d.width, dsField.getStrikelineWidth());
                }

                if (underline) {
                    g.fillRect(0, dsField.getBaseline(), d.width, dsField.getUnderlineWidth());
                }
            } else {
                // Each row of the line-break table holds a start offset and a length.
                int[][] lineBreakPos = dsField.getLineBreakPos();
                int startLine = dsField.getStartLine();
                int endLine = dsField.getEndLine();

                if (lineBreakPos != null) {
                    // A negative startLine draws nothing.
                    if (startLine >= 0) {
                        // The adjusted string replaces the text field, so later paints reuse it.
                        // The break offsets index this adjusted string.
                        text = Painter.adjustString(text);

                        Vector vLines = new Vector(lineBreakPos.length);

                        // Rows run from startLine to endLine, clamped to the last row. A row such
                        // as {5, 4} over a 7-character text yields substring(5, 7). A row whose
                        // start is at or past the end of the text is skipped.
                        for (int i = startLine; i <= Math.min(lineBreakPos.length - 1, endLine); i++) {
                            int len = lineBreakPos[i][0] + lineBreakPos[i][1];

                            if (len > text.length()) {
                                len = text.length();
                            }

                            if (lineBreakPos[i][0] < text.length()) {
                                vLines.addElement(text.substring(lineBreakPos[i][0], len));
                            }
                        }

                        drawText(g, rect, vLines, getFont(), getForeground(), underline, strikeout, align);
                    }
                } else {
                    // Only type 260 with FieldType 14 passes a ',' as an extra argument to
                    // Painter.drawText.
                    if ((dsField.getObjectType() == 260)
                            && (getIntPropertyByName(dsField, "FieldType") == 14)) {
                        Painter.drawText(g, rect, text, getFont(), getForeground(), wordWrap, underline, strikeout, align, ',');
                    } else {
                        Painter.drawText(g, rect, text, getFont(), getForeground(), wordWrap, underline, strikeout, align);
                    }
                }
            }
        }
    }

    /**
     * Draws the given lines into the rectangle, supporting the justify alignments
     */
    private void drawText(Graphics g, Rectangle rect, Vector vLines, Font font, Color foreground, boolean underline, boolean strikeout, int align) {
        // Draws nothing when the foreground is null. Otherwise it lays out the given lines inside
        // rect using the metrics of the given font.
        if (foreground != null) {
            g.setFont(font);

            FontMetrics fm = g.getFontMetrics();

            int leading = fm.getLeading();
            int h = fm.getHeight();
            int base = fm.getAscent();
            int lineNum = vLines.size();

            // align vertically
            int y = rect.y;

            // Alignments 4, 5, 6 and 11 centre the block vertically, and 7, 8, 9 and 12 push it to
            // the bottom. Any other value keeps it at the top. For example, a height of 100 with 3
            // lines of h 20 and leading 2 centres with y += 20 + 2.
            switch (align) {
                case 4:
                case 5:
                case 6:
                case 11:
                    y += ((rect.height - lineNum * h) / 2 + leading);
                    break;
                case 7:
                case 8:
                case 9:
                case 12:
                    y += (rect.height - lineNum * h + leading);
                    break;
            }

            g.setColor(foreground);

            // align horizontally
            for (int i = 0; (i < lineNum) && (y < rect.y + rect.height);
                 y += (h - base), i++) // rendering line
            {
                // Adding the ascent makes y the baseline of the current line. The loop increment
                // then adds h - base, so each line advances by h in total. Drawing stops once y
                // passes the bottom of rect.
                y += base;

                // do not draw if line is shifted above the box
                if (y > 0) {
                    String s = (String) vLines.elementAt(i);
                    int tw = fm.stringWidth(s);

                    int x = rect.x;

                    // Alignments 2, 5 and 8 centre the line and 3, 6 and 9 right-align it with a
                    // 1-pixel margin. Every other value, including the justify values above 9,
                    // starts at rect.x plus leading.
                    switch (align) {
                        case 2:
                        case 5:
                        case 8:
                            x += ((rect.width - tw) / 2);
                            break;
                        case 3:
                        case 6:
                        case 9:
                            x += (rect.width - tw - 1);
                            break;
                        default:
                            x += leading;
                            break;
                    }

                    // justify - align to both sides
                    if ((vLines.size() > 1) && (align > 9)) {
                        boolean b = true;
                        char[] c = s.toCharArray();

                        for (int j = 0; (b && j < c.length); j++) {
                            b &= ((c[j] == ' ') || (c[j] == '\n'));
                        }


                        if (i == lineNum - 1) {
                            b = true;
                        }
                        if (!b) {
                            int len;

                            // Trailing spaces are removed first. When the loop ends, len equals
                            // the trimmed length.
                            while ((len = s.length()) > 0 && s.charAt(len - 1) == ' ') {
                                s = s.substring(0, s.length() - 1);
                            }

                            tw = fm.stringWidth(s);
                            int ind = s.indexOf(' ');

                            // Spacing is only widened when there is a space that is neither first
                            // nor last. Each pass passes spacou, the spare width divided by the
                            // space width, to adjustJustifyString. For example, a width of 200, tw
                            // of 170 and swid of 5 gives spacou 6. The loop stops once the line is
                            // within one space width of the rectangle's width.
                            if (ind > 0 && ind < len - 1) {
                                int spacou;
                                int swid = fm.charWidth(' ');

                                while ((tw = fm.stringWidth(s)) < rect.width - swid) {
                                    spacou = (rect.width - tw) / swid;

                                    s = Painter.adjustJustifyString(s, spacou);
                                }
                            }
                        }
                    }

                    Painter.drawText(g, s, x, y);
                    // Line thickness is the font size, plus 2 when bold, divided by 10, with a
                    // minimum of 1. So 12pt bold gives 1 and 24pt gives 2.
                    int lw = Math.max((font.getSize() + (font.isBold() ? 2 : 0)) / 10, 1);

                    // The width is measured again because justification may have lengthened the
                    // string.
                    tw = fm.stringWidth(s);

                    if (underline) {
                        // The underline sits 2 pixels below the baseline. The strikeout sits about
                        // half the ascent above it.
                        g.fillRect(x, y + 2, tw, lw);
                    }

                    if (strikeout) {
                        g.fillRect(x, y - fm.getAscent() / 2 + 1, tw, lw);
                    }
                }
            }
        }
    }

    /**
     * process mouse events
     */
    protected void processMouseEvent(MouseEvent e) {
        // Forwards the event unchanged. No click handling is added here.
        super.processMouseEvent(e);
    }

    /**
     * shows sort menu
     */
    private void showSortMenu(MouseEvent e) {
        // Both items route their commands, SORTASC and SORTDSC, back to actionPerformed on this
        // field.
        PopupMenu menu = new PopupMenu();
        MenuItem item = new MenuItem(JViewResource.getLabel("POPMENU_SORTASC"));
        item.setActionCommand("SORTASC");
        item.addActionListener(this);
        menu.add(item);
        item = new MenuItem(JViewResource.getLabel("POPMENU_SORTDSC"));
        item.setActionCommand("SORTDSC");
        item.addActionListener(this);
        menu.add(item);

        // An AWT PopupMenu must be added to a component before show can display it.
        getParent().add(menu);
        menu.show(this, e.getX(), e.getY());
    }

    /**
     * checks whether the field has both a link and a drill down
     */
    private boolean canBeDrillDownAndLink() {
        // True only when the viewer has a link for this field, the viewer is not a
        // JReportDrillDownViewer, and the field can also drill down.
        boolean flag = false;
        boolean subFlag = false;
        boolean drillFlag = false;

        //find viewer this report belong to
        JReportViewer viewer = getViewer();

        subFlag = viewer.hasLink(dsField) && !(viewer instanceof JReportDrillDownViewer);
        drillFlag = hasDrillDown(viewer);
        flag = subFlag && drillFlag;

        return flag;
    }

    /**
     * Find if field could be clicked for drilling down.
     */
    private boolean hasDrillDown(JReportViewer viewer) {
        boolean ret = false;
        // Only sections with type code 515 or 518 qualify. The viewer is then asked about the
        // group named in that section's Group property.
        DSSection dsSec = dsField.getSection();

        // can be drill down ??
        if (dsSec != null && (dsSec.getObjectType() == 515
                || dsSec.getObjectType() == 518)) {
            String groupby = getStringPropertyByName(dsSec, "Group");

            if (canBeDrillDown(dsSec) && viewer.hasDrillDown(groupby)) {
                ret = true;
            }
        }

        return ret;
    }


    /**
     * checks the permission settings of the group covering the section
     */
    private boolean canDrilldownInPLS(DSSection dsSec) {
        // The section's parent must be a DSSubReport. Its children are scanned up to the section,
        // and the last type-44 child before it is taken as the covering group.
        DSSubReport dsSubReport = (DSSubReport) dsSec.getParent();

        // the group which covers the current section
        DSGroup grp = null;
        Vector v = dsSubReport.getChildren();

        for (int i = 0; i < v.size() && v.elementAt(i) != dsSec; i++) {
            if (((JRObjectResult) v.elementAt(i)).getObjectType() == 44) {
                grp = (DSGroup) v.elementAt(i);
            }
        }

        if (grp != null) {
            // A group with empty Grant, Groups and Role allows drill-down. Otherwise its Cascade
            // flag decides, and with no covering group the answer is false.
            if (getStringPropertyByName(grp, "Grant").equals("") && getStringPropertyByName(grp, "Groups").equals("") &&
                    getStringPropertyByName(grp, "Role").equals("")) {
                return true;
            } else {
                return getBooleanPropertyByName(grp, "Cascade");
            }
        } else {
            return false;
        }
    }

    private boolean canBeDrillDown(DSSection dsSec) {
        boolean bRet = false;

        // Only type 258 with GotoDetail set qualifies, and its column must be groupable. The
        // permission check is short-circuited, so it runs only after that test passes.
        if ((dsField.getObjectType() == 258)
                && getBooleanPropertyByName(dsField, "GotoDetail")) {
            DbValue value = ((DSDBField) dsField).getValue();
            bRet = value.getColDesc().isGroupable();
        }

        return bRet && canDrilldownInPLS(dsSec);
    }

    /**
     * find viewer in which current field is loaded
     *
     * @return JReportViewer in which field is active
     */
    private JReportViewer getViewer() {
        Container prnt;

        // get viewer this report belongs to
        for (prnt = getParent(); !(prnt instanceof JReportViewer); prnt = prnt.getParent()) ;

        return (JReportViewer) prnt;
    }

    /**
     * performs events
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Sorting applies only when the field's parent is a DSSection. The code then climbs to the
        // nearest DSPage or DSSubReport, and only a subreport is sorted. The field must be a
        // DSDBField, because its value is the sort key.
        Object dsObject = dsField.getParent();

        if (dsObject != null && dsObject instanceof DSSection) {
            DSSection sec = (DSSection) dsObject;
            Object obj = sec.getParent();

            while (!((obj instanceof DSPage) || obj instanceof DSSubReport)) {
                obj = ((JRObjectResult) obj).getParent();
            }

            if (obj instanceof DSSubReport) {
                try {
                    DSSubReport subReport = (DSSubReport) obj;
                    DbValue value = ((DSDBField) dsField).getValue();

                    if (cmd.equals("SORTASC")) {
                        subReport.sort(sec, subReport, value, true);
                    } else if (cmd.equals("SORTDSC")) {
                        subReport.sort(sec, subReport, value, false);
                    }
                } catch (JRStopEngineException e1) {
                    // A sort stopped by the engine is only logged, and the reload below still
                    // runs.
                    ViewerTools.writeErrorMessage(131600, e1);
                }
            }
        }

        // The viewer reloads after every command, whether or not a sort took place.
        getViewer().reload();
    }
}
