package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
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
import jet.datastream.render.RenderSlider;
import jet.datastream.render.RenderUtil;
import jet.report.JetRptSliderCtrl;
import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;
import jet.rptengine.util.SliderValueCollector;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;

/**
 * Runtime result of a slider control. Tick and selected values are built once and then cached.
 */
public class DSSlider extends JRVisiableResult{
	private int specfunInterval = -1;
	private Font labelFont = null;
	private List<DbValue> allTicksValues = null;
	private List<DbValue> selectedValues = null;
	private SliderValueCollector valueCollector = null;
	
	/**construct a component to hold the control of 'Slider' in JetForm*/
	public DSSlider() {
		valueCollector = new SliderValueCollector();
	}	
	/**
	 * A new render is built on every paint, and the background is painted before the content.
	 */
	public void paint(Graphics g) {
	    Render render = createRender();
	    render.paintFieldBackground(g);
		render.paint(g);	
	    render.setPaintCalledByField(false);
 	}
	public Render getRender() {
		Render tempRender = createRender();
		return tempRender;
	}	
	/**
	 * Refreshes the collector's template, interval and locale before each render. Any special
	 * function on the template is cast to DateTimeIntervalGrpBy.
	 */
	private Render createRender() {
		if(template instanceof JetRptSliderCtrl) {
			SpecialFunction specfun = ((JetRptSliderCtrl)template).getSpecialFunction();
			if(specfun != null)
				specfunInterval = ((DateTimeIntervalGrpBy)specfun).getIntervalUnit();
		}
		
		valueCollector.setTemplate(template);
		valueCollector.setSpecfunInterval(specfunInterval);
		valueCollector.setLocale(getCommunicator().getLocale());
		
		RenderSlider render = new RenderSlider (this);
		setRenderProperteis(render, this);
		return render;
	}
	private void setRenderProperteis(RenderSlider render, DSSlider dsSlider) {
		int res = dsSlider.getResolution ();
		render.setResolution (res);
		
		// A font face starting with '*' ignores the Bold and Italic properties.
		String  fontName = RenderUtil.getPropertyByName(dsSlider, "FontFace").toString ();
		int fontStyle = Font.PLAIN;
		if (!fontName.startsWith("*")) {
			if (((Boolean)RenderUtil.getPropertyByName(dsSlider, "Bold")).booleanValue())
				fontStyle |= Font.BOLD;
			if (((Boolean)RenderUtil.getPropertyByName(dsSlider, "Italic")).booleanValue())
				fontStyle |= Font.ITALIC;
		}
		
		// FontSize is truncated to an int before the pixel conversion.
		float fontSize = ((Number)RenderUtil.getPropertyByName(dsSlider, "FontSize")).intValue();
		float templateFontSize = fontSize;
		fontSize = Unit.convertUnitToPixel (templateFontSize, res);
		// at resolution 60 the font size is rounded up to a whole pixel
		if (res == 60) {
			// For example, 10.2 becomes 11.2 and is cast to 11, while 10.0 stays 10.
			if (fontSize > (int)fontSize)
				fontSize += 1;
			render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, (int)fontSize));
		}
		else {
			render.setFont(RenderGraphicsToolkit.getFont(fontName, fontStyle, fontSize));	
		}
		
		render.locate ();
	}
	
	/**
	 * Reads the interval after the superclass data, in the same order writeProperties writes it.
	 */
	protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
	{
		super.readProperties(in, ds);
		specfunInterval = in.readInt();
		
	}
	
	protected void writeProperties(DataOutput out) throws IOException
	{
		super.writeProperties(out);
		out.writeInt(specfunInterval);
	}
	
	/**
	 * Superclass length plus 4 bytes for the specfunInterval int.
	 */
	protected int propLength()
	{
		int length = super.propLength();		
		length = length + 4;	
		return length;
	}	
	
	public int getSliderType() {		
		return ((Integer)getPropertyByName("SliderType").getObject()).intValue();
	}
	
	//deal with the formatting of DbValue
	public String formatValue(DbValue dbValue) {
		DbValueFormat fmat=null;
		String result;
		String format = (String)getPropertyByName("Format").getObject();
		if (format.equals("")) {
			result = dbValue.toString();
		}
		else {
			try {
				fmat = ReportFormat.getOneFormat(dbValue.getSqlType(), format);
			}
			catch(JRInterruptedException e) {
				if(JRLog.isError(2)) JRLog.error(2, "get JRInterruptedException ", e);
				throw e;
			}
			catch(Exception e) {
				fmat = null;
			}
			if (fmat!=null) {
				result = fmat.format(dbValue);
			}
			else 
				result = dbValue.toString();
		}
		return result;
	}
	/**
	 * translate the <tt>FontFace</tt>,<tt>Bold</tt>,<tt>Italic</tt>,<tt>Font Size</tt> 
	 * properties of the class from the JetForm file to {@link java.awt.Font} which is 
	 * run-time  used 
	 * @return the font 
	 **/
	public Font getLabelFont() {
		if(labelFont != null)
			return labelFont;
		Font font = null;
		
		int fontSizUnit, fontStyle = Font.PLAIN, fontS;
		
		if(((Boolean)getPropertyByName("Bold").getObject()).booleanValue()) 
			fontStyle |= Font.BOLD; 
		if(((Boolean)getPropertyByName("Italic").getObject()).booleanValue())
			fontStyle |= Font.ITALIC; 
		fontSizUnit = ((Integer)getPropertyByName("FontSize").getObject()).intValue();
		fontS = Unit.convertUnitToPixel(fontSizUnit, getResolution());
		font = FontSets.getFont((String) getPropertyByName("FontFace").getObject(),fontStyle,fontS);
		
		labelFont = font;
		return font;
	}
	/**
	 * Gets all the values which show on the tick of the slider. 
	 * Propertys that can affect the values of <tt>ticks</tt> include <tt>ArtificialDataType</tt>,<tt>CustomValueList</tt>, <tt>RuntimeColumnName</tt>
	 * if there are one value, the <tt>ticks</tt> only show one <tt>label</tt>
	 * <tt>All points</tt>: every value gets a tick
	 * otherwise number values are reduced by the value collector, strings are kept as they are,
	 * and any other type only shows the first and the last value
	 * @exception DSException
	 * @return All of <tt>ticks</tt> which we can see
	 */
	public List<DbValue> getAllTicksValues() throws DSException {
		// Built once, and later calls return the cached list.
		if(allTicksValues == null) {
			allTicksValues = new ArrayList<DbValue>();
			List<DbValue> result = new ArrayList<DbValue>();
			List<DbValue> metaList = getValueList();
			// If there is not any element in metaList
			if(metaList.isEmpty())
				;
			// If there is only one element in metaList
			else if(metaList.size() == 1)	
				result.add(metaList.get(0));
			// If the type of this slider is allPointsSlider
			else if(((Integer)getPropertyByName("SliderType").getObject()).intValue() == 0) 
				result = metaList;
			else {
				// The SQL type of the first value decides the handling for the whole list.
				DbValue peekValue = metaList.get(0);
				switch(peekValue.getSqlType()) {
					case java.sql.Types.DECIMAL:
					case java.sql.Types.DOUBLE:
						result = valueCollector.extractNumberRangeValues(metaList);
						break;
					// if it is String, custom List will return without processing
					case java.sql.Types.VARCHAR:
						result = metaList;
						break;
					default:
						// For example, ten values of another type yield just two ticks, the first
						// and the last.
						result.add(metaList.get(0));
						result.add(metaList.get(metaList.size() - 1));
						break;
				}
			}
			allTicksValues = result;	
			return result;
		} else
			return allTicksValues;
	}
	
	/**
	 * Reads the runtime selection for this slider's instance name in this body's engine. It
	 * converts the selection to ArtificialDataType and keeps only values that are valid against
	 * the ticks. With no selection, an empty list is cached.
	 */
	public List<DbValue> getSelectedTicksValues() throws DSException {
		if(selectedValues == null) {
			selectedValues = new ArrayList<DbValue>();
			DSBody body = (DSBody) findBody(this);
			int engineIdx = body.getDataStream().getSubIndex();
			List<String> metaSelectedVals = getCommunicator().getListRunTimeInfo(engineIdx, template.getInstName());
			if(metaSelectedVals == null)
				metaSelectedVals = new ArrayList<String>();
			String parameterType = (String)getPropertyByName("ArtificialDataType").getObject();
			//convert string to DbValue
			List<DbValue> selectedVals = valueCollector.convertStrToDbValue(metaSelectedVals, parameterType);
			
			if(!selectedVals.isEmpty()) {
				//fill the allTicksValues
				if(allTicksValues == null) {
					getAllTicksValues();
				}
				//cleanup the selectedVals against allTicksValues
				selectedValues = valueCollector.cleanupSelectedValues(selectedVals, allTicksValues);
			}	
		}
		return selectedValues;
	}
	
	/**
	 * When UseCustomValue is on, the custom list replaces the database column values.
	 */
	private List<DbValue> getValueList() throws DSException {
		List<DbValue> values = new ArrayList<DbValue>();
		boolean useCustomValue = ((Boolean)getPropertyByName("UseCustomValue").getObject()).booleanValue();
		if(useCustomValue) {
			List<String> temp =  (List<String>)getPropertyByName("CustomValueList").getObject();
			String parameterType = (String)getPropertyByName("ArtificialDataType").getObject();
			values = valueCollector.convertStrToDbValue(temp, parameterType);
		}
		else 
			values = getValueListFromDB();
		return values;
	}
	private List<DbValue> getValueListFromDB() throws DSException {
		List<DbValue> valueList = new ArrayList<DbValue>();
		JDbBufferData bufferData;
		JDbBufferCursor cursor;
		// Reading is skipped while this stays 2, which also happens when isNoRecord throws.
		int noRecord = 2;
        int position;
		JRecord record;
        DbValue temp = null;
		String columnName = null;
		Propertiable pColumnName = getTemplate().getPropertyByName("RuntimeColumnName");
		if (pColumnName == null || ((Vector)pColumnName.getObject()).isEmpty()) {
			if(JRLog.isError(2)) JRLog.error(2, "can not find corresponding column name");
			return valueList;
		}
		/* make sure we only have the value for one column*/
		columnName = (String)((Vector)pColumnName.getObject()).get(0);
		bufferData = getCommunicator().getFieldControlValueList(getTemplate(),columnName);
		if (bufferData!=null) {
			cursor = bufferData.createCursor();
			try {
			    noRecord = cursor.isNoRecord();
			} catch (SQLException e) {			    
			    JRLog.error(2, "slider bufferData cursor.isNoRecord() get exception: ",e); 
			}
			if(noRecord!=2) {
				record = cursor.createRecord();
				while(cursor.next()) {
					position = cursor.getPosition();
					record.setPosition(position);
					record.refresh();
					// The same record object is moved to every row, so each cell is cloned before
					// it is kept.
					temp = (DbValue)record.getCell(columnName).clone();
					valueList.add(temp);
				}
			}				
		}
		return valueList;
	}
	/**
	 * selectedValues must already be built by getSelectedTicksValues, and selectedIdx must be
	 * inside it.
	 */
	public double getRangeThumbPosScale(int selectedIdx) {
		return valueCollector.calRangeThumbPosScale(selectedValues.get(selectedIdx), allTicksValues);
	}
	
}
