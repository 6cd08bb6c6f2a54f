package jet.webreport.service.builder;
import com.mirevo.util.JDLog;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterField;
import jet.datastream.DSSection;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.JRObjectResult;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptField;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLService;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.SectionInfo;

/**
 * Writes report objects as nested, absolutely positioned divs. Indent level, z-index, borders and
 * resolution live in instance fields, so calls on one instance must not interleave.
 */
public class PortletExportReportBuilder {

    static final String[] DEFAULT_SHADOW_WIDTH = { "left", "right", "center", "justify" };

    private String add = null;

    private String addElement = null;

    String bgRect = "";
    String blColumnName = "";

    private Hashtable black = null;

    private Map booleanValue;
    private Map buildActionList;
    private Map buildDynamicSrc;

    // current indent level of the written markup
    private int canConvertToChart = 0;

    private boolean canConvertToCrosstab = false;

    private Rectangle canConvertToRC;
    private Rectangle cellId;

    // resolution used while writing a field
    private int charAt = 96;
    private int checkCanFilterClear = 96;
    // resolution restored after a field is written
    private int clear = 96;
    private int close = 100;
    private String contains = "/dhtml?";
    private int convertInchToPixel = 0;

    private String convertInchToPt = "dynamic";
    private String convertInchToUnit = null;

    private static final int convertPixelToUnit = -1;

    private int currentBlockIndex = 1;

    private boolean ds = false;
    private boolean elementAt = false;
    private boolean encode = false;

    private JRObjectResult equals;
    private Vector equalsIgnoreCase = null;

    private Hashtable err;
    private Hashtable fid;

    private boolean fillColor;

    // BorderSizes: top, left, bottom, right
    private int[] fillRect;

    private boolean formatP;
    private boolean formatS = false;

    // z-index of the element being written
    private int getBackground = 0;

    private boolean getBottomAttachIndex = false;
    // when false, borders are taken from the size of inline content
    private boolean getBottomAttachPosX = true;

    private Map getBytes = null;
    private Communicator getCells = null;

    private static final int getColHeaderVector = 0;
    private static final int getColSpan = 1;
    private static final int getColumnIndex = 2;

    private static long getColumnName;

