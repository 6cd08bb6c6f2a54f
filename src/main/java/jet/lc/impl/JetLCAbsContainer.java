/*
 * Keeps an ordered list of child objects and the parent link of each one. Adding first detaches
 * the child from any former parent, so a child sits in at most one container; it is then appended
 * or inserted and pointed at this container. Removing clears the link only for a child that is
 * actually held.
 */
package jet.lc.impl;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * 报表控制单元容器对象部件的基本实现
 * <p>
 *
 *
 */
abstract class JetLCAbsContainer extends JetObject implements JetContainable {
    private Vector<JetObject> children = new Vector<JetObject>();

    public void broadcast(JetObject pObj, int iOp) {
        //do nothing
    }

    public Vector<JetObject> getChildren() {
        return children;
    }

    public JetObject add(JetObject child) {
        return add(child, -1);
    }//end add

    /**
     * An index of -1 appends; any other value inserts at that position, so with three children an
     * index of 0 puts the new child first.
     */
    public JetObject add(JetObject child, int index) {
        if (child.getParent() != null)
            child.getParent().remove(child);

        if (index == -1)
            children.addElement(child);
        else
            children.insertElementAt(child, index);

        child.setParent(this);
        return child;
    }//end add

    public JetObject remove(JetObject child) {
        if (children.contains(child)) {
            child.setParent(null);
            children.removeElement(child);
        }
        return child;
    }//end remove
}//end class JetLCAbsContainer
