/*
 * Describes a bursting schema by its name and four flags for which kinds of recipient it has:
 * version, disk, email and FTP. The constructor sets every field, and the class has no setters, so
 * the values stay fixed afterwards.
 */
package jet.cs;

public class BurstingSchema {
	private String schemaName = null;
	private boolean hasVersionRecipient = false;
	private boolean hasDiskRecipient = false;
	private boolean hasEmailRecipient = false;
	private boolean hasFTPRecipient = false; 
	
	/**
	 * Stores the arguments as given; nothing checks the name for null or requires any flag to be
	 * true.
	 */
	public BurstingSchema(String schemaName, boolean hasVersionRecipient,
			boolean hasDiskRecipient, boolean hasEmailRecipient, boolean hasFTPRecipient) {
		super();
		this.schemaName = schemaName;
		this.hasVersionRecipient = hasVersionRecipient;
		this.hasDiskRecipient = hasDiskRecipient;
		this.hasEmailRecipient = hasEmailRecipient;
		this.hasFTPRecipient = hasFTPRecipient;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public boolean hasVersionRecipient() {
		return hasVersionRecipient;
	}

	public boolean hasDiskRecipient() {
		return hasDiskRecipient;
	}
	
	public boolean hasEmailRecipient() {
		return hasEmailRecipient;
	}
	
	public boolean hasFTPRecipient() {
		return hasFTPRecipient;
	}
}
