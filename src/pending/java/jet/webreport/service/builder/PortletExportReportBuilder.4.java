package jet.webreport.service.builder;
import com.mirevo.util.JDLog;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetObject;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.util.Propertiable;
import jet.web.dhtml.SectionInfo;

public class PortletExportReportBuilder
{

    final static String[] DEFAULT_SHADOW_WIDTH =
    {
        "left", "right", "center", "justify"
    };

    private String addElement = null;

    boolean append = false;
    String beSummary = "";
    
    private Map booleanValue;
    /**
     * Current nesting depth used for indentation of emitted tags.
     */
    private int canConvertToChart = 0;
    private boolean ds = false;
    private boolean elementAt = false;
    /**
     * Per-subreport cache of section layout, kept between passes.
     */
    private Hashtable err;
    /**
     * Expand overrides keyed by section id, holding "true"/"false" strings.
     */
    private Hashtable error;
    private Hashtable fid;
    private boolean formatP;
    private boolean formatS = false;
    final static String[] getAggInfo;
    /**
     * z-index for the next element written. It is reset by each child loop.
     */
    private int getBackground = 0; 
    private boolean getBottomAttachIndex = false;
    private boolean getBottomAttachPosX = true;
    private boolean getBottomAttachPosY = false;
    private final static int getColHeaderVector = 0;
    private final static int getColSpan = 1;
    private final static int getColumnIndex = 2;
    private static long getColumnName;

