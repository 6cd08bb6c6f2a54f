package jet.webreport.service.builder;

import com.mirevo.util.JDLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPicture;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.util.ImageLoader;
import jet.util.Propertiable;
import jet.web.dhtml.RptToolkit;
import jet.web.dhtml.SectionInfo;

/**
 * Description: Builds the report html based on the meta-data.
 */
public class PortletExportReportBuilder {
    /**
     * The html alignment values
     */
    static final String[] DEFAULT_SHADOW_WIDTH = {"left", "right", "center", "justify"};
    private Map buildDynamicSrc;
    /**
     * The current indent level of the built output
     */
    private int canConvertToChart = 0;
    /**
     * The scale numerator, used to adjust the image size
     */
    private int checkCanFilterClear = 96;
    /**
     * The scale denominator, used to adjust the image size
     */
    private int clear = 96;
    /**
     * The percent, used to adjust the image position and size
     */
    private int close = 100;
    /**
     * The flag indicates if this build is for designing the report
     */
    private boolean ds = false;
    /**
     * The flag indicates if this report is exported plain
     */
    private boolean elementAt = false;
    /**
     * The flag indicates if skin images are used
     */
    private boolean elements = false;
    private Hashtable fid;
    /**
     * The {y, x} offset of the image
     */
    private int[] fillRect;
    private boolean formatP;
    private boolean formatS = false;
    /**
     * The z-index of the component being written
     */
    private int getBackground = 0;
    ImageEngine getBlockedInstName = null;
    private boolean getBottomAttachIndex = false;
    private boolean getBottomAttachPosX = true;
    private Map getBytes = null;
    private Communicator getCells = null;
    private static final int getColHeaderVector = 0;
    private static final int getColSpan = 1;
    private static final int getColumnIndex = 2;
    private static long getColumnName;

    //
    // Build section
    //

