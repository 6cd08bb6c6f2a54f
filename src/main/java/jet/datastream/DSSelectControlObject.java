/*
 * A visible result that paints nothing; clone copies only the state carried by the superclass dup.
 */
package jet.datastream;

import java.awt.Graphics;

public class DSSelectControlObject extends JRVisiableResult{

	public void paint(Graphics g){}
	public Object clone ()
 	{
		return dup(new DSSelectControlObject());
 	}
	public DSSelectControlObject dup(DSSelectControlObject obj) {
		super.dup(obj);
		return obj;
	}
	
}
