package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;

/**
 * Container result that records the indexes of the table objects it is attached to above and
 * below.
 */
public class DSTable extends DSContainer {
	/**
	 * Both indexes start at -1 and are streamed as 4-byte ints.
	 */
	int topAttach = -1;
	int bottomAttach = -1;
	
	Vector fields = new Vector();

	/**
	 * set index of top table object which is attached on
	 */
	public void setTopAttachIndex(int index) {
		topAttach = index;
	}

	/**
	 * get index of top table object
	 */
	public int getTopAttachIndex() {
		return topAttach;
	}

	/**
	 * set index of bottom table object which is attached on
	 */
	public void setBottomAttachIndex(int index) {
		bottomAttach = index;
	}

	/**
	 * get index of bottom table object
	 */
	public int getBottomAttachIndex() {
		return bottomAttach;
	}

	protected void readProperties(DataInput in, DSDataStreamable ds) throws
			IOException, JRStopEngineException {
		super.readProperties(in, ds);
		topAttach = in.readInt();
		bottomAttach = in.readInt();
	} //readProperties method over

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(topAttach);
		out.writeInt(bottomAttach);
	} //writeProperties method over

	protected int propLength() {
		int len = super.propLength();
		// Four bytes per attach index, matching the two writeInt calls.
		len += 4; // topAttach;
		len += 4; // bottomAttach;
		return len;
	} //propLength method over


	/**
	 * used by UnitNumber class to get dpi information
	 */
	public final int getResolution() {
		// Walks up the parent chain to the first DSPage and uses its communicator's dpi. Without a
		// page ancestor it falls back to Unit.getResolution(). Every ancestor is cast to
		// JRObjectResult.
		Containable top = this;
		Containable cand = null;
		while ( (cand = ( (JRObjectResult) top).getParent()) != null) {
			if (cand instanceof DSPage) {
				return ((DSPage) cand).dataStream.getCommunicator()
						.getResolution();
			}
			top = cand;
		}
		return Unit.getResolution();
	} //getResolution method over
	
	
	/**
	* clone as <code>Object</code>
	* @return Object DSTable object
	*/
	public Object clone() {
		return dup(new DSTable());
	} //clone method over

    /**
     * copy content of this object to another object
     * @param obj the target object
     * @return DSTable object
     */
    public DSTable dup(DSTable obj) {
		super.dup(obj);
		obj.topAttach = topAttach;
		obj.bottomAttach = bottomAttach;
		return obj;
	}

	Vector getAllDSFields() {
		// Fields are gathered once and cached. Only DSField children of DSSection siblings are
		// taken. If none are found, the scan repeats on every call.
		if (fields.size() == 0) {
			Containable parent = getParent();
			Vector v = parent.getChildren();
			for (int i = 0; i < v.size(); i++) {
				if (v.elementAt(i) instanceof DSSection) {
					Vector cs = ( (DSSection) v.elementAt(i)).getChildren();
					for (int j = 0; j < cs.size(); j++) {
						if (cs.elementAt(j) instanceof DSField) {
							fields.addElement(cs.elementAt(j));
						}
					}
				}
			}
		}
		return fields;
	}
	
	
	/**
	 * paint the table and, when the template shows a border, a frame around it
	 */
	public void paint(Graphics g) {
		// The frame is drawn after the content so it sits on top. Width-1 and height-1 keep it
		// inside the bounds.
		boolean border = this.getTemplate().getShowBorder(this);
		super.paint(g);
		if (border){
			g.setColor(Color.black);
			g.drawRect(0,0,this.getBounds().width-1,this.getBounds().height-1);
		}
	}
}
