/*
 * Describes a c:valAx element: tick units, how categories cross, display units, and where the
 * category axis crosses. The setters store values in fields whose default values mean "not set":
 * 0.0 for the units and -1 for crossBetween and displayUnit. writeSpecificProps writes a child
 * element only when its field no longer holds that default. The category-axis crossing settings
 * are not written here; they are only stored with "set" flags and read back through the public
 * getters.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * Represents a value axis of a chart.
 * 
 */
public class ValueAxis extends Axis implements ValAxisInfo {

    /**
     * The category values cross the value axis between categories.
     */
    public static final byte CROSS_BETWEEN_BETWEEN = 1;
    
    /**
     * The category values cross the value axis at midpoints.
     */
    public static final byte CROSS_BETWEEN_MIDPOINT = 2;

	/**
	 * 0.0 means no c:majorUnit; the setters only let positive values in.
	 */
	private double majorUnit = 0.0;
	private double minorUnit = 0.0;
	/**
	 * -1 means unset; any value other than the two CROSS_BETWEEN constants writes nothing.
	 */
	private byte crossBetween = -1;
	private double catAxisCrossAt = 0.0;
	/**
	 * Lets readers tell an explicit crossing at 0.0 from the default 0.0.
	 */
	private boolean catAxisCrossAtSet = false;
	private boolean isCatAxisCrossMax = false;
	private boolean isCatAxisCrossMaxSet = false;
	/**
	 * Built-in display-unit code, or -1 when unset; writeSpecificProps shows which codes map to
	 * which unit.
	 */
	private byte displayUnit = -1;
	private boolean showUnitLabel = false;
	
	/**
	 * Constructor. Initializes the object with default assumptions.
	 */
	public ValueAxis(){
		super("valAx");
	}
	
	public void setCrossBetween(byte crossBetween){
		this.crossBetween = crossBetween;
	}
	
	/**
	 * Sets the unit for the major tick marks. Only positive values are accepted.
	 * @param majorUnit
	 */
	public void setMajorUnit(double majorUnit){
		// Zero and negative values are logged at trace level 6 and ignored, so the previous unit
		// is kept.
		if(majorUnit <= 0.0){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "Xlsx API: Invalid parameter " + majorUnit + " (ValueAxis.setMajorUnit(double))");
			}
			return;
		}
		
		this.majorUnit = majorUnit;
	}
	
	/**
	 * Sets the unit for the minor tick marks. Only positive values are accepted.
	 * @param minorUnit
	 */
	public void setMinorUnit(double minorUnit){
		if(minorUnit <= 0.0){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "Xlsx API: Invalid parameter " + minorUnit + " (ValueAxis.setMinorUnit(double))");
			}
			return;
		}
		
		this.minorUnit = minorUnit;
	}
	
	@Override
	void writePosition(XMLStreamWriter writer) throws XlsxDocumentException {
		try {
			// c:axPos element
			writer.writeEmptyElement("c", "axPos", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			// position comes from Axis; 1 gives a left axis and every other value a right one.
			if(position == 1){ // left
				writer.writeAttribute("val", "l");
			}else{ // right
				writer.writeAttribute("val", "r");
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void writeSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
		try {
			// c:crossBetween element
			if(crossBetween != -1){
				switch (crossBetween) {
				case CROSS_BETWEEN_BETWEEN:
					writer.writeEmptyElement("c", "crossBetween", "http://schemas.openxmlformats.org/drawingml/2006/chart");
					writer.writeAttribute("val", "between");
					break;
				case CROSS_BETWEEN_MIDPOINT:
					writer.writeEmptyElement("c", "crossBetween", "http://schemas.openxmlformats.org/drawingml/2006/chart");
					writer.writeAttribute("val", "midCat");
					break;
				}
			}
			
			// c:majorUnit element
			if(majorUnit > 0.0){
				writer.writeEmptyElement("c", "majorUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(majorUnit));
			}
			
			// c:minorUnit element
			if(minorUnit > 0.0){
				writer.writeEmptyElement("c", "minorUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(minorUnit));
			}

			// c:dispUnits element
			if(displayUnit != -1){
				writer.writeStartElement("c", "dispUnits", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeEmptyElement("c", "builtInUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				// Code 1 writes hundreds, 2 thousands, 5 millions, 8 billions and 9 trillions.
				switch (displayUnit) {
				case 2:
					writer.writeAttribute("val", "thousands");
					break;
				case 1:
					writer.writeAttribute("val", "hundreds");
					break;
				case 5:
					writer.writeAttribute("val", "millions");
					break;
				case 8:
					writer.writeAttribute("val", "billions");
					break;
				case 9:
					writer.writeAttribute("val", "trillions");
					break;
				}
				
				// The unit label is only written inside c:dispUnits, so showUnitLabel has no
				// effect while displayUnit is -1.
				if(showUnitLabel){
					writer.writeEmptyElement("c", "dispUnitsLbl", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				}

				writer.writeEndElement();
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public void setCatAxisCrossPosition(double value) {
		this.catAxisCrossAt = value;
		this.catAxisCrossAtSet = true;
	}

	public boolean getCatAxisCrossPositionSet(){
		return this.catAxisCrossAtSet;
	}
	
	public double getCatAxisCrossPosition(){
		return this.catAxisCrossAt;
	}
	
	@Override
	public void setIsXAxisCrossMax(boolean isMax) {
		this.isCatAxisCrossMax = isMax;
		this.isCatAxisCrossMaxSet = true;
	}
	
	public boolean getIsXAxisCrossMax(){
		return this.isCatAxisCrossMax;
	}
	
	public boolean getIsXAxisCrossMaxSet(){
		return this.isCatAxisCrossMaxSet;
	}

	@Override
	public void setMajorTickMarkInterval(double inter) {
		// Goes through setMajorUnit, so the same positive-only check applies.
		setMajorUnit(inter);
		
	}

	@Override
	public void setMinorTickMarkInterval(double inter) {
		setMinorUnit(inter);
	}

	@Override
	public void setUnit(byte unitFormat, boolean showUnit) {
		// Stored without a check; the codes are only interpreted when writing.
		this.displayUnit = unitFormat;
		this.showUnitLabel = showUnit;
	}
}
