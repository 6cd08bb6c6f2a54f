package jet.ie;

import jet.datastream.DSLeafGroup;

public class Groups {

	public DSLeafGroup[][] groups;

}
