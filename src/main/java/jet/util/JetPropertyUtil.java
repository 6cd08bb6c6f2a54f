package jet.util;

import com.mirevo.image.encoder.ImageEncoder;
import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.controls.JetBytes;
import jet.controls.JetColor;
import jet.controls.JetCustomerProperty;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReferences;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;
import jet.export.xml.ExportToXML;
import jet.export.xml.OutputControl;

/**
 * this class is to translate properties into string, and vice versa. 
 */
public class JetPropertyUtil {
	
	private Canvas canvas = null;
	private MessageDigestMaker digestMaker = null;
	private Hashtable imageNames;
	private String imagePath;
	private String xmlImagePath;
	private Stack tempFiles;
	private int imageCounter = 1;
	private OutputControl outputControl;
	private static final String PICTURE_PREFIX = "picture";
	static final char[] SEPARATORS = {'\'', '|', '/', '\\', ',', ';', ':', '`'};
	private static final String JPG_EXT = ".jpg";
	private static final String GIF_EXT = ".gif";
	private static double EPSILON = 0.000005;
	private static int DECIMAL_DIGITS = 5;
	private char QUOTE = '\'';	
	/**
	 * translate the value of the property to string represented.
	 * @param prop JetProperty
	 * @return String
	 */
	public String getStringValue(JetProperty prop) {
		String value = "";
		Object objValue = prop.getObject();
	
		switch (prop.getPropType()) {
			case 0:
				if (!prop.isNull()) {
					value = (prop instanceof JetBytes) ? prop.toString() : prop.toString();
					if (value != null && value.length() > 0 && prop instanceof JetBytes) //unknown bytes are returned as null to identify them.
						value = null;
					else if (prop instanceof JetReferences && value != null) {
						int length = ((JetReferences)prop).getLength();
						JetObject[] value1 = (JetObject[])objValue;
						if (length > 0) {
							value = value1[0].getInstName() + "";
							for (int i = 1; i < length; ++i)
								value += SEPARATORS[0]  + value1[i].getInstName() + "";
						} //end if
					} //end if
				} //end if
				break;
			case 1:
				if (objValue != null)
					value = objValue + "";
				break;
			case 2:
				if (objValue instanceof Color)
					value = toHex((Color)objValue);
				else if (objValue == null)
					value = "Transparent";
				else
					value = objValue + "";
				break;
			case 3:
				value = ((JetEnumeration)prop).getCurKey();
				break;
			case 4:
				if (objValue instanceof Number) {
					value = formatUnit(((Number)objValue).intValue());
				}
				else
					value = objValue + "";
				break;
			case 5:
				value = objValue + "";
				break;
			case 6:
			case 15:					  
				value = (String)objValue;
				break;
			case 7:
				if (objValue instanceof JetImgProperty) {
					Object imgValue = ((JetImgProperty)objValue).getObject();
					if (imgValue instanceof Image) {
						value = addImage((Image)imgValue, prop.toString());						
					}
					else {
						value = objValue + "";
						JRLog.trace(6,"xml JetImgProperty trace" + prop.getName());
					}				
				}
				else {
					if (objValue instanceof Image)
						value = addImage((Image)objValue, prop.toString());
					else
						if (objValue != null)
							value = objValue + "";	
				}	
				break;
			case 8:
			case 13:
				value = new String(((JetCustomerProperty)prop).toByteArray());
				break;
			case 9:
				if (objValue != null) {
					Vector data = (Vector)prop.getObject();
					int size = data.size();
					if (size > 0) {
						if (size == 1) //just return the single string without format
							value = data.elementAt(0) + "";
						else { //separator, count, then each item preceded by the separator
							char separator = pickSeparator(data);
							value = separator + "" + size;
							for (int i = 0; i < size; ++i)
								value += separator + (String)data.elementAt(i);
						}
					} //end if
				} //end if
				break;
			case 10:
				if (objValue != null)
					value = prop + "";
				break;
			case 14:
				value = new String(((JetMappingTable)prop).toByteArray());			
				break;
			default:
				if (objValue != null)
					value = objValue + "";				
		} //end switch
		
		return value;
	} //end getStringValue
	
	private static char pickSeparator(Vector content)
	{
		for (int nIndex = 0; nIndex < SEPARATORS.length; ++nIndex)
		{
			char ch = SEPARATORS[nIndex];
			int nPos = -1;
			int j = 0;
			
			while((j < content.size()) && (nPos == -1))
			{
				nPos = ((String) content.elementAt(j)).indexOf(ch);
				++j;
			}
			
			if(nPos == -1)
				return ch;
		}
		
		return SEPARATORS[1];
	}

	private static String formatUnit(int unit) {
		String str;
		double d = Unit.convertUnitToInch(unit);

		if (Math.abs(d) < EPSILON)
			str = "0";
		else {
			str = d + EPSILON + "";
			int i = str.indexOf('.');
			if (i > -1 && str.length() > i + DECIMAL_DIGITS)
				str = str.substring(0, i + DECIMAL_DIGITS + 1);
		}

		return str;
	}	
	
