package jet.export.html;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.naming.PropertyNameConstant;
import jet.rptengine.JCommunicator;
import jet.util.CharBinaryFormat;
import jet.util.TreeIterater;

public class HtmlExporter extends AbstractExporter
{

    int barHeight = HtmlConstant.NavigatorBarHeight;
    protected StringBuffer _cssBuffer;
    protected String _exportFileNameHeader;
    protected String _exportPath;
    protected Map _styleTable = new HashMap<>();
    protected HtmlParameter _params;
    protected String _encoding = "UTF-8";
    // group values of the enclosing groups, separated by '\u0007'
    private String groupPath = "";
    private int lastGroupLevel = 0;
    HtmlDrillPageExporter drillPageExporter = null;
    File file;
    BufferedWriter writer;
    String first = JResource.getMessage("HTML_FIRST");
    String prev = JResource.getMessage("HTML_PREV");
    String next = JResource.getMessage("HTML_NEXT");
    String last = JResource.getMessage("HTML_LAST");
    String reportFrameTitleHead = JResource.getMessage("HTML_ReportFrameTitleHead");
    String tocFrameTitle = JResource.getMessage("HTML_TocFrameTitle");
    private String extension = ".html";
    private Hashtable hash_CanBeDrillDown = new Hashtable<>();
    private int sumPages = 0;

    private Communicator comm[] = new JCommunicator[3];
    private int beginIndex = 2;

    boolean isDrawHref = false;

    Map drawHrefTag = new HashMap<>();
    int drawLast = 0;

    HashMap drawNext = new HashMap<>();

    private void writeParagraphText(DSParagraphText text, ExpRect rect, String style)
        throws IOException
    {
        if(style == null)
            style = "";
        String extraStyle = "";
        String resultString = getResultString(text);
        if(isInvisibleRectSize(rect))
            return;
        String rectStyle = style + toStyleString(CCUtil.getStringPropertyByName(text, "ExternalStyle"));
        writeParams(getStyleID(text), rect, rectStyle, extraStyle, resultString);
        String textStyle[] = getTextStyle(text);
        String textClass = getStyleID(text) + "pt";
        writeRectCSS(textClass, null, textStyle[0]);
        String emptyText = "";
        String content = text.getText();
        int textX = convertUnitToPixel(text.getTextX());
        int textY = convertUnitToPixel(text.getTextY());
        int scriptMode = CCUtil.getIntPropertyByName(text, "SupersubScript");
        String inlineStyle = textStyle[1];
        // superscript or subscript text is drawn smaller
        if(scriptMode == 1 || scriptMode == 2)
            inlineStyle += "font-size:" + toPixelString(getIntProperty(text, "FontSize") * 2 / 3);
        int alignment = CCUtil.getIntPropertyByName((DSParagraph)text.getParent(), PropertyNameConstant.getNameByID(979));
        int wordCount = text.getWords().size();
        if(alignment == 3 && wordCount > 0)
        {
            // each word is placed at its own position
            for(int index = 0; index < wordCount; index++)
            {
                String word = (String)text.getWords().elementAt(index);
                float wordX = convertUnitToPixel(text.getWordsPosition()[index] + text.getTextX());
                float wordY = convertUnitToPixel(text.getTextY());
                write("<div class=\"" + textClass + "\"" + " style=\"" + "white-space:nowrap;" + "position:absolute;overflow:hidden;" + "left:" + wordX + "px;" + "top:" + wordY + "px;" + inlineStyle + "\"" + "xy>");
                write(HtmlUtil.HTMLEncode(word));
                write("</div>");
            }

        } else
        {
            write("<div class=\"" + textClass + "\"" + " style=\"" + "position:absolute;white-space:nowrap;z-index:" + getZIndex(text) + ";overflow:hidden;" + "left:" + textX + "px;" + "top:" + textY + "px;" + inlineStyle + "\"" + ">");
            write(HtmlUtil.HTMLEncode(content));
            write("</div>");
        }
        write("</div>");
    }

    protected void drawPriorButton(int pageNumber)
        throws IOException
    {
        drawNavigationHrefTag(prev, getPageLink(pageNumber - 1), false);
    }

