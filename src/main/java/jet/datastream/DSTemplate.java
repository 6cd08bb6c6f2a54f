package jet.datastream;

import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

import jet.connect.Record;
import jet.controls.ChangedProperties;
import jet.util.BitmapReader;
import jet.util.HashVector;
import jet.util.ImageLoader;
import jet.util.IntKeyHashtable;
import jet.util.JRInterruptedException;
import jet.util.JStringToolKit;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;
import jet.util.VersionControlable;

/**
 * DSTemplate Object exist in memory of report Generator. It is manipulated
 * during viewing report (changed by bl, fmtt). It is read from rep file when
 * user open report file. It provides properties fetch interface for so many
 * jetcomp classes
 */
public class DSTemplate implements DSTemplatible {

    private int objType;

    private boolean bLinkable = false;

    public DSTemplate(int objType) {
        this.objType = objType;
    }

    Hashtable<String, Propertiable> properties = new Hashtable();

    private int versionNum = 0;

    @Override
    public int getObjectType() {
        return objType;
    }

    @Override
    public Propertiable getProperty(short propertyName) {
        return getPropertyByName(PropertyMapTable.getPropertyName(propertyName));
    }

    @Override
    public Propertiable getPropertyByName(String propertyName) {
        return properties.get(propertyName);
    }

    /**
     * Add one property name/value pair in this template
     */
    public void addProperty(String propertyName, Propertiable property) {
        properties.put(propertyName, property);
    }

    /**
     * Add one property name/value pair in this template
     */
    public void addProperty(short propertyName, Propertiable property) {
        properties.put(PropertyMapTable.getPropertyName(propertyName), property);
    }

    /**
     * Factory function for product instance. According the objtype, sub class
     * of DSTemplate will be created. Including DSFieldTemplate
     */
    public static final DSTemplate makeTemplate(int objtype, boolean bLink) {
        DSTemplate ret = null;
        if ((objtype & 0x100) == 256) {
            ret = new DSFieldTemplate(objtype);
        } else {
            ret = new DSTemplate(objtype);
        }
        ret.bLinkable = bLink;
        return ret;
    }

