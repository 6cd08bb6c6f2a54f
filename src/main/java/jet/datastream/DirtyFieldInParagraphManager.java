/*
 * Works out which slice of a field's text inside a paragraph belongs to each of the field's split
 * parts, measuring text against field widths and fonts through ParagraphTools.splitDrityData.
 * isDirtyFInP must be called for a field first, because it records the current paragraph and the
 * field's position, which getSplitIndex, getSplitW and getTrueText then read. End offsets of parts
 * are cached in a shared map so a later part starts where the earlier one stopped. Moving to a
 * different paragraph clears that cache.
 */
package jet.datastream;

import java.awt.Font;
import java.util.HashMap;

import jet.datastream.render.RenderUtil;
import jet.util.FontSets;

public class DirtyFieldInParagraphManager {

    /**
     * Maps keys of the form base_n to the exclusive end offset of part n in the field's text, so
     * base_1 ending at 12 makes base_2 start at 12.
     */
    HashMap map = new HashMap();
    /**
     * One-based position of the last checked field among the paragraph's DSDBField children; it
     * selects the entry in getAllFieldKey.
     */
    int allFieldIndex = 0;
    DSParagraph parent = null;

    /**
     * Resets the paragraph, position and cached offsets; isDirtyFInP calls it when the paragraph
     * changes.
     */
    public void init() {
        parent = null;
        allFieldIndex = 0;
        if (!map.isEmpty())
            map.clear();
    }

    public HashMap getDirtyFieldSplitIndexMap(){

        return map;
    }

    public void setDirtyFieldSplitIndexMap(HashMap splitMap){
        this.map = splitMap;
    }

    public DSParagraph getParent(DSDBField field) {
        if (((JRObjectResult) field.getParent()).getObjectType() == 262178) {
            return (DSParagraph) field.getParent();
        } else
            return null;
    }

