package jet.export.pdf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;
import com.lowagie.text.DocumentException;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExportUtil;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.BitmapReader;

public class ExportToPDF extends AbstractExporter implements PDFConstants {
    public final int maxSizeofPDF;

    private Vector _GeoBdrs;
    private Hashtable _drillpages;
    private Vector _drillnames;
    private boolean _notDrill;
    private Stack _offsets;
    private int _pageX;
    private int _pageY;
    private int _pageW;
    private int _pageH;
    private int _drillDownTop = -1;
    private PDFWriter _pdfwriter;
    private PdfExt _pdf;
    private final boolean _bVectorChart;
    private final PDFParameter _parameter;
    private HashMap _expTextStyleCache = new HashMap();

    void writeTextObject(DSTextObj txtobj, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        indent++;
        Offset offset = (Offset) _offsets.peek();
        float x = txtobj.getX();
        float y = getY(txtobj, starty);
        float width = txtobj.getWidth();
        float height = txtobj.getHeight();
        _offsets.push(new Offset(offset, (int) x, (int) y));
        x = convertUnitToPoint(x + offset.dx + indent) + _pageX;
        y = convertUnitToPoint(y + offset.dy) + _pageY;
        width = convertUnitToPoint(width);
        height = convertUnitToPoint(height);
        int sy = txtobj.getStartYPos();
        boolean hasShadow = CCUtil.getBooleanPropertyByName(txtobj, "Shadow");
        Color bc = CCUtil.getColorPropertyByName(txtobj, "Background");
        if (bc != null) {
            if (hasShadow) {
                _pdfwriter.fillRect(x, y, width - shadow, height - shadow, bc);
            } else {
                _pdfwriter.fillRect(x, y, width, height, bc);
            }
        }
        Vector children = txtobj.getChildren();
        int size = -1;
        size = children.size();
        for (int i = size; --i >= 0; ) {
            JRObjectResult jro = (JRObjectResult) children.elementAt(i);
            translateJRObject(jro, indent, sy);
        }
        int[] bdlines = new int[4];
        int hasBorder = 0;
        int k = 4;
        while (--k >= 0) {
            bdlines[k] = CCUtil.getIntPropertyByName(txtobj, BORDERLINENAME[k]);
            hasBorder += bdlines[k];
        }
        Box r = new Box(x, y, width, height);
        if (hasBorder > 0) {
            float bdwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(txtobj, "BorderWidth"));
            Color bdc = CCUtil.getColorPropertyByName(txtobj, "BorderColor");
            if (hasShadow) {
                Color shc = CCUtil.getColorPropertyByName(txtobj, "ShadowColor");
                drawBorder(r, bc, bdc, bdwidth, bdlines, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
            } else {
                drawBorder(r, bc, bdc, bdwidth, bdlines, false, false, false, false, null, shadow);
            }
        } else if (hasShadow) {
            Color shc = CCUtil.getColorPropertyByName(txtobj, "ShadowColor");
            drawBorder(r, bc, null, 0, null, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
        } else {
            drawBorder(r, bc, null, 0, null, false, false, false, false, null, shadow);
        }
        _offsets.pop();
    }

    void writeCrosstab(DSCrossTab crosstab, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        fillBackground(crosstab, indent, starty);
        indent++;
        Offset offset = new Offset((Offset) _offsets.peek(), crosstab.getX(), getY(crosstab, starty));
        _offsets.push(offset);
        boolean hasBorder = CCUtil.getBooleanPropertyByName(crosstab, "Hasborder");
        Color bdcolor = CCUtil.getColorPropertyByName(crosstab, "BorderColor");
        int sy = crosstab.getStartYPos();
        GridBox gBox;
        GridBoxes boxes = new GridBoxes();
        Vector grids = crosstab.getGridInfos();
        int size = -1;
        size = grids.size();
        int i = 0;
        for (i = size; --i >= 0; ) {
            Vector row = (Vector) grids.elementAt(i);
            int j = 0;
            for (j = row.size(); --j >= 0; ) {
                CTGridInfo info = (CTGridInfo) row.elementAt(j);
                if (i == 0 && j == 0 && info.getChildren().size() == 0) {
                    continue;
                }

                float x = convertUnitToPoint(info.bgRect.x + offset.dx);
                float y = convertUnitToPoint(info.bgRect.y - sy + offset.dy);
                float width = convertUnitToPoint(info.bgRect.x + offset.dx + info.bgRect.width) - x;
                float height = convertUnitToPoint(info.bgRect.y - sy + offset.dy + info.bgRect.height) - y;
                if (!hasBorder && info.fillColor == null) {
                    continue;
                }
                boxes.add(new GridBox(x + _pageX, y + _pageY, width, height, info.fillColor));
            }
        }
        Enumeration e = boxes.hboxes.elements();
        while (e.hasMoreElements()) {
            Vector line = (Vector) e.nextElement();
            size = line.size();
            int k = 0;
            for (k = size; --k >= 0; ) {
                gBox = (GridBox) line.elementAt(k);
                int lineWidth = 1;
                if (gBox._bgcolor != null) {
                    _pdfwriter.fillRect(gBox._x, lineWidth / 2.0F + gBox._y, gBox._width, gBox._height, gBox._bgcolor);
                }
                if (hasBorder && bdcolor != null && !bdcolor.equals(gBox._bgcolor)) {
                    _pdfwriter.drawRect(gBox._x, lineWidth / 2.0F + gBox._y, gBox._width, gBox._height - lineWidth / 2.0F, lineWidth, 1, bdcolor);
                }
            }
        }
        Vector children = crosstab.getChildren();
        size = children.size();
        int k = 0;
        for (k = size; --k >= 0; ) {
            JRObjectResult child = (JRObjectResult) children.elementAt(k);
            writeField((DSField) child, indent, sy, null);
        }
        _offsets.pop();
    }

    void writeMediaField(DSPicture field, int indent, int starty) {
        indent++;
        Offset offset = (Offset) _offsets.peek();
        Box box = getLocation(field, offset, indent, starty);
        Box r = new Box(box.x, box.y, box.width, box.height);

        int bdwidth = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(field, "BorderWidth"), 72);
        boolean hasShadow = CCUtil.getBooleanPropertyByName(field, "Shadow");
        int[] bdlines = new int[4];
        int hasBorder = 0;
        int i = 4;
        while (--i >= 0) {
            bdlines[i] = CCUtil.getIntPropertyByName(field, BORDERLINENAME[i]);
            hasBorder += bdlines[i];
        }
        DbBinary value = CCUtil.getDbBinaryPropertyByName(field, "ColumnName");
        if (!value.isNull()) {
            byte[] bytes = value.get();
            int type = ((Integer) field.getPropertyByName("MediaType").getObject()).intValue();
            if (bytes != null) {
                // detect the image format from its leading bytes
                if (type == 2) {
                    if (bytes[0] == 66 && bytes[1] == 77) {
                        type = 1;
                    } else if (bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                        type = 4;
                    } else if (bytes[0] == -1 && bytes[1] == -40 && bytes[2] == -1 && bytes[3] == -32) {
                        type = 0;
                    }
                }
                if (type == 4 || type == 0) {
                    Image img = PDFWriter._toolkit.createImage(bytes);
                    if (hasBorder > 0) {
                        box.x += bdwidth;
                        box.y += bdwidth;
                        box.width -= bdwidth << 1;
                        box.height -= bdwidth << 1;
                    }
                    writeImage(field, img, box.x, box.y, hasShadow ? box.width - shadow : box.width, hasShadow ? box.height - shadow : box.height);
                } else if (type == 1) {
                    BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(bytes)));
                    if (reader != null) {
                        Image img = PDFWriter._toolkit.createImage(reader.getMemImgSrc());
                        ExportUtil.waitImage(img);
                        if (hasBorder > 0) {
                            box.x += bdwidth;
                            box.y += bdwidth;
                            box.width -= bdwidth << 1;
                            box.height -= bdwidth << 1;
                        }
                        writeImage(field, img, box.x, box.y, hasShadow ? box.width - shadow : box.width, hasShadow ? box.height - shadow : box.height);
                    }
                }
            }
        }
        if (hasBorder > 0) {
            Color bdc = CCUtil.getColorPropertyByName(field, "BorderColor");
            if (hasShadow) {
                Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
                drawBorder(r, null, bdc, bdwidth, bdlines, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
            } else {
                drawBorder(r, null, bdc, bdwidth, bdlines, false, false, false, false, null, shadow);
            }
        } else if (hasShadow) {
            Color shc = CCUtil.getColorPropertyByName(field, "ShadowColor");
            drawBorder(r, null, null, 0, null, hasShadow, hasShadow, hasShadow, hasShadow, shc, shadow);
        } else {
            drawBorder(r, null, null, 0, null, false, false, false, false, null, shadow);
        }
    }

    void writeUDO(JRVisiableResult udo, int indent) throws IOException, DocumentException {
        Offset offset = (Offset) _offsets.peek();
        Box box = getLocation(udo, offset, indent, 0);
        _pdfwriter.saveState();
        _pdfwriter.clip(box.x, box.y, box.width, box.height);
        try {
            Class clz = DynamicClassManager.getInstance().getClass((String) udo.getPropertyByName("UDORenderName").getObject());
            JRObjectRender render = (JRObjectRender) clz.newInstance();
            if (render != null) {
                render.setProperty(udo);
                if (udo instanceof JHyperLinkRslt) {
                    Image dispImage = (Image) udo.getPropertyByName("displayImage").getObject();
                    if ( dispImage==null ){
                        ExportTextStyle expTextStyle = createUDOTextStyle(udo);
                        expTextStyle.setUnderline(true, 1, expTextStyle.foreground);
                        /* Draw the background color. */
                        Box r = new Box(box.x, box.y, box.width, box.height);
                        Color bc = (Color) udo.getPropertyByName("background").getObject();
                        if (bc != null) {
                            _pdfwriter.fillRect(box.x, box.y, box.width, box.height, bc);
                        }
                        List lines = ((JHyperLinkRslt)udo).getLines();
                        for( int i = 0; i < lines.size(); i++ ){
                            float x = r.x + convertUnitToPoint( ((JHyperlinkLineInfo)lines.get(i)).getX() );
                            float y = r.y + convertUnitToPoint( ((JHyperlinkLineInfo)lines.get(i)).getY() );
                            String line = ((JHyperlinkLineInfo)lines.get(i)).getLine();
                            ExportText expText = new ExportText(line, x, y, expTextStyle);
                            writeExportText(expText);
                        }
                    }else if( dispImage != null ){
                        writeImage( udo, dispImage, box.x, box.y, box.width, box.height );
                    }
                    /* Draw HyperLink area. */
                    try{
                        boolean enableHyperlinkOnPDF = true;

                        if ( udo.getPropertyByName("EnableHyperlinkOnPDF") != null){
                            enableHyperlinkOnPDF = CCUtil.getBooleanPropertyByName(udo, "EnableHyperlinkOnPDF");
                        }

                        if(enableHyperlinkOnPDF){
                            _pdfwriter.drawURLLink( ((HtmlGeneratable)udo).getHyperLinks()[0], box.x, box.y, box.width, box.height );
                        }
                    }catch(Exception e){
                        if (JRLog.isError(2)) {
                            JRLog.error(2, 2401005, e);
                        }
                    }
                } else {
                    Rectangle bound = udo.getBounds();
                    ((Component) render).setBounds(bound);
                    if (!_bVectorChart) {
                        Image image = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);
                        Graphics g = image.getGraphics();
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, bound.width, bound.height);
                        g.setClip(0, 0, bound.width, bound.height);
                        ((Component) render).paint(g);
                        g.dispose();
                        writeImage(udo, image, box.x, box.y, box.width, box.height);
                    } else {
                        Graphics2D g = _pdfwriter.getGraphics(_pageW > bound.width ? _pageW : bound.width, _pageH > bound.height ? _pageH : bound.height);
                        AffineTransform af = new AffineTransform();
                        af.scale(72.0f / Unit.getResolution(), 72.0f / Unit.getResolution());
                        af.translate(box.x * Unit.getResolution() / 72.0f, box.y * Unit.getResolution() / 72.0f);
                        g.setTransform(af);
                        g.setClip(0, 0, bound.width, bound.height);
                        ((Component) render).paint(g);
                        g.dispose();
                    }
                }
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (InstantiationException ie) {
        } catch (IllegalAccessException iae) {
        }
        _pdfwriter.restoreState();
    }

    /**
     * Builds the text style of a UDO; it is cached per template unless a formula changes a font or color property.
     *
     * @param udo JRVisiableResult
     * @return ExportTextStyle
     */
    private ExportTextStyle createUDOTextStyle(JRVisiableResult udo) {
        DSTemplatible template = udo.getTemplate();
        Object obj = _expTextStyleCache.get(template);
        if (obj != null) {
            return (ExportTextStyle) obj;
        }
        int fontStyle = 0;
        float fontSize = getFontSize(((Integer) udo.getPropertyByName("fontSize").getObject()).intValue());
        String fontName = (String) udo.getPropertyByName("fontFace").getObject();
        int fstyle = 0;
        if (((Boolean) udo.getPropertyByName("fontBold").getObject()).booleanValue()) {
            fontStyle |= Font.BOLD;
        }
        if (((Boolean) udo.getPropertyByName("fontItalic").getObject()).booleanValue()) {
            fontStyle |= Font.ITALIC;
        }
        Color fc = (Color) udo.getPropertyByName("foreground").getObject();
        PDFFont font = new PDFFont(fontName, fontStyle, fontSize);
        boolean embedded = isEmbedded(fontName);
        ExportTextStyle expTextStyle = new ExportTextStyle(fc, font, embedded);
        if (CCUtil.isChangeByFormularProperty(udo, "foreground") || CCUtil.isChangeByFormularProperty(udo, "fontFace") || CCUtil.isChangeByFormularProperty(udo, "fontItalic") || CCUtil.isChangeByFormularProperty(udo, "fontBold") || CCUtil.isChangeByFormularProperty(udo, "fontSize")) {
            return expTextStyle;
        }
        _expTextStyleCache.put(template, expTextStyle);
        return expTextStyle;
    }

    void writeShape(DSShape shape, int indent) {

        DSShapeRegion shapeRegion = new DSShapeRegion(shape, false);
        Rectangle bound = shapeRegion.getShapeRegion();

        if (bound != null) {
            Offset offset = (Offset) _offsets.elementAt(0);
            float x = convertUnitToPoint(bound.x + offset.dx + indent) + _pageX;
            float y = convertUnitToPoint(bound.y + offset.dy) + _pageY;
            float width = convertUnitToPoint(bound.width);
            float height = convertUnitToPoint(bound.height);
      
            Color borderColor = null;
            Color bgColor  = null;
            int borderStyle = 0;
        
            int type = shape.getObjectType();

            float borderWidth ;
            
            if (type != 22) {
                borderColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
                bgColor     = CCUtil.getColorPropertyByName(shape, "Background");
                borderStyle = CCUtil.getIntPropertyByName(shape, "BorderStyle");

                borderWidth = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(shape, "BorderWidth"), 72);

                if (borderWidth > 0 &&
                    borderStyle != 0 && bgColor != null) {
                    x += (int) borderWidth >> 1;
                    y += (int) borderWidth >> 1;
                    width -= borderWidth;
                    height -= borderWidth;
                }
            } else {
                borderColor = CCUtil.getColorPropertyByName(shape, "LineColor");
                borderWidth = convertUnitToPoint(CCUtil.getFloatPropertyByName(shape, "LineWidth"));
                borderStyle = CCUtil.getIntPropertyByName(shape, "LineStyle");
            }

            if(type == 22) {
                _GeoBdrs.addElement(new GeoBdrInfo(x, y, width + x, height + y,
                    type, borderColor, borderWidth, borderStyle,
                    -1, -1, -1));
            } else if (type == 23) {
                if (bgColor != null) {
                    _pdfwriter.fillRect(x, y, width, height, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height,
                        type, borderColor, borderWidth, borderStyle, -1, -1, -1));
                }
            } else if (type == 20) {
                int cornerFactor = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(shape, "CornerFactor"));

                if (bgColor != null) {
                    _pdfwriter.fillRoundRect(x, y, width, height, cornerFactor, cornerFactor, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type, borderColor, borderWidth, borderStyle, cornerFactor, -1, -1));
                }
            } else if (type == 19) {
                if (bgColor != null) {
                    _pdfwriter.fillOval(x, y, width, height, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type, borderColor, borderWidth, borderStyle, -1, -1, -1));
                }
            } else if (type == 18) {
                int startAngle = CCUtil.getIntPropertyByName(shape, "StartAngle");
                int arcAngle = CCUtil.getIntPropertyByName(shape, "ArcAngle");

                if (bgColor != null) {
                    _pdfwriter.fillArc(x, y, width, height, startAngle, arcAngle, bgColor);
                }

                if (borderStyle != 0 && borderColor != null &&
                    !borderColor.equals(bgColor)) {
                    _GeoBdrs.addElement(new GeoBdrInfo(x, y, width, height, type,
                        borderColor, borderWidth, borderStyle,
                        -1, startAngle, arcAngle));
                }
            }
        }
    }

    private void writeDrillDownFile(Stack files, Color c) throws IOException, DocumentException, JRStopEngineException {
        if (_parameter.hasDrill() && _drillnames.size() > 0 && _commuList.length == 1) {
            _notDrill = false;
            for (int m = 0; m < _drillnames.size(); m++) {
                _drillDownTop = 0;
                String drillfile = (String) _drillnames.elementAt(m);
                DSPage dspage = (DSPage) _drillpages.get(drillfile);
                setPageParameter(dspage);
                createNewPdfWriter(drillfile);
                _pdfwriter.open(new Dimension(_pageW, _pageH), c);
                writePage(dspage);
                _pdfwriter.dispose();
                files.push(drillfile);
                _drillDownTop = -1;
            }
        }
    }

    private void writeTOC() throws NumberFormatException {
        if (_parameter.hasToc() && _commuList.length == 1 && maxSizeofPDF == -1) {
            if (Float.valueOf(System.getProperty("java.version").substring(0, 3)).floatValue() > 1.29f) {
                DSTOC tocTree = _commu.getDSTOC();
                if (tocTree != null) {
                    _pdfwriter.drawToc(tocTree.getTOCNode());
                }
            } else {
                if (JRLog.isTrace(3)) {
                    JRLog.trace(3, 3401003);
                }
            }
        }
        if (_pdfwriter != null)	_pdfwriter.dispose();
    }

    String validFileName(String filename) {
        return filename.endsWith(".pdf") ? filename : filename + ".pdf";
    }

    String escapeFileName(String filename) {
        int len = filename.length();
        for (int index = 0; index < len; index++) {
            char ch = filename.charAt(index);
            if ("\\/:*?\"<>|()".indexOf(ch) != -1) {
                filename = filename.replace(ch, '-');
            }
        }
        return filename;
    }

    private void createNewPdfWriter(String exportFilename) throws IOException, DocumentException {
        _pdf = new PdfExt();
        _pdfwriter = new PDFWriter(_pdf, exportFilename, _parameter);
        _pdfwriter.setEncoding(_commu.getEncoding());
    }

    static String addSuffix(String s, String suffix) {
        String str = s.substring(0, s.length() - 4);
        str += suffix;
        str += ".pdf";
        return str;
    }
}
