/*
 * Resolves properties of an element on a chart platform, letting a property marked as changed by
 * another object take its value from a named formula or column instead of the template. Such a
 * property is read from the platform's component-level values when it has any; otherwise from a
 * page-level value for page sections or from the platform's synchronised record, and the value is
 * converted into a fresh property object according to its kind. Copies are made through clone and
 * dup, and per-page dirtiness is asked of the communicator.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

/**
 * Child object of a chart platform
 */
public class DSChartPlatformChild extends JRObjectResult {
  
  @Override
  public Propertiable getPropertyByName(String propertyName, Record record) {
    // The record argument is not used; a property not driven by another object comes from the
    // superclass lookup with a null record.
    Propertiable result = template.getPropertyByName(propertyName);
    if (result != null && result.isChangeByOther()) {
      DSChartPlatform platform = (DSChartPlatform) getParent();
      return getFormularPropertyValue(result, platform, propertyName);
    }
    else {
      result = super.getPropertyByName(propertyName, null);
      return result;
    }
  }
  
  /**
  * @param result
  * @param platform
  * @param propertyName
  * @return
  */
  private Propertiable getFormularPropertyValue(Propertiable result, DSChartPlatform platform, String propertyName) {
    // The property's object holds the name of the driving value, looked up in upper case.
    Object changeBy = result.getObject();
    
    // Component-level values take precedence and the platform builds the result; a name missing
    // from them leaves the template property as returned.
    if (platform.componentLevelValues != null && platform.componentLevelValues.size() > 0) {
      String fName = changeBy.toString().toUpperCase();
      try {
        if (platform.componentLevelValues.containsKey(fName)) {
          DbValue value = (DbValue) platform.getCompLevelValue(fName);
          result = platform.initialProperty(propertyName, fName, result, value);
        }
      }
      catch (JRInterruptedException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, "get JRInterruptedException ", e);
        }
        throw e;
      }
      catch (Exception e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
    }
    else {   
      Propertiable original = result;
      try {
        Record record = platform.getSynRecord();
        DbValue value = null;
        String fName = changeBy.toString().toUpperCase();
        int pType = 0;
        
        // The page section is looked up once and kept in pageSec for later calls.
        if (pageSec == null) {
          pageSec = platform.getSection();
        }
        if (pageSec != null) {
          pType = pageSec.getObjectType();
        }
        
        // Only these two section object types consult page-level values; a null answer falls back
        // to the record cell.
        if (pType == 517 || pType == 514) {
          value = platform.getPagelevel(fName, pType);
        }
        
        if (value == null) {
          value = record.getCell(fName);
        }
        int tag = 0;
        if(result instanceof PropertyValue){
          tag = ((PropertyValue)result).getPropType();
        }
        Propertiable oldProp = result;
        // A new instance of the same property class receives the computed value, keeping the
        // template's property untouched; the property type tag is carried over.
        result = (Propertiable) result.getClass().newInstance();
        if(result instanceof PropertyValue){
          ((PropertyValue)result).resetPropertyType(tag);
        }
        if (value.isNull() && JRLog.isAd()) {
          JRLog.print("Trace info\n" + "property " + propertyName + ", " + "value " + fName + " is null");
        }
        
        // a null formula value falls back to the static value, except for Format
        if (value.isNull() && !propertyName.equals("Format")) {
          result.setObject(oldProp.getNormalObject());
        }
        
        else if (value instanceof DbBinary) {
          byte[] bytes = ((DbBinary) value).get();
          Image img = null;
          if (bytes != null) {
            img = Toolkit.getDefaultToolkit().createImage(bytes);
          }
          // The image is loaded synchronously through a MediaTracker before being stored; an
          // interrupted wait is only logged.
          MediaTracker tracker = new MediaTracker(new Canvas());
          tracker.addImage(img, 0);
          try {
            tracker.waitForID(0);
          }
           catch (InterruptedException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
			}
          }
          result.setObject(img);
        }
        
        else if (propertyName.equals("X") || propertyName.equals("Y") || propertyName.equals("Width") || propertyName.equals("Height")) {
          // Position and size values are read as inches and converted to pixels, so their text
          // must parse as a double.
          result.set(Integer.toString(Unit.convertInchToPixel((Double.valueOf(value.toString())).doubleValue())));
        }
        
        else if (value instanceof DbChar) {
          result.set(get((DbChar) value));
        }
        else {
          result.set(value.toString());
        }
        
        // The computed object is also recorded as the change-by object.
        result.setChangeByObject(result.getObject());
      }
      catch (JRInterruptedException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, "get JRInterruptedException ", e);
        }
        throw e;
      }
      catch (Exception e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
        result = original;
      }
    }
    return result;
  }
  
  /**
   * Get a copy of this object
   *
   * @return copy of this object
   */
  @Override
  public Object clone() {
    // The copy is a new instance filled by dup, which adds nothing beyond the superclass dup.
    return dup(new DSChartPlatformChild());
  }
  
  /**
   * Copy this object into the given one
   */
  public DSChartPlatformChild dup(DSChartPlatformChild obj) {
    super.dup(obj);
    return obj;
  }
  
  public boolean isDirty(int pageNum) {
    // Asks the communicator whether charts on pageNum are dirty.
    return getCommunicator().chartInDirtyPages(pageNum);
  }
}