    /**
     * Writes one paragraph text as an outer positioned div with an inner div holding the text. It
     * increments the indent level twice and decrements it twice.
     */
    void bgRect(DSParagraphText paraText, PrintWriter buffWriter, int startLine) throws JDException{

        // The target test is by reference. When an object is both target and highlighted, the
        // target style wins.
        boolean target = formatP && paraText == equals;
        boolean highlight = formatS && equalsIgnoreCase.contains(paraText);

        String objName = "";
        String id = "";

        if(target){
            id = "jro__target"; 
        }else{
            id = fid(objName);
        }
        
        String name = "";

        String objtype = "paragraphtext";
        String dsid = getColSpan(paraText);
        int nLeft = getX(paraText, startLine);
        int nTop = getY(paraText, startLine);
        int nBottomIdx   = getBottomAttachIndex(paraText, startLine);
        int nBottom = getBottomAttachPosX(paraText, startLine);
        nLeft = getColumnIndex(nLeft);
        nTop = getColumnIndex(nTop);

        nBottomIdx = getColumnIndex(nBottomIdx);
        nBottom = getColumnIndex(nBottom);


        String strStyleClass = "";
        String strStyle = style(paraText);

        // strStyleClass is always empty at this point, so the class always comes from
        // getColHeaderVector.
        if (!notEmpty(strStyleClass))
        {
           
            strStyleClass = getColHeaderVector(paraText);
        }

        StringBuffer sbParaText = new StringBuffer(128);
         
        // Each opened div raises the indent level and each closing tag lowers it, so the level
        // returns to its entry value.
        indent(sbParaText, canConvertToChart++);
        strStyle += " z-index:" + getBackground + "; ";
       
        sbParaText.append("<div noWrap id=\"")
            .append(id)
            .append("\" name=\"")
            .append(name)
            .append("\" class=\"")
            .append(strStyleClass)
            .append("\" objtype=\"")
            .append(objtype)
            .append("\"")
            .append(formatP("componentType", String.valueOf(paraText.getObjectType())))
            .append("dsid=\"")
            .append(dsid)
            .append("\"")
           
            .append(formatP("style", strStyle + formatS(nLeft, nTop, nBottomIdx, nBottom)));

        sbParaText.append(">");

        String text = "";
       
        // The parent must be a DSParagraph whose HorizontalAlignment holds a Number.
        int horZAlign = ((Number)((DSParagraph)paraText.getParent())
            .getPropertyByName("HorizontalAlignment")
            .getObject())
            .intValue();

        // alignment 6 places every word at its own position
        if (horZAlign == 6)
        {
            int wordSize = paraText.getWords().size();
           

            // With no words, alignment 6 falls back to the whole text.
            if (wordSize > 0)
            {
                Vector words = paraText.getWords();
                int[] wordsPos = paraText.getWordsPosition();

                // text is carried into each new wordStr, so spans accumulate, each placed
                // absolutely at its converted word position.
                for (int i = 0; i < wordSize; i++){
                    int left = getColumnIndex(wordsPos[i]);

                    String wordStr = text + "<span class=\"" + strStyleClass
                        + "\" style=\"overflow:visible; position:absolute; border-width:0px;"
                        + formatS(left, 0, -1, -1) + "\">";

                    wordStr += getDHTMLConfig((String) words.elementAt(i));

                    wordStr += "</span>";

                    text = wordStr;
                }
            }
            else
            {
                text = getDHTMLConfig(paraText.getText());
            }
        }
        else
        {
            text = getDHTMLConfig(paraText.getText());
        }


        // The inner div is placed at the text offset but reuses the outer box's size values.
        nLeft = getColumnIndex(paraText.getTextX());
        nTop = getColumnIndex(paraText.getTextY());
        // Super- and subscript text uses two thirds of the font size with integer division: 12
        // gives 8 and 10 gives 6, before conversion.
        boolean isSuperSupScript = ((Number)paraText
                            .getPropertyByName("SupersubScript")
                            .getObject()).intValue() != 0;
        int nFontSize = 0;
        if (isSuperSupScript)
        {
            nFontSize = getColumnIndex(((Number)paraText
                .getPropertyByName("FontSize")
                .getObject()).intValue() * 2 / 3);
        }


        indent(sbParaText, canConvertToChart++);


        String strHighlightStyle = "";
        if(target)
            strHighlightStyle += " background-color :Highlight; color :HighlightText;";
        else if(highlight)
            strHighlightStyle += " background-color : #" + getBytes(Color.yellow) + "; color : #" + getBytes(Color.yellow) + "; ";


        sbParaText
                .append("<div noWrap")
                .append(formatP("style", 
                                  (isSuperSupScript ? "font-size:" + String.valueOf(nFontSize) + ";" : "") 
                                  + " position: absolute; "
                                  + formatS(nLeft, nTop, nBottomIdx, nBottom) + strHighlightStyle));
       
        sbParaText.append(">");

        // Content is indented at the inner level without changing it.
        indent(sbParaText, canConvertToChart);

        sbParaText.append(text);
        indent(sbParaText, --canConvertToChart);

        sbParaText.append("</div>");
        indent(sbParaText, --canConvertToChart);
        sbParaText.append("</div>");

        buffWriter.print(sbParaText.toString());
    }


