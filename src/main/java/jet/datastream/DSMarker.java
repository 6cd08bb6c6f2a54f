package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetImgProperty;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Propertiable;

/**
 * the render marker definition
 */
public class DSMarker extends DSContainer {

  /**
   * the latitude and longitude of the marker
   */
  private float lat = 0.0f, lng = 0.0f;
  /**
   * the name of geo
   */
  private String geoname = "";

  /**
   * the marker location
   */
  private String location = "";

  /**
   * Returns the location of a marker
   * @return String
   */
  public String getLocation() {
    return this.location;
  }

  /**
   * sets the location of a marker
   * @param location String
   */
  public void setLocation(String location) {
    this.location = location;
  }
  /**
   * get latitude
   * @return float
   */
  public float getLat() {
    return lat;
  }

  /**
   * set the latitude
   * @param lat float
   */
  public void setLat(float lat) {
    this.lat = lat;
  }

  /**
   * get the longitude
   * @return float
   */
  public float getLng() {
    return lng;
  }

  /**
   * set the longitude
   * @param lng float
   */
  public void setLng(float lng) {
    this.lng = lng;
  }

  /**
   * get the name of geo
   * @return String
   */
  public String getGeoname() {
    return geoname;
  }

  /**
   * set the name of geo
   * @param geoname String
   */
  public void setGeoname(String geoname) {
    this.geoname = geoname;
  }

  /**
   * read properties of the marker
   * @param in DataInput
   * @param ds DSDataStreamable
   * @throws IOException
   * @throws JRStopEngineException
   */
  protected void readProperties(DataInput in, DSDataStreamable ds) throws java.io.IOException, JRStopEngineException {
    // Must read in exactly the order writeProperties writes: superclass data first, then lat, lng,
    // geoname, location.
    super.readProperties(in, ds);
    this.lat = in.readFloat();
    this.lng = in.readFloat();
    this.geoname = in.readUTF();
    this.location = in.readUTF();
  }

  /**
   * write properties of the marker
   * @param out DataOutput
   * @throws IOException
   */
  protected void writeProperties(DataOutput out) throws java.io.IOException {
    // The field order here fixes the stream layout; propLength and readProperties must change with
    // it.
    super.writeProperties(out);
    out.writeFloat(this.lat);
    out.writeFloat(this.lng);
    out.writeUTF(this.geoname);
    out.writeUTF(this.location);
  }

  /**
   * return the length of this object
   * @return int
   */
  protected int propLength() {
    int retValue = super.propLength();
    // Each writeUTF string costs its encoded length plus a 2-byte length prefix.
    retValue += UTFLength(this.geoname) + 2;
    retValue += UTFLength(this.location) + 2;
    // Two floats at 4 bytes each: lat and lng give 8.
    retValue += 8;
    return retValue;
  }
  /**
   * Returns a copy of this object.
   * @return Object
   */
  public Object clone() {
    return dup(new DSMarker());
  }

  /**
   * copies the properties of this marker into the given object
   * @param obj DSMarker
   * @return DSMarker
   */
  public DSMarker dup(DSMarker obj) {
     // Strings and floats are immutable values, so plain assignment gives the copy independent
     // fields.
     super.dup(obj);
    obj.geoname = this.geoname;
    obj.lat = this.lat;
    obj.lng = this.lng;
    obj.location = this.location;
    return obj;
  }

