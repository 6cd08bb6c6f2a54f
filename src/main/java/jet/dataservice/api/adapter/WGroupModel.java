/*
 * Serializable description of one grouping level: its group and detail column metadata, header and
 * footer detail flags, level numbers and attributes, linked to the neighbouring levels through
 * getNext and getPrev.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

public interface WGroupModel extends Serializable {
	// method for extension
	public WMetaData getGroupMetaData();

	public boolean existedDetailInfoInHeader();

	public boolean existedDetailInfoInFooter();

	/**
	 * Following getNext or getPrev from one level walks the chain of grouping levels.
	 */
	public WGroupModel getNext();

	public WGroupModel getPrev();

	public List<WMetaData> getGroupMetaDatas();

	public List<WMetaData> getDetailMetaDatas();

	public int getGroupLowestLevelInHeader();

	public int getGroupLowestLevelInFooter();

	public int getGroupLevel();

	public Properties getAttributes();
}
