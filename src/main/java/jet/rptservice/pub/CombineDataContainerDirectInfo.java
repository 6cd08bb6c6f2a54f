/*
 * Gathers the direct info of several data containers into one object. The constructor that takes
 * an info copies all of that info's base fields, name included. Each later mergeInfo call appends
 * another info's collections through the base class and records that info's instance name in
 * includingDC.
 */
package jet.rptservice.pub;

import java.util.Vector;

/*
	direct info of several DataContainers merged into one
*/
public class CombineDataContainerDirectInfo extends DataContainerDirectInfo
{
	public CombineDataContainerDirectInfo()
	{
	
	}

	public CombineDataContainerDirectInfo(DataContainerDirectInfo info)
	{
		// includingDC already exists at this point because field initializers run before the
		// constructor body. The first info's name is therefore both this object's dcInstName and
		// the first entry of includingDC.
		info.copyInfo(this);
		includingDC.addElement(info.getInstName());
	}

	private Vector<String> includingDC = new Vector<String>();

	public Object clone()
	{
		CombineDataContainerDirectInfo ret = new CombineDataContainerDirectInfo();

		super.copyInfo(ret);
		
		// copyInfo does not touch includingDC, so it is cloned separately. The clone is shallow,
		// but the elements are immutable Strings.
		ret.includingDC = (Vector)includingDC.clone();

		return ret;
	}

	public Vector<String> getIncludingDC()
	{
		return includingDC;
	}

	public void mergeInfo(DataContainerDirectInfo info)
	{
		//add into including DataContainer
		includingDC.addElement(info.getInstName());
		super.mergeInfo(info);
	}

	private Vector merge(Vector dest, Vector source)
	{
		if(source != null)
		{
			if(dest == null)
				dest = new Vector();

			dest.addAll(source);
		}
		return dest;
	}
	
	public String getProcessDCInstName() {
		// Returns the Vector's text form. For example, merged names dc1 and dc2 give [dc1, dc2].
		return includingDC.toString();
	}
}
