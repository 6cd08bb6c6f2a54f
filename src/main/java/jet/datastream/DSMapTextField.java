/*
 * Text field for map pages that paints its render with the map zoom applied. paint takes one of
 * three paths: a rotated render, a barcode render or a plain one. In the first two, background and
 * border go to an offscreen image of a bounds rectangle when the toolkit provides one, and that
 * image is drawn back at the origin; the render's content is painted on the caller's graphics
 * after scaling by wZoom and hZoom. The render is flagged as painted by the field until paint
 * finishes.
 */
package jet.datastream;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderGraphicsToolkit;

/**
 * Text field on a map page; its render is painted scaled by the map zoom.
 */
public class DSMapTextField extends DSField {

    /**
     * Recomputed at the start of every paint from the render's rotation.
     */
    private boolean isRotaion = false;
    /**
     * Set by setZoom; the default of 1 paints unscaled, and dup leaves the copy at 1.
     */
    private double wZoom = 1;
    private double hZoom = 1;

    public int getObjectType() {
        return 393473;
    }

    public Object clone() {
        return dup(new DSMapTextField());
    }

    public DSMapTextField dup(DSMapTextField obj) {
        super.dup(obj);
        return obj;
    }

    public void setZoom(double wz, double hz) {
        wZoom = wz;
        hZoom = hz;
    }

    public void paint(Graphics g) {
        Render paintRender = this.getRender();
        paintRender.setPaintCalledByField(true);
        double rotation = paintRender.getRotation();
        isRotaion = rotation != 0;
        if (isRotaion) {
            BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, getBounds());
            Graphics2D g2 = null;
            if (buff != null) {
                g2 = (Graphics2D) buff.getGraphics();
            } else {
                g2 = (Graphics2D) g;
            }

            // Rotates around the render's rotation point; without a buffer g2 is g itself, so the
            // rotation also applies to the content painted below.
            g2.rotate(rotation, paintRender.getRotationX(), paintRender.getRotationY());

            paintRender.paintFieldBackground(g2);
            paintRender.paintFieldBorder(g2);
            Graphics2D g2d = (Graphics2D) g;

            // scale changes the caller's graphics and is not undone in paint, so later drawing on
            // g stays scaled.
            g2d.scale(wZoom, hZoom);
            paintRender.paint(g2d);
            // Undoes the rotation on g2 before the buffer is drawn back onto g.
            g2.rotate(-rotation, paintRender.getRotationX(), paintRender.getRotationY());
            if (buff != null) {
                g.drawImage(buff, 0, 0, null);
                g2.dispose();
            }
        }
        else if (paintRender instanceof RenderBarCode && !isRotaion) {
            // barcode background and border go through an image of the field's bounds
            Rectangle r = new Rectangle(0, 0, 1, 1);
            // A zero or negative width uses a 1x1 rectangle so the offscreen image still gets a
            // size.
            if (getWidth() <=0) {
                r.setBounds(0, 0, 1, 1);
            } else {
                r = getBounds();
            }
            BufferedImage buff = RenderGraphicsToolkit.convertGraphicsToGraphics2D(g, r);
            Graphics2D g2 = null;
            if (buff != null) {
                g2 = (Graphics2D) buff.getGraphics();
            } else {
                g2 = (Graphics2D) g;
            }
            paintRender.paintFieldBackground(g2);
            paintRender.paintFieldBorder(g2);
            Graphics2D g2d = (Graphics2D) g;

            g2d.scale(wZoom, hZoom);
            paintRender.paint(g2d);

            if(buff!=null){
                g.drawImage(buff,0,0,null);
                g2.dispose();
            }
        } else {
            paintRender.paintFieldBackground(g);
            paintRender.paintFieldBorder(g);
            Graphics2D g2d = (Graphics2D) g;

            g2d.scale(wZoom, hZoom);
            paintRender.paint(g2d);
        }
        // Cleared once whichever path ran has finished.
        paintRender.setPaintCalledByField(false);

    }

    /**
     * Looks only in componentLevelValues by upper-cased name; the record argument is not
     * consulted.
     */
    public DbValue getDbValue(String name, Record record) {
        DbValue value = null;
        value = (DbValue) componentLevelValues.get(name.toUpperCase());
        return value;
    }


}