    /**
     * Processes the DSSection object.
     *
     * @param section     the DSSection object which builds html from
     * @param out         The output stream to be built in
     * @param index       the index in the DSPage
     * @param sectionInfo the layout info of the section, may be null
     * @exception jet.JDException if the DSSection or PrintWriter is null
     */
    void elementAt(DSSection section, PrintWriter out, int index, SectionInfo sectionInfo) throws JDException {
        //
        // Validate Parameters
        //
        if (section == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910250);
            }
            throw new JDException(910032);
        }

        if (out == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910249);
            }
            throw new JDException(910031);
        }

        //
        // Make html for current section
        //
        int x, y;
        boolean isHorizontal = false;
        int objectType = section.getObjectType();
        if (sectionInfo == null) {
            x = getX(section, index);
            y = getY(section, index);
        } else {
            isHorizontal = sectionInfo.isHorizontal();
            x = sectionInfo.getCurX();
            y = sectionInfo.getCurY();
        }

        int tr = getBottomAttachIndex(section, index);
        int lr = getBottomAttachPosX(section, index);
        int co = -1; // section kind code, -1 when none applies
        String sysId = getColSpan(section);
        String instName = "section";
        String columnName = getColHeaderVector(section);
        
        // Begin stringbuffer
        StringBuffer aBuf = new StringBuffer(512);

        // Get the template of the section and the dynamic style if any
        DSTemplatible t = section.getTemplate();
        String dynamicCss = style(section);

        // Start the buffer
        indent(aBuf, canConvertToChart++);

        aBuf.append("<div " + "class=\"" + columnName + "\" id=\"" + (fid(t.getInstName())) + "\" ");
        
        boolean visibilityIsHidden = false;

        if (sectionInfo != null && !elementAt) {
            int parentIndex = -1;
            int[] arr = new int[4];
            if (section.getPropertyByName("BorderWidth") != null) {
                if (!getBottomAttachPosX) {
                    int size = getColumnIndex(((Number) section.getPropertyByName("BorderWidth").getObject()).intValue());
                    int flag = 0;
                    if (size > 0) {
                        if (((Number) section.getPropertyByName("TopLine").getObject()).intValue() != flag) {
                            arr[0] = size;
                        } else {
                            arr[0] = 0;
                        }
                        if (((Number) section.getPropertyByName("LeftLine").getObject()).intValue() != flag) {
                            arr[1] = size;
                        } else {
                            arr[1] = 0;
                        }
                        if (((Number) section.getPropertyByName("BottomLine").getObject()).intValue() != flag) {
                            arr[2] = size;
                        } else {
                            arr[2] = 0;
                        }
                        if (((Number) section.getPropertyByName("RightLine").getObject()).intValue() != flag) {
                            arr[3] = size;
                        } else {
                            arr[3] = 0;
                        }
                    }
                }
            }
            
            parentIndex = sectionInfo.getParentIndex();

            aBuf.append(" sid=\""+ "[" + section.groupLevel + "," + sectionInfo.getIndex()
            + ",'" + (sectionInfo.getGroup() == null ? "" : String.valueOf(sectionInfo.getGroup().hashCode())) + "'" + "," + sectionInfo.getType() + "]");
            
            if (!getBottomAttachPosX) {
                aBuf.append("\" borderWidth=\"[" + arr[0] + "," + arr[1] + ","
                        + arr[2] + "," + arr[3] + "]\"");
            }
        }
        
        aBuf.append(" objtype=\"" + instName + "\"" + formatP("componentType", String.valueOf(section.getObjectType()))+ 
                " dsid=\""+sysId+"\" " + "style=\"z-index: 0; background-color: transparent; "+
                "left: " + getColumnIndex(x) + "px; "+
                "top: " + getColumnIndex(y) + "px; "+
                "width: " + getColumnIndex(tr)+ "px; "+
                "height: " + getColumnIndex(lr) + "px;");
        aBuf.append(dynamicCss);
        
        if (sectionInfo != null) {
            boolean isShow = sectionInfo.isShow();
            if (!isShow) {
                visibilityIsHidden = true;
            }
            
            aBuf.append(" visibility: ").append(isShow ? "" : "hidden").append(";");
        }
        
        // Close the style attribute
        aBuf.append("\"");

        // Section-type specific state attributes
        if (sectionInfo != null && !elementAt) {
            if (objectType == 515) {
                aBuf.append(" expand=\"").append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpand())).append("\"");
            } else if (objectType == 519) {
                aBuf.append(" tileDetailSection=\"");
                aBuf.append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isTileDetailSection()));
                aBuf.append("\"");
            } else if (objectType == 518) {
                aBuf.append(" expandWithHeader=\"");
                if (!elementAt) {
                    aBuf.append(sectionInfo == null ? "true" : String.valueOf(sectionInfo.isExpandWithHeader()));
                } else {
                    aBuf.append("true");
                }
                aBuf.append("\"");
            }
        }

        aBuf.append(" panel_inst_name=\"");
        aBuf.append(section.getTemplate().getInstName());
        aBuf.append("\" ");
        // Add design-time data (if we are in design mode)
        if (ds && !elementAt) {
            String flag = "";
            if (t instanceof JetRptSectionHeader) {
                co = 11;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptDetailPanel) {
                co = 13;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptGroupHeaderPanel) {
                co = 14;
                JetRptGroupPanel grp = (JetRptGroupPanel) ((JetRptGroupHeaderPanel) t).getParent();
                String name = grp.groupBy.get();
                aBuf.append(" ").append("colname").append("=").append("\"" + name + "\" ");
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptSectionFooter) {
                co = 12;
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptGroupFooterPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptPageHeaderPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            } else if (t instanceof JetRptPageFooterPanel) {
                if (isHorizontal == true) {
                    flag = " RSZX=\"TRUE\"";
                } else {
                    flag = " RSZY=\"TRUE\"";
                }
            }
            if (co != -1) {
                //Add the instname to the section
                aBuf.append(" inst_name=\"");
                aBuf.append(t.getInstName());
                aBuf.append("\"");

                //Add the section kind to the section
                aBuf.append(" CO=[" + co + "]");
            }
            
            aBuf.append(flag);
        }
        // Close the div tag
        aBuf.append('>');

        // Write the opening div, then its children
        out.print(aBuf.toString());
        
        Vector children = section.getChildren();
        JRObjectResult child;
        int count = children.size();
        while (--count >= 0) {
            child = (JRObjectResult) children.elementAt(count);
            child = getRealObject(child);
            int objtype = child.getObjectType();
            getBackground = children.size() - count;
            DEFAULT_SHADOW_WIDTH(child, out, y);
        }
        
        // Add the <div> closing tag
        aBuf = new StringBuffer();

        indent(out, --canConvertToChart);
        aBuf.append("</div>");

        out.print(aBuf.toString());
        
        Propertiable bk = section.getPropertyByName("Background");
        Propertiable extcss = t.getPropertyByName("ExternalCSSClassValue");
        if ((bk != null && bk.getObject() instanceof Color) ||
                (extcss != null && !((String)extcss.getObject()).equals(""))) {
            aBuf = new StringBuffer();
            indent(out, canConvertToChart);

            aBuf.append("<div class=\"").append(columnName).append("\" pid=\"").append(sysId)
                    .append("\" ").append("style=\"z-index: ");
            
            if (extcss == null || ((String)extcss.getObject()).equals("")) {
                String bkg = getBytes((Color) bk.getObject());
                dynamicCss = dynamicCss + " background-color: #" + bkg + "; ";
            }
            
            aBuf.append("-2; border-color: transparent; left: ").append(getColumnIndex(x)).append("px; top: ")
                    .append(getColumnIndex(y)).append("px; width: ").append(getColumnIndex(tr))
                    .append("px; height: ").append(getColumnIndex(lr)).append("px;");
            
            aBuf.append(" visibility: ").append(visibilityIsHidden ? "hidden" : "").append(";");
            
            aBuf.append(dynamicCss).append("\"></div>");

            out.print(aBuf.toString());
        }
        
        // After the outer <div> and contents are built, put <div> for the border
        if(getBottomAttachIndex && tr > 0 && lr > 0) {
            String visibility;
            boolean canMove = false;
            int lbw = 0;
            int rbw = 0;
            if (sectionInfo != null) {
                canMove = sectionInfo.isHorizontal();
            }
            
            int tbw = canMove == true ? 0 : 1;
            int bbw = canMove == true ? 0 : 1;
            lbw = canMove ? 1 : 0;
            rbw = canMove ? 1 : 0;
            
            visibility = " visibility: " + (visibilityIsHidden ? " hidden" : "") + ";";
            
            if (section.getTemplate() instanceof JetRptHeaderPanel) {
                tbw = lbw = 0;
                indent(out, canConvertToChart++);
                out.print("<div " + ("class=\"containerBorder\" pid=\"" + sysId + "\""
                        + formatP("style", "position:absolute; z-index:-100;"
                        + " border-top-width:" + tbw + "px; border-bottom-width:" + bbw 
                        + "px; border-left-width:" + lbw + "px; border-right-width:" + rbw + "px;" +
                        formatS(getColumnIndex(x)-1, getColumnIndex(y)-1, getBottomAttachPosX ? (getColumnIndex(tr) + 2) 
                                : getColumnIndex(tr), getBottomAttachPosX ? (getColumnIndex(lr) + 2) : getColumnIndex(lr))
                                + "overflow: hidden;" + visibility)) + ">");
                indent(out, --canConvertToChart);
                out.print("</div>");
            } else if (section.getTemplate() instanceof JetRptFooterPanel) {
                tbw = bbw = 1;
                lbw = rbw = 0;
                indent(out, canConvertToChart++);
                out.print("<div " + ("class=\"containerBorder\" pid=\"" + sysId + "\""
                        + formatP("style", "position:absolute; z-index:-100;"
                        + "border-top-width:" + tbw + "px; "
                        + "border-bottom-width:" + bbw + "px; "
                        + "border-left-width:" + lbw + "px; "
                        + "border-right-width:" + rbw + "px;"
                        + formatS(getColumnIndex(x)-1, getColumnIndex(y)-1, getBottomAttachPosX ? (getColumnIndex(tr) 
                                + 2) : getColumnIndex(tr), getBottomAttachPosX ? (getColumnIndex(lr) + 2) : getColumnIndex(lr))
                                + "overflow: hidden;" + visibility)) + ">");
                indent(out, --canConvertToChart);
                out.print("</div>");
            }                
        }
    }

    /**
     * Processes the DSPicture object.
     *
     * @param dsp the DSPicture object to be processed
     * @param out The output stream to be built into
     * @param idx the index in the DSPage
     * @exception jet.JDException if the DSPicture or PrintWriter is null
     */
    void elements(DSPicture dsp, PrintWriter out, int idx) throws JDException {
        //
        // Validate Parameters
        //
        if (dsp == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910261);
            }
            throw new JDException(910021);
        }

        if (out == null) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910262);
            }
            throw new JDException(910009);
        }

        //
        // Make html for current picture
        //
        String[] astrArray = {"onclick", "onfocus", "onblur", "ondblclick", 
                "onmousedown", "onmouseup", "onmouseover", "onmousemove", "onmouseout", 
                "onkeypress", "onkeydown", "onkeyup"};
        Hashtable attributes = dsp.getProperties();

        String instName = dsp.getTemplate().getInstName();

        boolean isParsedImage = true;
        boolean isAutoScale = false;

        // Get the image object
        boolean colored = true;
        ImageInfo ii = null;
        Dimension dim = null;
        int imageType = 0;
        Image im = dsp.getTemplate().getImg(dsp);
        if (im == null) {
            isParsedImage = false;
        } else {
            if (ImageLoader.getImageType(im) == 0) {
                colored = false;
            }

            ii = getBlockedInstName.getImage(colored, isAutoScale, dsp);
            im = ii.getImage();
            imageType = ii.getType();

            dim = new Dimension(im.getWidth(null), im.getHeight(null));
        }

        // Compute sizes and positions.
        // With an image the position and size come from the image itself,
        // otherwise from the object's own position and size
        int imageX = isParsedImage ? getColumnIndex(ii.getX() * close / 100) - fillRect[1] : getColumnIndex(getX(dsp, idx));
        int imageY = isParsedImage ? getColumnIndex(ii.getY() * close / 100) - fillRect[0] : getColumnIndex(getY(dsp, idx));
        int imageWidth = isParsedImage && !isAutoScale ? new Double(dim.getWidth()).intValue() * close / 100
                * checkCanFilterClear / clear : getColumnIndex(getBottomAttachIndex(dsp, idx));
        int imageHeight = isParsedImage && !isAutoScale ? new Double(dim.getHeight()).intValue() * close / 100
                * checkCanFilterClear / clear : getColumnIndex(getBottomAttachPosX(dsp, idx));

        StringBuffer aBuf = new StringBuffer(128);
        indent(out, canConvertToChart++);

        String linkName = (String) dsp.getPropertyByName("DetailReport").getObject();

        boolean drilltodetail = false;
        boolean attach = false;
        if (!elementAt) {
            boolean linkIsExisted = RptToolkit.hasLink(dsp);
            boolean linkReport = false;
            if (notEmpty(linkName) || linkIsExisted) {
                JetLink link = ((JetRptPicture) dsp.getTemplate()).getLinkProperty();
                attach = true;
                if (linkIsExisted) {
                    if (!link.linkReport()) {
                        int id = dsp.getLinkCondition();
                        String source = getCells.getLinkedInfo(id);
                        if (source.indexOf(":") == -1) {
                            source = "http://" + source;
                        }
                        String valueOf = String.valueOf(((JetRptPicture) dsp.getTemplate())
                                .linkURLTargetFrame.getCurKey());
                        out.print("<a noWrap" + formatP("href", source) + formatP("target", "_" + valueOf));
                    } else {
                        if (elements || getDHTMLSkinImagePath(dsp) != null) {
                            out.print("<div noWrap");
                            attach = false;
                        } else {
                            out.print("<a noWrap" + formatP("onclick",
                                    "openLinkReport(event);")
                                    + formatP("href", "#"));
                        }
                    }
                } else {
                    if (elements || getDHTMLSkinImagePath(dsp) != null) {
                        out.print("<div noWrap");
                        attach = false;
                    } else {
                        String same = "false";
                        if ((Boolean) dsp.getPropertyByName("SameEncode").getObject()) {
                            same = "true";
                        }
                        out.print("<a noWrap" + formatP("onclick",
                                "openDetailReport(event," + same + ");")
                                + formatP("href", "#"));
                    }
                }
            } else {
                int pageInxForDrilltodetail = getCurPageNum(dsp);
                if (pageInxForDrilltodetail > 0) {
                    out.print("<a noWrap href=\"#\" "
                            + "onclick=\"openDrilltodetail(event,"
                            + pageInxForDrilltodetail + ");\" ");
                    attach = true;
                    drilltodetail = true;
                } else {
                    out.print("<div noWrap");
                }
            }
        } else {
            out.print("<div noWrap");
        }
        aBuf.append(getColumnName(dsp)
                + formatP("objtype", "picture")
                + formatP("componentType", String.valueOf(dsp.getObjectType()))
                + formatP("class", getColHeaderVector(dsp))
                + formatP("id", instName)
                + " style=\"");
            
        aBuf.append("z-index:").append(getBackground).append("; left:")
                .append(getColumnIndex(getX(dsp, idx))).append("px; top:").append(getColumnIndex(getY(dsp, idx))).append("px; ")
                .append("width: " + getColumnIndex(getBottomAttachIndex(dsp, idx)));
        aBuf.append("px; height: "
                + getColumnIndex(getBottomAttachPosX(dsp, idx)) + "px;\"");

        // Add design-time data (if we are in design mode)
        if (ds && !elementAt) {
            aBuf.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
            aBuf.append(" level=\"").append(fid("componentDiv")).append("\"");

            if (((JRObjectTemplate) dsp.getTemplate()).position.intValue() == 2) {
                aBuf.append(" CANMOVE=\"TRUE\"");
            }
        }
        // Close the opening tag
        aBuf.append('>');
        indent(aBuf, canConvertToChart);
        aBuf.append("<img style=\"position:absolute; border-width:0px; left:")
                .append(imageX).append("px; top:").append(imageY)
                .append("; width:").append(imageWidth)
                .append("px; height:").append(imageHeight)
                .append("px;\"").append(" src=\"" + (isParsedImage ? buildDynamicSrc(im, imageType) : "") + "\"");

        String alt = (String) dsp.getPropertyByName("Alt").getObject();
        String toolTip = (String) dsp.getPropertyByName("Title").getObject();

        if (!alt.equals("")) {
            aBuf.append(" alt=\"").append(escapeAttribute(alt)).append("\"");
        }

        if (!toolTip.equals("")) {
            aBuf.append(" title=\"").append(escapeAttribute(toolTip)).append("\"");
        }

        if (attach) {
            aBuf.append(" style=\"cursor:pointer;\" ");
        }

        // Event handlers are written only when the picture is not disabled
        boolean disabled = (Boolean) dsp.getPropertyByName("Disabled").getObject();
        if (!elementAt && !disabled) {
            int n = astrArray.length;
            while (--n >= 0) {
                String str = attributes.get(astrArray[n]).toString();
                if (notEmpty(str)) {
                    aBuf.append(astrArray[n] + "=\"" + str + "\" ");
                }
            }
        }

        aBuf.append('>');
        indent(aBuf, --canConvertToChart);
        if (attach) {
            aBuf.append("</a>");
        } else {
            aBuf.append("</div>");
        }

        out.print(aBuf.toString());
    }

    /**
     * Encodes plain text for use inside a double-quoted html attribute.
     */
    private static String escapeAttribute(String text) {
        StringBuffer sb = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
