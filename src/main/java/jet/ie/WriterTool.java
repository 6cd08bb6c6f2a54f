package jet.ie;

import com.mirevo.image.encoder.ImageEncoder;
import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.List;
import java.util.Vector;

import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbBuffer;
import jet.connect.DbChar;
import jet.connect.DbDateTime;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.controls.JetCustomerProperty;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetImgVector;
import jet.controls.JetMappingTable;
import jet.ie.io.PJFDataOutput;
import jet.report.JetRptPicture;
import jet.util.Propertiable;

/**
 * This class contains static methods that write properties and values.
 */
public class WriterTool {
    
    private static final Component component = new Component() {};

    /**
     * Output a property definition to IEData
     * @param name Short, the property key
     * @param prop Propertiable, the target property
     * @param out  DataOutput, the writer
     * @throws IOException, if an I/O error occurs
     */
    public static final void writePropDecl(Short name,
                                           Propertiable prop,
                                           DataOutput out) throws IOException {
        int tag = prop.getPropType();
        if(tag == 0) {
            out.writeShort(tag);
            return;
        }

        Object value = prop.getObject();
        // resolve the concrete type from the value
        if (tag == 3 &&
            value != null) {
            if (value instanceof String) {
                tag = 6;
            } else if (value instanceof Integer) {
                tag = 5;
            } else if (value instanceof Boolean) {
                tag = 1;
            } else if (value instanceof Color) {
                tag = 2;
            } else if (value instanceof Image) {
                tag = 7;
            } else {
                out.writeShort(0);
                return;
            }
        }
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        boolean changeBy = prop.isChangeByOther() || prop.isChagneByFmtt() ||
                           prop.isChangeByBL();
        out.writeBoolean(changeBy);
        if(changeBy) {
            value = buildPropertyChgbyStr(prop);
            if(value == null) {
                out.writeBoolean(true);
            } else {
                out.writeBoolean(false);
                out.writeUTF((String)value);
            }

            if (prop.getNormalObject() == null) {
                out.writeInt(0);
            } else {
                byte[] bytes = valueToBytes(prop.getNormalObject());
                out.writeInt(bytes.length);
                out.write(bytes);
            }

            return;
        }

        if(value == null) {
            out.writeBoolean(true);
            return;
        } else {
            out.writeBoolean(false);
        }
        switch(tag) {
            case 1:
                out.writeBoolean((Boolean)value);
                break;
            case 8:
            case 13: {
                byte[] bytes = ((JetCustomerProperty)prop).toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
                break;
            }
            case 3:
                out.writeInt(((JetEnumeration)prop).intValue());
                break;
            case 4:
            case 5:
                out.writeInt(((Number)value).intValue());
                break;
            case 11:
                out.writeDouble(((Number)value).doubleValue());
                break;
            case 6:
                out.writeUTF((String)value);
                break;
            case 2: {
                out.writeInt(((Color)value).getRGB());
                break;
            }
            case 7:  {
                String imgPath = ((JetImgProperty)prop).get();
                if (imgPath == null || imgPath.length() == 0) {
                    out.writeInt(0);
                } else {
                    out.writeInt(imgPath.length());
                    out.writeUTF(imgPath);
                }

                Image img = (Image) value;
                int type = ((JetImgProperty)prop).getImageType();
                byte[] bytes = getBytesFromImage(img, type);
                out.writeInt(bytes.length);
                out.write(bytes);
                break;
            }
            case 12: {
                Vector imgs = (Vector)value;
                List<Integer> types = ((JetImgVector)prop).getImageTypeVec();

                int imgSize = imgs.size();
                out.writeInt(imgSize);

                for (int i = 0; i < imgSize; i++) {
                    Image image = (Image) imgs.get(i);
                    if (image == null) {
                        out.writeInt(0);
                    } else {
                        byte[] bytes = getBytesFromImage(image, types.get(i));
                        out.writeInt(bytes.length);
                        out.write(bytes);
                    }
                }
                break;
            }
            case 14: {
                byte[] bytes = ((JetMappingTable)prop).toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
                break;
            }
            case 9:
                Vector strings = (Vector)value;
                int size = strings.size();
                out.writeInt(size);
                for (int i=0; i<size; i++) {
                    out.writeUTF((String)strings.elementAt(i));
                }
                break;
            case 15: {
                byte[] bytes = ((String)value).getBytes("Unicode");
                out.writeInt(bytes.length);
                out.write(bytes);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Output a primitive unit property
     * @param name Short, the property key
     * @param changeBy boolean, the 'value change by' type
     * @param value int, the property value
     * @param byOther String, the property value bind name
     * @param out DataOutput, the writer
     * @param propType int, the property type
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimUnit(Short name,
                                           boolean changeBy,
                                           int value,
                                           String byOther,
                                           DataOutput out,int propType)
                                           throws IOException {
        int tag = propType;
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        out.writeBoolean(changeBy);
        if(changeBy) {
            saveChangeByValue(out, new Integer(value), byOther);
            return;
        }
        out.writeBoolean(false);
        out.writeInt(value);
    }

    /**
     * Output a primitive boolean property
     * @param name Short, the property key
     * @param changeBy boolean, the 'value change by' type
     * @param value boolean, the property value
     * @param byOther String, the property value bind name
     * @param out DataOutput, the writer
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimBool(Short name,
                                           boolean changeBy,
                                           boolean value,
                                           String byOther,
                                           DataOutput out)
                                           throws IOException {
        int tag = 1;
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        out.writeBoolean(changeBy);
        if(changeBy) {
            saveChangeByValue(out, value, byOther);
            return;
        }
        out.writeBoolean(false);
        out.writeBoolean(value);
    }

    /**
     * Output a primitive string property
     * @param name Short, the property key
     * @param changeBy boolean, the 'value change by' type
     * @param value String, the property value
     * @param byOther String, the property value bind name
     * @param out DataOutput, the writer
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimString(Short name,
                                             boolean changeBy,
                                             String value,
                                             String byOther,
                                             DataOutput out)
                                             throws IOException {
        int tag = 6;
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        out.writeBoolean(changeBy);
        if(changeBy) {
            saveChangeByValue(out, value, byOther);
            return;
        }
        if(value == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeUTF(value);
        }
    }

    /**
     * Output a primitive image property
     * @param name Short, the property key
     * @param changeBy boolean, the 'value change by' type
     * @param value String, the property value
     * @param byOther String, the property value bind name
     * @param out DataOutput, the writer
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimImage(Short name,
                                            boolean changeBy,
                                            String value,
                                            String byOther,
                                            DataOutput out,
                                            JetRptPicture jetpic,
                                            boolean imgFl)
                                            throws IOException {
        int tag = 7;
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        out.writeBoolean(changeBy);
        if(changeBy) {
            saveChangeByValue(out, value, byOther);
            return;
        }
        if ((value == null) || (imgFl == true)) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            try {
                if (value.length() == 0) {
                    out.writeInt(0);
                } else {
                    out.writeInt(value.length());
                    out.writeUTF(value);
                }
                byte[] bytes = jetpic.getGif();
                out.writeInt(bytes.length);
                out.write(bytes);
            } catch (IOException e) {
                out.writeInt(0);
            }
        }
    }

    /**
     * Output a primitive color property
     * @param name Short, the property key
     * @param changeBy boolean, the 'value change by' type
     * @param value Color, the property value
     * @param byOther String, the property value bind name
     * @param out DataOutput, the writer
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimColor(Short name,
                                            boolean changeBy,
                                            Color value,
                                            String byOther,
                                            DataOutput out)
                                            throws IOException {
        int tag = 2;
        out.writeShort(tag);
        out.writeShort(name.shortValue());
        out.writeBoolean(changeBy);
        if(changeBy) {
            saveChangeByValue(out, value, byOther);
            return;
        }
        if(value == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            out.writeInt(value.getRGB());
        }
    }

    /**
     * Output a property with the ignored type
     * @param out DataOutput, the writer
     * @throws IOException, if an I/O error occurs.
     */
    public static final void writePrimIgnore(DataOutput out)
            throws IOException {
        int tag = 0;
        out.writeShort(tag);
    }

    /**
     * Output 'Changed by' information to IEData
     * @param out DataOutput, the writer
     * @param value Object, the property value
     * @param byOther String, the property value bind name
     * @throws IOException, if an I/O error occurs
     */
    private static final void saveChangeByValue(DataOutput out,
                                                Object value,
                                                String byOther)
                                                throws IOException {
        if(byOther == null) {
            out.writeBoolean(true);
        } else {
            out.writeBoolean(false);
            StringBuffer bufs = new StringBuffer();
            bufs.append(byOther).append("\u0007");
            bufs.append("\u0007");
            bufs.append("\u0007");
            bufs.append("\u0007");
            out.writeUTF(bufs.toString());

            byte[] bytes = valueToBytes(value);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    /**
     * Output the DbValue to DataOutput
     * @param value DbValue, the value to be written
     * @param out PJFDataOutput, the writer
     * @throws IOException, if an I/O error occurs
     */
    public static final void writeDbValue(DbValue value, PJFDataOutput out)
            throws IOException {
        boolean isNull = value.isNull();
        out.writeByte(isNull ? 1 : 0);
        if(isNull) {
            int cp = value.getColDesc().getPrecision();
            byte[] none = new byte[cp >= Integer.MAX_VALUE-2 ?
                                   2 :
                                   PJFAux.getColLength(value.getColDesc())];
            out.write(none);
            return;
        }
        if(value.getColDesc().isArray()) {
            writeArray(value, out);
            return;
        }
        switch(value.getSqlType()) {
            case Types.BIT:
                out.writeBoolean(((DbBit)value).get());
                break;
            case Types.TINYINT:
                out.writeByte(((DbTinyInt)value).get());
                break;
            case Types.SMALLINT:
                out.writeShort(((DbSmallInt)value).get());
                break;
            case Types.INTEGER:
                out.writeInt(((DbInteger)value).get());
                break;
            case Types.BIGINT:
                out.writeLong(((DbBigInt)value).get());
                break;
            case Types.FLOAT:
            case Types.REAL:
                out.writeFloat(((DbReal)value).get());
                break;
            case Types.DOUBLE:
                out.writeDouble(((DbDouble)value).get());
                break;
            case Types.DATE:
            case Types.TIME:
                out.writeLong(((DbDateTime)value).get());
                break;
            case Types.TIMESTAMP:
                out.writeLong(((DbTimestamp)value).get());
                out.writeInt(((DbTimestamp)value).getNanos());
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                out.writeVariantBinary(((DbChar)value).getRaw());
                break;
            case Types.VARBINARY:
                out.writeFixedBinary(((DbBinary)value).get(),
                                     value.getPrecision());
                break;
            case Types.LONGVARBINARY:
                out.writeVariantBinary(((DbBinary)value).get());
                break;
            case Types.DECIMAL:
            case Types.NUMERIC:
                out.writeBigDecimal(((DbDecimal)value).get(), value.getScale(),
                                    DbBuffer.decimalNeedBytes(value.getColDesc()));
                break;
        }
    }

    /**
     * Output the DbArray value to DataOutput
     * @param value DbValue, the array value to be written
     * @param out PJFDataOutput, the writer
     * @throws IOException, if an I/O error occurs
     */
    public static final void writeArray(DbValue value, PJFDataOutput out)
            throws IOException {
        switch(value.getSqlType()) {
            case Types.BIT:
                boolean[] val = (boolean[])((DbArray)value).getValue();
                out.writeInt(val.length);
                for(int i = 0; i < val.length; i++) {
                    out.writeBoolean(val[i]);
                }
                break;
            case Types.TINYINT:
                byte[] bVal = (byte[])((DbArray)value).getValue();
                out.writeInt(bVal.length);
                for(int i = 0; i < bVal.length; i++) {
                    out.writeByte(bVal[i]);
                }
                break;
            case Types.SMALLINT:
                short[] sVal = (short[])((DbArray)value).getValue();
                out.writeInt(sVal.length);
                for(int i = 0; i < sVal.length; i++) {
                    out.writeShort(sVal[i]);
                }
                break;
            case Types.INTEGER:
                int[] iVal = (int[])((DbArray)value).getValue();
                out.writeInt(iVal.length);
                for(int i = 0; i < iVal.length; i++) {
                    out.writeInt(iVal[i]);
                }
                break;
            case Types.BIGINT:
                long[] lVal = (long[])((DbArray)value).getValue();
                out.writeInt(lVal.length);
                for(int i = 0; i < lVal.length; i++) {
                    out.writeLong(lVal[i]);
                }
                break;
            case Types.FLOAT:
            case Types.REAL:
                float[] fVal = (float[])((DbArray)value).getValue();
                out.writeInt(fVal.length);
                for(int i = 0; i < fVal.length; i++) {
                    out.writeFloat(fVal[i]);
                }
                break;
            case Types.DOUBLE:
                double[] dVal = (double[])((DbArray)value).getValue();
                out.writeInt(dVal.length);
                for(int i = 0; i < dVal.length; i++) {
                    out.writeDouble(dVal[i]);
                }
                break;
            case Types.DECIMAL:
            case Types.NUMERIC:
                BigDecimal[] bigVal = (BigDecimal[])((DbArray)value).getValue();
                out.writeInt(bigVal.length);
                for(int i = 0; i < bigVal.length; i++) {
                    out.writeUTF(bigVal[i].toString());
                }
                break;
            case Types.DATE:
            case Types.TIME:
                lVal = (long[])((DbArray)value).getValue();
                out.writeInt(lVal.length);
                for(int i = 0; i < lVal.length; i++) {
                    out.writeLong(lVal[i]);
                }
                break;
            case Types.TIMESTAMP:
                long[] stampVal = (long[])((DbArray)value).getValue();
                int[] nanos = ((DbArray)value).getNanos();
                out.writeInt(stampVal.length);
                for(int i = 0; i < stampVal.length;i++){
                    out.writeLong(stampVal[i]);
                    out.writeInt(nanos[i]);
                }
                break;
            case Types.CHAR:
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
                String [] stringVal = (String[])((DbArray)value).getValue();
                out.writeInt(stringVal.length);
                for(int i = 0; i < stringVal.length;i++){
                    out.writeUTF(stringVal[i]);
                }
                break;
        }
    }

    /**
     * Returns the data encoded by the default encoder to represent the specified image
     * @param img Image, the image to be converted
     * @return byte[], the encoded data of the specified image
     * @throws IOException, if an I/O error occurs
     */
    private static final byte[] getBytesFromImage(Image img)
            throws IOException {
        ImageEncoder converter = new ImageEncoder();
        ByteArrayOutputStream streamIn = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(streamIn);
        converter.encode(img, output);
        byte[] bytes = streamIn.toByteArray();
        return bytes;
    }
    
    /**
     * Returns the image data with given type to represent the image
     * @param img Image, the target image
     * @param type int, the target type of image to be converted;
     *        JPEG, PNG and GIF are supported, other types use the default encoder.
     * @return byte[], the image data, empty if the image is null.
     * @throws IOException if an I/O error occurs
     */
    private static final byte[] getBytesFromImage(Image img, int type)
            throws IOException {
        byte[] bytes = null;

        if (img != null) {
            jet.export.util.ImageEncoder encoder = new jet.export.util.ImageEncoder();
            switch(type) {
                case 0:
                case 1:
                    bytes = encoder.renderImageToJpeg(img);
                    break;
                case 3:
                    bytes = encoder.renderImageToPNG(img);
                    break;
                case 4:
                    bytes = encoder.renderImageToGif(img);
                    break;
                default:
                    bytes = getBytesFromImage(img);
            }
        } else {
            bytes = new byte[0];
        }
        return bytes;
    }
    

    /**
     * Serializes an object to byte[], preceded by a null flag
     * @param value Object, the value to be translated
     * @return byte[], the byte array
     */
    private static final byte[] valueToBytes(Object value) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bout);
            boolean bNull = (value == null);
            out.writeBoolean(bNull);
            if(!bNull) {
                out.writeObject(value);
            }
            out.close();
            return bout.toByteArray();
        } catch(IOException e) {
            JRLog.trace(6, 6200000, e);
            return new byte[0];
        }
    }

    /**
     * Returns the information about 'value change by' property as a String
     * @param prop Propertiable, the property to be checked
     * @return String, the 'value change by' information about the prop
     */
    private static String buildPropertyChgbyStr(Propertiable prop) {
        StringBuffer bufs = new StringBuffer();
        if (prop.isChangeByOther()) {
            bufs.append(prop.getObject());
        } else {
            bufs.append("");
        }
        bufs.append("\u0007");

        if (prop.isChangeByBL()) {
            bufs.append(prop.getChangeByBL());
        } else {
            bufs.append("");
        }
        bufs.append("\u0007");

        if (prop.isChagneByFmtt()) {
            bufs.append(prop.getChangeByFmtt());
        } else {
            bufs.append("");
        }
        bufs.append("\u0007");

        if (prop.isSetRuntimeChgBy()) {
            bufs.append(prop.getRuntimeChangeBy());
        } else {
            bufs.append("");
        }
        return bufs.toString();
    }
}
