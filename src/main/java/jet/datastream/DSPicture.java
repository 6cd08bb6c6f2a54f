package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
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

import jet.JRStopEngineException;
import jet.connect.DbBinary;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.BitmapReader;
import jet.util.Containable;
import jet.util.HashVector;
import jet.util.PictureFileFormatDetector;
import jet.util.VersionControlable;

public class DSPicture extends JRVisiableResult {
    // DSPicture has a stretchHeight in addition to JRVisibleResult.
    private int stretchHeight = 0;

    // version No. for version control
    private int versionNum;

    /**
     * Sets the Height to stretch the picture image.
     */
    public void setStretchHeight(int stretchHeight) {
        this.stretchHeight = stretchHeight;
    }

    /**
     * Gets the Height to stretch the picture image.
     */
    public int getStretchHeight() {
        return stretchHeight;
    }

    /**
     * reads the properties from the given data stream.
     *
     * @param in   the input to read the data stream from
     * @param ds   a DSDataStreamable object for data stream interaction
     * @throws IOException               an IO error occurs
     * @throws JRStopEngineException     an exception occurs which requires the report force to stop
     */
    protected void readProperties(DataInput in, DSDataStreamable ds)
        throws IOException, JRStopEngineException {
        // The order is parent properties, stretchHeight, then the paragraph format number. It must
        // match writeProperties.
        super.readProperties(in, ds);

        // Follows's the private properties of DSPicture.
        stretchHeight = in.readInt();

        // A stream without version information yields only stretchHeight, and textObjParaFormatNO
        // keeps its current value.
        if (in instanceof VersionControlable) {
            // for the different version control
            int ver = ((VersionControlable) in).getVersion();
            this.versionNum = ver;

            // Version 0 counts as current. Versions 1 to 4 stored stretchHeight in pixels, so it
            // is converted to units.
            if (ver < 5 && ver != 0) {
                stretchHeight = Unit.convertPixelToUnit(stretchHeight);
            }

            // The paragraph format number exists only from version 131098 on, or in version 0.
            if (ver >= 131098 || ver == 0) {
                textObjParaFormatNO = in.readInt();
            }
        }
    }

    /**
     * writes the data to the given data stream.
     *
     * @param out a data output object for delivering the data stream information
     * @throws IOException an IO error occurs
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);

        // Both ints are always written, which matches the 8 bytes counted in propLength.
        out.writeInt(stretchHeight);
        out.writeInt(textObjParaFormatNO);
    }

    /**
     * records the length of the data stream(bytes).
     *
     * @return the length of the data stream(bytes)
     *         for properties including the length of properties in the parents
     */
    protected int propLength() {
        int length = super.propLength();
        length += 4; // DSPicture's private fields, a number of integers.
        length += 4; // ParaFormatNO
        return length;
    }

    /**
    * Clones the given DSPicture object, and duplicates that for the layout mode to use.
    *
    * @return the clone of DSPicture
    */
    public Object clone() {
        return dup(new DSPicture());
    }

    /**
     * duplicates this clone into the given object.
     *
     * @param obj given container object to be cloned to
     * @return the target object
     */
    public DSPicture dup(DSPicture obj) {
        super.dup(obj);

        obj.stretchHeight = stretchHeight;
        obj.textObjParaFormatNO = textObjParaFormatNO;

        return obj;
    }

