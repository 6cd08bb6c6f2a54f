/*
 * Collects an optional fill and border for a chart's walls through the ChartWallInfo setters and
 * later emits them as chart XML. write outputs the same shape properties twice, first as
 * c:sideWall and then as c:backWall, each wrapping one c:spPr. Nothing is written when neither
 * fill nor border is set.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

/**
 * 图表墙体
 */
public class WallProps implements ChartWallInfo {

    private FillStyle fill;
    private LineStyle border;

    @Override
    public void setAreaInfo(FillInfo fillInfo) {
        // The cast requires the xlsx FillStyle implementation, so any other FillInfo throws
        // ClassCastException. Null passes the cast and clears the fill.
        this.fill = (FillStyle) fillInfo;
    }

    /**
     * 边框
     */
    @Override
    public void setBorderInfo(jet.export.excel.api.LineStyle border) {
        // The same rule applies as for the fill: only the xlsx LineStyle is accepted, and null
        // removes the border.
        this.border = (LineStyle) border;
    }

    /**
     * 是否要加阴影效果
     */
    @Override
    public void setIsShadow(boolean isShadow) {

    }

    /**
     * 写墙体信息
     */
    void write(XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XlsxDocumentException {
        try {
            writeWall("sideWall", writer, noneRelsPart);
            writeWall("backWall", writer, noneRelsPart);
        } catch (XMLStreamException e) {
            // Stream errors from either wall are rethrown wrapped, so callers handle only
            // XlsxDocumentException. If the side wall fails, the back wall is not attempted.
            throw new XlsxDocumentException(e);
        }
    }

    private void writeWall(String wallTag, XMLStreamWriter writer, NoneRelsPart noneRelsPart) throws XMLStreamException, XlsxDocumentException {
        if (fill != null || border != null) {
            writer.writeStartElement("c", wallTag, "http://schemas.openxmlformats.org/drawingml/2006/chart");
            writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            if (fill != null) {
                fill.write(writer, noneRelsPart);
            }
            if (border != null) {
                border.write(writer, noneRelsPart);
            }
            writer.writeEndElement();
            writer.writeEndElement();
        }
    }

}
