/*
 * Base view container that turns a data-stream container into AWT components. setProperty reads a
 * fill pattern for sections, table rows and bodies, or a plain Background color for anything else.
 * It then stores the resolution and a pixel start offset, both of which createComponent needs, so
 * setProperty must run before createChildren. createChildren clears the container and builds one
 * view per child, in z-order, through createComponent. createComponent follows references, skips
 * invisible objects and sets properties. It then places the bounds relative to startY or a repeat
 * offset, trims the height to fit, and recurses into nested containers, so one call builds a whole
 * subtree.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import guitools.toolkit.TContainer;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.List;

import jet.connect.Record;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSGroup;
import jet.datastream.DSPolyLine;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

public class JReportContainer extends TContainer implements JRObjectRender, JReportContainerable {
    private static final long serialVersionUID = 1L;
    protected int startY = 0;
    protected int resolution;

    /**
     * Zoom factors handed to field views of three listed object types before their properties are
     * set.
     */
    private double wZoom = 1.0;
    private double hZoom = 1.0;

    private FillPatternProperties fillProp;

    protected boolean isLCView;

    public void setLCView(boolean isLC) {
        this.isLCView = isLC;
    }

    public void setProperty(PropertySetable dsPropSet) {
        // Sections, table rows and bodies use a fill pattern instead of a background color, and
        // their background and eraser are left untouched.
        if (dsPropSet instanceof DSSection || dsPropSet instanceof DSTableRow || dsPropSet instanceof DSBody) {
            fillProp = FillPatternAdapter.ConvertProperties((JRObjectResult) dsPropSet);
        } else {
            Object o = getColorPropertyByName((JRObjectResult) dsPropSet, "Background");
            if (o != null) {
                setBackground((Color) o);
                setEraser(true);
            } else {
                setEraser(false);
            }
        }

        resolution = ((JRObjectResult) dsPropSet).getResolution();

        // dsPropSet must also be a DSContainer, or this cast throws. createComponent subtracts the
        // pixel startY from each child's y.
        startY = Unit.convertUnitToPixel(((DSContainer) dsPropSet).getStartYPos(), resolution);
    }

    public void createChildren(DSContainer dsContainer) {
        // Clearing first means that calling this again replaces the views instead of stacking a
        // second set.
        removeAll();
        List children = dsContainer.getChildren();
        children = ViewerTools.zOrder(children);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult dsChild = (JRObjectResult) children.get(i);
            JRObjectRender obj = null;
            // If one child fails, the error is logged under code 2401503 and that child is left
            // out. JRInterruptedException is rethrown and stops the whole build.
            try {
                obj = createComponent(dsChild);
            } catch (JRInterruptedException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, "JRInterruptedException", e);
                }
                throw e;
            } catch (Exception e) {
                ViewerTools.writeErrorMessage(2401503, e);
            }
            if (obj != null) {
                add((Component) obj);
            }
        }
    }

    protected JRObjectRender createComponent(JRObjectResult dsObject) {
        // mustShrink ends up false whenever at least one reference was followed, so referenced
        // content keeps its full height instead of being clipped to this container.
        boolean mustShrink = true;
        // resolve references to the data they point to; referenced objects are not shrunk
        while (dsObject instanceof DSReference) {
            // The loop follows chains, a reference to a reference, until it reaches concrete data.
            dsObject = ((DSReference) dsObject).getRefData();
            mustShrink = false;
        }

        // Invisibility is checked on the resolved object, not on the reference that pointed to it.
        if (getBooleanPropertyByName(dsObject, "Invisible")) {
            return null;
        }

        JRObjectRender obj = JReportViewer.createViewObject(dsObject);
        if (obj != null) {
            // Polylines get their properties and resolution only. They return before any bounds
            // are set and before children are built.
            if (dsObject instanceof DSPolyLine) {
                ((JReportAreaLine) obj).setProperty((DSPolyLine) dsObject);
                ((JReportAreaLine) obj).setResolution(resolution);
                return obj;
            }

            JRVisiableResult dsObj = (JRVisiableResult) dsObject;

            // The zoom is set before setProperty, so the field can use it while reading its
            // properties.
            if (dsObj.getObjectType() == 393514 || dsObj.getObjectType() == 393513 || dsObj.getObjectType() == 393473) {
                ((JReportField) obj).setZoom(wZoom, hZoom);
            }
            obj.setProperty(dsObj);

            Rectangle rect = dsObj.getBounds();

            int totalH = 0;
            // A nonzero start offset replaces the normal shift. For a section or subreport under a
            // parent of type 45, an Embedded parent of type 33, or a parent with the section flag,
            // y becomes the gap above the parent's start offset. For example, y 300 with a parent
            // offset of 120 gives convertUnitToPixel(180). A parent offset of 400 gives max(0,
            // -100) = 0, and other cases also give y 0.
            if (dsObj.getStartYPos() != 0) {
                int repeatHeight = 0;
                if (dsObj instanceof DSSection || dsObj instanceof DSSubReport) {
                    JRObjectResult temp = (JRObjectResult) dsObj.getParent();
                    if (temp.getObjectType() == 45 || (temp.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(dsObj, "Embedded"))
                            || (temp.getObjectType() & 0x200) == 512) {
                        repeatHeight = Math.max(0, dsObj.getY() - ((JRVisiableResult) temp).getStartYPos());
                    }
                }
                totalH = (repeatHeight);
                if (totalH > 0) {
                    rect.y = Unit.convertUnitToPixel(totalH, resolution);
                } else {
                    rect.y = 0;
                }
            } else {
                // Without a start offset, the child moves up by this container's startY; for
                // example, y 250 with startY 100 gives 150.
                rect.y -= startY;
            }

            // Height is clipped to the space left below rect.y. For example, a container 200 high,
            // rect.y 150 and height 80 give 50. Referenced objects skip this clipping.
            if (mustShrink && totalH > 0) {
                rect.height = Math.min(getBounds().height - rect.y, rect.height);
            } else if (mustShrink) {
                rect.height = Math.min(getBounds().height - rect.y, rect.height);
            }

            // Paragraphs take the rectangle through setActualSize, while charts get their bounds
            // only after their children have been built.
            if (obj instanceof JReportParagraph) {
                ((JReportParagraph) obj).setActualSize(rect);
            } else if (obj instanceof JReportParagraphText) {
                ((Component) obj).setBounds(rect);
            } else if (!(obj instanceof JReportChartPlatform)) {
                ((Component) obj).setBounds(rect);
            }


            // Areas and table objects are left out of the generic recursion; table objects use
            // their own typed createChildren below.
            if ((dsObj instanceof DSContainer) && !(dsObj instanceof DSArea) && !(obj instanceof JReportTableObject)) {
                ((JReportContainerable) obj).createChildren((DSContainer) dsObj);
            }
            if (obj instanceof JReportChartPlatform) {
                ((Component) obj).setBounds(rect);
            }
            if (obj instanceof JReportTableObject) {
                ((JReportTableObject) obj).createChildren((DSTableObject) dsObj);
            }
        } else {
            // A missing view is logged at trace level 5, except for groups, which are skipped
            // without a log entry.
            if (!(dsObject instanceof DSGroup)) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, 2401518, dsObject);
                }
            }
        }

        return obj;
    }

    public FillPatternProperties getFillProp() {
        return fillProp;
    }


    /**
     * Does nothing; the container's look comes only from the single-argument setProperty.
     */
    public void setProperty(PropertySetable result, Record record) {
    }

    protected java.awt.Color getColorPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getColorPropertyByName(obj, key);
    }

    protected boolean getBooleanPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getBooleanPropertyByName(obj, key);
    }

    protected int getIntPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getIntPropertyByName(obj, key);
    }

    protected Image getImagePropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getImagePropertyByName(obj, key);
    }

    protected String getStringPropertyByName(jet.datastream.JRObjectResult obj, String key) {
        return CCUtil.getStringPropertyByName(obj, key);
    }
}
