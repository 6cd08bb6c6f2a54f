/*
 * Holds the descriptive properties of one basic attribute: display name, prompt, mapping
 * reference, name and description. Every setter ignores null, so a value once set cannot be
 * cleared. The mapping reference is trimmed when set through its setter but kept as given by the
 * constructor.
 */
package jet.api;

/**
 * The class represents all the basic attribute in the measure/dimension
 * hierarchies.
 */
public class BLDetailInfo {
    private String displayName;
    private String prompt;
    private String refMappingName;
    private String name;
    private String description;

    public BLDetailInfo(String refMappingName, String name) {
        this.name = name;
        this.refMappingName = refMappingName;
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

    public void setDisplayName(String str) {
        if (str != null) {
            this.displayName = str;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setRefMappingName(String str) {
        if (str != null) {
            // Trimming happens only here; for example, " col " becomes "col".
            refMappingName = str.trim();
        }
    }

    public String getRefMappingName() {
        return refMappingName;
    }
}
