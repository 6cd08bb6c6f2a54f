package jet.export.pdf;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import jet.datastream.DSTableCell;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.util.BorderProperties;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;

/**
 * Writes report objects through PDFWriter, with positions in points offset by the page origin.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

    /**
     * Page origin and size in points. _pageW and _pageH set the smallest size of a Graphics2D
     * canvas.
     */
    private int _pageX;
    private int _pageY;
    private int _pageW;
    private int _pageH;
    private PDFWriter _pdfwriter;
    private PdfExt _pdf;

    private void drawBorder(Box box, Color fillColor, Color[] borderColor, float[] borderWidth, int[] borderStyle, final boolean drawHShadow, final boolean drawVShadow, final boolean indentHShadow, final boolean indentVShadow, Color shadowColor, int shadowWidth) {
        float width = box.width;
        float height = box.height;
        // Edges run only over the area left after taking off the shadow strip. The shadow itself
        // below still uses the full box size.
        if (drawHShadow) {
            height -= shadowWidth;
        }
        if (drawVShadow) {
            width -= shadowWidth;
        }
        if (borderColor != null) {
            // Index 0 is the top edge, 2 the bottom, 1 the left and 3 the right. An edge is
            // skipped when it has no width, no colour, style 0, or a colour equal to the fill
            // colour. Each stroke is inset by half its width so it stays inside the box.
            if (borderWidth[0] > 0.0f && borderColor[0] != null && !borderColor[0].equals(fillColor) && borderStyle[0] != 0) {
                if (borderStyle[0] != 5) {
                    _pdfwriter.drawLine(box.x, borderWidth[0] / 2f + box.y, width + box.x, borderWidth[0] / 2f + box.y, borderWidth[0], borderStyle[0], borderColor[0]);
                } else {
                    _pdfwriter.drawLine(box.x, borderWidth[0] / 2f + box.y, width + box.x, borderWidth[0] / 2f + box.y, borderWidth[0], 1, borderColor[0]);
                    _pdfwriter.drawLine(box.x, (borderWidth[0] * 2f) + borderWidth[0] / 2f + box.y, width + box.x, (borderWidth[0] * 2f) + borderWidth[0] / 2f + box.y, borderWidth[0], 1, borderColor[0]);
                }
            }

            if (borderWidth[2] > 0.0f && borderColor[2] != null && !borderColor[2].equals(fillColor) && borderStyle[2] != 0) {
                if (borderStyle[2] != 5) {
                    _pdfwriter.drawLine(box.x, height - borderWidth[2] / 2f + box.y, width + box.x, height - borderWidth[2] / 2f + box.y, borderWidth[2], borderStyle[2], borderColor[2]);
                } else {
                    _pdfwriter.drawLine(box.x, height - borderWidth[2] / 2f + box.y, width + box.x, height - borderWidth[2] / 2f + box.y, borderWidth[2], 1, borderColor[2]);
                    _pdfwriter.drawLine(box.x, height - (borderWidth[2] * 2f) - borderWidth[2] / 2f + box.y, width + box.x, height - (borderWidth[2] * 2f) - borderWidth[2] / 2f + box.y, borderWidth[2], 1, borderColor[2]);
                }
            }

            if (borderWidth[1] > 0.0f && borderColor[1] != null && !borderColor[1].equals(fillColor) && borderStyle[1] != 0) {
                if (borderStyle[1] != 5) {
                    _pdfwriter.drawLine(borderWidth[1] / 2f + box.x, box.y, borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], borderStyle[1], borderColor[1]);
                } else {
                    _pdfwriter.drawLine(borderWidth[1] / 2f + box.x, box.y, borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], 1, borderColor[1]);
                    _pdfwriter.drawLine((borderWidth[1] * 2f) + borderWidth[1] / 2f + box.x, box.y, (borderWidth[1] * 2f) + borderWidth[1] / 2f + box.x, height + box.y, borderWidth[1], 1, borderColor[1]);
                }
            }

            if (borderWidth[3] > 0.0f && borderColor[3] != null && !borderColor[3].equals(fillColor) && borderStyle[3] != 0) {
                if (borderStyle[3] != 5) {
                    _pdfwriter.drawLine(width - borderWidth[3] / 2f + box.x, box.y, width - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], borderStyle[3], borderColor[3]);
                } else {
                    _pdfwriter.drawLine(width - borderWidth[3] / 2f + box.x, box.y, width - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], 1, borderColor[3]);
                    _pdfwriter.drawLine(width - (borderWidth[3] * 2f) - borderWidth[3] / 2f + box.x, box.y, width - (borderWidth[3] * 2f) - borderWidth[3] / 2f + box.x, height + box.y, borderWidth[3], 1, borderColor[3]);
                }
            }
        }

        // 绘制阴影
        if ((drawHShadow || drawVShadow) && shadowColor != null && shadowWidth > 0) {
            if (drawHShadow) {
                int indent = (indentHShadow) ? shadowWidth : 0;
                _pdfwriter.fillRect(indent + box.x, box.height - shadowWidth + box.y, box.width - indent, shadowWidth, shadowColor);
            }
            if (drawVShadow) {
                int indent = (indentVShadow) ? shadowWidth : 0;
                _pdfwriter.fillRect(box.width - shadowWidth + box.x, indent + box.y, shadowWidth, box.height - indent, shadowColor);
            }
        }
    }

    private void writeExportLine(ExportLine expLine) {
        ExportLineStyle expLineStyle = expLine.lineStyle;
        if (expLineStyle == null || expLineStyle.color == null || expLineStyle.lineWidth <= 0) {
            return;
        }
        float lineWidth = expLineStyle.lineWidth;
        // Style 5 is a double line. Under width 3 it falls back to one solid line at full width.
        // Otherwise it draws two solid strokes, each a third of the width, with the second shifted
        // 2/3 of the width right or down. Width 6 gives two 2-wide strokes 4 apart. A sloped
        // double line of width 3 or more draws nothing.
        if (expLineStyle.lineStyle == 5) {
            if (lineWidth < 3) {
                _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, expLineStyle.lineWidth, 1, expLineStyle.color);
            } else {
                if (expLine.startX == expLine.endX) {
                    _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                    _pdfwriter.drawLine(expLine.startX + lineWidth * 2 / 3, expLine.startY, expLine.endX + lineWidth * 2 / 3, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                } else if (expLine.startY == expLine.endY) {
                    _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, (lineWidth / 3), 1, expLineStyle.color);
                    _pdfwriter.drawLine(expLine.startX, expLine.startY + lineWidth * 2 / 3, expLine.endX, expLine.endY + lineWidth * 2 / 3, (lineWidth / 3), 1, expLineStyle.color);
                }
            }
        } else if (expLineStyle.lineStyle != 0) {
            _pdfwriter.drawLine(expLine.startX, expLine.startY, expLine.endX, expLine.endY, expLineStyle.lineWidth, expLineStyle.lineStyle, expLineStyle.color);
        }
    }

    private void fillPattern(ExportRectangle expRect) {
        if (expRect.fillProp == null) {
            return;
        }
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }
        FillPatternAdapter adapter = new FillPatternAdapter(expRect.fillProp);
        // Pattern type 2 with gradient style 1 is rasterised at the box size in points and placed
        // as an image. Every other pattern is drawn as vector output.
        if (expRect.fillProp.getFillPatternType() == 2 && expRect.fillProp.getGradientStyle() == 1) {
            Image image = new BufferedImage((int) box.width, (int) box.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            // The image starts as TYPE_INT_RGB, so the white fill sets the base under the
            // gradient.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, (int) box.width, (int) box.height);
            adapter.fillPattern(g, new Rectangle(0, 0, (int) box.width, (int) box.height));
            writeImage(null, image, box.x, box.y, box.width, box.height);
        } else {
            // The vector path draws in report units under the scaled transform, so the box size in
            // points is converted back. At resolution 96, a 72 pt wide box gives w = 96.
            int w = Unit.convertTwoRes((int) box.width, 72, Unit.getResolution());
            int h = Unit.convertTwoRes((int) box.height, 72, Unit.getResolution());
            Graphics2D g = createPDFGraphic2D(box);
            adapter.fillPattern(g, new Rectangle(0, 0, w, h));
            g.dispose();
        }
    }

    private Graphics2D createPDFGraphic2D(Box box) {
        // The transform scales report units to points by 72 / resolution, and the translate runs
        // inside that scaled space. So box.x is first turned into units and scaled back, which
        // lands the origin at box.x points. At resolution 96, box.x 72 becomes 96 units, then 96 *
        // 72 / 96 = 72 points.
        Graphics2D g = _pdfwriter.getGraphics(_pageW > box.width ? _pageW : box.width, _pageH > box.height ? _pageH : box.height);
        AffineTransform af = new AffineTransform();
        af.scale((float) 72 / Unit.getResolution(), (float) 72 / Unit.getResolution());
        af.translate(box.x * Unit.getResolution() / (float) 72, box.y * Unit.getResolution() / (float) 72);
        g.setTransform(af);
        return g;
    }

    private void drawExpRectBackground(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }

        // 描画填充效果
        if (null != expRect.fillProp && expRect.fillProp.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
            fillPattern(expRect);
            return;
        }

        // 如果有阴影被去掉
        final boolean drawHShadow = expRect.drawHShadow;
        final boolean drawVShadow = expRect.drawVShadow;
        // The shadow strip is cut from the box before filling, so the background does not cover
        // the area the shadow is drawn in.
        if (drawHShadow) {
            box.height -= expRect.shadowWidth;
        }
        if (drawVShadow) {
            box.width -= expRect.shadowWidth;
        }

        if (expRect.background != null) {
            if (expRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
                float radius = expRect.roundJointRadius;
                _pdfwriter.fillRoundRect(box.x, box.y, box.width, box.height, radius, radius, expRect.background);
            } else {
                _pdfwriter.fillRect(box.x, box.y, box.width, box.height, expRect.background);
            }
        }
    }

    private void drawExpRectBorder(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if (box == null) {
            return;
        }

        // Round joints draw the whole outline with the top border style only, and return before
        // the shadow is drawn.
        if (expRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
            float radius = expRect.roundJointRadius;
            ExportLineStyle border = expRect.topBorderStyle;
            if (border != null) {
                _pdfwriter.drawRoundRect(box.x, box.y, box.width, box.height, radius, radius, border.lineWidth, border.lineStyle, border.color);
            }
            return;
        }

        final boolean drawHShadow = expRect.drawHShadow;
        final boolean drawVShadow = expRect.drawVShadow;
        if (drawHShadow) {
            box.height -= expRect.shadowWidth;
        }
        if (drawVShadow) {
            box.width -= expRect.shadowWidth;
        }

        ExportLineStyle expLineStyle = expRect.leftBorderStyle;
        if (expLineStyle != null) {
            // Each side is inset by half its line width so the stroke stays inside the box.
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x + offset, box.y, box.x + offset, box.y + box.height);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.topBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x, box.y + offset, box.x + box.width, box.y + offset);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.rightBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x + box.width - offset, box.y, box.x + box.width - offset, box.y + box.height);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        expLineStyle = expRect.bottomBorderStyle;
        if (expLineStyle != null) {
            float offset = expLineStyle.lineWidth / 2f;
            ExportLine expLine = new ExportLine(box.x, box.y + box.height - offset, box.x + box.width, box.y + box.height - offset);
            expLine.setExpLineStyle(expLineStyle);
            writeExportLine(expLine);
        }

        // The shadow is drawn last, over the border ends. It uses the location unreduced by the
        // shadow width.
        drawExpRectShadow(expRect);
    }

    /**
     * The horizontal shadow is a strip along the bottom and the vertical one a strip along the
     * right, each shadowWidth thick. When indented, a strip starts shadowWidth further in, away
     * from the corner it would otherwise reach.
     */
    void drawExpRectShadow(ExportRectangle expRect) {
        Box box = new Box(expRect.location);
        if ((expRect.drawHShadow || expRect.drawVShadow) && expRect.shadowColor != null && expRect.shadowWidth > 0) {
            if (expRect.drawHShadow) {
                int indent = (expRect.indentHShadow) ? expRect.shadowWidth : 0;
                _pdfwriter.fillRect(indent + box.x, box.height - expRect.shadowWidth + box.y, box.width - indent,
                        expRect.shadowWidth, expRect.shadowColor);
            }
            if (expRect.drawVShadow) {
                int indent = (expRect.indentVShadow) ? expRect.shadowWidth : 0;
                _pdfwriter.fillRect(box.width - expRect.shadowWidth + box.x, indent + box.y, expRect.shadowWidth, box.height - indent,
                        expRect.shadowColor);
            }
        }
    }

    private void writeExportText(ExportText exportText) throws IOException, DocumentException {
        String text = exportText.text;
        ExportTextStyle expTextStyle = exportText.expTextStyle;

        PDFFont pdfFont = expTextStyle.font;
        Font font = pdfFont.getAwtFont();
        if (expTextStyle.foreground == null || text == null || text.length() == 0 || font == null) {
            return;
        }
        BaseFont baseFont = _pdf.getBaseFont(text, pdfFont, expTextStyle.embedded, pdfFont.isJFont());
        float fontSize = font.getSize2D();
        _pdfwriter.setFont(pdfFont, expTextStyle.embedded);

        FontMetrics fm = PDFWriter.getFontMetrics(font);
        int ascent = fm.getAscent();
        // Decoration line width grows with font size, with 2 added for bold, and never drops below
        // 1. 12 pt bold gives 14 / 10 * 3 / 4 = 1.05, and 10 pt plain gives 0.75, raised to 1.
        float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
        lw = (lw > 1) ? lw : 1;

        float x = exportText.x;
        float y = exportText.y;

        if (pdfFont.isNeedChangeStyle()) {
            // y is the top of the text, so the baseline is drawn at y + ascent.
            _pdfwriter.drawString(text, baseFont, pdfFont.getTrueStyle(), fontSize, x, y + ascent, expTextStyle.foreground);
        } else {
            _pdfwriter.drawString(text, baseFont, fontSize, x, y + ascent, expTextStyle.foreground);
        }

        if (expTextStyle.haveUnderline && expTextStyle.underlineColor != null) {
            float textWidth = baseFont.getWidthPoint(text, fontSize);
            // A double underline is two solid lines at ascent + 1 and ascent + 2 + lw / 2 below
            // the top.
            if (expTextStyle.underlineStyle == 5) {
                _pdfwriter.drawLine(x, y + ascent + 1, x + textWidth, y + ascent + 1, lw, 1, expTextStyle.underlineColor);
                _pdfwriter.drawLine(x, y + ascent + 2 + lw / 2, x + textWidth, y + ascent + 2 + lw / 2, lw, 1, expTextStyle.underlineColor);
            } else {
                _pdfwriter.drawLine(x, y + ascent + lw, x + textWidth, y + ascent + lw, lw, expTextStyle.underlineStyle, expTextStyle.underlineColor);
            }
        }

        if (expTextStyle.haveStrikethrough && expTextStyle.throughlineColor != null) {
            float textWidth = baseFont.getWidthPoint(text, fontSize);
            // height is an int, so height / 2 truncates. A height of 15 puts the strikethrough at
            // y + 7 + 1.
            int height = fm.getHeight();
            if (expTextStyle.throughlineStyle == 5) {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, 1, expTextStyle.throughlineColor);
                _pdfwriter.drawLine(x, y + height / 2 + 2 + lw / 2, x + textWidth, y + height / 2 + 2 + lw / 2, lw, 1, expTextStyle.throughlineColor);
            } else {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, expTextStyle.throughlineStyle, expTextStyle.throughlineColor);
            }
        }
    }

    private void writeExportText(ExportText exportText, Box box) throws IOException, DocumentException {
        String text = exportText.text;
        ExportTextStyle expTextStyle = exportText.expTextStyle;

        PDFFont pdfFont = expTextStyle.font;
        Font font = pdfFont.getAwtFont();
        if (expTextStyle.foreground == null || text == null || text.length() == 0 || font == null) {
            return;
        }
        BaseFont baseFont = _pdf.getBaseFont(text, pdfFont, expTextStyle.embedded, pdfFont.isJFont());
        float fontSize = font.getSize2D();
        _pdfwriter.setFont(pdfFont, expTextStyle.embedded);
        // This overload takes ascent from the text style rather than from font metrics.
        int ascent = expTextStyle.ascent;

        float x = exportText.x;
        float y = exportText.y;
        // -1 marks the width as not yet measured, so it is measured once, whether for alignment or
        // for a decoration.
        float textWidth = -1.0f;
        int alignment = exportText.expTextStyle.HorizontalAlignment;
        // right-aligned text is placed against the box's right padding
        if (alignment == 1 && !pdfFont.isJFont() && box != null) {
            textWidth = baseFont.getWidthPoint(text, fontSize);
            x = (box.x + box.width - textWidth) - expTextStyle.rightPadding;
        }

        if (pdfFont.isNeedChangeStyle()) {
            _pdfwriter.drawString(text, baseFont, pdfFont.getTrueStyle(), fontSize, x, y + ascent, expTextStyle.foreground);
        } else {
            _pdfwriter.drawString(text, baseFont, fontSize, x, y + ascent, expTextStyle.foreground);
        }

        // 计算绘制下划线
        if (expTextStyle.haveUnderline && expTextStyle.underlineColor != null) {
            if (textWidth == -1.0f) {
                textWidth = baseFont.getWidthPoint(text, fontSize);
            }
            float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
            lw = (lw > 1) ? lw : 1;
            if (expTextStyle.underlineStyle == 5) {
                _pdfwriter.drawLine(x, y + ascent + 1, x + textWidth, y + ascent + 1, lw, 1, expTextStyle.underlineColor);
                _pdfwriter.drawLine(x, y + ascent + 2 + lw / 2, x + textWidth, y + ascent + 2 + lw / 2, lw, 1, expTextStyle.underlineColor);
            } else {
                _pdfwriter.drawLine(x, y + ascent + lw, x + textWidth, y + ascent + lw, lw, expTextStyle.underlineStyle, expTextStyle.underlineColor);
            }
        }

        // 计算绘制删除线
        if (expTextStyle.haveStrikethrough && expTextStyle.throughlineColor != null) {
            if (textWidth == -1.0f) {
                textWidth = baseFont.getWidthPoint(text, fontSize);
            }
            FontMetrics fm = PDFWriter.getFontMetrics(font);
            int height = fm.getHeight();
            float lw = ((float) (font.getSize() + (font.isBold() ? 2 : 0))) / 10 * 3 / 4;
            lw = (lw > 1) ? lw : 1;
            if (expTextStyle.throughlineStyle == 5) {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, 1, expTextStyle.throughlineColor);
                _pdfwriter.drawLine(x, y + height / 2 + 2 + lw / 2, x + textWidth, y + height / 2 + 2 + lw / 2, lw, 1, expTextStyle.throughlineColor);
            } else {
                _pdfwriter.drawLine(x, y + height / 2 + 1, x + textWidth, y + height / 2 + 1, lw, expTextStyle.throughlineStyle, expTextStyle.throughlineColor);
            }
        }
    }

    /**
     * Shrinks the box inward past its borders, using one width for all sides. The indexes follow
     * drawBorder: 0 top, 1 left, 2 bottom, 3 right. A double line (5) takes 3 * bdwidth and any
     * other non-zero style takes bdwidth / 2. For example, bdwidth 2 with a double top gives y +=
     * 6 and height -= 6.
     */
    void updateEntity(Box box, float bdwidth, int[] bdlines) {
        if (bdlines[0] != 0) {
            if (bdlines[0] == 5) {
                box.y += bdwidth * 3;
                box.height -= bdwidth * 3;
            } else {
                box.y += bdwidth / 2;
                box.height -= bdwidth / 2;
            }
        }
        if (bdlines[1] != 0) {
            if (bdlines[1] == 5) {
                box.x += bdwidth * 3;
                box.width -= bdwidth * 3;
            } else {
                box.x += bdwidth / 2;
                box.width -= bdwidth / 2;
            }
        }
        if (bdlines[2] != 0) {
            if (bdlines[2] == 5) {
                box.height -= bdwidth * 3;
            } else {
                box.height -= bdwidth / 2;
            }
        }
        if (bdlines[3] != 0) {
            if (bdlines[3] == 5) {
                box.width -= bdwidth * 3;
            } else {
                box.width -= bdwidth / 2;
            }
        }
    }

    /**
     * Converts report units to points and adds the page origin. indent shifts x only.
     */
    private Box getLocation(Render render, Offset offset, int indent) {
        Box box = new Box();
        box.x = convertUnitToPoint(render.getX() + offset.dx + indent) + _pageX;
        box.y = convertUnitToPoint(render.getY() + offset.dy) + _pageY;
        box.width = convertUnitToPoint(render.getWidth());
        box.height = convertUnitToPoint(render.getHeight());
        return box;
    }

    /**
     * A result inside a table cell is placed at indent and starty directly, and its own x and y
     * are ignored.
     */
    private Box getLocation(JRVisiableResult result, Offset offset, int indent, int starty) {
        int x, y;
        if (result.getParent() instanceof DSTableCell) {
            x = indent;
            y = starty;
        } else {
            x = result.getX() + indent;
            y = getY(result, starty);
        }
        int width = result.getWidth();
        int height = result.getHeight();

        return getLocation(offset, x, y, width, height);
    }

    Box getLocation(Offset offset, int unitX, int unitY, int unitWidth, int unitHeight) {
        float x = convertUnitToPoint(unitX + offset.dx) + _pageX;
        float y = convertUnitToPoint(unitY + offset.dy) + _pageY;
        float width = convertUnitToPoint(unitWidth);
        float height = convertUnitToPoint(unitHeight);

        return new Box(x, y, width, height);
    }

    /**
     * A PDF point is 1/72 inch, so converting units to pixels at 72 per inch yields points.
     */
    public static float convertUnitToPoint(float unit) {
        return Unit.convertUnitToPixel(unit, 72);
    }
}