    /**
     * read properties from rep file.
     */
    public void readProperties(DataInput in, String[] propNames) throws IOException {
        int ver = -1;
        if (in instanceof VersionControlable) {
            ver = ((VersionControlable) in).getVersion();
            versionNum = ver;
        }

        int propCount = in.readShort();
        for (int i = 0; i < propCount; i++) {
            int tag = in.readShort();
            if (tag == 0) {
                continue;
            }
            String propName = (propNames != null) ? propNames[in.readShort()] : in.readUTF();
            String[] newName = null;
            // chart properties renamed since older file versions
            if (ver < 131091 && ver != -1) {
                if (objType == 71) {
                    newName = (String[]) ChangedProperties.htDSChartPlatform.get(propName);
                } else if (objType == 72) {
                    newName = (String[]) ChangedProperties.htDSChartCoordinatepaper.get(propName);
                } else if (objType == 70) {
                    newName = (String[]) ChangedProperties.htDSChartLegend.get(propName);
                } else if (objType == 69) {
                    newName = (String[]) ChangedProperties.htDSChartLabel.get(propName);
                }
            }
            boolean changeBy = in.readBoolean();
            boolean bNull = in.readBoolean();
            PropertyValue p = (PropertyValue) properties.get((newName == null) ? propName : newName[0]);

            if (p == null) {
                p = new PropertyValue(tag);
            }
            if (bNull == false) {
                if (changeBy) {
                    if (newName != null && (propName.equals("Bold") || propName.equals("Italic"))) {
                        in.readUTF();
                        // Bold/Italic are now an integer enum; the old change-by value is dropped
                        p.setObject(new Integer(0));
                        if (JRLog.isError(3)) {
                            JRLog.error(3, 3300008);
                        }
                    } else if (ver >= 262656) {
                        parsePropertyChgbyStr(p, in.readUTF());
                    } else {
                        p.loadFullChangeBy(in.readUTF());
                    }
                    if (ver >= 262416) {
                        int len = in.readInt();
                        if (len == 0) {
                            p.setObject(null);
                        } else {
                            byte[] bytes = new byte[len];
                            in.readFully(bytes);
                            p.setObject(bytesToValue(bytes));
                        }
                    }
                } else {//if(changeBy)
                    switch (tag) {

                    case 1:
                        boolean bValue = in.readBoolean();

                        /*Start: when new ReportPreviewer opens a old rep,
                        some old boolean properties will be read again as new enum type*/
                        Integer objValue = null;
                        if (newName != null && ChangedProperties.vBooleanToEnum.contains(propName)) {
                            Propertiable newP = properties.get(newName[0]);
                            int iV = (newP == null
                                            ? 0
                                            : ((Integer) newP.getNormalObject()).intValue());
                            if (iV == 0) {
                                if (propName.equals("Bold")) {
                                    if (bValue) {
                                        iV = 1;
                                    }
                                } else if (propName.equals("Italic")) {
                                    if (bValue) {
                                        iV = 2;
                                    }
                                }
                            } else if (iV == 1) {
                                if (propName.equals("Italic") && bValue) {
                                    iV = 3;
                                }
                            } else if (iV == 2) {
                                if (propName.equals("Bold") && bValue) {
                                    iV = 3;
                                }
                            }
                            objValue = new Integer(iV);
                        }
                        if (objValue == null) {
                            p.setObject(new Boolean(bValue));
                        } else {
                            p.setObject(objValue);
                            p.resetPropertyType(3);
                        }
                        //End: when new ReportPreviewer opens a old rep,
                        //some old boolean properties will be read again as new enum type
                        break;
                    case 2:
                        p.setObject(new Color(in.readInt()));
                        break;
                    case 3:
                        // Length properties: very old files stored pixels, older
                        // advanced lines used a 65535-based scale.
                    case 4:
                    case 5:
                        int num = in.readInt();
                        if (ver < 5 && ver != -1) {
                            if (propName.equals("FontSize") || propName.equals("BorderSize") || propName.equals("LineWidth") || propName.equals("LabelWidth") || propName.equals("BorderWidth")) {
                                num = Unit.convertPixelToUnit(num);
                            }
                        } else if (ver < 131087 && ver != -1 && tag == 4) {
                            num = (int) Math.round(num * 5760d / 65535d);
                        }
                        // map old chart type codes to the built-in types
                        if (newName != null && propName.equals("Type")) {
                            switch (num) {
                            case 2:
                                num = ChartTypeInfo.BUILTINTYPES[0][3];
                                break;
                            case 65539:
                                num = ChartTypeInfo.BUILTINTYPES[0][6];
                                break;
                            case 131074:
                                num = ChartTypeInfo.BUILTINTYPES[0][4];
                                break;
                            case 196610:
                                num = ChartTypeInfo.BUILTINTYPES[1][3];
                                break;
                            case 262147:
                                num = ChartTypeInfo.BUILTINTYPES[1][6];
                                break;
                            case 327682:
                                num = ChartTypeInfo.BUILTINTYPES[1][4];
                                break;
                            case 393219:
                                num = ChartTypeInfo.BUILTINTYPES[2][3];
                                break;
                            case 458754:
                                num = ChartTypeInfo.BUILTINTYPES[3][2];
                                break;
                            case 524294:
                                num = ChartTypeInfo.BUILTINTYPES[4][1];
                                break;
                            }
                        }
                        p.setObject(new Integer(num));
                        break;
                    case 6:
                        String sValue = in.readUTF();

                        /*Start: when new ReportPreviewer opens a old rep,
                        some old string properties will be read again as new vector type*/
                        Vector<String> vValue = null;
                        if (newName != null && ChangedProperties.vStringToVector.contains(propName)) {
                            vValue = new Vector();
                            if (propName.equals("GroupValueFormat")) {
                                if (sValue.indexOf("XX") > -1 || sValue.indexOf("..") > -1 || sValue.equals("X")) {
                                    vValue.addElement(3 + sValue);
                                } else if (sValue.indexOf("yy") > -1 || sValue.indexOf("MM") > -1 || sValue.indexOf("dd") > -1 || sValue.indexOf("hh") > -1 || sValue.indexOf("mm") > -1 || sValue.indexOf("ss") > -1 || sValue.indexOf("SS") > -1) {
                                    vValue.addElement(2 + sValue);
                                } else if (sValue.indexOf("#") <= -1 && sValue.indexOf("0") <= -1) {
                                    vValue.addElement(3 + sValue);
                                } else {
                                    vValue.addElement(1 + sValue);
                                }
                            } else {
                                vValue.addElement(sValue);
                            }
                        }
                        if (vValue == null) {
                            p.setObject(sValue);
                        } else {
                            p.setObject(vValue);
                            p.resetPropertyType(9);
                        }
                        //End: when new ReportPreviewer opens a old rep,
                        //some old string properties will be read again as new vector type
                        break;
                    case 7:
                        Image image = null;
                        if (ver >= 262672) {
                            int len = in.readInt();
                            if (len > 0) {
                                p.strValue = in.readUTF();
                            }
                        }
                        int length = in.readInt();
                        if (length != 0) {
                            byte[] bytes = new byte[length];
                            in.readFully(bytes);
                            image = getImageFromBytes(bytes);
                        }
                        p.setObject(image);
                        break;
                    case 8: {
                        length = in.readInt();
                        if (length != 0) {
                            byte[] bytes = new byte[length];
                            in.readFully(bytes);
                            try {
                                ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
                                ObjectInputStream oin = new ObjectInputStream(bin);
                                oin.readUTF();
                                boolean bPropNull = oin.readBoolean();
                                if (!bPropNull) {
                                    p.setObject(oin.readObject());
                                }
                                oin.close();
                            } catch (JRInterruptedException e) {
                                if (JRLog.isError(2)) {
                                    JRLog.error(2, "get JRInterruptedException ", e);
                                }
                                throw e;

                            } catch (Exception e) {
                                if (JRLog.isError(2)) {
                                    JRLog.error(2, e);
                                }
                            }
                        }
                        break;
                    }
                    case 9:
                        int size = in.readInt();
                        Vector<String> v = new Vector<String>(size);
                        for (int j = 0; j < size; j++) {
                            if ((newName != null) && propName.indexOf("GroupColorList") > -1) {
                                v.addElement("c" + convertColor(in.readUTF()) + "000");
                            } else {
                                v.addElement(in.readUTF());
                            }
                        }

                        p.setObject(v);
                        break;

                    case 12: {
                        int vSize = in.readInt();
                        Vector<Image> imgs = new Vector<Image>(vSize);
                        int temp = vSize;
                        while (temp-- > 0) {
                            Image image1 = null;
                            length = in.readInt();
                            if (length != 0) {
                                byte[] bytes = new byte[length];
                                in.readFully(bytes);
                                image1 = getImageFromBytes(bytes);
                            }
                            imgs.add(image1);
                        }
                        p.setObject(imgs);
                        break;
                    }

                    case 11: {
                        double d = in.readDouble();
                        p.setObject(new Double(d));
                        break;
                    }
                    case 13: {
                        length = in.readInt();
                        if (length != 0) {
                            byte[] bytes = new byte[length];
                            in.readFully(bytes);
                            p.setObject(new String(bytes));
                        }
                        break;
                    }
                    case 14: {
                        length = in.readInt();
                        if (length != 0) {
                            byte[] bytes = new byte[length];
                            in.readFully(bytes);
                            try {
                                ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
                                ObjectInputStream oin = new ObjectInputStream(bin);
                                oin.readUTF();
                                boolean bPropNull = oin.readBoolean();
                                if (!bPropNull) {
                                    p.setObject(oin.readObject());
                                }
                                oin.close();
                            } catch (JRInterruptedException e) {
                                if (JRLog.isError(2)) {
                                    JRLog.error(2, "get JRInterruptedException ", e);
                                }
                                throw e;

                            } catch (Exception e) {
                                if (JRLog.isError(2)) {
                                    JRLog.error(2, e);
                                }
                            }
                        }
                        break;
                    }
                    case 15: {
                        int len = in.readInt();
                        byte[] b = new byte[len];
                        in.readFully(b);
                        String sValue1 = new String(b, "Unicode");
                        p.setObject(sValue1);
                        break;
                    }

                    }
                } //if(changeby)
            } //if(bNull)
            // renamed properties are stored under their new names;
            // "NumberofGroups(...)" is split into two properties
            if (newName == null) {
                addProperty(propName, p);
            } else {
                if (propName.startsWith("NumberofGroups(")) {
                    int pv = ((Integer) p.getNormalObject()).intValue();

                    if (p.isChangeByOther() == false && pv > 0) {
                        p.setObject(new Integer(pv));
                    }
                    addProperty(newName[1], p);

                    PropertyValue pp = new PropertyValue(p.getPropType());
                    if (p.isChangeByOther() == false && pv <= 0) {
                        pp.setObject(new Integer(-1));
                    } else {
                        pp.setObject(new Integer(0));
                    }
                    addProperty(newName[0], pp);
                } else {
                    for (int j = 0; j < newName.length; j++) {
                        addProperty(newName[j], p);
                    }
                }
            }
        }
        if (ver < 131091 && ver != -1) {
            if (objType == 71) {
                PropertyValue p = new PropertyValue(5);
                Propertiable pImasge = properties.get("Image");
                if (pImasge != null && pImasge.getObject() != null) {
                    p.setObject(new Integer(4));
                } else {
                    p.setObject(new Integer(1));
                }
                addProperty("FillPattern", p);

                p = new PropertyValue(5);
                p.setObject(new Integer(2));
                addProperty("ImageLayout", p);
            } else if (objType == 72 || objType == 70 || objType == 69) {
                PropertyValue p = new PropertyValue(5);
                p.setObject(new Integer(1));
                addProperty("FillPattern", p);

                if (objType == 70) {
                    Propertiable sleg = properties.get("ShowLegend");
                    if (sleg != null && !((Boolean) sleg.getNormalObject()).booleanValue()) {
                        p = new PropertyValue(1);
                        p.setObject(new Boolean(true));
                        addProperty("HideCategory", p);

                        addProperty("HideSeries", p);
                    }

                }
            }
        }
        fillCompatibilityKeyProps();
    }

