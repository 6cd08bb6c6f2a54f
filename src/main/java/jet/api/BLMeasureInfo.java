package jet.api;

import java.util.Vector;

/**
 * The measure element in JetMetaData, it can be measure/aggregation.
 */
public class BLMeasureInfo {
    private String displayName;
    private String prompt;
    private String refMappingName;
    private String name;
    private String description;
    Vector theDetailInformation = new Vector();
	private String agg;
	private String field;

    /**
     * Field and aggregation stay null with this constructor.
     */
    public BLMeasureInfo(String refMappingName, String name) {
        this.name = name;
        this.refMappingName = refMappingName;
    }

    /**
 * Creates a measure with an aggregation. A calculated measure has two parts:
 * a field (String) and an aggregation function (String).
 */
	public BLMeasureInfo(String field, String function, String name) {
		this.field = field;
		this.agg = function;
        this.name = name;
	}

    public void setDisplayName(String str) {
        if (str != null) {
            this.displayName = str;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDescription(String str) {
        if (str != null) {
            this.description = str;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setPrompt(String str) {
        if (str != null) {
            this.prompt = str;
        }
    }

    public String getPrompt() {
        return prompt;
    }

    public void setName(String str) {
        if (str != null) {
            this.name = str;
        }
    }

    public String getName() {
        return name;
    }

    public void setRefMappingName(String str) {
        if (str != null) {
            refMappingName = str.trim();
        }
    }

    public String getRefMappingName() {
        return refMappingName;
    }

	/**
	 * Sets the aggregation function for this calculated measure.
	 */
	public void setAggFunction(String function)	{
		// Accepts null, which clears the value, unlike the other setters here.
		this.agg = function;
	}

	/**
	 * Gets the aggregation function for this calculated measure.
	 */
	public String getAggFunction() {
		return agg;
	}

	/**
	 * Sets the field for this calculated measure.
	 */
	public void setAggField(String field)	{
		this.field = field;
	}

	/**
	 * Gets the field for this calculated measure.
	 */
	public String getAggField() {
		return field;
	}

    /**
     * Returns a new array each call, in insertion order.
     */
    public BLDetailInfo[] getDetailInfos() {
        int retLength = theDetailInformation.size();
        BLDetailInfo[] ret = new BLDetailInfo[retLength];
        for (int i = 0; i < retLength; i++) {
            ret[i] = (BLDetailInfo) theDetailInformation.get(i);
        }
        return ret;
    }

    /**
     * Null is not filtered out here, so a null entry comes back from getDetailInfos.
     */
    public void addDetailInfo(BLDetailInfo info) {
        theDetailInformation.add(info);
    }

    // for internal use
    boolean removeDetail(BLDetailInfo info) {
        return theDetailInformation.remove(info);
    }
}
