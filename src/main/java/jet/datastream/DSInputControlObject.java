/*
 * Visible result that paints nothing; clone makes a new instance and lets the inherited dup copy
 * the shared fields into it.
 */
package jet.datastream;

import java.awt.Graphics;

public class DSInputControlObject extends JRVisiableResult {

    public void paint(Graphics g) {
    }

    public Object clone() {
        return dup(new DSInputControlObject());
    }

    public DSInputControlObject dup(DSInputControlObject obj) {
        super.dup(obj);
        return obj;
    }
}