    public boolean isDirtyFInP(DSDBField field) {
        if (getParent(field) == null)
            return false;
        // Keeping the paragraph across calls lets offsets cached for earlier parts be reused.
        if (parent == null) {
            parent = getParent(field);
        } else if (!parent.equals(getParent(field))) {
            init();
            parent = getParent(field);
        }

        // Counts only DSDBField children up to and including this field; if the field is absent,
        // the count equals the number of field children.
        allFieldIndex = 0;
        for (int i = 0; i < parent.children.size(); i++) {
            if (parent.children.elementAt(i) instanceof DSDBField) {
                allFieldIndex++;
                if (parent.children.elementAt(i).equals(field))
                    break;
            }
        }


        // A position past the end of the key list falls back to the first key.
        if (allFieldIndex > parent.getAllFieldKey().size()) {
            allFieldIndex = 1;
        }
        if (((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).equals(""))
            return false;
        else
            return true;

    }

    public int[] getSplitIndex(DSDBField field) {
        int[] index = new int[2];
        String key = (String) parent.getAllFieldKey().elementAt(allFieldIndex - 1);
        // The text after the last underscore is the part number: for "name_3", splitIndex is 3 and
        // the previous part's key is "name_2".
        int temp = key.lastIndexOf("_");
        String splitPartIndex = key.substring(temp + 1);
        int splitIndex = Integer.valueOf(splitPartIndex).intValue();

        // A first field whose part number is above 1 rebuilds all part offsets from the
        // paragraph's split widths, then starts at the previous part's cached end.
        if (allFieldIndex == 1 && splitIndex != 1) {
            String trueText = field.getDirtyTextInParagraph();
            if (parent.getDirtyFieldSplitWidth() == null) {
                index[0] = 0;
                index[1] = trueText.length();
                return index;
            }

            int[] split = new int[parent.getDirtyFieldSplitWidth().length];
            split = parent.getDirtyFieldSplitWidth();
            for (int i = 0; i < split.length; i++) {
                String restText = trueText.substring(index[1]);
                String cKey = ((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).substring(0, temp) + "_" + (i + 1);
                // Each step adds the number of characters that fit the next width, so the offsets
                // add up along the text.
                index[1] = index[1] + ParagraphTools.splitDrityData(restText, split[i], getFont(field));
                map.put(cKey, new Integer(index[1]));
            }

            String pKey = ((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).substring(0, temp) + "_" + (splitIndex - 1);
            index[0] = ((Integer) map.get(pKey)).intValue();

        } else if (splitIndex == 1) {
            index[0] = 0;
            index[1] = ParagraphTools.splitDrityData(field.getDirtyTextInParagraph().substring(index[0]),
                    field.getWidth(), getFont(field));
            index[1] = index[1];
            map.put(key, new Integer(index[1]));
        } else if (map.get(key) != null) {
            String pKey = ((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).substring(0, temp) + "_" + (splitIndex - 1);
            if (map.get(pKey) != null) {
                index[0] = ((Integer) map.get(pKey)).intValue();
                index[1] = ((Integer) map.get(key)).intValue();
            } else {
                // With no cached previous end, offsets are rebuilt from the widths of the fields
                // just before this one.
                int[] split = new int[splitIndex];
                split = getSplitW(field, splitIndex);
                String trueText = field.getDirtyTextInParagraph();
                for (int i = 0; i < split.length; i++) {
                    String restText = trueText.substring(index[1]);
                    String cKey = ((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).substring(0, temp) + "_" + (i + 1);
                    index[1] = index[1] + ParagraphTools.splitDrityData(restText, split[i], getFont(field));
                    map.put(cKey, new Integer(index[1]));
                }
                index[0] = ((Integer) map.get(pKey)).intValue();
            }


        } else {
            // With no cached end for the previous part, the text is measured from its start.
            String pKey = ((String) parent.getAllFieldKey().elementAt(allFieldIndex - 1)).substring(0, temp) + "_" + (splitIndex - 1);
            if (map.get(pKey) != null)
                index[0] = ((Integer) map.get(pKey)).intValue();
            else
                index[0] = 0;
            index[1] = ParagraphTools.splitDrityData(field.getDirtyTextInParagraph().substring(index[0]),
                    field.getWidth(), getFont(field));

            // splitDrityData counts characters from the start offset, so it is added to give an
            // absolute end.
            index[1] = index[1] + index[0];
            map.put(key, new Integer(index[1]));
        }

        return index;
    }

    /**
     * part becomes the one-based position among all children, not only fields; the loop then walks
     * back over splitIndex children ending at the field, filling widths from the last slot down,
     * so with splitIndex 3 and one non-field child in that range, slot 0 stays 0.
     */
    private int[] getSplitW(DSDBField field, int splitIndex) {
        int part = 0;
        int[] index = new int[splitIndex];
        for (int i = 0; i < parent.children.size(); i++) {
            part++;
            if (parent.children.get(i).equals(field))
                break;
        }

        int allL = splitIndex - 1;
        for (int i = part - 1; i > part - 1 - splitIndex; i--) {
            if (parent.children.get(i) instanceof DSDBField)
                index[allL--] = ((DSDBField) parent.children.get(i)).getWidth();
        }
        return index;
    }


    private Font getFont(DSDBField field) {
        String fontName = RenderUtil.getStringPropertyByName(field, "FontFace");
        int fontStyle = 0;
        // The style is a bit mask, so bold and italic together give Font.BOLD | Font.ITALIC.
        if (RenderUtil.getBooleanPropertyByName(field, "Bold"))
            fontStyle = fontStyle | Font.BOLD;
        if (RenderUtil.getBooleanPropertyByName(field, "Italic"))
            fontStyle = fontStyle | Font.ITALIC;
        int fontSize = RenderUtil.getIntPropertyByName(field, "FontSize");
        Font font = FontSets.getFont(fontName, fontStyle, fontSize);
        return font;
    }

    /**
     * Calls getSplitIndex once, so start and end come from the same state.
     */
    public String getTrueText(DSDBField field) {
        int[] index = getSplitIndex(field);
        // The two offsets bound the part's text within the field's full text.
        return field.getDirtyTextInParagraph().substring(index[0], index[1]);
    }

}
