/*
 * Image-map container that serializes a name, a value, an optional embedded image, an image type,
 * a group tree index and optional default image bytes, reading only the parts the stream version
 * says are present. writeProperties always writes the full layout and propLength must count
 * exactly the same bytes. Painting draws an image decoded from a binary column of the current
 * record or from a static image property, stretched to the bounds, before the container's
 * children. The static helpers writeDbBinary, readDbBinary and binaryLength share one binary
 * layout.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.BitmapReader;
import jet.util.VersionControlable;

public class DSMap extends DSContainer {

    /**
     * Start as empty strings so writeUTF has a value even if no setter was called.
     */
    String name = "";
    String value = "";

    /**
     * Zoom factors are copied by dup but are not part of the serialized properties.
     */
    float wZoom = 1.0f;
    float hZoom = 1.0f;
    Vector areas;
    /**
     * Serialized only when hasDataset is set; setImageValue ignores null, so an existing value is
     * kept.
     */
    private DbBinary imageValue = null;
    private boolean hasDataset = false;
    /**
     * Version of the stream last read; it stays 0 for an object never read, and 0 counts as the
     * newest layout in every version check here and in paint.
     */
    private int versionNum;
    private byte imageType;
    private int groupTreeIDX;
    private boolean isDefaultImage = false;
    private byte[] defaultImageData = null;

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the wZoom.
     */
    public float getWZoom() {
        return wZoom;
    }

    /**
     * @param zoom The wZoom to set.
     */
    public void setWZoom(float zoom) {
        wZoom = zoom;
    }

    /**
     * @return Returns the hZoom.
     */
    public float getHZoom() {
        return hZoom;
    }

    /**
     * @param zoom The hZoom to set.
     */
    public void setHZoom(float zoom) {
        hZoom = zoom;
    }

    /**
     * @return Returns the value.
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value The value to set.
     */
    public void setValue(String value) {
        this.value = value;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds)
            throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        // The input must implement VersionControlable for this cast to succeed.
        int ver = ((VersionControlable) in).getVersion();
        versionNum = ver;
        name = in.readUTF();
        value = in.readUTF();
        // Each block exists only from a given stream version on, and version 0 reads all of them;
        // the order here must match writeProperties.
        if (ver >= 262145 || ver == 0) {
            hasDataset = in.readBoolean();
            if (hasDataset) {
                imageValue = readDbBinary(in);
            }
        }
        if (ver >= 262176 || ver == 0) {
            imageType = in.readByte();
        }
        if (ver >= 262416 || ver == 0) {
            groupTreeIDX = in.readInt();
            // default image
            isDefaultImage = in.readBoolean();
            if (isDefaultImage) {
                // A flag marks an absent default image; otherwise a 4-byte length precedes the
                // bytes.
                boolean isNull = in.readBoolean();
                if (!isNull) {
                    int len = in.readInt();
                    byte[] bytes = new byte[len];
                    in.readFully(bytes, 0, len);
                    setDefaultImageData(bytes);
                } else {
                    defaultImageData = null;
                }
            }
        }
    }

    protected void writeProperties(DataOutput out)
            throws IOException {
        // Always writes the full layout, the same one readProperties reads for version 0.
        super.writeProperties(out);
        out.writeUTF(name);
        out.writeUTF(value);
        out.writeBoolean(hasDataset);
        if (hasDataset) {
            writeDbBinary(out, imageValue);
        }
        out.writeByte(imageType);
        out.writeInt(groupTreeIDX);
        out.writeBoolean(isDefaultImage);
        if (isDefaultImage) {
            // false here means image bytes follow; true means the default image is flagged but has
            // no data.
            boolean isNull = false;
            if (defaultImageData != null) {
                out.writeBoolean(isNull);
                int len = defaultImageData.length;
                out.writeInt(len);
                out.write(defaultImageData, 0, len);
            } else {
                isNull = true;
                out.writeBoolean(isNull);
            }
        }
    }

    /**
     * With no dataset and no default image this adds the two UTF lengths plus 11 fixed bytes: 2
     * and 2 string prefixes, 1 dataset flag, 1 image type, 4 group index and 1 default flag.
     */
    protected int propLength() {
        int length = super.propLength();
        length += UTFLength(name) + 2 + (UTFLength(value) + 2);
        length += 1;
        if (hasDataset) {
            length += binaryLength(imageValue);
        }
        length += 1;
        length += 4;
        length += 1;
        if (isDefaultImage) {
            length += 1;
            if (defaultImageData != null) {
                // A 4-byte length prefix plus one byte per image byte, matching the write in
                // writeProperties.
                length += 4 + 1 * getDefaultImageData().length;
            }
        }
        return length;
    }

    public Object clone() {
        return dup(new DSMap());
    }

    /**
     * Copies name, zoom, value, group index and default image; imageValue, hasDataset, imageType
     * and versionNum stay at the new object's defaults.
     */
    public DSMap dup(DSMap obj) {
        super.dup(obj);
        obj.name = name;
        obj.wZoom = wZoom;
        obj.hZoom = hZoom;
        obj.value = value;
        obj.groupTreeIDX = groupTreeIDX;
        obj.isDefaultImage = isDefaultImage;

        if (defaultImageData != null) {
            // The array is cloned so the two objects do not share default image bytes.
            obj.setDefaultImageData(defaultImageData.clone());
        } else {
            obj.defaultImageData = null;
        }
        return obj;
    }

    public void paint(Graphics g) {
        Image picture = null;
        // FromDatabase decides between reading a record column and using the static ImageSource
        // property.
        boolean isData = ((Boolean) getPropertyByName("FromDatabase").getObject()).booleanValue();
        if (isData) {
            String colName = null;

            // Objects read from streams below the version threshold name the column through
            // ColumnName; newer streams and unread objects use RuntimeColumnName.
            if (versionNum < 262145 && versionNum != 0) {
                //Backward compatible
                colName = (String) getPropertyByName("ColumnName").getObject();
            } else {
                colName = (String) getPropertyByName("RuntimeColumnName").getObject();
            }
            JRecord r = getRecord();

            DbBinary value = (DbBinary) r.getCell(colName);
            if (!value.isNull()) {
                byte[] bytes = value.get();
                int type = -1;
                if (bytes != null && bytes.length > 0) {
                    if (bytes.length > 1 && bytes[0] == 66 && bytes[1] == 77) {
                        // BMP
                        type = 1;
                    } else if (bytes.length > 2 && bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70) {
                        // GIF
                        type = 4;
                    } else if (bytes.length > 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8
                            && bytes[2] == (byte) 0xFF && bytes[3] == (byte) 0xE0) {/// JPEG
                        // Headers that match none of the checks leave type -1, so no image is
                        // created and nothing is drawn from the column.
                        type = 0;
                    }
                }
                Container comp = new Container();
                // The tracker needs a component; a bare Container serves so waitForID can block
                // until the image has loaded before it is drawn.
                MediaTracker tracker = new MediaTracker(comp);

                if (type == 4 || type == 0) {
                    picture = Toolkit.getDefaultToolkit().createImage(bytes);
                } else if (type == 1) {
                    // BMP bytes are decoded by BitmapReader into an image source; a null reader
                    // leaves picture null.
                    BitmapReader reader = BitmapReader.loadFromBMP(
                            new DataInputStream(new ByteArrayInputStream(bytes)));
                    if (reader != null) {
                        picture =
                                Toolkit.getDefaultToolkit().createImage(reader.getMemImgSrc());
                    }
                }
                if (picture != null) {
                    tracker.addImage(picture, 0);
                    try {
                        tracker.waitForID(0);
                    } catch (InterruptedException e) {
                        // An interrupted wait is logged and painting continues with the image as
                        // loaded so far.
                        JRLog.error(2, e);
                    }
                }
            }
        } else {
            picture = (Image) getPropertyByName("ImageSource").getObject();
        }
        if (picture != null) {
            Rectangle bounds = getBounds();
            // The image is stretched to the container's width and height; children are painted
            // afterwards, on top of it.
            g.drawImage(picture, 0, 0, bounds.width, bounds.height, null);
        }
        super.paint(g);
    }

    public void setHasDataset() {
        hasDataset = true;
    }

    public void setImageValue(DbBinary value) {
        if (value != null) {
            imageValue = value;
        }

    }

    public DbBinary getImageValue() {
        // With an embedded dataset image the stored value is returned; otherwise the value is read
        // from the current record, choosing the column the same way paint does.
        if (hasDataset) {
            return imageValue;
        } else {
            String colName = null;

            if (versionNum < 262145 && versionNum != 0) {
                //Backward compatible
                colName = (String) getPropertyByName("ColumnName").getObject();
            } else {
                colName = (String) getPropertyByName("RuntimeColumnName").getObject();
            }

            Record r = getRecord();

            DbBinary value = (DbBinary) r.getCell(colName);
            return value;
        }
    }

    /**
     * Layout: null flag, SQL type int, then for non-null values a column-name flag, the optional
     * UTF name, a 4-byte length and the bytes; a null value is written with the type -2.
     */
    static void writeDbBinary(DataOutput out, DbBinary value)
            throws IOException {
        boolean isnull = false;
        byte[] bytes = null;
        int sqltype = -2;
        if (value == null) {
            isnull = true;
        } else {
            isnull = value.isNull();
            sqltype = value.getSqlType();
        }

        out.writeBoolean(isnull);
        out.writeInt(sqltype);

        if (!isnull) {
            String columnName = value.desc.colName;
            boolean hasColumnName = columnName != null;

            /* the column name, if any, is written before the data */
            out.writeBoolean(hasColumnName);
            if (hasColumnName) {
                out.writeUTF(columnName);
            }

            bytes = value.get();
            int len = bytes.length;
            out.writeInt(len);
            out.write(bytes, 0, len);
        }

    }

    static DbBinary readDbBinary(DataInput in) throws IOException {
        int ver = ((VersionControlable) in).getVersion();
        DbBinary value = null;
        boolean isnull = in.readBoolean();
        DbColDesc desc = null;
        // Older streams carry no SQL type for null values, so then no DbBinary is built and null
        // is returned; otherwise a value is built from a descriptor and later filled or set to
        // null.
        if (ver >= 131084 || ver == 0 || !isnull) {
            int sqlType = in.readInt();
            // The column-name flag only follows non-null values in newer streams, matching
            // writeDbBinary.
            if (!isnull && (ver >= 262145 || ver == 0)) {
                boolean hasColumnName = in.readBoolean();
                if (hasColumnName) {
                    String columnName = in.readUTF();
                    desc =
                            new DbColDesc(columnName, sqlType, 0, 0, 2);
                } else {
                    desc =
                            new DbColDesc(null, sqlType, 0, 0, 2);
                }
            } else {
                desc =
                        new DbColDesc(null, sqlType, 0, 0, 2);
            }
            value = (DbBinary) DbValue.makeDbValue(desc);
        }


        if (!isnull) {
            int len = in.readInt();
            byte[] bytes = new byte[len];
            in.readFully(bytes, 0, len);
            if (value != null) {
                value.set(bytes);
            }
        } else {
            if (value != null) {
                value.setNull();
            }
        }

        return value;
    }

    /**
     * Counts the bytes writeDbBinary writes: 1 null flag and 4 type, and for a non-null value 1
     * name flag, 2 plus the UTF length of a name if present, 4 length and the data; a 10-byte
     * value without a name counts 1+4+1+4+10 = 20.
     */
    static int binaryLength(DbBinary value) {
        int length = 0;
        boolean isnull = false;

        if (value == null) {
            isnull = true;
        } else {
            isnull = value.isNull();
        }

        length += 1;
        length += 4;

        if (!isnull) {
            String columnName = value.desc.colName;
            boolean hasColumnName = columnName != null;

            length += 1;
            if (hasColumnName) {
                length += 2 + UTFLength(columnName);
            }

            length += 4 + value.get().length * 1;
        }
        return length;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        // Stored as a byte, so only the low 8 bits of the int are kept, and getImageType returns
        // that byte widened, which can be negative.
        this.imageType = (byte) imageType;
    }

    public int getGroupTreeIDX() {
        return groupTreeIDX;
    }

    public void setGroupTreeIDX(int groupTreeIDX) {
        this.groupTreeIDX = groupTreeIDX;
    }

    public Image getDefaultImage() {
        // Decodes the default image bytes with the toolkit and waits for loading; on interruption
        // the image is dropped and null is returned.
        if (isDefaultImage() && defaultImageData != null) {
            Container comp = new Container();
            MediaTracker tracker = new MediaTracker(comp);
            Image picture = Toolkit.getDefaultToolkit().createImage(defaultImageData);
            if (picture != null) {
                tracker.addImage(picture, 0);
                try {
                    tracker.waitForID(0);
                    tracker.removeImage(picture, 0);
                } catch (InterruptedException e) {
                    JRLog.error(2, e);
                    tracker.removeImage(picture);
                    picture = null;
                }
            }
            return picture;
        } else {
            return null;
        }
    }

    public boolean isDefaultImage() {
        return isDefaultImage;
    }

    public void setDefaultImage(boolean isDefaultImage) {
        this.isDefaultImage = isDefaultImage;
    }

    public byte[] getDefaultImageData() {
        return defaultImageData;
    }

    public void setDefaultImageData(byte[] defaultImageData) {
        this.defaultImageData = defaultImageData;
    }
}
