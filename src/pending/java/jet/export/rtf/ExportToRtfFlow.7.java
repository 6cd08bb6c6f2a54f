package jet.export.rtf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import jet.JResource;
import jet.connect.DbBinary;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.PictureFileFormatDetector;

/**
 * This class is used to export DataStream objects to Rtf
 */
class ExportToRtfFlow extends BaseTool {
    /**
     * Shared default toolkit; the picture exporters use it to decode image bytes into AWT images.
     */
    private static final Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();

    /**
     * The entry at index 5 is written as the shapeType of a floating shape and the entry at index
     * 6 as the shapeType of an inline picture, so reordering the array changes the output.
     */
    private static final int[] black = new int[]{20, 1, 2, 3, 19, 202, 75, 24};

    /**
     * Both arrays run top, left, bottom, right, and error() relies on this order.
     */
    public static final String[] NEWBORDERWIDTH = {"border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};
    public static final String[] NEWBORDERCOLOR = {"border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};

    /**
     * Holds the line-flag property names in the same top, left, bottom, right order as
     * NEWBORDERWIDTH.
     */
    private static final String[] convertUnitToPixel = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
    public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");

    private static final int error = 2;
    private static final int exists = 3;
    private static final int fillColor = 4;
    private static final int fillPattern = 5;
    private static final int fillRect = 6;
    private static final int get = 7;

    private static final int getAlignment = 0;
    private static final int getAscent = 1;
    private static final int getBackgroundColor = 2;

    /**
     * These are RTF character-format control words for bold, italic, strike-through and underline.
     */
    private static final String[] getBlue = {"\\b", "\\i", "\\strike", "\\ul"};
    private static final int getBooleanProperty = 1;
    private static final int getBooleanPropertyByName = 2;
    private static final int getBorderJoint = 3;
    private static final int getBounds = 4;

    private static final int getBytes = Unit.convertPixelToUnit(1, 1440);

    private static final Hashtable getCell = new Hashtable();

    private boolean getClass;
    private boolean getColNum;
    private boolean getColor;
    private boolean getColorProperty;

    /**
     * All generated RTF text is written to this writer.
     */
    private PrintWriter getDataStream;

    /**
     * Vertical limit used by getAscent; a value of zero or less means pictures are never cut off.
     */
    private int getFillProperty;
    /**
     * Running shape id counter. Every shape and picture takes the next value, so no two written by
     * this object share an id.
     */
    private int getFont;
    private int getFontInfo;
    /**
     * Running z-order counter for floating shapes.
     */
    private int getFontMetrics;
    private int getGradientEndColor;
    private int getGradientStartColor;
    private int getGridInfo;
    private int getHGap;
    private int getHalByOld;
    private int getHeight;
    /**
     * Subtracted from the top and bottom of margin-relative shapes; it starts at 0, so by default
     * there is no shift.
     */
    private int getImageHeight = 0;
    private BufferedOutputStream getInstance;
    private ImageEngine getIntProperty;
    /**
     * The top Offset is added to every object's position, so the stack must not be empty while an
     * object is exported.
     */
    private Stack getLeaders;
    private static Integer[] getNewColorProperty;

    /**
     * Draws each border side as its own line. A side is drawn only when both its line flag and its
     * width are nonzero. Each line is moved inward by half of CONTACT(width) so the stroke stays
     * inside the box; integer division truncates, so a converted width of 15 gives an inset of 7.
     */
    private void error(int x1, int y1, int width, int height,
                       JRVisiableResult child) {
        int[] lineProperties = exists(child);

        // The first per-side width property decides for all four sides whether per-side properties
        // or the single BorderWidth and BorderColor are used.
        boolean bNewBorders = false;
        if (child.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
            bNewBorders = true;
        }

        int[] borderWidths = fillColor(child, bNewBorders);
        Color[] borderColors = fillPattern(child, bNewBorders);

        StringBuffer rtf = new StringBuffer(256);
        int halfWidth;

        if (lineProperties[0] != 0 && borderWidths[0] != 0) {
            halfWidth = CONTACT(borderWidths[0]) / 2;
            rtf.append(getFontInfo(x1, y1 + halfWidth, x1 + width, y1 + halfWidth, borderColors[0], borderWidths[0], lineProperties[0]));
        }

        if (lineProperties[1] != 0 && borderWidths[1] != 0) {
            halfWidth = CONTACT(borderWidths[1]) / 2;
            rtf.append(getFontInfo(x1 + halfWidth, y1, x1 + halfWidth, y1 + height, borderColors[1], borderWidths[1], lineProperties[1]));
        }

        if (lineProperties[2] != 0 && borderWidths[2] != 0) {
            halfWidth = CONTACT(borderWidths[2]) / 2;
            rtf.append(getFontInfo(x1, y1 + height - halfWidth, x1 + width, y1 + height - halfWidth, borderColors[2], borderWidths[2], lineProperties[2]));
        }

        if (lineProperties[3] != 0 && borderWidths[3] != 0) {
            halfWidth = CONTACT(borderWidths[3]) / 2;
            rtf.append(getFontInfo(x1 + width - halfWidth, y1, x1 + width - halfWidth, y1 + height, borderColors[3], borderWidths[3], lineProperties[3]));
        }

        // The newline is written even when no side was drawn.
        rtf.append("\n");
        getDataStream.write(rtf.toString());
    }

    private int[] exists(JRVisiableResult child) {
        int[] props = new int[4];

        for (int i = 0; i < 4; i++)
            props[i] = getIntProperty(child, convertUnitToPixel[i]);

        return props;
    }

    /**
     * In the old style, the single BorderWidth is copied to all four sides.
     */
    private int[] fillColor(JRVisiableResult child, boolean bNewBorders) {
        int[] borderWidths = new int[4];

        if (bNewBorders) {
            for (int i = 0; i < 4; i++)
                borderWidths[i] = getNewIntProperty(child, NEWBORDERWIDTH[i]);
        } else {
            int defaultWidth = getIntProperty(child, "BorderWidth");
            for (int i = 0; i < 4; i++)
                borderWidths[i] = defaultWidth;
        }

        return borderWidths;
    }

    /**
     * In the old style, all four slots refer to the same Color object.
     */
    private Color[] fillPattern(JRVisiableResult child, boolean bNewBorders) {
        Color[] borderColors = new Color[4];

        if (bNewBorders) {
            for (int i = 0; i < 4; i++)
                borderColors[i] = getNewColorProperty(child, NEWBORDERCOLOR[i]);
        } else {
            Color color = getColorProperty(child, "BorderColor");
            for (int i = 0; i < 4; i++)
                borderColors[i] = color;
        }

        return borderColors;
    }

    /**
     * Renders a user-defined object. The render class is loaded by the name in the UDORenderName
     * property and painted into an ARGB image of the object's bounds. A class that cannot be found
     * or created is logged and the object produces no output; any other exception propagates.
     */
    private void fillRect(JRVisiableResult result, int adjustedY) throws IOException {
        Offset offset = (Offset) getLeaders.peek();
        int x = CONTACT(result.getX() + offset.dx);
        int y = CONTACT(getY(result, adjustedY) + offset.dy);
        int w = CONTACT(result.getWidth());
        int h = CONTACT(result.getHeight());
        int x2 = x + w;
        int y2 = y + h;

        int imageMode = getHeight(result);

        if (imageMode == 2)
            imageMode = 3;

        BufferedImage img = null;
        try {
            JRObjectRender udoRender = (JRObjectRender) DynamicClassManager.getInstance()
                    .getClass((String) result.getPropertyByName("UDORenderName").getObject()).newInstance();
            if (udoRender != null) {
                udoRender.setProperty(result);

                Rectangle bounds = result.getBounds();
                ((Component) udoRender).setBounds(bounds);
                img = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);

                Graphics g = img.getGraphics();
                try {
                    // Limits painting to the image area.
                    g.setClip(0, 0, bounds.width, bounds.height);
                    ((Component) udoRender).paint(g);
                } finally {
                    // Disposed in finally so the graphics context is released even if paint
                    // throws.
                    g.dispose();
                }

                // Mode 1 writes an absolutely positioned shape, mode 2 a paragraph-relative shape,
                // and mode 3 an inline picture. Any other value writes the picture in its own
                // paragraph.
                switch (getImageHeight(result)) {
                    case 1:
                        getBooleanPropertyByName(img, false, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 2:
                        getBooleanPropertyByName(img, true, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 3:
                        getBlue(img, w, h);
                        break;
                    default: {
                        // The leading break is skipped for the first child of a paragraph, so no
                        // empty paragraph comes before it.
                        if (result.getParent() instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0)))
                            getDataStream.write("{\\par}");
                        getBlue(img, w, h);
                        getDataStream.write("{\\par}");
                    }
                }
            }

        } catch (ClassNotFoundException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2403003, e);
        } catch (InstantiationException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2403004, e);
        } catch (IllegalAccessException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2403005, e);
        }
    }

    /**
     * Exports a picture stored in the database column named by ColumnName; a null cell produces no
     * output. w and h stay in the picture's own units, and only the corners x2 and y2 add the
     * converted size.
     */
    private void get(DSPicture picture, int adjustedY) throws IOException {
        java.awt.Image img = null;
        Offset offset = (Offset) getLeaders.peek();

        int x = CONTACT(picture.getX() + offset.dx);
        int y = CONTACT(getY((JRVisiableResult) picture, adjustedY) + offset.dy);
        int origWidth = picture.getWidth();
        int origHeight = picture.getHeight();
        int w = origWidth;
        int h = origHeight;
        int x2 = x + CONTACT(w);
        int y2 = y + CONTACT(h);

        int imageMode = getHeight(picture);

        if (imageMode == 2)
            imageMode = 3;

        DbBinary dbBinary = (DbBinary) picture.getRecord().getCell(CCUtil.getStringPropertyByName(picture, "ColumnName"));
        if (!dbBinary.isNull()) {
            byte[] data = dbBinary.get();
            int type = ((Integer) picture.getPropertyByName("MediaType").getObject()).intValue();

            if (data != null && data.length > 0) {
                // media type 2 means the format has to be detected from the data
                if (type == 2) {
                    type = PictureFileFormatDetector.getPictureFileType(data);
                }

                if (type == 4 || type == 0)
                    img = BORDERJOINT_ROUND.createImage(data);
                else if (type == 1) {
                    BitmapReader in = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(data)));
                    img = BORDERJOINT_ROUND.createImage(in.getMemImgSrc());
                }
            }

            if (img != null) {
                switch (getImageHeight(picture)) {
                    case 1:
                        getBooleanPropertyByName(img, false, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 2:
                        getBooleanPropertyByName(img, true, x, y, w, h, x2, y2, 0, null);
                        break;
                    case 3:
                        getBlue(img, w, h);
                        break;
                    default: {
                        if (picture.getParent() instanceof DSParagraph && !picture.equals(picture.getParent().getChildren().get(0)))
                            getDataStream.write("{\\par}");
                        getBlue(img, w, h);
                        getDataStream.write("{\\par}");
                    }
                }
            }
        }
    }

    /**
     * Appends the picture to the given buffer instead of writing it; a null image appends nothing.
     */
    private void getAlignment(DSPicture picture, int adjustedY, StringBuffer output) throws IOException {
        Image image = getIntProperty.getImage(true, false, picture).getImage();

        if (image == null)
            return;

        int w = picture.getWidth();
        int h = picture.getHeight();

        getBackgroundColor(image, w, h, output);
    }

    private void getAscent(DSPicture picture, int adjustedY) throws IOException {
        Image image = getIntProperty.getImage(true, false, picture).getImage();

        if (image == null)
            return;

        Offset offset = (Offset) getLeaders.peek();
        int y1 = getY((JRVisiableResult) picture, adjustedY) + offset.dy;
        int x = CONTACT(picture.getX() + offset.dx);
        int y = CONTACT(y1);
        int w, h;

        w = picture.getWidth();
        h = picture.getHeight();

        // The cut uses the unconverted y1. A picture that starts below the limit is skipped
        // entirely, while one that crosses it is shortened. For example, with a limit of 500, y1 =
        // 420 and h = 120, h becomes 80. When y1 equals the limit, h becomes 0 and the picture is
        // still written.
        if (getFillProperty > 0 && getFillProperty < y1 + h) {
            if (getFillProperty < y1)
                return;
            h = getFillProperty - y1;
        }

        int x2 = x + CONTACT(w);
        int y2 = y + CONTACT(h);

        switch (getImageHeight(picture)) {
            case 1: {
                StringBuffer pictureBuffer = new StringBuffer();
                getBooleanProperty(image, false, x, y, w, h, x2, y2, 0, null, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            case 2: {
                StringBuffer pictureBuffer = new StringBuffer();
                getBooleanProperty(image, true, x, y, w, h, x2, y2, 0, null, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            case 3: {
                StringBuffer pictureBuffer = new StringBuffer();
                getBackgroundColor(image, w, h, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                break;
            }
            default: {
                if (picture.getParent() instanceof DSParagraph && !picture.equals(picture.getParent().getChildren().get(0)))
                    getDataStream.write("{\\par}");
                StringBuffer pictureBuffer = new StringBuffer();
                getBackgroundColor(image, w, h, pictureBuffer);
                getDataStream.write(pictureBuffer.toString());
                pictureBuffer = null;
                getDataStream.write("{\\par}");
            }
        }
    }

    /**
     * Builds an inline PNG picture group; the origWidth and origHeight sizes do not affect the
     * output.
     */
    private void getBackgroundColor(Image image, int origWidth, int origHeight, StringBuffer output) throws IOException {
        int w = CONTACT(origWidth);
        int h = CONTACT(origHeight);

        output.append("{").
                append("{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
                append(getFontInfo++).
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(black[6]).
                append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}").
                append("}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex" + 100).append("\\picscaley" + 100).
                append("\\piccropl" + 0).append("\\piccropr" + 0).
                append("\\piccropt" + 0).append("\\piccropb" + 0);

        // The size written is the image's own size plus 216 and 48, so a 100x50 image gives
        // \picw316\pich98.
        output.append("\\picw");
        output.append(image.getWidth(null) + 216);
        output.append("\\pich");
        output.append(image.getHeight(null) + 48);

        output.append("\\pngblip ");
        String bytes = getInstance(new ImageEncoder().renderImageToPNG(image));
        output.append(bytes);
        bytes = null;
        // These braces close, in order, \pict, \shppict and the outer group opened at the start.
        output.append("}}}");
        output.append("\n");
    }

    /**
     * Writes an inline picture straight to the output; a null image writes nothing.
     */
    private void getBlue(java.awt.Image image, int origWidth, int origHeight) throws IOException {
        if (image == null)
            return;

        StringBuffer pictureBuffer = new StringBuffer();
        getBackgroundColor(image, origWidth, origHeight, pictureBuffer);
        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    /**
     * Wraps the picture in a floating shape. In relative mode, left and top are forced to 0 and
     * the shape is anchored to the paragraph and kept in its table cell. Otherwise, when
     * getGridInfo is 1, the shape is placed relative to the page and shifted down by getHalByOld.
     * For any other value it is placed relative to the margin and shifted up by getImageHeight.
     */
    private void getBooleanProperty(java.awt.Image image,
                                    boolean relative,
                                    int x,
                                    int y,
                                    int origWidth,
                                    int origHeight,
                                    int x2,
                                    int y2,
                                    int align,
                                    Color borderColor,
                                    StringBuffer output) throws IOException {

        output.append("{\\lang1024\\langfe1024").
                append("{").
                append("\\shp{\\*\\shpinst");
        if (relative) {
            x = 0;
            y = 0;
            output.append("\\shpleft").
                    append(x);
            output.append("\\shptop").
                    append(y);
            output.append("\\shpright").
                    append(x2);
            output.append("\\shpbottom").
                    append(y2);
            output.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
            output.append("\\shpwr2\\shpwrk0");
        } else {
            if (getGridInfo == 1) {
                output.append("\\shpleft").
                        append(x);
                output.append("\\shptop").
                        append(y + getHalByOld);
                output.append("\\shpright").
                        append(x2);
                output.append("\\shpbottom").
                        append(y2 + getHalByOld);
                output.append("\\shpbxmargin\\shpbypage");
            } else {
                output.append("\\shpleft").
                        append(x);
                output.append("\\shptop").
                        append(y - getImageHeight);
                output.append("\\shpright").
                        append(x2);
                output.append("\\shpbottom").
                        append(y2 - getImageHeight);
                output.append("\\shpbxmargin\\shpbymargin");
            }
            output.append("\\shpwr3\\shpwrk2");
        }

        // getFontInfo is taken here and again for the inner picture, so each call uses two ids.
        output.append("\\shpfblwtxt0").
                append("\\shpz").
                append(getFontMetrics++).
                append("\\shplid").
                append(getFontInfo++);

        output.append("{\\sp{\\sn shapeType}{\\sv ").
                append(black[5]).
                append("}}");
        output.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}");
        output.append("{\\sp{\\sn dyTextTop}{\\sv 0}}");
        output.append("{\\sp{\\sn dxTextRight}{\\sv 0}}");
        output.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
        output.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
        output.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
        output.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");

        output.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
        // Without a border color the shape is left unfilled; with one, the shape is filled with
        // that color.
        if (borderColor == null) {
            output.append("{\\sp{\\sn fFilled}{\\sv ").
                    append(0).
                    append("}}");
        } else {
            output.append("{\\sp{\\sn fillColor}{\\sv " + getHGap(borderColor) + "}}");
            output.append("{\\sp{\\sn fFilled}{\\sv ").
                    append(1).
                    append("}}");
        }

        getFont(output, 0, 0, null);

        if (relative) {
            output.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
            output.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
        }

        if (getGridInfo == 1)
            output.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            output.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");

        if (relative)
            output.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");

        output.append("{\\shptxt\\pard\\plain");
        // An align value other than 0, 1 or 2 adds no alignment keyword.
        switch (align) {
            case 0:
                output.append("\\ql");
                break;
            case 1:
                output.append("\\qr");
                break;
            case 2:
                output.append("\\qc");
                break;
        }

        output.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
                append(getFontInfo++).
                append("{\\sp{\\sn shapeType}{\\sv ").
                append(black[6]).
                append("}}").
                append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}").
                append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}").
                append("}").
                append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}").
                append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}").
                append("\\picscalex" + 100).append("\\picscaley" + 100).
                append("\\piccropl" + 0).append("\\piccropr" + 0).
                append("\\piccropt" + 0).append("\\piccropb" + 0);

        output.append("\\picw");
        output.append(image.getWidth(null) + 216);
        output.append("\\pich");
        output.append(image.getHeight(null) + 48);

        output.append("\\pngblip ");
        String bytes = getInstance(new ImageEncoder().renderImageToPNG(image));
        output.append(bytes);
        bytes = null;
        output.append("}}}");
        // These close \shptxt, \shpinst, the shape group and the outer \lang group. Adding a group
        // above needs one more closing brace here.
        output.append("}").
                append("}").
                append("}}");

        output.append("\n");
    }

    /**
     * Writes a floating shape straight to the output; a null image writes nothing.
     */
    private void getBooleanPropertyByName(java.awt.Image image,
                                          boolean relative,
                                          int x,
                                          int y,
                                          int origWidth,
                                          int origHeight,
                                          int x2,
                                          int y2,
                                          int align,
                                          Color borderColor) throws IOException {
        if (image == null)
            return;

        StringBuffer pictureBuffer = new StringBuffer();
        getBooleanProperty(image, relative, x, y, origWidth, origHeight, x2, y2, align, borderColor, pictureBuffer);
        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    /**
     * Paints the chart onto an RGB image first filled with white, because a new TYPE_INT_RGB image
     * starts black and the unpainted areas would otherwise show black.
     */
    private void getBorderJoint(DSChartPlatform chartDs, int adjustedY) throws IOException {
        java.awt.Image img;
        Offset offset = (Offset) getLeaders.peek();
        int x = CONTACT(chartDs.getX() + offset.dx);
        int y = CONTACT(getY((JRVisiableResult) chartDs, adjustedY) + offset.dy);
        int imageWidth = chartDs.getWidth();
        int imageHeight = chartDs.getHeight();
        int x2 = x + CONTACT(imageWidth);
        int y2 = y + CONTACT(imageHeight);
        int imageMode = getHeight(chartDs);

        if (imageMode == 2)
            imageMode = 3;

        Rectangle bounds = chartDs.getBounds();
        img = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, bounds.width, bounds.height);

        chartDs.paint(g);

        switch (getImageHeight(chartDs)) {
            case 1:
                getBooleanPropertyByName(img, false, x, y, imageWidth, imageHeight, x2, y2, 0, null);
                break;
            case 2:
                getBooleanPropertyByName(img, true, x, y, imageWidth, imageHeight, x2, y2, 0, null);
                break;
            case 3:
                getBlue(img, imageWidth, imageHeight);
                break;
            default: {
                if (chartDs.getParent() instanceof DSParagraph && !chartDs.equals(chartDs.getParent().getChildren().get(0)))
                    getDataStream.write("{\\par}");
                getBlue(img, imageWidth, imageHeight);
                getDataStream.write("{\\par}");
            }
        }
    }

    /**
     * Writes a crosstab as an RTF table. getClass is called before the rows and getColNum after
     * them, both into the same buffer, so the rows must stay between the two calls.
     */
    private void getBounds(DSCrossTab crossTab, int adjustedY) throws IOException {
        Offset offset = (Offset) getLeaders.peek();
        int x = CONTACT(crossTab.getX() + offset.dx);
        int y = CONTACT(getY((JRVisiableResult) crossTab, adjustedY) + offset.dy);
        int w = CONTACT(crossTab.getWidth());
        int h = CONTACT(crossTab.getHeight());
        Color backgroundColor = CCUtil.getColorPropertyByName((JRVisiableResult) crossTab, "Background");
        int imageMode = getImageHeight(crossTab);
        boolean hasborder = CCUtil.getBooleanPropertyByName((JRVisiableResult) crossTab, "Hasborder");
        Color borderColor = CCUtil.getColorPropertyByName((JRVisiableResult) crossTab, "BorderColor");
        int hgap = CONTACT(crossTab.getHGap());
        int vgap = CONTACT(crossTab.getVGap());
        StringBuffer pictureBuffer = null;
        pictureBuffer = new StringBuffer();

        CTLayoutManager layoutManager = new CTLayoutManager(crossTab);
        layoutManager.manageLayout();
        Hashtable rows = layoutManager.getRows();

        // When getColor is set, the table size is capped at getGradientEndColor wide and
        // getGradientStartColor high.
        if (getColor) {
            if (w > getGradientEndColor)
                w = getGradientEndColor;
            if (h > getGradientStartColor)
                h = getGradientStartColor;
        }

        getClass(x, y, w, h, imageMode, 0, 0, null, null, pictureBuffer);

        Hashtable cells = null;
        for (int i = 0; i < rows.size(); i++) {
            // Rows and cells are looked up by keys 0 to size-1, so each table must hold
            // consecutive indices; a missing index makes the lookup return null.
            cells = ((CrossTableRow) rows.get(getBytes(i))).getCells();

            int columnIndex = 0;
            for (int j = 0; j < cells.size(); j++) {
                CTCell cell = (CTCell) cells.get(getBytes(j));
                // the row definition is written before the first cell of each row
                if (j == 0) {
                    if (pictureBuffer != null) {
                        pictureBuffer.append("\\trowd\\trgaph5");
                        // A negative \trrh asks for an exact row height rather than a minimum.
                        pictureBuffer.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
                        pictureBuffer.append("\\trleft0\\irow").append(i).append("\\irowband").append(i).append("\\ts15");

                        pictureBuffer.append("\\trftsWidth1\\trftsWidthB3\\trautofit1\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols\\tbllklastcol").append("\n");
                    }
                }

                // getCell returns the next column index, which is threaded through the cells of
                // the row and starts again at 0 for each row.
                columnIndex = getCell(cell, backgroundColor, borderColor, columnIndex, hgap, vgap, hasborder, pictureBuffer);
            }

            // This is written even for a row with no cells, in which case no \trowd comes before
            // it.
            pictureBuffer.append("{\\row}\n");
        }

        getColNum(w, h, imageMode, pictureBuffer);

        getDataStream.write(pictureBuffer.toString());
        pictureBuffer = null;
    }

    // small indices reuse the cached Integer keys
    private Object getBytes(int index) {
        // Indices 0 to 20 are taken from getNewColorProperty, so that array must hold at least 21
        // entries before first use. Larger indices get a new Integer; Integer compares by value,
        // so lookups match either way.
        return (index < 21) ? getNewColorProperty[index] : new Integer(index);
    }

}