    private void fillCompatibilityKeyProps() {
        if (versionNum < 262656) {
            PropertyValue pv;
            switch (objType) {
            case 514:
            case 515:
            case 517:
            case 518:
            case 519:
            case 2561:
            case 2562:
            case 2563:
            case 2564:
            case 262177:
            case 16777217:
            case 16777218:
            case 16777219:
            case 16777220:
            case 16777221:
                pv = new PropertyValue(5);
                pv.setObject(0);
                addProperty("BackgroundType", pv);
                break;
            case 45:
                pv = new PropertyValue(5);
                pv.setObject(0);
                addProperty("BorderJoint", pv);
                break;
            case 72:
                pv = new PropertyValue(5);
                pv.setObject(0);
                addProperty("BarStyle", pv);

                pv = new PropertyValue(5);
                pv.setObject(0);
                addProperty("PieStyle", pv);

                pv = new PropertyValue(5);
                pv.setObject(1);
                addProperty("GaugeAlertType", pv);

                pv = new PropertyValue(5);
                pv.setObject(1);
                addProperty("GaugeNormalType", pv);

                pv = new PropertyValue(5);
                pv.setObject(1);
                addProperty("GaugeErrorType", pv);

                pv = new PropertyValue(5);
                pv.setObject(0);
                addProperty("LineNodeBorderPenStyle", pv);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Moves the line node properties of an older chart paper into a separate
     * point marker template.
     */
    public DSTemplate chartFR56819LineNodePattern(int version) {
        if (version < 262672) {
            if (this.getObjectType() != 72 && this.getObjectType() != 74) {
                throw new IllegalAccessError("ONLY FOR CHART PAPAER, ERROR USAGE.");
            }
            DSTemplate pattern = DSTemplate.makeTemplate(76, false);

            Propertiable prop = properties.remove("LineNodeStyle");
            if (prop != null) {
                pattern.addProperty("LineNodeStyle", prop);
            }
            prop = properties.remove("LineNodeWidth");
            if (prop != null) {
                pattern.addProperty("LineNodeWidth", prop);
            }
            prop = properties.remove("LineNodeHeight");
            if (prop != null) {
                pattern.addProperty("LineNodeHeight", prop);
            }
            prop = properties.remove("LineNodeFillColorTransparency");
            if (prop != null) {
                pattern.addProperty("NormalFillColorTransparency", prop);
            }
            prop = properties.remove("LineNodeFillColor");
            if (prop != null) {
                pattern.addProperty("NormalPointFillColor", prop);
            }
            prop = properties.remove("LineNodeBorderPenColor");
            if (prop != null) {
                pattern.addProperty("LineNodeBorderPenColor", prop);
            }
            prop = properties.remove("LineNodeBorderPenTransparency");
            if (prop != null) {
                pattern.addProperty("LineNodeBorderPenTransparency", prop);
            }
            prop = properties.remove("LineNodeBorderPenStyle");
            if (prop != null) {
                pattern.addProperty("LineNodeBorderPenStyle", prop);
            }
            prop = properties.remove("LineNodeBorderPenThickness");
            if (prop != null) {
                pattern.addProperty("LineNodeBorderPenThickness", prop);
            }
            return pattern;
        }
        return null;
    }

    /**
     * Left-pads the digits of a "0x"-prefixed color string with zeros to a
     * total length of eight.
     */
    private String convertColor(String color) {
        int l = 8 - color.length();
        String s;
        switch (l) {
        case 1:
            s = "0";
            break;
        case 2:
            s = "00";
            break;
        case 3:
            s = "000";
            break;
        case 4:
            s = "0000";
            break;
        case 5:
            s = "00000";
            break;
        case 6:
            s = "000000";
            break;
        default:
            s = "";
            break;
        }
        if (l <= 0) {
            return color;
        }
        return "0x" + s + color.substring(2);
    }

    @Override
    public Hashtable<String, Propertiable> getProperties() {
        return properties;
    }

    @Override
    public boolean isLinkable() {
        return bLinkable;
    }

    /**
     * @return null
     */
    @Override
    public Vector<?> getChildren() {
        return null;
    }

    @Override
    public String getInstName() {
        Propertiable prop = properties.get("Name_");
        if (prop != null) {
            return (String) prop.getObject();
        }
        return null;
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getX(JRObjectResult dso) {
        Propertiable prop = properties.get("X");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("X");
        }
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getY(JRObjectResult dso) {
        Propertiable prop = properties.get("Y");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Y");
        }
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getWidth(JRObjectResult dso) {
        Propertiable prop = properties.get("Width");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Width");
        }
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getHeight(JRObjectResult dso) {
        Propertiable prop = properties.get("Height");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Height");
        }
        return ((Integer) prop.getObject()).intValue();

    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getInvisible(JRObjectResult dso) {
        Propertiable prop = properties.get("Invisible");
        if (prop != null) {
            if (prop.isChangeByOther()) {
                prop = dso.getPropertyByName("Invisible");
            }
            return ((Boolean) prop.getObject()).booleanValue();
        }
        return false;
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getFontFace(JRObjectResult dso) {

        Propertiable prop = properties.get("FontFace");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("FontFace");
        }
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getFontSize(JRObjectResult dso) {
        Propertiable prop = properties.get("FontSize");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getBold(JRObjectResult dso) {
        Propertiable prop = properties.get("Bold");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Bold");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getItalic(JRObjectResult dso) {
        Propertiable prop = properties.get("Italic");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Italic");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getStrikeOut(JRObjectResult dso) {
        Propertiable prop = properties.get("StrikeOut");
        if (prop == null) {
            return false;
        }
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("StrikeOut");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getUnderline(JRObjectResult dso) {
        Propertiable prop = properties.get("Underline");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Underline");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getWordWrap(JRObjectResult dso) {
        Propertiable prop = properties.get("WordWrap");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("WordWrap");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getShadow(JRObjectResult dso) {
        Propertiable prop = properties.get("Shadow");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Shadow");
        }
        if (prop == null) {
            return false;
        }

        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getTransWhileToHtml(JRObjectResult dso) {
        Propertiable prop = properties.get("TransWhileToHtml");
        if (prop == null) {
            return true;
        }
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("TransWhileToHtml");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getMaxWidth(JRObjectResult dso) {
        Propertiable prop = properties.get("MaxWidth");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBorderWidth(JRObjectResult dso) {
        Propertiable prop = properties.get("BorderWidth");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getTopLine(JRObjectResult dso) {
        Propertiable prop = properties.get("TopLine");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBottomLine(JRObjectResult dso) {
        Propertiable prop = properties.get("BottomLine");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getLeftLine(JRObjectResult dso) {
        Propertiable prop = properties.get("LeftLine");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getRightLine(JRObjectResult dso) {
        Propertiable prop = properties.get("RightLine");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getSuppressedIfNull(JRObjectResult dso) {
        Propertiable prop = properties.get("SuppressedIfNull");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("SuppressedIfNull");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getAlignment(JRObjectResult dso) {
        Propertiable prop = properties.get("Alignment");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getSuppressedIfNull(JRObjectResult dso, Record rec) {
        return this.getSuppressedIfNull(dso);
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getPatternColor(JRObjectResult dso) {
        Propertiable prop = properties.get("PatternColor");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("PatternColor");
        }
        return (Color) prop.getObject();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getPatternStyle(JRObjectResult dso) {
        Propertiable prop = properties.get("PatternStyle");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getForeground(JRObjectResult dso) {
        Propertiable prop = properties.get("Foreground");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Foreground");
        }
        return (Color) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getFormat(JRObjectResult dso, Record rec) {
        return getFormat(dso);
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getFormat(JRObjectResult dso) {
        Propertiable prop = properties.get("Format");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Format");
        }
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getDisplayNull(JRObjectResult dso) {
        Propertiable prop = properties.get("DisplayNull");
        if (prop == null) {
            return "";
        }
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("DisplayNull");
        }
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getDisplayNull(JRObjectResult dso, Record rec) {
        return getDisplayNull(dso);
    }

    @Override
    public String getColumnName(JRObjectResult dso) {
        Propertiable prop = null;
        if (versionNum < 262145 && versionNum != 0) {
            prop = properties.get("ColumnName");
        } else {
            prop = properties.get("RuntimeColumnName");
        }
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getText(JRObjectResult dso) {
        Propertiable prop = properties.get("Text");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Text");
        }
        if (prop != null) {
            return (String) prop.getObject();
        }
        return null;
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getText(JRObjectResult dso, Record rec) {
        return getText(dso);
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getFieldType(JRObjectResult dso) {
        Propertiable prop = properties.get("FieldType");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("FieldType");
        }
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getBorderColor(JRObjectResult dso) {
        Propertiable prop = properties.get("BorderColor");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("BorderColor");
        }
        return (Color) prop.getObject();
    }

    @Override
    public String getParameter(JRObjectResult dso) {
        Propertiable prop = properties.get("Parameter");
        return (String) prop.getObject();
    }

    @Override
    public int getDepth(JRObjectResult dso) {
        // the depth is read from the Height property
        Propertiable prop = properties.get("Height");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Height");
        }
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getTopAttachPosX(JRObjectResult dso) {
        Propertiable prop = properties.get("TopAttachPosX");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getTopAttachPosY(JRObjectResult dso) {
        Propertiable prop = properties.get("TopAttachPosY");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBottomAttachPosX(JRObjectResult dso) {
        Propertiable prop = properties.get("BottomAttachPosX");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBottomAttachPosY(JRObjectResult dso) {
        Propertiable prop = properties.get("BottomAttachPosY");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getRecordsPerPage(JRObjectResult dso) {
        Propertiable prop = properties.get("RecordsPerPage");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getMaxPageNumber(JRObjectResult dso) {
        Propertiable prop = properties.get("MaxPageNumber");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getQueryName(JRObjectResult dso) {
        Propertiable prop = properties.get("QueryName");
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getSqlStatement(JRObjectResult dso) {
        Propertiable prop = properties.get("SqlStatement");
        return (String) prop.getObject();
    }

    /**
     * Returns the image property; object type 40 keeps it under "ImageSource".
     */
    @Override
    public java.awt.Image getImg(JRObjectResult dso) {
        String pKey = "";
        if (objType == 40) {
            pKey = "ImageSource";
        } else {
            pKey = "PictureName";
        }
        Propertiable prop = properties.get(pKey);
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName(pKey);
        }
        return (java.awt.Image) prop.getObject();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getBackground(JRObjectResult dso) {
        Propertiable prop = properties.get("Background");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Background");
        }
        return (Color) prop.getObject();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getExportToCSV(JRObjectResult dso) {
        Propertiable prop = properties.get("ExportToCSV");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("ExportToCSV");
        }
        if (prop != null) {
            return ((Boolean) prop.getObject()).booleanValue();
        }

        return false;
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getExportToXLS(JRObjectResult dso) {
        Propertiable prop = properties.get("ExportToXLS");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("ExportToXLS");
        }
        if (prop != null) {
            return ((Boolean) prop.getObject()).booleanValue();
        }

        return false;
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getHasBorder(JRObjectResult dso) {
        Propertiable prop = properties.get("Hasborder");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Hasborder");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getHorizontalGap(JRObjectResult dso) {
        Propertiable prop = properties.get("HorizontalGap");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getVerticalGap(JRObjectResult dso) {
        Propertiable prop = properties.get("VerticalGap");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBoundaryValue(JRObjectResult dso) {
        Propertiable prop = properties.get("BoundaryValue");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("BoundaryValue");
        }
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return boolean
     */
    @Override
    public boolean getShowBorder(JRObjectResult dso) {
        Propertiable prop = properties.get("ShowBorder");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getShadowColor(JRObjectResult dso) {
        Propertiable prop = properties.get("ShadowColor");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("ShadowColor");
        }
        return (Color) prop.getObject();
    }

    @Override
    public String getRtfFile(JRObjectResult dso) {
        Propertiable prop = properties.get("RtfFile");
        return (String) prop.getObject();

    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getXDepth(JRObjectResult dso) {
        Propertiable prop = properties.get("XDepth");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getYDepth(JRObjectResult dso) {
        Propertiable prop = properties.get("YDepth");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getIndex(JRObjectResult dso) {
        Propertiable prop = properties.get("Index");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getFillColor(JRObjectResult dso) {
        Propertiable prop = properties.get("FillColor");
        return (Color) prop.getObject();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getOrderby(JRObjectResult dso) {
        Propertiable prop = properties.get("Orderby");
        if (prop != null) {
            return (String) prop.getObject();
        }
        return null;
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getSortOrder(JRObjectResult dso) {
        Propertiable prop = properties.get("SortOrder");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return String
     */
    @Override
    public String getGroup(JRObjectResult dso) {
        Propertiable prop = properties.get("Group");
        return (String) prop.getObject();
    }

    /**
     * @param dso
     * @return Color
     */
    @Override
    public Color getLineColor(JRObjectResult dso) {
        Propertiable prop = properties.get("LineColor");
        return (Color) prop.getObject();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getLineStyle(JRObjectResult dso) {
        Propertiable prop = properties.get("LineStyle");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getLineWidth(JRObjectResult dso) {
        Propertiable prop = properties.get("LineWidth");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getBorderStyle(JRObjectResult dso) {
        Propertiable prop = properties.get("BorderStyle");
        return ((Integer) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getGroupNumber(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupNumber");
        return ((Number) prop.getObject()).intValue();
    }

    /**
     * @param dso
     * @return int
     */
    @Override
    public int getStartAngle(JRObjectResult dso) {
        Propertiable prop = properties.get("StartAngle");
        return ((Number) prop.getObject()).intValue();
    }

    @Override
    public int getArcAngle(JRObjectResult dso) {
        Propertiable prop = properties.get("ArcAngle");
        return ((Number) prop.getObject()).intValue();
    }

    @Override
    public int getCornerFactor(JRObjectResult dso) {
        Propertiable prop = properties.get("CornerFactor");
        return ((Number) prop.getObject()).intValue();
    }

    @Override
    public int getRecordLocation(JRObjectResult dso) {
        Propertiable prop = properties.get("RecordLocation");
        return ((Number) prop.getObject()).intValue();
    }

    public String getMainColumn(JRObjectResult dso) {
        Propertiable prop = properties.get("MainColumn");
        return (String) prop.getObject();
    }

    public String getSubColumn(JRObjectResult dso) {
        Propertiable prop = properties.get("SubColumn");
        return (String) prop.getObject();
    }

    public String getOperator(JRObjectResult dso) {
        Propertiable prop = properties.get("Operator");
        return (String) prop.getObject();
    }

    public int getIsColumn(JRObjectResult dso) {
        Propertiable prop = properties.get("IsColumn");
        return ((Number) prop.getObject()).intValue();
    }

    public int getPageType(JRObjectResult dso) {
        Propertiable prop = properties.get("PageType");
        return ((Number) prop.getObject()).intValue();
    }

    public int getOrientation(JRObjectResult dso) {
        Propertiable prop = properties.get("Orientation");
        return ((Number) prop.getObject()).intValue();
    }

    public String getLeftMargin(JRObjectResult dso) {
        Propertiable prop = properties.get("LeftMargin");
        return (String) prop.getObject();
    }

    public String getTopMargin(JRObjectResult dso) {
        Propertiable prop = properties.get("TopMargin");
        return (String) prop.getObject();
    }

    public String getRightMargin(JRObjectResult dso) {
        Propertiable prop = properties.get("RightMargin");
        return (String) prop.getObject();
    }

    public String getBottomMargin(JRObjectResult dso) {
        Propertiable prop = properties.get("BottomMargin");
        return (String) prop.getObject();
    }

    public String getCatalogName(JRObjectResult dso) {
        Propertiable prop = properties.get("CatalogName");
        return (String) prop.getObject();
    }

    public String getDataDriver(JRObjectResult dso) {
        Propertiable prop = properties.get("DataDriver");
        return (String) prop.getObject();
    }

    public String getNoRecordTip(JRObjectResult dso) {
        Propertiable prop = properties.get("NoRecordTip");
        return (String) prop.getObject();
    }

    public String getTplName(JRObjectResult dso) {
        Propertiable prop = properties.get("TplName");
        return (String) prop.getObject();
    }

    public String getGroupID(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupID");
        return (String) prop.getObject();
    }

    public String getItemID(JRObjectResult dso) {
        Propertiable prop = properties.get("ItemID");
        return (String) prop.getObject();
    }

    public int getAppletWidth(JRObjectResult dso) {
        Propertiable prop = properties.get("AppletWidth");
        return ((Number) prop.getObject()).intValue();
    }

    public int getAppletHeight(JRObjectResult dso) {
        Propertiable prop = properties.get("AppletHeight");
        return ((Number) prop.getObject()).intValue();
    }

    public int getResultBufferSize(JRObjectResult dso) {
        Propertiable prop = properties.get("ResultBufferSize");
        return ((Number) prop.getObject()).intValue();
    }

    @Override
    public boolean getBackgroundChBy() {
        return properties.get("Background").isChangeByOther();
    }

    @Override
    public boolean getExportToCSVChBy() {
        if (properties.get("ExportToCSV") == null) {
            return false;
        }
        return properties.get("ExportToCSV").isChangeByOther();
    }

    @Override
    public boolean getExportToXLSChBy() {
        if (properties.get("ExportToXLS") == null) {
            return false;
        }
        return properties.get("ExportToXLS").isChangeByOther();
    }

    @Override
    public boolean getShadowChBy() {
        if (properties.get("Shadow") == null) {
            return false;
        }
        return properties.get("Shadow").isChangeByOther();
    }

    @Override
    public boolean getFontFaceChBy() {
        return properties.get("FontFace").isChangeByOther();
    }

    @Override
    public boolean getFontSizeChBy() {
        return properties.get("FontSize").isChangeByOther();
    }

    @Override
    public boolean getBoldChBy() {
        return properties.get("Bold").isChangeByOther();
    }

    @Override
    public boolean getItalicChBy() {
        return properties.get("Italic").isChangeByOther();
    }

    @Override
    public boolean getStrikeOutChBy() {
        return properties.get("StrikeOut").isChangeByOther();
    }

    @Override
    public boolean getUnderlineChBy() {
        return properties.get("Underline").isChangeByOther();
    }

    @Override
    public boolean getBorderWidthChBy() {
        return properties.get("BorderWidth").isChangeByOther();
    }

    @Override
    public boolean getForegroundChBy() {
        return properties.get("Foreground").isChangeByOther();
    }

    @Override
    public boolean getAlignmentChBy() {
        return properties.get("Alignment").isChangeByOther();
    }

    @Override
    public boolean getTopLineChBy() {
        if (properties.get("TopLine") == null) {
            return false;
        }
        return properties.get("TopLine").isChangeByOther();
    }

    @Override
    public boolean getBottomLineChBy() {
        if (properties.get("BottomLine") == null) {
            return false;
        }
        return properties.get("BottomLine").isChangeByOther();
    }

    @Override
    public boolean getLeftLineChBy() {
        if (properties.get("LeftLine") == null) {
            return false;
        }
        return properties.get("LeftLine").isChangeByOther();
    }

    @Override
    public boolean getRightLineChBy() {
        if (properties.get("RightLine") == null) {
            return false;
        }
        return properties.get("RightLine").isChangeByOther();
    }

    @Override
    public boolean getBorderColorChBy() {
        return properties.get("BorderColor").isChangeByOther();
    }

    @Override
    public boolean getPictureNameChBy() {
        return properties.get("PictureName").isChangeByOther();
    }

    @Override
    public boolean getShadowColorChBy() {
        return properties.get("ShadowColor").isChangeByOther();
    }

    @Override
    public boolean getLineColorChBy() {
        return properties.get("LineColor").isChangeByOther();
    }

    @Override
    public boolean getLineStyleChBy() {
        return properties.get("LineStyle").isChangeByOther();
    }

    @Override
    public boolean getBorderStyleChBy() {
        return properties.get("BorderStyle").isChangeByOther();
    }

    @Override
    public boolean getColumnNameChBy() {
        if (versionNum < 262145 && versionNum != 0) {
            return properties.get("ColumnName").isChangeByOther();
        }
        return properties.get("RuntimeColumnName").isChangeByOther();
    }

    @Override
    public boolean getOrderbyChBy() {
        return properties.get("Orderby").isChangeByOther();
    }

    @Override
    public boolean getMainColumnChBy() {
        return properties.get("MainColumn").isChangeByOther();
    }

    @Override
    public boolean getRelativeFieldChBy() {
        return properties.get("RelativeField").isChangeByOther();
    }

    @Override
    public boolean getGroupByChBy() {
        return properties.get("GroupBy").isChangeByOther();
    }

    @Override
    public boolean getParameterChBy() {
        return properties.get("Parameter").isChangeByOther();
    }

    @Override
    public String getLabel(JRObjectResult dso) {
        Propertiable prop = properties.get("Label");
        if (prop != null) {
            return (String) prop.getObject();
        }
        return "";
    }

    @Override
    public boolean getUnderlay(JRObjectResult dso) {
        Propertiable prop = properties.get("Underlay");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Underlay");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getShowBottomLine(JRObjectResult dso) {
        Propertiable prop = properties.get("ShowBottomLine");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getTileDetailSection(JRObjectResult dso) {
        Propertiable prop = properties.get("TileDetailSection");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getTileHorizontal(JRObjectResult dso) {
        Propertiable prop = properties.get("TileHorizontal");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    /**
     * @param dso
     * @return boolean, false if the property is missing
     */
    @Override
    public boolean getCacheSection(JRObjectResult dso) {
        Propertiable prop = properties.get("CacheSection");
        if (prop != null) {
            return ((Boolean) prop.getObject()).booleanValue();
        }
        return false;
    }

    @Override
    public boolean getEmbedded(JRObjectResult dso) {
        Propertiable prop = properties.get("Embedded");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Embedded");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public String getReport(JRObjectResult dso) {
        Propertiable prop = properties.get("Report");
        return (String) prop.getObject();
    }

    public String getFunction(JRObjectResult dso) {
        Propertiable prop = properties.get("Function");
        return (String) prop.getObject();
    }

    public String getRelativeField(JRObjectResult dso) {
        Propertiable prop = properties.get("RelativeField");
        return (String) prop.getObject();
    }

    @Override
    public boolean getIsXHeader(JRObjectResult dso) {
        Propertiable prop = properties.get("IsXHeader");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("IsXHeader");
        }

        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getSuppressAggreate(JRObjectResult dso) {
        Propertiable prop = properties.get("SuppressAggreate");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("SuppressAggreate");
        }

        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getAutoFit(JRObjectResult dso) {
        Propertiable prop = properties.get("AutoFit");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("AutoFit");
        }
        if (prop != null) {
            return ((Boolean) prop.getObject()).booleanValue();
        }

        return false;
    }

    @Override
    public boolean getSuppressed(JRObjectResult dso) {
        Propertiable prop = properties.get("Suppressed");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Suppressed");
        }
        if (prop != null) {
            return ((Boolean) prop.getObject()).booleanValue();
        }

        return false;
    }

    @Override
    public boolean getOnNewPage(JRObjectResult dso) {
        Propertiable prop = properties.get("OnNewPage");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("OnNewPage");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getCanCrossPage(JRObjectResult dso) {
        Propertiable prop = properties.get("CanCrossPage");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("CanCrossPage");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getSuppressBlankSection(JRObjectResult dso) {
        Propertiable prop = properties.get("SuppressBlankSection");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("SuppressBlankSection");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getFillWholePage(JRObjectResult dso) {
        Propertiable prop = properties.get("FillWholePage");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("FillWholePage");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getSuppressEmpty(JRObjectResult dso) {
        Propertiable prop = properties.get("SuppressEmpty");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("SuppressEmpty");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getAutoSize(JRObjectResult dso) {
        Propertiable prop = properties.get("AutoSize");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("AutoSize");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getVerticalLayout(JRObjectResult dso) {
        Propertiable prop = properties.get("VerticalLayout");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("VerticalLayout");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getRowTotalOnTop(JRObjectResult dso) {
        Propertiable prop = properties.get("RowTotalOnTop");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getColumnTotalOnLeft(JRObjectResult dso) {
        Propertiable prop = properties.get("ColumnTotalOnLeft");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getRepeatRowHeader(JRObjectResult dso) {
        Propertiable prop = properties.get("RepeatRowHeader");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getAvoidOrphanHeader(JRObjectResult dso) {
        Propertiable prop = properties.get("AvoidOrphanHeader");
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getRepeat(JRObjectResult dso) {
        Propertiable prop = properties.get("Repeat");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Repeat");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getSuppressInLastPage(JRObjectResult dso) {
        Propertiable prop = properties.get("SuppressInLastPage");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("SuppressInLastPage");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getToBottom(JRObjectResult dso) {
        Propertiable prop = properties.get("ToBottom");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("ToBottom");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public String getAlt(JRObjectResult dso, Record rec) {
        return getAlt(dso);
    }

    @Override
    public String getAlt(JRObjectResult dso) {
        Propertiable prop = properties.get("Alt");
        if (prop != null) {
            if (prop.isChangeByOther()) {
                prop = dso.getPropertyByName("Alt");
            }
            return (String) prop.getObject();
        }
        return "";
    }

    @Override
    public String getDataSourceName(JRObjectResult dso) {
        Propertiable prop = properties.get("DataSourceName");
        return (prop == null) ? "" : (String) prop.getObject();
    }

    public int getColumnIndex(JRObjectResult dso) {
        Propertiable prop = properties.get("ColumnIndex");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    public int getRowIndex(JRObjectResult dso) {
        Propertiable prop = properties.get("RowIndex");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    @Override
    public int getColumnNumber(JRObjectResult dso) {
        Propertiable prop = properties.get("ColumnNumber");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();

    }

    @Override
    public int getRowNumber(JRObjectResult dso) {
        Propertiable prop = properties.get("RowNumber");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    @Override
    public boolean getKeepGroupTogether(JRObjectResult dso) {
        Propertiable prop = properties.get("KeepGroupTogether");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("KeepGroupTogether");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public int getTopN(JRObjectResult dso) {
        Propertiable prop = properties.get("TopN");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    @Override
    public int getGroupType(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupType");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    @Override
    public String getOthersName(JRObjectResult dso) {
        Propertiable prop = properties.get("OthersName");
        return (prop == null) ? "" : (String) prop.getObject();
    }

    @Override
    public String getGroupBy(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupBy");
        return (prop == null) ? "" : (String) prop.getObject();
    }

    @Override
    public String getGroupOrder(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupOrder");
        return (prop == null) ? "" : (String) prop.getObject();
    }

    @Override
    public int getSpecialFunc(JRObjectResult dso) {
        Propertiable prop = properties.get("SpecialFunc");
        return (prop == null) ? 0 : ((Integer) prop.getObject()).intValue();
    }

    @Override
    public boolean getNeedTopN(JRObjectResult dso) {
        Propertiable prop = properties.get("NeedTopN");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("NeedTopN");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getKeepOthers(JRObjectResult dso) {
        Propertiable prop = properties.get("KeepOthers");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("KeepOthers");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public String getGrant(JRObjectResult dso) {
        Propertiable prop = properties.get("Grant");
        return (prop == null) ? "" : (String) prop.getObject();
    }

    @Override
    public boolean getCascade(JRObjectResult dso) {
        Propertiable prop = properties.get("Cascade");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("Cascade");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public boolean getRepeatWhileGF(JRObjectResult dso) {
        Propertiable prop = properties.get("RepeatWhileGF");
        if (prop != null && prop.isChangeByOther()) {
            prop = dso.getPropertyByName("RepeatWhileGF");
        }
        return ((Boolean) prop.getObject()).booleanValue();
    }

    @Override
    public String getGroupMask(JRObjectResult dso) {
        Propertiable prop = properties.get("GroupMask");
        return (prop == null) ? "" : (String) prop.getObject();

    }

    @Override
    public short getPrimPropS() {
        return 0;
    }

    @Override
    public Hashtable<?, ?> getPrimProp() {
        return new Hashtable();
    }

    @Override
    public IntKeyHashtable getChangByF() {
        return new IntKeyHashtable();
    }

    @Override
    public boolean isByOther(int propID, DSTemplatible tml) {
        return false;
    }

    @Override
    public short writePrim(short propNameCount, HashVector propNames, DataOutput out) throws IOException {
        return 0;
    }

    private Image getImageFromBytes(byte[] bytes) throws IOException {

        int type = PictureFileFormatDetector.getPictureFileType(bytes);
        Image image = null;

        if (type == 1) {
            BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(bytes)));
            if (reader != null) {
                image = Toolkit.getDefaultToolkit().createImage(reader.getMemImgSrc());

                MediaTracker tracker = new MediaTracker(new Canvas());
                tracker.addImage(image, 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, e);
                    }
                }
            }
        } else if (type == 4) {
            image = Toolkit.getDefaultToolkit().createImage(bytes);

            MediaTracker tracker = new MediaTracker(new Canvas());
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }

        } else {
            // other formats are read through ImageIO
            ByteArrayInputStream streamOut = new ByteArrayInputStream(bytes);
            image = ImageIO.read(streamOut);

        }

        if (image != null && image.getWidth(null) > 0 && image.getHeight(null) > 0) {
            ImageLoader.backupImageType(image, new Integer(type));
        }

        return image;
    }

    /**
     * The change-by type methods below return -1 if the property is missing,
     * otherwise bit flags: 1 changed by other, 2 changed by fmtt, 4 changed
     * by bl.
     */
    @Override
    public short getTopLineChangeByType() {
        Propertiable prop = getPropertyByName("TopLine");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getBottomLineChangeByType() {
        Propertiable prop = getPropertyByName("BottomLine");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getLeftLineChangeByType() {
        Propertiable prop = getPropertyByName("LeftLine");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getRightLineChangeByType() {
        Propertiable prop = getPropertyByName("RightLine");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getFontFaceChangeByType() {
        Propertiable prop = getPropertyByName("FontFace");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getFontSizeChangeByType() {
        Propertiable prop = getPropertyByName("FontSize");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getBoldChangeByType() {
        Propertiable prop = getPropertyByName("Bold");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getItalicChangeByType() {
        Propertiable prop = getPropertyByName("Italic");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getUnderlineChangeByType() {
        Propertiable prop = getPropertyByName("Underline");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getForegroundChangeByType() {
        Propertiable prop = getPropertyByName("Foreground");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    @Override
    public short getBackgroundByType() {
        Propertiable prop = getPropertyByName("Background");
        if (prop == null) {
            return -1;
        }
        return getChangeByType(prop);
    }

    private short getChangeByType(Propertiable propertiable) {
        short ret = 0;
        if (propertiable.isChangeByOther()) {
            ret = 1;
        }
        if (propertiable.isChagneByFmtt()) {
            ret |= 2;
        }
        if (propertiable.isChangeByBL()) {
            ret |= 4;
        }
        return ret;
    }

    @Override
    public DSTemplatible getBasedArea() {
        return null;
    }

    @Override
    public DSTemplatible getBasedMapDBField() {
        return null;
    }

    @Override
    public DSTemplatible getBasedMapTextField() {
        return null;
    }

    @Override
    public Hashtable<?, ?> getDefaultProperties() {
        return null;
    }

    private Object bytesToValue(byte bytes[]) {
        Object retObj = null;
        try {
            ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
            ObjectInputStream in = new ObjectInputStream(bin);
            boolean bNull = in.readBoolean();
            if (!bNull) {
                retObj = in.readObject();
            }
            in.close();
        } catch (JRInterruptedException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "get JRInterruptedException ", e);
            }
            throw e;
        } catch (Exception e) {
            JRLog.trace(6, 6200000, e);
        }
        return retObj;
    }

    private static void parsePropertyChgbyStr(Propertiable prop, String changeby) {
        String[] str = JStringToolKit.splitString(changeby, "\u0007");
        if (str.length == 1) {
            prop.setChangeByObject(str[0]);
        } else {
            if (str[0].length() > 0) {
                prop.setChangeByObject(str[0]);
            }
            if (str[1].length() > 0) {
                prop.setChangeByBL(str[1]);
            }
            if (str[2].length() > 0) {
                prop.setChangeByFmtt(str[2]);
            }
            if (str[3].length() > 0) {
                prop.setRuntimeChangeBy(str[3]);
            }
        }
    }
}