    public void paint(Graphics g) {
        Image picture = null;
        // Type 128 draws the template's image stretched to the bounds, with no border, shadow or
        // record data.
        if (getObjectType() == 128) {
            picture = getTemplate().getImg(this);
            if (picture != null) {
                g.drawImage(picture, 0, 0, getBounds().width, getBounds().height, null);
            }
        } else {
            Color borderColor = getTemplate().getBorderColor(this);
            int borderWidth = getTemplate().getBorderWidth(this);
            Color backColor = getTemplate().getBackground(this);
            int topStyle = getTemplate().getTopLine(this);
            int bottomStyle = getTemplate().getBottomLine(this);
            int leftStyle = getTemplate().getLeftLine(this);
            int rightStyle = getTemplate().getRightLine(this);
            boolean drawShadow = getTemplate().getShadow(this);
            Color shadowColor = getTemplate().getShadowColor(this);
            String colName = getTemplate().getColumnName(this);

            int res = getResolution();
            borderWidth = Unit.convertUnitToPixel(borderWidth, res);
            int shadowWidth = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, res);

            Rectangle bounds = getBounds();
            Painter.drawBorder(g, new Dimension(bounds.width,bounds.height), backColor, borderColor,
                borderWidth, topStyle, bottomStyle, leftStyle, rightStyle,
                drawShadow, shadowColor, shadowWidth);
          
            //binary
            JRecord r = getRecord();
            // The cell is looked up by the template's column name and must hold a DbBinary.
            DbBinary value = (DbBinary)r.getCell(colName);
            //picture
            if (!value.isNull()) {
                byte[] bytes = value.get();
                int type = ((Integer)getPropertyByName("MediaType").getObject()).intValue();
               
                // A null or empty byte array leaves only the border painted.
                if (bytes != null && bytes.length > 0){
                    //BLOB type, detect real image type.
                    if (type == 2) {
                        // MediaType 2 is replaced by the type detected from the bytes before the
                        // dispatch below.
                        type = PictureFileFormatDetector.getPictureFileType(bytes);
                    }

                    MediaTracker tracker = new MediaTracker(new Container());
                    // Types 4, 0 and 3 are decoded by the AWT toolkit, and type 1 is parsed as
                    // BMP. Any other type leaves picture null, so only the border shows.
                    if (type == 4) {
                        picture = Toolkit.getDefaultToolkit().createImage(bytes);
                    } else if (type == 0) {
                        picture = Toolkit.getDefaultToolkit().createImage(bytes);
                    } else if (type == 3) {
                        picture = Toolkit.getDefaultToolkit().createImage(bytes);
                    } else if (type == 1) {
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
                        //this is used to parser the BMP file 
                        BitmapReader reader = BitmapReader.loadFromBMP(in);
                        if (reader != null) {
                            //DIB is device-independent
                            picture = Toolkit.getDefaultToolkit().createImage(reader.getMemImgSrc());
                        }
                    }
                    if (picture != null) {
                        tracker.addImage(picture, 0);
                        try {
                            // Waits until the image is fully loaded so drawImage scales a complete
                            // image. On interrupt the error is logged and drawing goes ahead.
                            tracker.waitForID(0);
                        } catch (InterruptedException e) {
                            JRLog.error(2, e);
                        }

                        // shift the image up by the part already painted before
                        int startY = Unit.convertUnitToPixel(getStartYPos(), res);
                        // For example, startY 100 px with no top border puts the image at y =
                        // -100.
                        Rectangle rect = new Rectangle(0, -startY, bounds.width, bounds.height);
                        if (leftStyle != 0) {
                            // Line style 5 reserves three border widths and other styles one;
                            // borderWidth 2 px with style 5 gives a 6 px gap.
                            int lGap = (leftStyle == 5 ? 3 : 1) * borderWidth;
                            rect.x += lGap;
                            rect.width -= lGap;
                        }
                        if (topStyle != 0) {
                            int tGap = (topStyle == 5 ? 3 : 1) * borderWidth;
                            rect.y += tGap;
                            rect.height -= tGap;
                        }
                        if (rightStyle != 0) {
                            rect.width -= (rightStyle == 5 ? 3 : 1) * borderWidth;
                        }
                        if (bottomStyle != 0) {
                            rect.height -= (bottomStyle == 5 ? 3 : 1) * borderWidth;
                        }

                        // With a shadow the image also loses shadowWidth on the right and bottom,
                        // so it does not cover the shadow.
                        rect.width -= (drawShadow ? shadowWidth : 0);
                        rect.height -= (drawShadow ? shadowWidth : 0);
                        g.drawImage(picture, rect.x, rect.y, rect.width, rect.height, null);
                    }
                }
            }
        }
    }

    /**
     * -1 means no paragraph format is assigned.
     */
    private int textObjParaFormatNO = -1;

    /**
     * Gets the no. of the TextObj in this component's parent(DSTextObj).
     */
    public int getTextObjParaFmtNO() {
        return textObjParaFormatNO;
    }

    /**
     * Sets the no. of the TextObj in this component's parent(DSTextObj).
     */
    public void setTextObjParaFmtNO(int paraFmtNO) {
        textObjParaFormatNO = paraFmtNO;
    }
    
    public HashVector getTextObjParaFmts() {
        Containable parent = getParent();
        // Formats are returned only for a number >= 0 under a DSTextObj parent; otherwise the
        // result is null.
        if (textObjParaFormatNO >= 0 && parent != null && parent instanceof DSTextObj) { 
            return ((DSTextObj) parent).getParaFormat(textObjParaFormatNO);
        } else {
            return null;
        } 
    }
    
    /**
     * property: the image type of this picture.
     */
    private int imageTpye;
    
    public int getImageTpye() {
        return imageTpye;
    }
    
    public void setImageTpye(int imageTpye) {
        this.imageTpye = imageTpye;
    }
    
}
