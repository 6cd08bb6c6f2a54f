/*
 * Serves as the report result for a list-style filter control. It loads the values of one runtime
 * column through the communicator and splits them into valid and invalid groups, using a flag held
 * in the last column of each buffered row. The first call to getControlValueList fills three
 * caches, and every list, text and scroll-bar query reads those caches afterwards. getRender and
 * paint build a new RenderList on each call, giving it the font, the value texts and the selected
 * entries. Only showTitle and titleText are serialized here, after the superclass properties, in
 * the order that readProperties, writeProperties and propLength share.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.render.Render;
import jet.datastream.render.RenderGraphicsToolkit;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderUtil;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TextBreaker;

public class DSFilterControl extends JRVisiableResult{

    private boolean showTitle = false;
    /**
     * Rows of control values for the runtime column, fetched once. If setBufferData supplies them
     * before the first load, the communicator is not queried.
     */
    private JDbBufferData bufferData = null;
    private String titleText  = null;
    //control all value list
    private List<DbValue> allVList  = null;
    /**
     * Every loaded value in cursor order, with valid and invalid values mixed. These are the same
     * instances that were added to vList.
     */
    private List<DbValue> allVListOriginal = null;
    /**
     * Index 0 holds values whose row flag parses as true and index 1 holds the rest. Once this is
     * non-null, getControlValueList returns it at once.
     */
    private List<DbValue>[] vList = null;
    /**
     * Content font cached by getFont on first use. Later changes to the font properties are not
     * picked up.
     */
    private Font contentFont = null;
    /**
     * Set only when a load from buffer data leaves both value groups empty.
     */
    private boolean noData = false;

    public Render getRender()
    {
        // A new render is built on every call, so paint never reuses layout state from an earlier
        // paint.
        Render tempRender = createRender();
        return tempRender;
    }

    private Render createRender() {
        Integer.valueOf(8);
        RenderList render = new RenderList(this);
        this.setRenderProperteis(render,this);
        return render;
    }

    /**
     * The resolution is set first because the pixel font size below is derived from it. The texts,
     * values and selections are set before locate() runs.
     */
    private void setRenderProperteis(Render render, DSFilterControl filterControl){
        int res = filterControl.getResolution();
        render.setResolution(res);

        // Set font.
        String fontName = RenderUtil.getPropertyByName(filterControl, "FontFace").toString();
        int fontStyle = Font.PLAIN;
        // When the face name starts with "*", the Bold and Italic properties are ignored and the
        // style stays plain.
        if (!fontName.startsWith("*"))
        {
            if ((Boolean) RenderUtil.getPropertyByName(filterControl, "Bold"))
                fontStyle |= Font.BOLD;
            if ((Boolean) RenderUtil.getPropertyByName(filterControl, "Italic"))
                fontStyle |= Font.ITALIC;
        }

        // FontSize is truncated to an int in template units, then converted to pixels at the
        // render resolution.
        float templateFontSize = ((Number)RenderUtil.getPropertyByName(filterControl, "FontSize")).intValue();
        float fontSize = Unit.convertUnitToPixel(templateFontSize, res);
        // At resolution 60 a fractional pixel size is rounded up to an integer, for example 10.3
        // becomes 11.3 and is cast to 11. Other resolutions keep the float size.
        if (res == 60) {
            if (fontSize > (int) fontSize) {
                fontSize++;
            }
            render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, ((int) fontSize)));
        } else {
            render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, (fontSize)));
        }

        Vector tempTextV = null;
        Vector tempValueV = null;
        // If loading fails, the error is logged and the render gets no texts or values. tempTextV
        // then stays null, so the selection loop below sets no index.
        try {
            tempTextV = (Vector) this.getAllTextList();
            tempValueV = (Vector) this.getAllValueList();
            ((RenderList)render).setTexts(tempTextV);
            ((RenderList)render).setValues(tempValueV);
       } catch (DSException e) {
            JRLog.error(2, "Filter Control get value list error. Exception", e);
        }

        Vector tempSelectedTexts = (Vector) this.getSelectedValueList();
        ((RenderList)render).setSelectedText(tempSelectedTexts);
        // setIndex is called once for each selected text found among the rendered texts, using
        // that text's position. Selected texts that are not present are skipped.
        if(tempTextV!=null && tempSelectedTexts!=null){
            int tempSize = tempSelectedTexts.size();
            for(int i=0;i<tempSize;i++){
                String tempS = (String)tempSelectedTexts.get(i);
                if(tempTextV.contains(tempS)){
                    ((RenderList)render).setIndex(tempTextV.indexOf(tempS));
                }
            }
        }
        render.locate();
    }

    protected void readProperties( DataInput in, DSDataStreamable ds )
        throws IOException, JRStopEngineException
    {
        super.readProperties( in, ds );

        // The read order must mirror writeProperties: first the boolean, then the UTF title.
        this.showTitle = in.readBoolean();
        this.titleText = in.readUTF();
    }

    protected void writeProperties( DataOutput out ) throws IOException
    {
        super.writeProperties( out );

        out.writeBoolean( showTitle );
        out.writeUTF( titleText );
    }

    protected int propLength()
    {
        int length = super.propLength();

        length += 1; //showTitle
        // One byte for the boolean, plus writeUTF's 2-byte length prefix and the encoded title
        // bytes.
        length += 2 + UTFLength( titleText ); //titleText
        return length;
    }

    public List<DbValue>[] getControlValueList() throws DSException{
        long startTime = System.currentTimeMillis();
        if(JRLog.isTrace(6)){
            JRLog.trace(6, "DS FileterControl get value list start.");
        }

        // This is a cache hit; the trace start is logged, but the end-time trace is skipped.
        if(vList!=null) return vList;
        if(allVList==null){

            String columnName = null;

            // A Vector value yields its first element, and an empty Vector leaves columnName null.
            // Any other value is cast to String.
            Propertiable pColumnName = this.getTemplate().getPropertyByName("RuntimeColumnName");
            try{
                // Without a RuntimeColumnName property the method returns null and caches nothing,
                // so later calls try again.
                if(pColumnName==null) return null;
                Object o = pColumnName.getObject();
                if (o instanceof Vector) {
                    if (((Vector) o).size() > 0) {
                        columnName = (String) ((Vector) o).get(0);
                    }
                } else {
                    columnName = (String) pColumnName.getObject();
                }
            }catch(JRInterruptedException e){
                if(JRLog.isError(2)){
                    JRLog.error(2, "get JRInterruptedException ", e);
                }
                // Interruption is logged and rethrown so the engine can stop. Any other failure is
                // only logged and leaves columnName null, which skips the fetch.
                throw e;
            }catch(Exception e){
                JRLog.error(2, "FilterControl get column name cause exception, property is RuntimeColumn, value is: " + pColumnName);
            }

            if(bufferData==null && columnName!=null){
                bufferData = (getCommunicator().getFieldControlValueList(getTemplate(),columnName));
            }

            if(bufferData!=null){
                // the last column tells whether the value is valid
                int indx = bufferData.getRecordModel().getColDescs().length - 1;
                vList = new Vector[2];
                boolean isValid = true;
                JDbBufferCursor cursor = bufferData.createCursor();

                // The default of 2 means that a failed isNoRecord() check is treated like an empty
                // buffer, and both groups are created empty.
                int noRecord = 2;
                try {
                    noRecord = cursor.isNoRecord();
                } catch (SQLException e) {
                    JRLog.error(2, "DSFilterControl bufferData cursor.isNoRecord() get exception: ", e);
                }
                if (noRecord != 2) {
                    JRecord record = cursor.createRecord();
                    DbValue tempValue = null;
                    while (cursor.next()) {
                        int position = cursor.getPosition();

                        record.setPosition(position);
                        record.refresh();
                        // parseBoolean counts only the text "true" (in any case) as valid, so null
                        // or any other text puts the value into vList[1].
                        isValid = Boolean.parseBoolean(record.getCell(indx).toString());
                        if (isValid) {
                            if (vList[0] == null)
                                vList[0] = new Vector();
                            // The cell of the column is cloned, and the same clone goes into its
                            // group and into allVListOriginal.
                            tempValue = (DbValue)record.getCell(columnName).clone();
                            vList[0].add(tempValue);
                        } else {
                            if (vList[1] == null)
                                vList[1] = new Vector();
                            tempValue = (DbValue)record.getCell(columnName).clone();
                            vList[1].add(tempValue);
                        }
                       if(allVListOriginal==null) allVListOriginal = new Vector();
                       allVListOriginal.add(tempValue);
                    }
                }else{
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "bufferData no record. cursor.isNoRecord() true, " + columnName);
                    }
                    vList[0] = new Vector();
                    vList[1] = new Vector();
                }
            }
            // noData is only evaluated on this loading path, so it stays false when no buffer data
            // was obtained.
            if(vList!=null){
                if(vList[0]==null || vList[0].size()==0){
                    if(vList[1]==null || vList[1].size()==0){
                        noData = true;
                    }
                }
            }
        }

        //make sure vList not null;
        if(vList==null){
            // Both groups are guaranteed non-null here, so callers can index vList[0] and vList[1]
            // without checks.
            vList = new Vector[2];
            vList[0] = new Vector();
            vList[1] = new Vector();
        }else{
            if(vList[0]==null) vList[0] = new Vector();
            if(vList[1]==null) vList[1] = new Vector();
        }
        if(allVList==null)allVList = new Vector();

        // allVList is filled once, because later calls return at the vList check. It lists all
        // valid values first and then the invalid ones.
        allVList.addAll(vList[0]);
        allVList.addAll(vList[1]);

        if(JRLog.isTrace(6)){
            JRLog.trace(6, "DS FileterControl get value list end use time: " + (System.currentTimeMillis() - startTime));
        }

        return vList;
    }

    /**
     * Returns the grouped order (valid first) when the list overflows and needs a scroll bar, and
     * the record order otherwise. getAllTextList formats whichever list this returns, so texts and
     * values stay aligned in the render.
     */
    public List<DbValue> getAllValueList() throws DSException{
        this.getControlValueList();
        if(allVList==null) allVList = new Vector();
        if(allVListOriginal==null) allVListOriginal = new Vector();
        boolean hasScrollBar = this.hasScrollBar();
        if(hasScrollBar) return allVList;
        return allVListOriginal;
    }
    public List<DbValue> getAllValueListOriginal() throws DSException{
        this.getControlValueList();
        if(allVListOriginal==null) allVListOriginal = new Vector();
        return allVListOriginal;
    }

    /**
     * Relies on allVList having been filled by getControlValueList. It uses the cached content
     * font from getFont.
     */
    public boolean hasScrollBar()
    {
        FontMetrics fm = TextBreaker.getDefaultToolkit().getFontMetrics( this.getFont() );
        float contentH = fm.getHeight();
        boolean hasScall = false;

        // With 24 units reserved for a shown title: a font height of 15 and 10 values give 150,
        // which exceeds a pixel height of 164 minus 24 (140), so a scroll bar is reported.
        if(contentH*allVList.size() > Unit.convertUnitToPixel(this.getHeight()) - (this.isShowTitle()?24:0)){
            hasScall = true;
        }
        return hasScall;
    }

    public List<String> getAllTextList() throws DSException{
        boolean noFormat = false;
        this.getControlValueList();
        Vector<String> result = new Vector();
        DbValue value = null;

        // Reads the Format pattern; a null or empty pattern, or one starting with "X", yields each
        // value's toString().
        String pattern = (String) this.getTemplate().getPropertyByName("Format").getObject();
        // empty format means base format
        if (pattern == null || pattern.equals("")) {
            noFormat = true;
        }
        DbValueFormat format = null;
        List<DbValue> tempList = this.getAllValueList();
        if (tempList != null) {
            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                value = tempList.get(i);
                if (noFormat || pattern.startsWith("X")) {
                    // format X uses base format
                    result.add(value.toString());
                } else {
                    // A single DbValueFormat is built from the first value's SQL type and reused
                    // for every later value.
                    if (format == null) {
                        format = ReportFormat.getOneFormat(value.getSqlType(), pattern);
                    }
                    result.add(format.format(value));
                }
            }
        }

        return result;
    }

    /**
     * Mirrors getControlValueList group by group, so result[0] and result[1] line up with the
     * valid and invalid values. It uses the same Format rules as getAllTextList.
     */
    public List<String>[] getControlTextList() throws DSException{
        boolean noFormat = false;
        List<DbValue>[] vList = this.getControlValueList();
        Vector<String>[] result = new Vector[2];
        DbValue value = null;

        String pattern = (String) this.getTemplate().getPropertyByName("Format").getObject();
        // empty format means base format
        if (pattern == null || pattern.equals("")) {
            noFormat = true;
        }
        DbValueFormat format = null;

        if (vList != null) {
            for (int count = 0; count < 2; count++) {
                if (vList[count] != null) {
                    result[count] = new Vector();
                    int size = vList[count].size();
                    for (int i = 0; i < size; i++) {
                        value = vList[count].get(i);
                        if (noFormat || pattern.startsWith("X")) {
                            // format X uses base format
                            result[count].add(value.toString());
                        } else {
                            if (format == null) {
                                format = ReportFormat.getOneFormat(value.getSqlType(), pattern);
                            }
                            result[count].add(format.format(value));
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Prefers the runtime selection held by the communicator for this body's sub-index and
     * instance name. It falls back to the CurrentSelects property and may return null when neither
     * is present.
     */
    public List<String> getSelectedValueList(){
        Vector<String> list = null;
        DSBody body = (DSBody)findBody(this);
        int engineIdx = body.getDataStream().getSubIndex();
        String instanceName = this.getTemplate().getInstName();
        Communicator communicator = this.getCommunicator();
        List runtimeValue = communicator.getListRunTimeInfo(engineIdx, instanceName);
        if(runtimeValue!=null){
            list = new Vector();
            int size = runtimeValue.size();
            for(int i=0;i<size;i++){
                list.add((String)runtimeValue.get(i));
            }
        }
        if(list==null){
            Propertiable p = getPropertyByName("CurrentSelects");
            if (p != null) {
                Vector selectedV = ((Vector) getPropertyByName("CurrentSelects").getObject());
                if(selectedV!=null){
                    return selectedV;
                }
            }
        }
        return list;
    }

    public boolean isIterateLastTime() {
        return true;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        // When TitleMapName is true, the serialized titleText is used; otherwise the TitleText
        // property is used.
        boolean isTitleMapName = (Boolean)this.getPropertyByName("TitleMapName").getObject();
        if(isTitleMapName){
            return titleText;
        }else{
            return ((String)this.getPropertyByName("TitleText").getObject()).toString();
        }
    }

    public int getTitleHeight(){
        FontMetrics fm = null;
        // Measures the height of "j" in the content font in pixels, then converts it to units at
        // this result's resolution.
        int pHeight = TextBreaker.charsHeight( "j", getFont(), false );
        int unitHeight = Unit.convertPixelToUnit(pHeight,getResolution());
        return unitHeight;
    }

    public Font getTitleFont(){
        Font font = null;
        int fontStyle = Font.PLAIN;
        if (((Boolean) this.getPropertyByName("TitleBold").getObject()).booleanValue())
            fontStyle = fontStyle | Font.BOLD;
        if (((Boolean) this.getPropertyByName("TitleItalic").getObject()).booleanValue())
            fontStyle = fontStyle | Font.ITALIC;

        // The title font size is taken in units and converted to pixels before the font is looked
        // up by face and style.
        int fontSizUnit = ((Integer) this.getPropertyByName("TitleFontSize").getObject()).intValue();
        int fontS = Unit.convertUnitToPixel(fontSizUnit);
        font = FontSets.getFont((String)this.getPropertyByName("TitleFontFace").getObject(), fontStyle, fontS);
        return font;
    }

    public Font getFont() {
        if(contentFont!=null) return contentFont;
        Font font = null;
        int fontStyle = Font.PLAIN;
        if (((Boolean) this.getPropertyByName("Bold").getObject()).booleanValue())
            fontStyle = fontStyle | Font.BOLD;
        if (((Boolean) this.getPropertyByName("Italic").getObject()).booleanValue())
            fontStyle = fontStyle | Font.ITALIC;

        int fontSizUnit = ((Integer) this.getPropertyByName("FontSize").getObject()).intValue();
        int fontS = Unit.convertUnitToPixel(fontSizUnit);
        font = FontSets.getFont((String)this.getPropertyByName("FontFace").getObject(), fontStyle, fontS);
        this.contentFont = font;
        return font;
    }

    public JDbBufferData getBufferData(){
        return bufferData;
    }

    public void setBufferData(JDbBufferData bufferData){
        this.bufferData = bufferData;
    }

    public int getRenderType()
    {
        return 8;
    }

    public void paint(Graphics g){
        // Paints the field background before the content, then clears the flag that marks the
        // paint as coming from the field.
        Render paintRender = this.getRender();
        paintRender.paintFieldBackground(g);
        paintRender.paint(g);
        paintRender.setPaintCalledByField(false);
    }

    public boolean isNoData(){
        return noData;
    }

}
