package jet.dataengine.groupengine;

import jet.dataengine.api.Group;

/** A group of records (type 1): the group tree's GroupImpl is one at its lowest level. */
public interface LeafGroup extends Group {
}
