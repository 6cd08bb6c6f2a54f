/*
 * Holds a dimension's descriptive properties plus an ordered list of detail items. Setters ignore
 * null, and the mapping reference is trimmed only through its setter. The detail list is
 * package-visible so `BVGroupInfo` can reuse it with its own typed accessors. `getDetailInfos`
 * copies the list into a new array, so callers can't reorder the stored list through it.
 */
package jet.api;

import java.util.Vector;

/**
 * BLDimensionInfo describes all the attributes & properties
 * of dimension in jetMeta.
 */

public class BLDimensionInfo {
    private String displayName;
    private String prompt;
    private String refMappingName;
    private String name;
    private String description;
    /**
     * Holds detail items in the order they were added; duplicates are allowed.
     */
    Vector theDetailInformation = new Vector();

    public BLDimensionInfo(String refMappingName, String name) {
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

    public void setRefMappingName(String str) {
        if (str != null) {
            refMappingName = str.trim();
        }
    }

    public String getRefMappingName() {
        return refMappingName;
    }

    public void setDisplayName(String str) {
        if (str != null) {
            this.displayName = str;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public BLDetailInfo[] getDetailInfos() {
        int retLength = theDetailInformation.size();
        BLDetailInfo[] ret = new BLDetailInfo[retLength];
        for (int i = 0; i < retLength; i++) {
            // Each element is cast to `BLDetailInfo`; `BVGroupInfo` reads the same list with a
            // `BVDetailInfo` cast.
            ret[i] = (BLDetailInfo) theDetailInformation.get(i);
        }
        return ret;
    }

    public void addDetailInfo(BLDetailInfo info) {
        // The `instanceof` test fails only for null, so nulls are never stored.
        if (info instanceof BLDetailInfo) {
            theDetailInformation.add(info);
        }
    }

    // for internal use
    boolean removeDetailInfo(BLDetailInfo info) {
        // Removes the first entry equal to `info` and reports whether one was found.
        return theDetailInformation.remove(info);
    }

}