    protected void drawLastButton()
        throws IOException
    {
        drawNavigationHrefTag(last, getPageLink(sumPages), false);
    }

    protected void drawNextButton(int pageNumber)
        throws IOException
    {
        boolean flag = false;
        if(pageNumber == 1)
            flag = true;
        drawNavigationHrefTag(next, getPageLink(pageNumber + 1), flag);
    }

    protected void drawFirstButton()
        throws IOException
    {
        drawNavigationHrefTag(first, getPageLink(1), true);
    }

    protected void drawNavigationHrefTag(String title, String href, boolean flag)
        throws IOException
    {
        write("<a href=\"" + href + "\"" + " title=\"" + title + "\"");
        if(flag)
            write(" accesskey=\"n\" ");
        write(">" + title + "</a>");
    }

    private String getMetaTags()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
        stringbuffer.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset=" + _encoding + "\" />");
        stringbuffer.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + _encoding + "\" />");
        return stringbuffer.toString();
    }

    private void writeFrameSetFile()
        throws IOException
    {
        Writer frameWriter = createWriter(_exportPath + "/" + _exportFileNameHeader + "_1" + extension);
        frameWriter.write("<!DOCTYPE html ");
        frameWriter.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
        frameWriter.write("\"" + "http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd" + "\">\n");
        frameWriter.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        frameWriter.write(getMetaTags());
        frameWriter.write("\n<title>DHTML --- " + _exportFileNameHeader + "</title>\n</head>");
        frameWriter.write("\n<frameset cols=\"20%,80%\">");
        frameWriter.write("\n<noframes>");
        frameWriter.write("\n<body>");
        frameWriter.write("\n<h2>Frame Alert</h2>");
        frameWriter.write("\n<p>");
        frameWriter.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
        frameWriter.write("<br />Link to <a href=\"3DArrayBarChart_12.html\">Non-frame version.</a></p>");
        frameWriter.write("\n</body>");
        frameWriter.write("\n</noframes>");
        frameWriter.write("\n<frame src=\"" + getTocFileName() + "\" name=\"" + "index" + "\" " + "title=\"" + tocFrameTitle + "\" /> ");
        frameWriter.write("\n<frame src=\"" + getFirstPageFileName() + "\" name=\"" + "content" + "\" " + "title=\"" + reportFrameTitleHead + _exportFileNameHeader + "\" /> \n");
        frameWriter.write("</frameset>");
        frameWriter.write("\n</html>");
        frameWriter.close();
    }

    private String getTocFileName()
    {
        return _exportFileNameHeader + "_11" + extension;
    }

    private String getFirstPageFileName()
    {
        return getPageFileBaseName(1) + extension;
    }

    private String getTocFilePath()
    {
        return _exportPath + File.separator + _exportFileNameHeader + "_11" + extension;
    }

    private boolean isPageToExport(int pageNumber)
    {
        if(_params.getExportPageNumberList() == null & _params.getExportPageNumberRange() == null)
            return true;
        int listLength = 0;
        if(_params.getExportPageNumberList() != null)
            listLength = _params.getExportPageNumberList().length;
        for(int index = 0; index < listLength; index++)
            if(pageNumber == _params.getExportPageNumberList()[index])
                return true;

        int rangeCount = 0;
        if(_params.getExportPageNumberRange() != null)
            rangeCount = _params.getExportPageNumberRange().length;
        int lower = 0;
        int upper = 0;
        for(int index = 0; index < rangeCount; index++)
        {
            int range[] = _params.getExportPageNumberRange()[index];
            int from = range[0];
            int to = range[1];
            if(pageNumber >= from && pageNumber <= to)
                return true;
        }

        return false;
    }

    StringBuffer getBorderCss(JRVisiableResult result, ExpRect rect)
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(result instanceof DSParagraphText)
            return stringbuffer;
        if((result instanceof DSTable) || (result instanceof DSColumn))
        {
            if(getBoolProperty(result, "ShowBorder"))
                rect.setBorderStyle(1, Color.BLACK, 1);
        } else
        if(result instanceof DSField)
        {
            int width = convertUnitToPixel(getIntProperty(result, "BorderWidth"));
            Color color = getColorProperty(result, "BorderColor");
            boolean changedByFormula = false;
            if(CCUtil.isChangeByFormularProperty(result, "BorderWidth") || CCUtil.isChangeByFormularProperty(result, "BorderColor"))
                changedByFormula = true;
            int lineStyle = getIntProperty(result, "TopLine");
            boolean inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "TopLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setTopBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer topCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(topCss != null)
                    stringbuffer.append("border-top").append(":").append(topCss);
                rect.setTopBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "LeftLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "LeftLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setLeftBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer leftCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(leftCss != null)
                    stringbuffer.append("border-left").append(":").append(leftCss);
                rect.setLeftBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "BottomLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "BottomLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setBottomBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer bottomCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(bottomCss != null)
                    stringbuffer.append("border-bottom").append(":").append(bottomCss);
                rect.setBottomBorder(width, color, lineStyle, true);
            }
            lineStyle = getIntProperty(result, "RightLine");
            inlineBorder = false;
            if(changedByFormula || CCUtil.isChangeByFormularProperty(result, "RightLine"))
                inlineBorder = true;
            if(!inlineBorder)
            {
                rect.setRightBorder(width, color, lineStyle, false);
            } else
            {
                StringBuffer rightCss = getLineStyleCss(new ExpLineStyle(width, color, lineStyle));
                if(rightCss != null)
                    stringbuffer.append("border-right").append(":").append(rightCss);
                rect.setRightBorder(width, color, lineStyle, true);
            }
        } else
        {
            int count = 4;
            String lineNames[] = {
                "TopLine", "LeftLine", "BottomLine", "RightLine"
            };
            String widthNames[] = {
                "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"
            };
            String colorNames[] = {
                "border-top-color", "border-left-color", "border-bottom-color", "border-right-color"
            };
            boolean changedByFormula = false;
            int top = 0;
            int left = 1;
            int bottom = 2;
            int right = 3;
            int styles[] = new int[count];
            int widths[] = new int[count];
            Color colors[] = new Color[count];
            int index = count;
            do
            {
                if(--index < 0)
                    break;
                styles[index] = getIntProperty(result, lineNames[index]);
                widths[index] = convertUnitToPixel(getIntProperty(result, widthNames[index]));
                colors[index] = getColorProperty(result, colorNames[index]);
                if(CCUtil.isChangeByFormularProperty(result, lineNames[index]) || CCUtil.isChangeByFormularProperty(result, widthNames[index]) || CCUtil.isChangeByFormularProperty(result, colorNames[index]))
                    changedByFormula = true;
                if(changedByFormula)
                {
                    StringBuffer sideCss = getLineStyleCss(new ExpLineStyle(widths[index], colors[index], styles[index]));
                    if(sideCss != null)
                        stringbuffer.append(HtmlConstant.HtmlBorderName[index]).append(":").append(sideCss);
                }
                changedByFormula = false;
            } while(true);
            rect.setTopBorder(widths[top], colors[top], styles[top]);
            rect.setLeftBorder(widths[left], colors[left], styles[left]);
            rect.setRightBorder(widths[right], colors[right], styles[right]);
            rect.setBottomBorder(widths[bottom], colors[bottom], styles[bottom]);
        }
        if((result instanceof DSSection) && (rect.getBottomBorder().getLineWidth() <= 0 || rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) && getBoolProperty(result, "ShowBottomLine"))
            rect.setBottomBorder(1, Color.BLACK, 1);
        return stringbuffer;
    }

    void appendCss(String s)
    {
        _cssBuffer.append(s);
    }

    void appendCssBuffer(StringBuffer stringbuffer)
    {
        appendCss(stringbuffer.toString());
    }

    void closeDiv()
        throws IOException
    {
        write("</div>");
    }

    private String getExportTitle(int pageNumber)
    {
        String name = "";
        String title = _params.getTitle();
        if(title == null)
            name = _exportFileNameHeader;
        else
        if(title.lastIndexOf('_') != -1)
            name = title.substring(0, title.lastIndexOf('_'));
        else
            name = title;
        if(_params.IsExportToMultiFiles())
            name = name + "_" + pageNumber;
        return name;
    }

    int indentLevel = 0;
    private int exportBodyCount;
    private boolean prettyPrint = true;

    void indent()
        throws IOException
    {
        indentLevel++;
        newLine();
    }

    void outdent()
    {
        indentLevel--;
    }

    void newLine()
        throws IOException
    {
        if(prettyPrint)
        {
            write("\n");
            for(int index = 0; index < indentLevel; index++)
                write("\t");
        }
    }

    void write(String s)
        throws IOException
    {
        writer.write(s);
    }

    private String getPageLink(int pageNumber)
    {
        if(!_params.IsExportToMultiFiles())
            return "#" + getAnchorNameOfPage(pageNumber);
        return getPageFileName(pageNumber);
    }

    String getPageFileName(int pageNumber)
    {
        return getPageFileBaseName(pageNumber) + extension;
    }

    protected String getAnchorNameOfPage(int pageNumber)
    {
        return "page_" + pageNumber;
    }

    void drawEvaluationMark(int x, int y)
        throws IOException
    {
        for(int index = 0; index < 3; index++)
        {
            int left = x + Unit.convertInchToPixel(0.5 + index * 3);
            String styleName = "evaluation" + index;
            if(_styleTable.get(styleName) == null)
            {
                StringBuffer css = new StringBuffer(256);
                css.append("\n.").append(styleName).append("0{\n\tleft:").append(left).append("px;\n\twidth:256px;\n\theight:" + Unit.convertInchToPixel(0.33) + "px;");
                css.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:20pt;color:#" + HtmlUtil.getColorString(Color.CYAN) + "\n}");
                css.append("\n.").append(styleName).append("1{\n\tleft:").append(left).append("px;\n\twidth:256px;\n\theight:" + Unit.convertInchToPixel(0.6) + "px;");
                css.append("\n\tfont-family:").append("Arial Narrow").append(";\n\ttext-align:center;\n\tfont-size:12pt;color:#" + HtmlUtil.getColorString(Color.CYAN) + "\n}");
                appendCss(css.toString());
                _styleTable.put(styleName, css.toString());
            }
            int top = y + Unit.convertInchToPixel(index * 2);
            StringBuffer html = new StringBuffer(512);
            html.append("<div class=\"").append(styleName).append("0\" style=\"position:absolute;overflow:hidden;top:").append(top).append("px;\">");
            html.append("\tJReport&nbsp;Evaluation&nbsp;Copy");
            html.append("</div>");
            int contactTop = top + Unit.convertInchToPixel(0.4);
            html.append("<div class=\"").append(styleName).append("1\" style=\"position:absolute;overflow:hidden;top:").append(contactTop).append("px;\">");
            html.append("\tto&nbsp;purchase&nbsp;contact&nbsp;").append(JResource.getMessage("Sale")).append("<br />");
            html.append("\t" + JResource.getMessage("SalePhone"));
            html.append("&nbsp;<a href = \"http://").append(JResource.getMessage("homeURL")).append("\" title=\"").append(JResource.getMessage("homeURL")).append("\">").append(JResource.getMessage("homeURL")).append("</a>");
            html.append("</div>");
            outdent();
            newLine();
            write(html.toString());
        }
    }

    private List getTocNodesOfPage(TOCNode node, int pageNumber)
    {
        List list = new ArrayList<>();
        if(node != null)
        {
            if(node.getPage() == pageNumber)
                list.add(node);
            int nodeCount = node.getNodeCount();
            for(int index = 0; index < nodeCount; index++)
                list.addAll(getTocNodesOfPage((TOCNode)node.getNode(index), pageNumber));
        }
        return list;
    }

    protected void writeMonitorLog(String s)
    {
        if(JRLog.isTrace(5))
            JRLog.trace(5, 5400101, s);
    }

    void exportProcessMonitor(int pageNumber)
    {
        if(JRLog.isTrace(5))
            JRLog.trace(5, "Enter into method: exportProcessMonitor");
        writeMonitorLog(new Integer(pageNumber) + "/" + sumPages);
        if(JRLog.isTrace(5))
            JRLog.trace(5, "quit method: exportProcessMonitor");
    }

    public String getFullGroupValue(DSSection section, String s)
    {
        Object value = null;
        if(section.getObjectType() != 515 && section.getObjectType() != 518)
            return null;
        if(section.groupLevel < lastGroupLevel)
        {
            // keep only the values of the outer groups
            int position = -1;
            for(int level = 0; level < section.groupLevel; level++)
                position = groupPath.indexOf(7, position + 1);
            groupPath = position > 0 ? groupPath.substring(0, position) : "";
        } else
        if(section.groupLevel == lastGroupLevel)
        {
            groupPath = groupPath.substring(0, groupPath.lastIndexOf(7));
        }
        String path = section.groupValue == null
            ? new StringBuilder().append(groupPath).append('\u0007').append("NULL").toString()
            : groupPath + '\u0007' + section.groupValue.toString().trim();
        groupPath = path;
        lastGroupLevel = section.groupLevel;
        String formatted = new CharBinaryFormat("XXXXXXXXX...").format(path);
        return replaceChar(s + formatted, '\u0007', "_");
    }

    String replaceChar(String s, char c, String replacement)
    {
        if(s == null)
            return "";
        int indexOf;
        if((indexOf = s.indexOf(c)) != -1)
        {
            StringBuffer stringbuffer = new StringBuffer(s.length() + replacement.length());
            int start = 0;
            do
            {
                stringbuffer.append(s.substring(start, indexOf++));
                stringbuffer.append(replacement);
                start = indexOf;
            } while((indexOf = s.indexOf(c, indexOf)) != -1);
            stringbuffer.append(s.substring(start));
            s = stringbuffer.toString();
        }
        return s;
    }

    protected boolean canBeDrillDown(JRObjectResult result)
    {
        boolean flag = false;
        if(result instanceof DSField)
        {
            DSField field = (DSField)result;
            if(field.getObjectType() == 258)
                flag = ((DSDBField)field).getValue().getColDesc().isGroupable();
        } else
        if(result instanceof DSChartPlatform)
        {
            if(((DSChartPlatform)result).getSection() != null)
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    private int getLinkedPageNumber(Communicator communicator, JRVisiableResult result)
        throws JRStopEngineException
    {
        int linkComm = result.getLinkComm();
        if(linkComm != -1)
        {
            Communicator linkedComm = communicator.getLinkedComm(linkComm);
            if(linkedComm != null)
            {
                int linkedPage = linkedComm.getLinkedPage(result.getLinkCondition());
                if(linkedPage >= 0)
                    return getGlobalPageNumber(communicator, linkComm, linkedPage);
            }
        }
        return -1;
    }

    // first page number of each communicator in the whole export
    Hashtable commPageOffsets = new Hashtable<>();

    private int getGlobalPageNumber(Communicator communicator, int linkComm, int linkedPage)
    {
        if(linkComm != -1 || linkedPage != -1)
        {
            TreeIterater iterater = new TreeIterater(new CommNode(_commu), false);
            Communicator linkedComm = communicator.getLinkedComm(linkComm);
            int offset = 0;
            CommNode node;
            while((node = (CommNode)iterater.next()) != null)
            {
                Communicator nodeComm = node.getComm();
                if(commPageOffsets.get(linkedComm) != null)
                {
                    int cachedOffset = (Integer)commPageOffsets.get(linkedComm);
                    if(JRLog.isTrace(6))
                        JRLog.trace(6, "use time curComm : " + linkedComm);
                    return cachedOffset + linkedPage;
                }
                int pageNum = nodeComm.getPageNum();
                if(nodeComm == linkedComm)
                {
                    commPageOffsets.put(nodeComm, offset);
                    return offset + linkedPage;
                }
                offset += pageNum;
            }
        }
        return linkedPage;
    }

    private String toHtmlFileName(String s)
    {
        return s + extension;
    }
}
