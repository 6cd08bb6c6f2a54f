package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.ie.RSTReadTool;
import jet.ie.io.PJFDataInput;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;

/**
 * Result object that carries an optional table-of-contents node tree along with the visible result
 * properties of its superclass.
 */
public class DSTOC extends JRVisiableResult {
	
	TOCNode node;

	public TOCNode getTOCNode(){
		return node;
	}
	
	public void setTOCNode(TOCNode node){
		this.node = node;
	}
	
	/**
 	 * Read content info from report template
 	 * @param in DataInput source which input binary data from
	 * @exception IOException binary data is not a DSTOC
 	 */
	public void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
		super.readProperties(in, ds);
		// A one-byte flag comes before the tree. Only 1 means a tree follows; any other value
		// leaves node as it was. This must match writeProperties.
		if (in.readByte() == (byte) 1) {
			TOCNodeBuilder builder = new TOCNodeBuilder();
			node = builder.input(in);
		}
	} //readProperties method over

	/**
 	 * Write content info into report template
 	 * @param out DataOutput source which write content into
	 * @exception IOException binary data is not a DSTOC
 	 */
	public void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		// The flag byte is always written, even with no node, so a reader can tell whether a tree
		// follows.
		out.writeByte(node == null ? (byte) 0 : (byte) 1);
		if (node != null) {
			TOCNode.output(out, node);
		}
	} //writeProperties method over

	/**
     * retrieve template from a report property file
     * @param in input source
     */
    public void readTemplate(PJFDataInput in) {
		try {
			RSTReadTool stool = new RSTReadTool();
			Hashtable tmpl = RSTReadTool.readTemplate(null, in);
			// Of the templates read, only the one stored under key 0 is applied.
			setTemplate( (DSTemplate) tmpl.get(new Short( (short) 0)));
		} catch (JRInterruptedException jireexp) {
			if (JRLog.isError(2)) {
				JRLog.error(2, "get JRInterruptedException ",
							jireexp);
			}
			// Interruption is rethrown so a stop request keeps propagating. Any other exception is
			// only logged, and the template stays unchanged.
			throw jireexp;
		} catch (Exception exp) {
			if (JRLog.isError(2)) {
				JRLog.error(2, 2407124, exp);
			}
		}
	}


	/**
     * length of raw data
     * @return int length
     */
	protected int propLength() {
    	// One byte for the presence flag, plus the tree's length when there is one. A node of
    	// total length 40 adds 41. This must equal the bytes writeProperties emits.
    	return super.propLength() + (node == null ? 1 : (node.getTotalLength() + 1));
	} //propLength method over

    /**
     * clone as <code>Object</code>
     * @return Object DSTOC object
     */
    public Object clone() {
		return dup(new DSTOC());
	}


	/**
     * copy content of this object to another DSTOC object
     * @param obj the target object
     * @return DSTOC object
     */
    public DSTOC dup(DSTOC obj) {
		super.dup(obj);
		TOCNode dupNode = new TOCNode();
        // The tree is copied into a new TOCNode. A null node stays null on the copy.
        obj.node = node == null ? null : node.dup(dupNode);
		return obj;
	}
	
	
	/**
	 * override the default behavior
	 */
	public Propertiable getPropertyByName(String propName) {
		// With a template, Background and Invisible come from it and other names go to the
		// superclass. Without one, fixed defaults are returned and unknown names give null.
		if (template != null) {
			if (propName.equals("Background")) {
				JetColor p = new JetColor();
				p.set(getTemplate().getBackground(this));
				return p;
			} else if (propName.equals("Invisible")) {
				JetBoolean p = new JetBoolean();
				p.set(getTemplate().getInvisible(this));
				return p;
			} else {
				return super.getPropertyByName(propName);
			}
		} else {
			if (propName.equals("Background")) {
				JetColor p = new JetColor();
				p.set(Color.white);
				return p;
			} else if (propName.equals("Foreground")) {
				JetColor p = new JetColor();
				p.set(Color.black);
				return p;
			} else if (propName.equals("FontFace")) {
				JetFont p = new JetFont();
				p.set("Default");
				return p;
			} else if (propName.equals("FontSize")) {
				JetUnitNumber p = new JetUnitNumber();
				p.setUnitValue(691);
				return p;
			} else if (propName.equals("StrikeOut")) {
				JetBoolean p = new JetBoolean();
				p.set(false);
				return p;
			} else if (propName.equals("Underline")) {
				JetBoolean p = new JetBoolean();
				p.set(false);
				return p;
			} else if (propName.equals("Bold")) {
				JetBoolean p = new JetBoolean();
				p.set(false);
				return p;
			} else if (propName.equals("Italic")) {
				JetBoolean p = new JetBoolean();
				p.set(false);
				return p;
			} else if (propName.equals("RootLabel")) {
				JetString p = new JetString();
				p.set("Report");
				return p;
			} else {
				return (Propertiable) null;
			}
		}
	} //getPropertyByName method over
	


}