    /**
     * Writes a subreport as an absolutely positioned div. When sections are present, it shows or
     * hides them by group expand state and shifts later sections to close the gaps.
     */
    void append(DSSubReport report, PrintWriter out, int txtBlock)
            throws JDException
    {
        if (report == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910256);
            throw new JDException(910022);
        }
        if (out == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910257);
            throw new JDException(910012);
        }
        Vector vshape = new Vector();
        Vector sections = new Vector();
        Vector vheader = new Vector();
        boolean isOpaque = report.getTemplate().getInvisible(report);
        boolean reset = false;
        String tag1 = "div";
        String objType = "subreport";

        // An invisible subreport writes nothing and returns before the indent depth is raised, so
        // depth stays balanced.
        if (isOpaque)
            return;
        int colIndex = report.getStartYPos();
        StringBuffer bstr = new StringBuffer(512);
        // canConvertToChart is the indentation depth. It is raised for each opened tag and lowered
        // before the matching closing tag.
        indent(bstr, canConvertToChart++);
        String style = style(report);
        // getBackground is the z-index the caller's child loop set for this element.
        style = style + " z-index:" + getBackground + "; ";
        DSTemplatible dstemp = report.getTemplate();
        bstr.append((new StringBuilder()).append("<").append(tag1).append(
                " ").append(getColumnName(report)).append(
                formatP("objtype", objType)).append(
                formatP("componentType", String.valueOf(report
                        .getObjectType()))).append(
                formatP("class", getColHeaderVector(report))).append(
                formatP("inst_name", report.getTemplate().getInstName()))
                .append("style=\"position:absolute").append("; left:").append(
                        getColumnIndex(getX(report, txtBlock))).append("px; top:")
                .append(getColumnIndex(getY(report, txtBlock))).append("px; width: " + getColumnIndex(getBottomAttachIndex(report, txtBlock))).append(
                        "px; height: " + getColumnIndex(getBottomAttachPosX(report, txtBlock)) + "px;")
                .toString());
        bstr.append(style);
        bstr.append("\"");
        // Move and resize attributes are added only when ds is set and elementAt is not.
        if (ds && !elementAt)
        {
            bstr.append(formatP("level", fid("componentDiv")));
            // CANMOVE is emitted only when the template position value is 2.
            if (((JRObjectTemplate) report.getTemplate()).position.intValue() == 2)
                bstr.append(" CANMOVE=\"TRUE\"");
            bstr.append(" RSZ=\"TRUE\" RSZX=\"TRUE\" RSZY=\"TRUE\" RSZB=\"TRUE\"");
            String nodeId = null;
            if (report.getTemplate() instanceof JetRptSectionObject)
            {
                nodeId = getDHTMLSession(report, report.getTemplate()
                        .getInstName());
                bstr
                        .append(" isHorizontal=\"")
                        .append(
                                ((JetRptSectionObject) report.getTemplate()).horizontal
                                        .getValue()).append("\" ");
            }
            if (nodeId != null)
                bstr.append(nodeId);
        }        
        if(dstemp instanceof JetRptSectionObject)
        {
        	String styleName = "";
        	Propertiable prop = dstemp.getPropertyByName("StyleFile");
        	dstemp.getPropertyByName("StyleList");
        	// StyleFile takes precedence over StyleName. With neither present, the name is empty.
        	if(prop != null)
        		styleName = (String)prop.getObject();
        	else
        	{
        		prop = dstemp.getPropertyByName("StyleName");
        		if(prop == null)
        			styleName = "";
        		else
        			styleName = (String)prop.getObject();
        	}

    		bstr.append(" styleName=" + addElement(styleName) + " ");
        }
        bstr.append(">");
        boolean horizontal = false;
        if (dstemp instanceof JetRptSectionObject)
        {
            int currentBlock = report.getTotalBlockNum();
            JetRptSectionObject so = (JetRptSectionObject) dstemp;
            horizontal = so.horizontal.get();
            // A block count above -1 marks a blocked subreport. The block index comes from a
            // detail or group panel, and is 0 for any other object.
            if (currentBlock > -1)
            {
                String instName = report.getBlockedInstName();
                JetObject jet = so.nameToObject(instName);
                int blockedIndex = 0;
                if (jet instanceof JetRptDetailPanel)
                	blockedIndex = ((JetRptDetailPanel) jet).currentBlockIndex.get();
                else  if (jet instanceof JetRptGroupPanel)
                	blockedIndex = ((JetRptGroupPanel) jet).currentBlockIndex.get();
                bstr.append(getCurrentRender(instName, currentBlock, blockedIndex));
            }
        }

        // The opening tag is printed before the children so their markup nests inside it.
        out.print(bstr.toString());
        Vector enumChildren = report.getChildren();
        for (int i = 0; i < enumChildren.size(); i++)
        {
            JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                    .elementAt(i));
            // Bit 0x200 marks a section result, so any type with that bit set is collected. For
            // example, 515 (0x203), 518 (0x206) and 519 (0x207) all pass this test.
            if ((obj1.getObjectType() & 0x200) == 512)
                sections.addElement(obj1);
        }
        // The section layout runs only when sections exist and getBottomAttachPosY is set.
        // Otherwise children are written in order with falling z-index.
        if (sections.size() > 0 && getBottomAttachPosY)
        {
            int level = 0;
            Hashtable ghashtable = new Hashtable();
            Hashtable main = new Hashtable();
            boolean shrink2 = true;
            boolean show = true;
            boolean nShow = true;
            boolean expand = true;
            int lastNius = -1;
            int needToHiddenSect = 0;
            int topExcludeSpace = 0;
            DSGroup top = null;
            // err holds, per subreport, an Object[2]: child index to SectionInfo, and dsid to
            // SectionInfo. With no entry, reset makes this pass build the nodes. Otherwise the
            // stored nodes are updated in place, which requires the same children at the same
            // indices.
            Hashtable htable1 = err.get(report) != null ? 
            		(Hashtable) ((Object[]) err.get(report))[0] : null;
            Hashtable htable2 = err.get(report) != null ? 
            		(Hashtable) ((Object[]) err.get(report))[1] : null;
            if (htable1 == null)
            {
                reset = true;
                htable1 = new Hashtable();
                htable2 = new Hashtable();
            }
            for (int i = 0; i < enumChildren.size(); i++)
            {

                JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                        .elementAt(i));
                int type2 = obj1.getObjectType();
                boolean invisible = obj1.getTemplate().getInvisible(obj1);
                boolean repeatingFlag = false;
                if (obj1 instanceof DSGroup)
                    top = (DSGroup) obj1;
                if ((type2 & 0x200) == 512)
                {
                    String id = getColSpan(obj1);
                    level = ((DSSection) obj1).groupLevel;
                    int zx = level;
                    // A detail reads the expand state stored one level below its groupLevel. A
                    // detail with groupLevel 2 reads main["1"].
                    if (type2 == 519)
                        zx--;
                    // Footers never replace the group mapped to their key; headers and details do.
                    if (top != null && type2 != 518)
                        ghashtable.put(String.valueOf(zx), top);
                    if (type2 == 515)
                    {
                        // Expand priority on a cached pass: a null id always expands, then an
                        // entry in error by id ("true" in any case), then the cached node.
                        if (!reset && htable1 != null)
                        {
                            if (id == null)
                                expand = true;
                            else if (error.get(id) != null)
                                expand = ((String) error.get(id))
                                        .equalsIgnoreCase("true");
                            else
                                expand = ((SectionInfo) htable1.get(Integer
                                        .toString(i))).isExpand();
                        }
                        else
                        {
                            // On the first pass, expand starts true and, unless elementAt is set,
                            // is read from the nearest group result's isExpandData or else from
                            // the template group panel.
                            expand = true;
                            if (!elementAt)
                            {
                                JetRptGroupHeaderPanel gh = (JetRptGroupHeaderPanel) obj1
                                        .getTemplate();
                                JetRptGroupPanel gt = (JetRptGroupPanel) gh
                                        .getParent();
                                if (top != null)
                                    expand = ((Boolean) top.getPropertyByName(
                                            "isExpandData").getObject())
                                            .booleanValue();
                                else
                                    expand = ((Boolean) gt.getPropertyByName(
                                            "isExpandData").getObject())
                                            .booleanValue();
                            }
                        }
                        // main stores expand state as "true"/"false" strings per group key, which
                        // are parsed back with Boolean.valueOf.
                        main.put(String.valueOf(zx), String.valueOf(expand));

                    }
                    else if (type2 == 519)
                    {
                        // A tiled detail section is shown regardless of its group's expand state.
                        Propertiable prop = obj1
                                .getPropertyByName("TileDetailSection");
                        if (prop != null)
                            repeatingFlag = ((Boolean) prop.getObject())
                                    .booleanValue();
                        if (!repeatingFlag)
                        {
                            if (main.get(String.valueOf(zx)) != null)
                                show = Boolean.valueOf(
                                        (String) main.get(String.valueOf(zx)))
                                        .booleanValue();
                            else
                                show = true;
                        }
                        else
                            show = true;
                    }
                    else if (type2 == 518)
                    {
                        shrink2 = true;
                        if (!elementAt)
                        {
                            JetRptGroupFooterPanel gh = (JetRptGroupFooterPanel) obj1
                                    .getTemplate();
                            JetRptGroupPanel gt = (JetRptGroupPanel) gh
                                    .getParent();
                            if (ghashtable.get(String.valueOf(zx)) != null)
                                shrink2 = !((Boolean) ((DSGroup) ghashtable
                                        .get(String.valueOf(zx)))
                                        .getPropertyByName("ShrinkFooter")
                                        .getObject()).booleanValue();
                            else
                                shrink2 = ((Boolean) gt.getPropertyByName(
                                        "ShrinkFooter").getObject())
                                        .booleanValue();
                        }
                        boolean hd;
                        if (main.get(String.valueOf(zx)) != null)
                            hd = Boolean.valueOf(
                                    (String) main.get(String.valueOf(zx)))
                                    .booleanValue();
                        else
                            hd = true;
                        // A footer stays visible if its group is expanded or shrink2 is true. With
                        // no entry in main it is treated as expanded.
                        show = hd || shrink2;
                    }
                    else
                    {
                        show = true;
                        lastNius = -1;
                    }
                    // Only headers, details and footers recompute nShow. Other section types carry
                    // over the value left by the previous section.
                    if (type2 == 515 || type2 == 519 || type2 == 518)
                    {
                        if (main.size() > 1)
                        {
                            // hidden as soon as an outer group level is collapsed
                            nShow = true;
                            // Keys are always String.valueOf of an int, so parseInt cannot fail.
                            // Any collapsed entry at a lower level than zx hides this section.
                            // With main {"0"="true","1"="false"}, a section with zx 2 gets nShow
                            // false, while one with zx 1 keeps nShow true.
                            Enumeration l = main.keys();
                            do
                            {
                                if (!l.hasMoreElements())
                                    break;
                                String s = (String) l.nextElement();
                                if (!s.equals(String.valueOf(zx))
                                        && Integer.parseInt(s) < zx
                                        && !Boolean.valueOf(
                                                (String) main.get(s))
                                                .booleanValue())
                                {
                                    nShow = false;
                                    break;
                                }
                            } while (true);
                        }
                        else
                        {
                            lastNius = -1;
                            nShow = true;
                        }
                        // A header is hidden only by an outer collapse, never by its own expand
                        // flag. A tiled detail ignores outer collapse entirely.
                        if (type2 == 515)
                            show = nShow;
                        else if (type2 == 519 && repeatingFlag)
                            nShow = true;
                    }
                    SectionInfo node;
                    if (reset)
                    {
                        node = new SectionInfo();
                        node.setDsid(id);
                        node.setIndex(i);
                        node.setGroupIndex(zx);
                        node.setParentIndex(lastNius);
                        node.setGroupLevel(level);
                        node.setType(type2);
                        node.setVisible(invisible);
                        node.setExpand(expand);
                        node.setExpandWithHeader(shrink2);
                        node.setTileDetailSection(repeatingFlag);
                        node.setCurY(getY((JRVisiableResult) obj1, 0));
                        node.setCurX(getX((JRVisiableResult) obj1, 0));
                        node.setY(getY((JRVisiableResult) obj1, 0));
                        node.setX(getX((JRVisiableResult) obj1, 0));
                        node.setGroup(ghashtable.get(String.valueOf(zx)) == null ? null
                                : (DSGroup) ghashtable.get(String.valueOf(zx)));
                        node.setSubrpt(report);
                        node.setHorizontal(horizontal);
                        node.setShow(show && nShow);
                        node.setShowParent(nShow);
                        htable1.put(String.valueOf(i), node);
                        Object aobj[] = new Object[2];
                        aobj[0] = htable1;
                        aobj[1] = htable2;
                        err.put(report, aobj);
                    }
                    else
                    {
                        // On a cached pass only visibility and expand state change; positions and
                        // other fields keep their first-pass values.
                        node = (SectionInfo) htable1.get(Integer.toString(i));
                        node.setShow(show && nShow);
                        node.setExpand(expand);
                        node.setShowParent(nShow);
                    }
                    if (htable1 != null)
                    {
                        show = node.isShow();
                        int sh = 0;
                        // The size that is hidden is measured along the layout axis: width when
                        // horizontal, height otherwise.
                        if(horizontal)
                        	sh =((DSSection)obj1).getWidth();
                        else
                        	sh =((DSSection)obj1).getHeight();
                        // Hidden details and footers add their size to a running total. Every
                        // later section is then pulled up, or left in horizontal layout, by all
                        // the space freed before it.
                        if (!show && !invisible)
                        {
                            if (type2 == 519)
                                needToHiddenSect += sh;
                            if (type2 == 518)
                                needToHiddenSect += sh;
                        }
                        // A header hidden by an outer collapse is counted here, because the branch
                        // above counts only details and footers.
                        if (!nShow && !invisible)
                        {
                            if (type2 == 515)
                                topExcludeSpace += sh;
                            if (type2 == 519 && show)
                                topExcludeSpace += sh;
                            if (type2 == 518 && show)
                                topExcludeSpace += sh;
                        }
                        if (type2 == 515 || type2 == 518 || type2 == 519)
                            if (horizontal)
                            {
                                node.setCurX(getX((JRVisiableResult) obj1,
                                        0) - needToHiddenSect - topExcludeSpace);
                                node.setCurY(getY((JRVisiableResult) obj1,
                                        0));
                            }
                            else
                            {
                                node.setCurX(getX((JRVisiableResult) obj1,
                                        0));
                                // The current position is the original one minus both totals. For
                                // example, a hidden 40px detail and a hidden 20px footer before a
                                // section at y 200 give curY 140.
                                node.setCurY(getY((JRVisiableResult) obj1,
                                        0) - needToHiddenSect - topExcludeSpace);
                            }
                    }
                }
                // Invisible children are still handed to DEFAULT_SHADOW_WIDTH with the subreport's
                // start y.
                if (invisible)
                    DEFAULT_SHADOW_WIDTH(obj1, out, colIndex);
                else if (type2 == 515 || type2 == 518 || type2 == 519)
                {
                    SectionInfo info = (SectionInfo) htable1.get(String
                            .valueOf(i));
                    // htable2 is filled in child order, so a shape can only find a section that
                    // precedes it among the children.
                    htable2.put(info.getDsid(), info);
                    elementAt((DSSection) obj1, out, 0, info);
                }
                else if (type2 == 22 || type2 == 23)
                {
                    show = true;
                    String params[] = new String[4];
                    if (((DSShape) obj1).getTopAttachIndex() >= 0)
                        params[0] = ((SectionInfo) htable1.get(String
                                .valueOf(((DSShape) obj1).getTopAttachIndex())))
                                .getDsid();
                    else
                        params[0] = null;
                    params[2] = "0";
                    vshape.addElement(obj1);
                    if (params[0] != null && htable2.get(params[0]) != null)
                    {
                        nShow = ((SectionInfo) htable2.get(params[0]))
                                .isShowParent();
                        // A shape attached to a header follows only the outer visibility, matching
                        // how headers are shown.
                        if (((SectionInfo) htable2.get(params[0])).getType() != 515)
                            show = ((SectionInfo) htable2.get(params[0]))
                                    .isShow()
                                    && nShow;
                        else
                            show = nShow;
                        params[1] = show ? "" : "hidden";
                        // The offsets are the distance the attached section moved. With getY 200
                        // and curY 140, params[3] is "60".
                        params[2] = String
                                .valueOf(((SectionInfo) htable2.get(params[0]))
                                        .getX()
                                        - ((SectionInfo) htable2.get(params[0]))
                                                .getCurX());
                        params[3] = String
                                .valueOf(((SectionInfo) htable2.get(params[0]))
                                        .getY()
                                        - ((SectionInfo) htable2.get(params[0]))
                                                .getCurY());
                        vheader.add(params);
                    }
                    else
                    {
                        // A shape with no known attached section gets an empty id and no offset.
                        params[0] = "";
                        params[1] = "";
                        params[2] = "0";
                        params[3] = "0";
                        vheader.add(params);
                    }
                }
                else
                    DEFAULT_SHADOW_WIDTH(obj1, out, colIndex);
            }

        }
        else
        {
            for (int i = 0; i < enumChildren.size(); i++)
            {
                JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                        .elementAt(i));
                obj1.getTemplate().getInvisible(obj1);
                // The first child gets the highest z-index. With 3 children the values are 3, 2
                // and 1.
                int children = enumChildren.size() - i;
                getBackground = children;
                DEFAULT_SHADOW_WIDTH(obj1, out, colIndex);
            }

        }
        // vshape and vheader are filled in pairs, so index i matches in both. Shapes are written
        // in reverse order, each with z-index 1.
        for (int i = vshape.size() - 1; i >= 0; i--)
        {
            getBackground = 1;
            getAggInfo((DSShape) vshape.elementAt(i), out, (String[]) vheader
                    .elementAt(i));
        }

        StringBuffer buffer = new StringBuffer(128);
        indent(buffer, --canConvertToChart);
        buffer.append((new StringBuilder()).append("</").append(tag1).append(
                ">").toString());
        // The border div sits 1px up and left. When getBottomAttachPosX is set, it is also 2px
        // wider and taller so a 1px border fits on both sides. For example, x 10 and width 100
        // give left 9 and width 102.
        if (getBottomAttachIndex && report.getTemplate() instanceof JetRptSectionObject)
        {
            indent(buffer, canConvertToChart++);
            buffer
                    .append("<div class=\"containerBorder\""
                            + formatP(
                                    "style",
                                    (new StringBuilder())
                                            .append(
                                                    "position:absolute; z-index:-100; border-top-width:1px; border-bottom-width:1px; border-left-width:1px; border-right-width:1px;")
                                            .append(
                                                    formatS(
                                                            getColumnIndex(getX(
                                                                    report,
                                                                    txtBlock)) - 1,
                                                            getColumnIndex(getY(
                                                                    report,
                                                                    txtBlock)) - 1,
                                                            getBottomAttachPosX ? getColumnIndex(getBottomAttachIndex(
                                                                    report,
                                                                    txtBlock)) + 2
                                                                    : getColumnIndex(getBottomAttachIndex(
                                                                            report,
                                                                            txtBlock)),
                                                            getBottomAttachPosX ? getColumnIndex(getBottomAttachPosX(
                                                                    report,
                                                                    txtBlock)) + 2
                                                                    : getColumnIndex(getBottomAttachPosX(
                                                                            report,
                                                                            txtBlock)))).append(
                                            "overflow: hidden;").toString())
                            + ">");
            // This restores the depth raised above, keeping later output at the same indentation.
            indent(buffer, --canConvertToChart);
            buffer.append("</div>");
        }
        out.print(buffer.toString());
    }

    /**
     * Writes a paragraph as an absolutely positioned div and then writes its children inside it.
     */
    void beSummary(DSParagraph report, PrintWriter out, int txtBlock)
            throws JDException
    {
        if (report == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910248);
            throw new JDException(910030);
        }
        if (out == null)
        {
            if (JDLog.isError(2))
                JDLog.error(2, 2910258);
            throw new JDException(910020);
        }
        StringBuffer sb = new StringBuffer(512);
        getColSpan(report);
        String tag = "div";
        String objType = "paragraph";
        int x = getColumnIndex(getX(report, txtBlock));
        int y = getColumnIndex(getY(report, txtBlock));
        int w = getColumnIndex(getBottomAttachIndex(report, txtBlock));
        int h = getColumnIndex(getBottomAttachPosX(report, txtBlock));
        String style = style(report);
        String className = "";
        if (!notEmpty(className))
            className = getColHeaderVector(report);

        indent(sb, canConvertToChart++);
        // A paragraph with no children is pushed behind its siblings with z-index -1.
        if (report.getChildren().size() == 0)
            style = style + " z-index:-1; ";
        else
            style = style + " z-index:" + getBackground + "; ";
        sb.append((new StringBuilder()).append("<").append(tag)
                .append(" class=\"").append(className).append("\"").append(" id=\"")
                .append(fid(report.getTemplate().getInstName())).append("\"").append(" objtype=\"")
                .append(objType).append("\"")
                .append(formatP("componentType", String.valueOf(report.getObjectType())))
                .append(
                        formatP("style", (new StringBuilder())
                                .append(style)
                                .append(" overflow:visible;")
                                .append(
                                        formatS(x, y, w, h)).toString())).toString());
        sb.append(">");
        out.print(sb.toString());
        int i = 0;
        Vector enumChildren = report.getChildren();
        for (i = 0; i < enumChildren.size(); i++)
        {
            JRObjectResult obj1 = getRealObject((JRObjectResult) enumChildren
                    .elementAt(i));
            // Children get z-index from the count remaining, so earlier ones stack above later
            // ones.
            int children = enumChildren.size() - i;
            getBackground = children;
            DEFAULT_SHADOW_WIDTH(obj1, out, 0);
        }

        StringBuffer buffer = new StringBuffer(128);
        // The depth is lowered before the closing tag so it aligns with the opening tag.
        indent(buffer, --canConvertToChart);
        buffer.append((new StringBuilder()).append("</").append(tag).append(">").toString());
        out.print(buffer.toString());
    }

}
