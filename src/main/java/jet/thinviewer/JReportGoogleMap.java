/*
 * Shows a map picture in the report: setProperty stores the DSGMap, applies the container
 * properties and fetches the image once through GMapTool. paint then draws that cached image,
 * scaled to the component on a Graphics2D and at natural size otherwise. getMapImage runs the same
 * setup for a given map and returns either the fetched image or a blank white image of the map's
 * bounds.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.datastream.DSGMap;
import jet.export.util.ExportUtil;
import jet.export.util.GMapTool;
import jet.util.PropertySetable;

public class JReportGoogleMap extends JReportContainer {
    Image picture = null;
    DSGMap gMap = null;

    public void setProperty(PropertySetable dsPropSet) {
        gMap = (DSGMap) dsPropSet;
        // gMap is stored before the container properties are applied.
        super.setProperty(dsPropSet);

        if (JRLog.isTrace(6))
            JRLog.trace(6, "get gmap");

        // The image is fetched only here, so later paints reuse it until setProperty is called
        // again.
        picture = GMapTool.getImage(gMap);

        if (JRLog.isTrace(6))
            JRLog.trace(6, "get gmap finish");
    }

    /**
     * paints the map image
     */
    public void paint(Graphics g) {

        if (JRLog.isTrace(6))
            JRLog.trace(6, "paint gmap");

        Dimension d = getSize();

        if (g instanceof Graphics2D) {
            if (picture != null) {
                // Waits for the image to finish loading so that drawImage scales a complete
                // picture.
                ExportUtil.waitImage(picture);
                g.drawImage(picture, 0, 0, d.width, d.height, this);
            } else {
                g.drawImage(null, 0, 0, d.width, d.height, null);
            }

            // The container paints after the image, so its children appear on top of the map.
            super.paint(g);
        } else {
            if (picture != null) {
                // A plain Graphics draws the image unscaled at its own size.
                g.drawImage(picture, 0, 0, this);
            }else{
                g.drawImage(null, 0, 0, d.width, d.height, null);
            }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6, "paint gmap finsieh");
    }


    public Image getMapImage(DSGMap dsgMap) {
        // The bounds come from the map object, so getSize below returns the map's width and
        // height.
        setProperty(dsgMap);

        Image ret = picture;
        Rectangle rect = dsgMap.getBounds();
        setBounds(rect);
        if (picture == null) {
            // When no image was fetched, a white RGB image of the bounds size is created, and
            // paint draws onto it before it is returned.
            ret = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = ret.getGraphics();
            g.setColor(Color.white);
            Dimension d = getSize();
            g.fillRect(0, 0, d.width, d.height);
            paint(g);
            g.dispose();
            // The blank-map message is checked at trace level 4 but written as an error entry.
            if (JRLog.isTrace(4))
                JRLog.error(4,"return a blank goolge map");
        }
        return ret;
    }
}