  /**
   * initialize this property according to given the property name, field name, normal property and database value
   * @param propertyName String
   * @param fName String
   * @param property Propertiable
   * @param value DbValue
   * @return Propertiable
   */
  protected Propertiable initialProperty(String propertyName, String fName,
                                         Propertiable property, DbValue value) {
    // Builds a fresh property of the same class from a database value. Null values fall back to
    // the old property's normal object, except for "Format".
    int tag = 0;
    boolean isPropertyValue = false;
    if (property instanceof PropertyValue) {
      isPropertyValue = true;
      tag = ((PropertyValue) property).getPropType();
    }
    Propertiable oldProp = property;
    boolean changeByOther = property.isChangeByOther();
    boolean changeByFmtt = property.isChagneByFmtt();
    boolean changeByFlyF = property.isChangeByBL();
    boolean isURL = false;
    try {
      // If instantiation fails, the error is only logged and the passed-in property object itself
      // is filled and returned.
      property = (Propertiable) property.getClass().newInstance();
    }
    catch(InstantiationException e1) {
      if (JRLog.isError(2)) {
        JRLog.error(2, e1);
      }
    }
    catch(IllegalAccessException e1) {
      if (JRLog.isError(2)) {
        JRLog.error(2, e1);
      }
    }
    // A new instance starts with its default type, so the type tag of the original PropertyValue
    // is applied again.
    if (isPropertyValue)
      ((PropertyValue) property).resetPropertyType(tag);
    if (value.isNull() && JRLog.isAd())
      JRLog.print("property " + propertyName + ", value " + fName +
                  " is null");
    // A null "Format" value is not replaced by the normal object; it goes through the branches
    // below instead.
    if (value.isNull() && !propertyName.equals("Format"))
      property.setObject(oldProp.getNormalObject());
    else if (value instanceof DbBinary) {
      byte[] bytes = ( (DbBinary) value).get();
      Image img = null;
      if (bytes != null) {
        img = Toolkit.getDefaultToolkit().createImage(bytes);
      }
      // Waits until the image bytes are fully decoded, so the property holds a complete image. An
      // interruption is logged and the image is stored anyway.
      MediaTracker tracker = new MediaTracker(new Canvas());
      tracker.addImage(img, 0);
      try {
        tracker.waitForID(0);
      }
      catch(InterruptedException e) {
        if (JRLog.isError(2)) {
          JRLog.error(2, e);
        }
      }
      property.setObject(img);
    }
    else if (propertyName.equals("X") || propertyName.equals("Y") ||
             propertyName.equals("Width") || propertyName.equals("Height")) {
      // The value is in inches and is stored as a pixel count string.
      property.set(Integer.toString(Unit.convertInchToPixel(Double.valueOf(
          value.toString()).doubleValue())));
    }
    else if (changeByFmtt &&
             ( (propertyName.equals("ImageWidth")) ||
              (propertyName.equals("ImageHeight")) ||
              (propertyName.equals("ShadowWidth")) ||
              (propertyName.equals("ShadowHeight")))) {
      // Only when the property was changed by a formula. Any value that is not an integer throws
      // NumberFormatException to the caller.
      int val = Integer.parseInt(value.toString());
      property.setObject(Integer.valueOf(val));
    }
    else if (value instanceof DbChar) {
      property.set(get( (DbChar) value));
    }
    else
      property.set(value.toString());

    // oldProp has the same class as property, so the cast holds. The path is kept from the old
    // property.
    if (property instanceof JetImgProperty) {
      ( (JetImgProperty) property).setPath( ( (JetImgProperty) oldProp).
                                           getPath());
      String surl = ( (JetImgProperty) property).get();
      if (surl != null && surl.length() >= 7 &&
          surl.substring(0, 7).equalsIgnoreCase("http://"))
        isURL = true;
    }
    if (!isURL) {
      if (changeByOther)
        property.setChangeByObject(property.getObject());
      else if (changeByFmtt)
        property.setChangeByFmtt(property.getObject());
      else if (changeByFlyF)
        property.setChangeByBL(property.getObject());
    }
    return property;
  }

  /**
   * return a synchronized record to this marker
   */
  public Record getSynRecord() {
    JRecord record = null;
    Hashtable v = this.componentLevelValues;
    // Returns null when there are no component-level values.
    if (v != null && v.size() != 0) {
      record = new RecordWithFakeCursor(v);
    }
    return record;
  }

}
