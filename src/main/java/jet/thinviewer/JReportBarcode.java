/*
 * Draws a linear barcode inside a report field. setProperty copies the DSBarcode's settings into a
 * BarcodeConstraints bean, and paint sizes the field from its Width and Height properties, lets
 * the bean measure itself, then translates the graphics so the bean paints at the point chosen by
 * the field's alignment.
 */
package jet.thinviewer;

import barcode.linearBarcode.BarcodeConstraints;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import jet.datastream.DSBarcode;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportBarcode extends JReportField{
	
	// barcode
	DSBarcode dsBarcode = null;
	BarcodeConstraints barcodebean = null;
	/**
	 * Handed to the bean on every paint; setIsExportToPDF changes it.
	 */
	boolean isExPDF = true;
	public void setProperty(PropertySetable dsPropSet) {
		super.setProperty(dsPropSet);
		dsBarcode = (DSBarcode)dsPropSet;
		barcodebean = new BarcodeConstraints();
		updateBar();
	}
		
	/**
	 * The properties are cast directly, so each must be present with the matching type. With
	 * UseDefaultMessage set the fixed Message is encoded, otherwise the field's value as a string.
	 */
	private void updateBar(){
		barcodebean.setBarOrientation(((Number)dsBarcode.getPropertyByName("Orientation").getObject()).intValue());
		barcodebean.setBarHRFont(getFont());
		barcodebean.setBar128Type(((Number)dsBarcode.getPropertyByName("Bar128Type").getObject()).intValue());
		barcodebean.setBarCheckEnable(((Boolean)dsBarcode.getPropertyByName("CheckEnable").getObject()).booleanValue());
		barcodebean.setBarNarrowWidth(((Number)dsBarcode.getPropertyByName("NarrowWidth").getObject()).shortValue());
		if(((Boolean)dsBarcode.getPropertyByName("UseDefaultMessage").getObject()).booleanValue())
			barcodebean.setBarMessage((String)dsBarcode.getPropertyByName("Message").getObject());
		else
			barcodebean.setBarMessage(dsBarcode.getValue().toString());
		barcodebean.setBarQuietZone(((Number)dsBarcode.getPropertyByName("QuietZone").getObject()).shortValue());
		barcodebean.setBarRatio(((Number)dsBarcode.getPropertyByName("Ratio").getObject()).floatValue());
		barcodebean.setBarScaleMode(((Number)dsBarcode.getPropertyByName("ScaleMode").getObject()).intValue());
		barcodebean.setBarSupplement((String)dsBarcode.getPropertyByName("Supplement").getObject());
		barcodebean.setBarSymbology(((Number)dsBarcode.getPropertyByName("Symbology").getObject()).intValue());
		barcodebean.setBarHeight(((Number)dsBarcode.getPropertyByName("BarHeight").getObject()).shortValue());
		barcodebean.setBarHRDisplay(((Boolean)dsBarcode.getPropertyByName("HRDisplay").getObject()).booleanValue());

		Color c = getColorPropertyByName(dsBarcode, "Background");
		// A missing background makes the bars transparent; a missing foreground falls back to
		// black.
		if(c == null)
			barcodebean.setBarTransparent(true);
		else{
			barcodebean.setBackground(c);
			barcodebean.setBarTransparent(false);
		}
		c = getColorPropertyByName(dsBarcode, "Foreground");
		if(c != null)
			barcodebean.setForeground(c);
		else
			barcodebean.setForeground(Color.black);
		text = "";
		
	}
	public void paint(Graphics g){
		Dimension fdim = new Dimension();
		fdim.width = Unit.convertUnitToPixel(getIntPropertyByName(dsBarcode, "Width"));
		fdim.height = Unit.convertUnitToPixel(getIntPropertyByName(dsBarcode, "Height"));
		// The bean's unit is the resolution plus 4, e.g. 100 for a resolution of 96.
		barcodebean.setUnit(resolution+4.0F);
		// An interruption is rethrown; any other measuring failure is logged and nothing is
		// painted, not even the field background.
		try{
			barcodebean.calculateWidth(g);
		} catch(JRInterruptedException e) {
			if(JRLog.isError(2))
				JRLog.error(2, "JRInterruptedException", e);
			
			throw e;
		} catch(Exception e){
			if(JRLog.isError(2))
				JRLog.error(2, "Barcode width calculation failed", e);
			return;
		}
		Dimension bdim = barcodebean.getPreferredSize();

		int x, y;
		x = 0;
		y = 0;
	
		int boundsX = this.getBounds().x;
		int boundsY = this.getBounds().y;
		
		// The field keeps its location but is resized to its Width and Height properties before
		// the inherited paint.
		this.setBounds(boundsX, boundsY, fdim.width, fdim.height);
		super.paint(g);
		
		// position of the barcode centre within the field for each alignment
		switch(align){
		case 1: // left top
			x = bdim.width / 2;
			y = bdim.height / 2;
			break;
		case 2: // center top
			x = fdim.width / 2;
			y = bdim.height / 2;
			break;
		case 3: // right top
			x = fdim.width - bdim.width / 2;
			y = bdim.height / 2;
			break;
		case 4: // left center
			x = bdim.width / 2;
			y = fdim.height / 2;
			break;
		case 5: // center center
			x = fdim.width / 2;
			y = fdim.height / 2;
			break;
		// Example: a 200 by 80 field with a 120 by 40 barcode gives x = 200 - 60 = 140 and y = 40.
		case 6: // right center
			x = fdim.width - bdim.width / 2;
			y = fdim.height / 2;
			break;
		case 7: // left bottom
			x = bdim.width / 2;
			y = fdim.height - bdim.height / 2;
			break;
		case 8: // center bottom
			x = fdim.width / 2;
			y = fdim.height - bdim.height / 2;
			break;
		case 9: // right bottom
			x = fdim.width - bdim.width / 2;
			y = fdim.height - bdim.height / 2;
			break;
		// Cases 10 to 12 use the same positions as 1, 4 and 7; any other value leaves the origin
		// at 0, 0.
		case 10:
			x = bdim.width / 2;
			y = bdim.height / 2;
			break;
		case 11:
			x = bdim.width / 2;
			y = fdim.height / 2;
			break;
		case 12:
			x = bdim.width / 2;
			y = fdim.height - bdim.height / 2;
			break;
		default:
			break;
		}

		barcodebean.setIsExportToPDF(isExPDF);
		// The translation is undone after painting so later drawing on g keeps the original
		// origin.
		g.translate(x,y);
		barcodebean.paint(g);
		g.translate(-x,-y);
		
	}
	
	public void setIsExportToPDF(boolean is) {
		isExPDF = is;
	}
}
