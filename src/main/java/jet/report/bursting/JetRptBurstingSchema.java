/*
 * Holds a report's bursting schema as properties of a report container and exposes it through the
 * BurstingSchema interface. Vector properties list the bursting data sets, key columns and
 * recipient columns. String properties name the recipient data source and query, and the recipient
 * mappings for disk, FTP, mail and the server version system. Group, role and user recipients each
 * get the same four settings: a mapping, a userMail flag, a usePrivateFolder flag and a private
 * folder. The schema name and its default-selection flag are private and reached only through
 * accessors.
 */
package jet.report.bursting;

import jet.reportLogic.objectInfo.bursting.BurstingRecipientSchema;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetRptContainer;

/**
 * A bursting schema of a report: the data sets its result is split by, the key and recipient
 * columns, and where the recipients of the parts are found.
 */
public class JetRptBurstingSchema extends JetRptContainer implements BurstingSchema {

	/**
	 * The data set names come back as strings through getBurstingDataSetNames.
	 */
	public JetVector burstingDataSets = new JetVector(this, "BurstingDataSets");
	public JetVector burstingKeyColumns = new JetVector(this, "BurstingKeyColumns");
	public JetVector recipientColumns = new JetVector(this, "RecipientColumns");
	/**
	 * With recipientQueryName, this says where the recipient rows are read from.
	 */
	public JetString recipientDatasourceName = new JetString(this, "RecipientDatasourceName");
	public JetString recipientQueryName = new JetString(this, "RecipientQueryName");
	public JetString recipientMappingDisk = new JetString(this, "RecipientMappingDisk");
	public JetString recipientMappingFTP = new JetString(this, "RecipientMappingFTP");
	public JetString recipientMappingMail = new JetString(this, "RecipientMappingMail");
	public JetString recipientMappingServerVersionSystem = new JetString(this, "RecipientMappingServerVersionSystem");
	/**
	 * This set and the role and user sets below follow the same pattern of mapping, userMail flag,
	 * usePrivateFolder flag and folder name, so a change to one kind usually calls for the same
	 * change to the other two.
	 */
	public JetString recipientMappingGroup = new JetString(this, "RecipientMappingGroup");
	public JetBoolean userMailGroup = new JetBoolean(this, "UserMailGroup");
	public JetBoolean usePrivateFolderGroup = new JetBoolean(this, "UsePrivateFolderGroup");
	public JetString privateFolderGroup = new JetString(this, "PrivateFolderGroup");
	public JetString recipientMappingRole = new JetString(this, "RecipientMappingRole");
	public JetBoolean userMailRole = new JetBoolean(this, "UserMailRole");
	public JetBoolean usePrivateFolderRole = new JetBoolean(this, "UsePrivateFolderRole");
	public JetString privateFolderRole = new JetString(this, "PrivateFolderRole");
	public JetString recipientMappingUser = new JetString(this, "RecipientMappingUser");
	public JetBoolean userMailUser = new JetBoolean(this, "UserMailUser");
	public JetBoolean usePrivateFolderUser = new JetBoolean(this, "UsePrivateFolderUser");
	public JetString privateFolderUser = new JetString(this, "PrivateFolderUser");

	/**
	 * Private, unlike the other properties, so it is read and written only through getName and
	 * setName.
	 */
	private JetString name = new JetString(this, "Name");

	/**
	 * Tells whether this schema is the one selected by default; it is reached only through
	 * isSelectedDefaultly and setSelectedDefaultly.
	 */
	private JetBoolean selectedDefaultly = new JetBoolean(this, "SelectedDefaultly");

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public boolean isSelectedDefaultly() {
		return selectedDefaultly.get();
	}

	public void setSelectedDefaultly(boolean selected) {
		selectedDefaultly.set(selected);
	}

	/**
	 * Converts the BurstingDataSets vector with toStringArray; the vector itself stays unchanged.
	 */
	public String[] getBurstingDataSetNames() {
		return burstingDataSets.toStringArray();
	}

	public BurstingRecipientSchema getBurstingRecipientSchema() {
		throw new UnsupportedOperationException("not written yet");
	}
}
