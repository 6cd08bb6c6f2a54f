/*
 * Turns a data-stream body container into a tree of AWT view components. createChildren takes the
 * body's children in z-order and chooses a branch by object type. Sections and subreports build
 * their own children recursively through createChildren, and tables get one view per column. The
 * listed shape types go through ViewerTools.getShapeViewObject, and every other object goes
 * through the inherited createComponent. The shape branch scales by the inherited resolution
 * field, so setProperty should run before createChildren.
 */
package jet.thinviewer;

import com.mirevo.util.JRLog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.udo.JRObjectRender;
import jet.util.JRInterruptedException;
import jet.util.PropertySetable;

/**
 * Body view; unlike the base container, it treats sections, tables, shapes and subreports each in
 * their own way instead of sending every child through createComponent.
 */
public class JReportBody extends JReportNewContainer {
    @Override
    public void setProperty(PropertySetable dsPropSet) {
        super.setProperty(dsPropSet);
    }

    @Override
    public void createChildren(DSContainer dsContainer) {
        // Rebuilds from scratch: a view used again (ViewerRecycler) keeps none of its former sections.
        removeAll();
        int iStartYPos = 0;
        int iEndYPos = getSize().height - 1;
        Vector secInCurContainer = new Vector();

        JReportContainer guiContainer = null;
        List children = dsContainer.getChildren();
        // Views are built in the order zOrder returns, so that order decides the order in which
        // views enter the child list.
        children = ViewerTools.zOrder(children);
        int objectCount = children.size();

        for (int i = 0; i < objectCount; ++i) {
            JRObjectResult dsObj = (JRObjectResult) children.get(i);
            int iType = dsObj.getObjectType();

            // sections carry the 0x200 type flag
            if ((iType & 0x200) == 512) {
                DSSection dsSection = (DSSection) dsObj;

                // An invisible section gets no view and is not recorded in secInCurContainer, so
                // its own children are never built either.
                if (getBooleanPropertyByName(dsSection, "Invisible")) {
                    continue;
                }

                Rectangle rSection = dsSection.getBounds();
                boolean notUnderlay = getBooleanPropertyByName(dsSection, "Underlay");

                if (!notUnderlay && iType == 514) {
                    iStartYPos = Math.max(iStartYPos, rSection.y + rSection.height);
                }

                if (iType == 517) {
                    iEndYPos = Math.min(iEndYPos, rSection.y);
                }

                // If building one section fails, the failure is logged under error code 2401502
                // and the loop goes on with the next child. Only JRInterruptedException is logged
                // and rethrown, which stops the whole build.
                try {
                    guiContainer = (JReportSection) JReportViewer.createViewObject(dsSection);
                    guiContainer.setProperty(dsSection);
                    guiContainer.setBounds(rSection);
                    guiContainer.createChildren(dsSection);
                    secInCurContainer.addElement(dsSection);
                    // Sections are inserted at index 0, so each later section sits ahead of the
                    // earlier ones in the child list; every other kind of view is appended at the
                    // end.
                    add(guiContainer, 0);
                } catch (JRInterruptedException e) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, "JRInterruptedException", e);
                    }
                    throw e;
                } catch (Exception e) {
                    ViewerTools.writeErrorMessage(2401502, e);
                }
            } else if (iType == 18 ||
                    iType == 23 ||
                    iType == 22 ||
                    iType == 19 ||
                    iType == 20) {
                DSShape dsGeoObj = (DSShape) dsObj;
                // The resolution field comes from JReportContainer.setProperty; before that call
                // it still holds 0.
                JRObjectRender comp = ViewerTools.getShapeViewObject(dsGeoObj, resolution);

                // When getShapeViewObject returns null, the shape is dropped without any message.
                if (comp != null) add((Component) comp);
            } else if (iType == 16385) {
                if (getBooleanPropertyByName(dsObj, "Invisible")) {
                    continue;
                }
                // Unlike sections, this branch has no try block, so an exception while building a
                // table reaches the caller.
                DSTable dsTable = (DSTable) dsObj;
                guiContainer = (JReportTable) JReportViewer.createViewObject(dsTable);
                guiContainer.setProperty(dsTable);
                guiContainer.setBounds(dsTable.getBounds());
                // Clears anything the new view already holds, so it contains only the column views
                // added below.
                guiContainer.removeAll();

                Vector tableChildren = dsTable.getChildren();
                for (int j = 0; j < tableChildren.size(); j++) {
                    DSColumn column = (DSColumn) tableChildren.elementAt(j);
                    JReportColumn comp = (JReportColumn) JReportViewer.createViewObject(column);
                    // Columns whose view is null are skipped. A column gets only its properties
                    // and bounds and no createChildren call, so nothing nested inside it is built
                    // here.
                    if (comp != null) {
                        comp.setProperty(column);
                        comp.setBounds(column.getBounds());
                        guiContainer.add(comp);
                    }
                }

                add(guiContainer);
            } else if (iType == 33 ||
                    iType == 37 ||
                    iType == 45) {
                // Object types 33, 37 and 45 all take this subreport path. createChildren then
                // builds the subreport's own subtree recursively.
                JReportSubReport subReport = (JReportSubReport) JReportViewer.createViewObject(dsObj);
                if (subReport != null) {
                    subReport.setProperty(dsObj);
                    subReport.setBounds(((DSContainer) dsObj).getBounds());
                    subReport.createChildren((DSContainer) dsObj);
                    add(subReport);
                }
            } else {
                // createComponent follows references, returns null for invisible objects and sets
                // bounds relative to startY.
                JRObjectRender comp = createComponent(dsObj);
                if (comp != null) {
                    add((Component) comp);
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }
}