	private String addImage(Image image, String imageFileName) {
		waitForImage(image);
		
		if (digestMaker == null) {
			digestMaker = new MessageDigestMaker();
			imageNames = new Hashtable();
		} //end if
		
		String imageFile = null;
		Integer key = new Integer(0);
		if (image != null) {			 
			key = digestMaker.generate(image);
			imageFile = (String)imageNames.get(key);
		} //end if
		
		if (imageFile == null && image != null) {
			if (imageFileName != null && imageFileName.length() == 0)
				imageFileName = null;
			else if (imageFileName != null) {
				int index = imageFileName.lastIndexOf(File.separator);
				if (index > -1)
					imageFileName = imageFileName.substring(index + 1);
				index = imageFileName.lastIndexOf('.');
				if (index > -1)
					imageFileName = imageFileName.substring(0, index);
			}
			
			boolean forXML = (outputControl instanceof ExportToXML);			
			FileOutputStream fos = null;
			DataOutputStream imgOut = null;
			int fileType = -1; 
			String targetImageFileName = null;
			File file = null;
			
			if (imageFileName == null)
				imageFileName = PICTURE_PREFIX + imageCounter;
			String tempFileName = forXML ? xmlImagePath : Env.temporaryPath;			 
			file = new File(tempFileName, imageFileName);
			if (file.exists())
				file.delete();
			try {
				fos = new FileOutputStream(file);
				imgOut = new DataOutputStream(fos);
				fileType = new ImageEncoder().encode(image, imgOut);
				imgOut.close();
			} catch (IOException ex) {JRLog.error(3, ex); fileType = 0;}
			finally {
				if (fos != null)
					try { fos.close(); } catch (IOException ex) {}
			}

			// bit 1 marks a GIF, bit 2 a JPEG
			if ((fileType & 1) == 1
					|| (fileType & 2) == 2)
				targetImageFileName = imageFileName + (((fileType & 1) == 1) ? GIF_EXT : JPG_EXT);
			else
				return imageFile;

			File temp = new File(tempFileName, targetImageFileName);
			if (temp.exists())
				temp.delete();

			file.renameTo(temp);
			
			if (temp.exists()) {
				if (forXML)
					tempFiles.push(temp.getPath());
				else
					temp.delete();
				
				++imageCounter;
				imageNames.put(key, imageFile = targetImageFileName);
			}
		} //end if
		
		return imageFile;
	} //end addImage
	
	void waitForImage( Image image ) {
		if (canvas == null)
			canvas =  new Canvas();
		MediaTracker mediaTracker = new MediaTracker(canvas);
		if( image != null ) {
			mediaTracker.addImage( image, 0 );
			try { mediaTracker.waitForID(0);}
			catch (InterruptedException ie){
				if (JRLog.isError(2))
					JRLog.trace(2, ie);
			} 
		} 	 		 						 				
	}
	
	public int getObjectType(JetObject jetobj) {
		if (hasTemplateFlag(jetobj))
			return 64;
		else
			return (jetobj instanceof DSTemplatible) ? -1 : 0;
	}
	
	private boolean hasTemplateFlag(JetObject jetobj) {
		return (jetobj instanceof DSTemplatible && (((DSTemplatible)jetobj).getObjectType() & 0x40) != 0);
	}
	
	private String toHex(Color color) {
		if (color != null)
			return Integer.toHexString(color.getRGB());
		else
			return "";
	} //end toHex
	
	
	/**
	 * translate the string to property value.
	 * @param prop JetProperty
	 * @param value String
	 */
	public void setPropValue(JetProperty prop, String value, Hashtable contents) {
		if (value.length() > 2 && value.startsWith("@") && value.endsWith("@")) {
			prop.setChangeByObject(value.substring(1, value.length() - 1));
			return;
		}

		switch (prop.getPropType()) {
			case 0:
				if (prop instanceof JetReferences) {
					if (value.indexOf(QUOTE) > -1)
						value = value.replace(QUOTE, '\u0007');
					((JetReferences)prop).set(value);
				}
				break;
			case 2:
				if (!value.equalsIgnoreCase("Transparent"))
					((JetColor)prop).set(new Color(Integer.parseInt(value.substring(2), 16)));
				break;
			case 3:
				((JetEnumeration)prop).set(value);
				break;
			case 4:
				//reverse value to unit in inch
				((JetUnitNumber)prop).setUnitValue(Unit.convertInchToUnit(Double.parseDouble(value)));
				break;
			case 9:
				if (value.trim().length() > 0 && isSeparator(value.charAt(0))) {
					char separator = value.charAt(0);
					int pos = value.indexOf(separator, 1);
					if (pos > -1) { //set the list item
						try {
							int size = Integer.parseInt(value.substring(1, pos));
							if (size > 0 && countSeparators(value, separator) == (size + 1)) {
								value = value.substring(value.indexOf(separator, 1) + 1);
								value = value.replace(separator, '\u0007');
							}
						}
						catch (NumberFormatException ex) {JRLog.error(6, ex);}
					} //end if
				} //end if
				prop.set(value);
				break;
			case 10:
				contents.put(prop, value);
				break;
			default:
				prop.set(value);
		} //end switch
	} //end setPropValue
	
	private boolean isSeparator(char ch) {
		for (int i = 0; i < SEPARATORS.length; ++i)
			if (SEPARATORS[i] == ch) return true;
		return false;
	} //end isSeparator
	
	private int countSeparators(String str, char separator) {
		int count = 0;
		for (int i = 0; i < str.length(); ++i) {
			if ((i = str.indexOf(separator, i)) > -1)
				++count;
			else
				break;
		} //end for
		return count;
	} //end countSeparators
	
	


} //end JetPropertyUtil