    /**
     * Writes a text box div and then each child inside it, giving each child its own z-index.
     */
    void blColumnName(DSTextBox textBox, PrintWriter buffWriter, int startLine)
                 throws JDException{
       
        StringBuffer strBuff = new StringBuffer(512);
        String dsid = getColSpan(textBox);
        String objtype = "textbox";
        int nLeft = getX(textBox, startLine);
        int nTop = getY(textBox, startLine);
        int nBottomIdx   = getBottomAttachIndex(textBox, startLine);
        int nBottom = getBottomAttachPosX(textBox, startLine);
        int left = getColumnIndex(nLeft);
        int top = getColumnIndex(nTop);
        int bottomIdx = getColumnIndex(nBottomIdx);
        int bottom = getColumnIndex(nBottom);


        indent(strBuff, canConvertToChart++);

        String style = getColHeaderVector(textBox);
        String strStyle = style(textBox);


        strStyle += " z-index:" + getBackground + "; ";

            strBuff.append("<div class=\"").append(style).append("\"");
        strBuff.append(" id=\"").append(fid("")).append("\" objtype=\"")
            .append(objtype).append("\"" )
            .append(formatP("componentType", String.valueOf(textBox.getObjectType())))
            .append("dsid=\"")
            .append(dsid).append("\"")
            .append(formatP("style", strStyle + formatS(left, top, bottomIdx, bottom)));

        strBuff.append(">");

        // The opening div is printed before the children, so they end up nested inside it.
        buffWriter.print(strBuff.toString());
        Object row = null;
        Vector vectChilds = textBox.getChildren();   
        for (int i = 0; i < vectChilds.size(); i++)
        {
            JRObjectResult realObj = getRealObject((JRObjectResult)vectChilds.elementAt(i));

            // Earlier children get higher z-index: with three children the values are 3, 2 and 1.
            getBackground = vectChilds.size() - i;
            DEFAULT_SHADOW_WIDTH(realObj, buffWriter, 0);
        }

        StringBuffer tmpStrBuff = new StringBuffer(128);

        // Closes the level opened for the text box div, so the indent count is unchanged after the
        // call.
        indent(tmpStrBuff, --canConvertToChart);
        tmpStrBuff.append("</div>");
        buffWriter.print(tmpStrBuff.toString());
    }


    /**
     * black, booleanValue and buildActionList only fill defaults: position from getX and getY at
     * start line 0, hint 0, crossShift 0.
     */
    void black(DSField field, PrintWriter tmpBuffWriter)
                     throws JDException{

       
        booleanValue(field, tmpBuffWriter, getX(field,0), getY(field,0));
       
    }
   
   
    void booleanValue(DSField field, PrintWriter tmpBuffWriter, int nLeft, int nTop)
                     throws JDException {
        buildActionList(field, tmpBuffWriter, nLeft, nTop, 0);
    }
   

    void buildActionList(DSField field, PrintWriter tmpBuffWriter, int nLeft, int nTop, int hint) 
                     throws JDException {
       
        buildDynamicSrc(field, tmpBuffWriter, nLeft, nTop, hint, 0);
    }

    /**
     * Writes one field as a div wrapping its rendered content. Field and writer must be non-null.
     * Indent level, z-index, fillRect and resolution are taken from instance state.
     */
    void buildDynamicSrc(DSField field,
                                  PrintWriter tmpBuffWriter,
                                  int nLeft,
                                  int nTop,
                                  int hint, int crossShift)
            throws JDException
    {
       
        // Each null check logs only when error level 2 is enabled, and always throws.
        if (field == null)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, 2910241);
            }

            throw new JDException(910003);
        }
        if (tmpBuffWriter == null)
        {
            if (JDLog.isError(2))
            {
                JDLog.error(2, 2910240);
            }

            throw new JDException(910002);
        }
        // Unless elementAt is set, fields that belong to a form (form index other than -1) are
        // skipped entirely unless fillColor is set.
        if (!elementAt)
        {
            if (field.getFormIndex() != -1 && !fillColor)
            {
                return;
            }
        }
        try{
            // Fields are written at resolution charAt and switched back to clear at the end of the
            // try block. The hidden-field return and any exception leave that block before the
            // switch back.
            getCells.setResolution(charAt);
            int dsid = -1;

            String classID = null;
           
            boolean target = formatP && field == equals;
            boolean highlight = formatS && equalsIgnoreCase.contains(field);

            Propertiable propType = field.getPropertyByName("renderType");
            String id = field.getPropertyByName("id") == null ? "" : (String)field.getPropertyByName("id").getObject();
            String styleClass = getColHeaderVector(field);         
            // The Shadow property must hold a Boolean. With a shadow, DEFAULT_SHADOW_WIDTH is
            // removed from both width and height before conversion.
            boolean isDropShadow = ((Boolean)field.getPropertyByName("Shadow").getObject()).booleanValue();
            field.getRender();

            // crossShift moves the left edge right and is subtracted from the width when the style
            // is written, so the right edge stays put: left 10, width 50 and shift 5 give left 15
            // and width 45.
            int newLeft = getColumnIndex(nLeft) + crossShift;
            int newTop = getColumnIndex(nTop);

            int textBoxWidth = field.getWidth() - (isDropShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH: 0);
            int textBoxHeight = field.getHeight();
            textBoxHeight = textBoxHeight - (isDropShadow ? PainterConstants.DEFAULT_SHADOW_WIDTH: 0);

            int newWidth = getColumnIndex(textBoxWidth);
            int newHeight = getColumnIndex(textBoxHeight);
           

            String style = style(field);
            boolean inlineDiv = false;

            DSTemplatible template = field.getTemplate();
            Hashtable props = template.getProperties();
            int nRenderType;
           
            // A field with no renderType property is treated as text.
            if (propType == null)
            {
                nRenderType = 0;
            }
            else
            {
                nRenderType = ((Integer)propType.getObject()).intValue();
            }
           
            // These render types get the style class attribute and the border shrink. All other
            // types are written with absolute position, hidden overflow and no margin or padding.
            if (nRenderType == 0        // text
               || nRenderType == 2      // barcode
               || nRenderType == 3      // image
               || nRenderType == 10     // image button
               || nRenderType == 6      // checkbox
               || nRenderType == 7      // radio
               || nRenderType == 9      // dropdown list
               || nRenderType == 8      // list
               || nRenderType == 1)     // rank
            {
                inlineDiv = true;
            }
           
            int nBorderSize = 0;
            int nShadowLength = 0;
       
            getDHTMLRptSet();
           
            // Border sizes per side

            if (props.get("BorderWidth") != null)   
            {
                nBorderSize =
                        ((Number)template.getPropertyByName("BorderWidth")
                         .getObject()).intValue();
                nBorderSize = getColumnIndex(nBorderSize);

            }
            // fillRect is written only when the border width is above zero, so a borderless field
            // leaves the four entries from the previous field in place.
            if (nBorderSize > 0)
            {
                if (((Number)template.getPropertyByName("TopLine")
                     .getObject()).intValue() != 0)
                {
                    // When borders do not come from the inline content size, each drawn side
                    // shrinks an inline box: a border of 2 on top and bottom turns height 20 into
                    // 16.
                    if(!getBottomAttachPosX && inlineDiv)
                        newHeight -= nBorderSize;
                    fillRect[0] = nBorderSize;

                }
                else
                {
                    fillRect[0] = 0;
                }
                if (((Number)template.getPropertyByName("LeftLine")
                     .getObject()).intValue() != 0)
                {
                    if(!getBottomAttachPosX && inlineDiv)
                        newWidth -= nBorderSize;
                    fillRect[1] = nBorderSize;
                }
                else
                {
                    fillRect[1] = 0;
                }
                if (((Number)template.getPropertyByName("BottomLine")
                     .getObject()).intValue() != 0)
                {
                    if(!getBottomAttachPosX && inlineDiv)
                        newHeight -= nBorderSize;
                    fillRect[2] = nBorderSize;
                }
                else
                {
                    fillRect[2] = 0;
                }
                if (((Number)template.getPropertyByName("RightLine")
                     .getObject()).intValue() != 0)
                {
                    if(!getBottomAttachPosX && inlineDiv)
                        newWidth -= nBorderSize;
                    fillRect[3] = nBorderSize;
                }
                else
                {
                    fillRect[3] = 0;
                }
            }


            String ret = null;
            switch (nRenderType)
            {
                case 0:
                    classID = "render_text";
                    ret = canConvertToChart(field, nLeft, nTop);

                    break;

                case 1:
                    classID = "render_rank";
                    ret = canConvertToCrosstab(field);

                    break;
                case 2:
                    classID = "render_barcode";
                    ret = contains(field);
                    break;

                case 3:
                    classID = "render_image";
                    ret = close(field);
                    break;

                case 4:

                    classID = "render_textfield";
                    ret = canConvertToRC(field);
                    break;

                case 5:
                    classID = "render_textarea";
                    ret = cellId(field);
                    break;

                case 6:
                    classID = "render_checkbox";
                    ret = charAt(field);
                    break;

                case 7:
                    classID = "render_radio";
                    ret = checkCanFilterClear(field);
                    break;

                case 8:
                    classID = "render_list";
                    // List and dropdown content is built only for parameter fields. Other fields
                    // get an empty body.
                    if(field instanceof DSParameterField){
                        ret = currentBlockIndex( (DSParameterField) field, 8);
                    }else{
                        ret = "";
                    }
                    break;

               
                case 9:
                    classID = "render_dropdownlist";
                    if(field instanceof DSParameterField){
                        ret = currentBlockIndex( (DSParameterField) field, 9);
                    }else{
                        ret = "";
                    }
                    break;

                case 10:
                    classID = "render_imagebutton";
                    ret = clear(field);
                    break;

                case 11:
                    classID = "render_button";
                    ret = convertInchToPixel(field);
                    break;
                case 12:
                    classID = "render_submit";
                    ret = convertInchToPt(field);
                    break;
                case 13:
                    classID = "render_reset";
                    ret = convertInchToUnit(field);
                    break;

                case 14:
                    classID = "render_hiddenfield";
                    ret = convertPixelToUnit(field);
                    break;

                // An unknown type writes this literal text as content and leaves classID null.
                default:
                    ret = "Nonsupport Render Type";
            }

       
            // hidden fields are written without a wrapping div
            if (nRenderType == 14)
            {
                tmpBuffWriter.print(ret);
                return;
            }
            indent(tmpBuffWriter, canConvertToChart++);

            tmpBuffWriter.print("<div noWrap");
           
            {
                tmpBuffWriter.print(getColumnName(field)
                                    + formatP("objtype", classID)
                                    +formatP("componentType", String.valueOf(256)));
                       
                String instanceName = field.getTemplate().getInstName();

                // Resize, move and PROPS attributes are written only when ds is set and neither
                // elementAt nor encode is.
                if (ds && !elementAt && !encode)
                {
                    DHTMLRptSet tmpRptSet = DHTMLService.getInstance().getDHTMLRptSet(add, addElement);
                   
                    int componentType = 15;
                   
                    // Hint 1 marks a crosstab cell. CO gets a component type of 8 for an x-header,
                    // 9 for another header, 7 for an aggregate and 10 for a label. Any other
                    // template keeps 15 with gap -1.
                    if(hint == 1)
                    {
                        int gap = -1;
                        if(field.getTemplate() instanceof JetRptCTHdDBField)
                        {
                            JetRptCTHdDBField cth = (JetRptCTHdDBField) field.getTemplate();
                            gap = cth.getDepth(null);

                            if(cth.isXheader.get())
                            {
                                tmpBuffWriter.print(" RSZY=TRUE");
                                componentType = 8;
                            }
                            else
                            {
                                tmpBuffWriter.print(" RSZX=TRUE");
                                componentType = 9;
                            }
                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" inst_name=\"");
                            tmpBuffWriter.print(instanceName);
                            tmpBuffWriter.print("\"");

                            tmpBuffWriter.print(" colname=\"");
                            // Prefer a non-empty blColumnName, otherwise fall back to
                            // getColumnName(null).
                            tmpBuffWriter.print(cth.blColumnName.get() != null && !cth.blColumnName.get().equals("") ? cth.blColumnName.get() : cth.getColumnName(null));
                            tmpBuffWriter.print("\" ");
                       
                        }
                        else if(field.getTemplate() instanceof JetRptCTAggField)
                        {
                            JetRptCTAggField cta = (JetRptCTAggField) field.getTemplate();
                            gap = cta.index.get();
                            componentType = 7;

                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" RSZY=TRUE");
                            tmpBuffWriter.print(" RSZX=TRUE");

                            tmpBuffWriter.print(" colname=\"");
                            tmpBuffWriter.print(cta.getAggInfo().getRelativeField(null));
                            tmpBuffWriter.print("\" ");
                        }
                        else if(field.getTemplate() instanceof JetRptCTHdLabelField)
                        {
                            JetRptCTHdLabelField cthl = (JetRptCTHdLabelField) field.getTemplate();
                            gap = cthl.getDepth(null);
                            componentType = 10;

                            tmpBuffWriter.print(" RSZ=TRUE");
                            if(((JetRptCTCrossTab)((JetRptField)field.getTemplate()).getParent()).verticalLayout.get())
                                tmpBuffWriter.print(" RSZX=TRUE");
                            else
                                tmpBuffWriter.print(" RSZY=TRUE");

                            tmpBuffWriter.print(" inst_name=\"");
                            tmpBuffWriter.print(instanceName);
                            tmpBuffWriter.print("\" ");
                        }

                        tmpBuffWriter.print(" CO=[");
                        tmpBuffWriter.print(componentType);
                        tmpBuffWriter.print(",");
                        tmpBuffWriter.print(gap);
                        tmpBuffWriter.print("]");
                        // sw carries the width before crossShift is taken off.
                        if(crossShift != 0)
                            tmpBuffWriter.print(" sw=" + newWidth);
                    }
                    else
                    {
                        boolean isFeatureEnabled = tmpRptSet.isFeatureEnabled("feature_resize");
                       
                        String fontSize = "";
                        JetProperty prop = ((JetRptField)field.getTemplate()).nameToProperty("FontSize");
                        String _font =
                            ((JetUnitNumber)prop)
                            .toUnitString();
                       
                        // The unit string is parsed as a double and truncated toward zero before
                        // it is converted to inches and then points.
                        int newFont = new Double(_font).intValue();
                       
                            fontSize = String.valueOf(DHTMLUtil.convertInchToPt(Unit.convertUnitToInch(newFont)));
                       
                        if(isFeatureEnabled)
                        {
                            tmpBuffWriter.print(" RSZ=TRUE");
                            tmpBuffWriter.print(" RSZY=TRUE");
                            tmpBuffWriter.print(" RSZX=TRUE");
                        }

                        tmpBuffWriter.print(" CO=[");
                        tmpBuffWriter.print(componentType);
                        tmpBuffWriter.print("]");

                        // PROPS order is face, size, bold, italic, underline, alignment. Object
                        // type 257 adds an unquoted 1 after them.
                        tmpBuffWriter.print(" PROPS=['");
                        tmpBuffWriter.print(getDHTMLConfig(field.getPropertyByName("FontFace").getObject().toString()) + "','");
                        tmpBuffWriter.print(fontSize + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Bold") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Italic") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("Underline") + "','");
                        tmpBuffWriter.print(field.getPropertyByName("HorizontalAlignment") + "'");
                        if(field.getObjectType() == 257)
                            tmpBuffWriter.print(",1");
                        tmpBuffWriter.print("]");
                    }
                    // CANMOVE needs feature_move and a template position of 2.
                    if(tmpRptSet.isFeatureEnabled("feature_move") && ((JRObjectTemplate)field.getTemplate()).position.intValue() == 2)
                        tmpBuffWriter.print(" CANMOVE=\"TRUE\"");
                }
           
            tmpBuffWriter.print(" inst_name=\"");
            tmpBuffWriter.print(instanceName);
            tmpBuffWriter.print("\"");
           

            // Form fields also record the dsid of their parent object.
            if (field.getFormIndex() != -1)
            {
                tmpBuffWriter.print(" parent_ds_id=\"");
                tmpBuffWriter.print(getColSpan(
                    (JRObjectResult)field.getParent()));
                tmpBuffWriter.print("\"");
            }   

           
            String strStyle = style;

            if (inlineDiv)
            {
                tmpBuffWriter.print(formatP("class", styleClass));
            }
            else
            {
                strStyle += " position: absolute; overflow: hidden; margin: 0px; padding: 0px; ";
            }

            String pidStyle = "";
           
            // For section-bound fields, climb parents to the nearest DSSection or DSBody, then
            // take the first err entry whose Hashtable at index 1 has a SectionInfo for that
            // section's dsid. Hashtable enumeration order is unspecified, so if several entries
            // match, which one wins is not fixed.
            if (fillColor)
            {
               
                Enumeration enu = err.keys();
                JRObjectResult tmp = (JRObjectResult) field.getParent();
                while(!((tmp instanceof DSSection) || tmp instanceof DSBody)){
                    tmp = (JRObjectResult) tmp.getParent();
                }
                while(enu.hasMoreElements()){
                    Object[] arrObj = (Object[])err.get(enu.nextElement());
                    Hashtable hash = (Hashtable)arrObj[1];
                    if(hash.get(getColSpan(tmp)) == null)
                        continue;
                    SectionInfo sectionInfo = (SectionInfo)hash.get(getColSpan(tmp));

                    if (sectionInfo == null)
                        continue;

                    boolean show = true;

                    // Type 515 follows only the parent's visibility, types 518 and 519 need both
                    // their own and the parent's, and any other type stays visible.
                    if (sectionInfo.getType() == 515)
                    {
                        show = sectionInfo.isShowParent();

                    }
                    else if ((sectionInfo.getType() == 519)
                             || (sectionInfo.getType() ==
                                 518))
                    {
                        show = sectionInfo.isShow()
                               && sectionInfo.isShowParent();
                       
                    }

                    // Shift by how far the section moved from its laid-out position, converted the
                    // same way as the field's own coordinates.
                    newLeft += getColumnIndex(sectionInfo.getCurX() - sectionInfo.getX());

                    newTop += getColumnIndex(sectionInfo.getCurY() - sectionInfo.getY());

                    tmpBuffWriter.print(" pid=\"" + sectionInfo.getDsid() + "\"");
                    pidStyle = " visibility:" + (show ?
                        "visible" :
                        "hidden") + "; ";
                    break;

                }
               
                strStyle += pidStyle;
            }                 
           
            if(target){
                tmpBuffWriter.print(" id=\"jro__target\" ");
            }else{
                tmpBuffWriter.print(" id=\"" + id + "\" ");
            }
           
            strStyle += " z-index:" + getBackground + "; ";
            tmpBuffWriter.print(formatP("style", strStyle + formatS(newLeft, newTop,
                                                        newWidth
                                                        - crossShift, newHeight)) + ">");
           

            tmpBuffWriter.print(ret);

            indent(tmpBuffWriter, --canConvertToChart);
            tmpBuffWriter.print("</div>");           
            // The shadow is drawn after the field's closing div, at the shifted position and with
            // the unreduced field size.
            if(isDropShadow)
                getBackground(field, tmpBuffWriter, newLeft, newTop,
                        getColumnIndex(field.getWidth()), getColumnIndex(field.getHeight()));

           
        }

        getCells.setResolution(clear);
        }catch(Exception e){
            throw new JDException(e);
        }
       
    }


}
