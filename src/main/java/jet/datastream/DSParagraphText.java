/*
 * Holds one run of paragraph text for the data stream. The run is a slice of a full string, chosen
 * by a start character and a character count, and carries its font, an optional script font, a
 * position and layout flags. Measurement methods pass the slice to ParagraphTools in pixels and
 * convert the result to units through Unit; most of them prefer the script font when one is set.
 * calculateJustifyWords splits the slice into tokens and uses the per-space widths given to
 * setWhitSpaceWidth to fill the parallel words and wordsPosition. readProperties, writeProperties
 * and propLength must agree field by field; the fonts and several flags are never written.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.util.FontSets;

public class DSParagraphText extends JRVisiableResult {

    /**
     * The full string; the run shown by getText is only the part selected by startCharNum and
     * splitWidth.
     */
    private String text;
    private Font font = null;
    /**
     * When non-null, width, decimal, wrap and justification measurements use it instead of font.
     */
    private Font scriptFont = null;

    private int startCharNum = 0;
    /**
     * A count of characters rather than a width: 0 means the slice runs to the end of text.
     */
    private int splitWidth = 0;
    /**
     * One justified width per space, in units, consumed in order by calculateJustifyWords; null
     * means no justification.
     */
    private int[] whiteSpaceWidth;

    /**
     * isField and isEnd, like dbValue and queryID, are neither written by writeProperties nor
     * copied by dup.
     */
    private boolean isField = false;
    private boolean isTab = false;
    private boolean isEnd = false;

    private DbValue dbValue = null;

    private int lineSpacing = 0;

    private int textX = 0;
    private int textY = 0;

    private boolean superscript = false;
    private boolean subscript = false;

    /**
     * Parallel to wordsPosition; writeProperties reads one position per word, so wordsPosition
     * must be at least as long as this vector.
     */
    private Vector words = new Vector();
    private int[] wordsPosition;

    /**
     * -1 means not yet measured; getTextHeight fills it once and writeProperties stores it.
     */
    private int textHeight = -1;
    /**
     * Cached by getTextBaseLineY; it is not serialized or copied, so a copy measures again.
     */
    private int textBaseLineY = -1;

    /**
     * Passed to every ParagraphTools width and height call; not serialized or copied.
     */
    private boolean isHighPrecision = true;

    private int queryID = -1;

    /**
     * text stays null until setText or readProperties, so getText and every measurement throw
     * NullPointerException before then.
     */
    public DSParagraphText() {
    }

    public DSParagraphText(String text, Font font) {
        this.text = text;
        this.font = font;
    }

    /**
     * The font is Arial bold at the given size, built by getFont.
     */
    public DSParagraphText(String text, int size) {
        this.text = text;
        font = getFont(size);
    }

    /**
     * Does not reset startCharNum, splitWidth or the cached textHeight and textBaseLineY.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Example: text "Hello world" with startCharNum 6 gives "world" for splitWidth 0 and "wor" for
     * splitWidth 3; a start plus count past the end throws StringIndexOutOfBoundsException.
     */
    public String getText() {
        if (splitWidth == 0) {
            return text.substring(startCharNum);
        } else {
            return text.substring(startCharNum, splitWidth + startCharNum);
        }
    }

    public String getAllText() {
        return text;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFontWhenScript(Font font) {
        this.scriptFont = font;
    }

    public void setStartCharNum(int num) {
        startCharNum = num;
    }

    public int getStartCharNum() {
        return startCharNum;
    }

    public void setSplitWidth(int w) {
        splitWidth = w;
    }

    public int getSplitWidth() {
        return splitWidth;
    }

    /**
     * Gives the same slice as getText.
     */
    public String getSplitText() {
        if (splitWidth == 0) {
            return text.substring(startCharNum);
        } else {
            return text.substring(startCharNum, splitWidth + startCharNum);
        }
    }

    /**
     * Measures the slice in pixels with scriptFont when set, else font, then converts the pixels
     * to units.
     */
    public int getTextWidth() {
        if (scriptFont == null) {
            return Unit.convertPixelToUnit(ParagraphTools.textWidthUsePrecision(this.getText(), font, isHighPrecision));
        } else {
            return Unit.convertPixelToUnit(ParagraphTools.textWidthUsePrecision(this.getText(), scriptFont, isHighPrecision));
        }
    }

    /**
     * Always uses scriptFont, even when it is null.
     */
    public int getScriptTextH() {
        return Math.round(Unit.convertPixelToUnit(ParagraphTools.textHeightUsePrecision(this.getText(), scriptFont, isHighPrecision)));
    }

    /**
     * Measured once and cached; with a null font it returns -1 without measuring and tries again
     * on the next call. Later changes to the text or slice do not clear the cache.
     */
    public int getTextHeight() {
        if (textHeight == -1 && font != null) {
            textHeight = Math.round(Unit.convertPixelToUnit(ParagraphTools.textHeightUsePrecision(this.getText(), font, isHighPrecision)));
        }
        return textHeight;
    }

    /**
     * Uses the main font, not scriptFont, and neither reads nor fills the textHeight cache.
     */
    public int getTextHeightWhenScript() {
        return Math.round(Unit.convertPixelToUnit(ParagraphTools.textHeightUsePrecision(this.getText(), font, isHighPrecision)));
    }

    public int getBeforeDecimalWidth() {
        if (scriptFont == null) {
            return Unit.convertPixelToUnit(ParagraphTools.getWidthBeforeFirstDecimalUsePrecision(this.getText(), font, isHighPrecision));
        } else {
            return Unit.convertPixelToUnit(ParagraphTools.getWidthBeforeFirstDecimalUsePrecision(this.getText(), scriptFont, isHighPrecision));
        }
    }

    /**
     * useableWidth arrives in units and is converted to pixels for ParagraphTools; the returned
     * positions are passed back as they are.
     */
    public int[] getWrapPostion(int useableWidth) {
        if (scriptFont == null) {
            return ParagraphTools.getWrapPostionUsePrecision(this.getText(), font, Unit.convertUnitToPixel(useableWidth), isHighPrecision);
        } else {
            return ParagraphTools.getWrapPostionUsePrecision(this.getText(), scriptFont, Unit.convertUnitToPixel(useableWidth), isHighPrecision);
        }
    }

    /**
     * Looks for a break across the whole slice, from 0 to its length, without any font.
     */
    public int getWrapPostion() {
        return ParagraphTools.lastBreakPos(0, getText().length(), getText());
    }

    private Font getFont(int size) {
        Font font = FontSets.getFont("Arial", Font.BOLD, size);
        return font;
    }

    public Font getTextFont() {
        return font;
    }

    public Font getScriptFont() {
        return scriptFont;
    }

    public int getBeforeWordWNum() {
        return ParagraphTools.getBeforeWordWNum(this.getText());
    }

    public int getAfterWordWNum() {
        return ParagraphTools.getAfterWordWNum(this.getText());
    }

    public int getWhiteSpaceNum() {
        return ParagraphTools.getWhiteSpaceNum(this.getText());
    }

    public int[] getWhiteSpaceWidth() {
        return this.whiteSpaceWidth;
    }

    /**
     * After this call the field refers to the caller's array itself, so later edits by the caller
     * change the justification; a null argument throws NullPointerException.
     */
    public void setWhitSpaceWidth(int[] width) {
        this.whiteSpaceWidth = new int[width.length];
        this.whiteSpaceWidth = width;
    }

    /**
     * Reads must follow exactly the order writeProperties writes, after the base class's
     * properties.
     */
    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException {
        super.readProperties(in, ds);

        this.text = in.readUTF();
        this.startCharNum = in.readInt();
        this.splitWidth = in.readInt();
        this.isTab = in.readBoolean();
        this.lineSpacing = in.readInt();
        this.textX = in.readInt();
        this.textY = in.readInt();
        this.superscript = in.readBoolean();
        this.subscript = in.readBoolean();

        // A count of zero leaves whiteSpaceWidth as it was (null on a new object), so an empty
        // array written out comes back as null, which calculateJustifyWords treats like an empty
        // one.
        if (in.readBoolean()) {
            int whiteSpaceLength = in.readInt();
            if (whiteSpaceLength > 0) {
                this.whiteSpaceWidth = new int[whiteSpaceLength];
                for (int i = 0; i < whiteSpaceLength; i++) {
                    this.whiteSpaceWidth[i] = in.readInt();
                }
            }
        }

        // All words come first, then all positions; words are appended to the current vector,
        // which is empty on a newly built object.
        int wordsNum = in.readInt();
        if (wordsNum > 0) {
            this.wordsPosition = new int[wordsNum];
            for (int i = 0; i < wordsNum; i++) {
                this.words.add(in.readUTF());
            }
            for (int i = 0; i < wordsNum; i++) {
                this.wordsPosition[i] = in.readInt();
            }
        }
        // With the stored height in place, getTextHeight returns it without measuring unless -1
        // was written.
        this.textHeight = in.readInt();
    }

    /**
     * font and scriptFont are not written, so after readProperties on a new object they stay null
     * until set.
     */
    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);

        // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
        out.writeUTF(this.text);
        out.writeInt(this.startCharNum);
        out.writeInt(this.splitWidth);
        out.writeBoolean(this.isTab);
        out.writeInt(this.lineSpacing);
        out.writeInt(this.textX);
        out.writeInt(this.textY);
        out.writeBoolean(this.superscript);
        out.writeBoolean(this.subscript);

        if (this.whiteSpaceWidth != null) {
            out.writeBoolean(true);
            out.writeInt(this.whiteSpaceWidth.length);
            for (int i = 0; i < whiteSpaceWidth.length; i++) {
                out.writeInt(whiteSpaceWidth[i]);
            }
        } else {
            out.writeBoolean(false);
        }

        // Fails with ArrayIndexOutOfBoundsException if wordsPosition is shorter than words.
        int wordsNum = words.size();
        out.writeInt(wordsNum);
        if (wordsNum > 0) {
            for (int i = 0; i < wordsNum; i++) {
                out.writeUTF((String) this.words.elementAt(i));
            }
            for (int i = 0; i < wordsNum; i++) {
                out.writeInt(this.wordsPosition[i]);
            }
        }
        out.writeInt(this.textHeight);
    }

    /**
     * Must equal the byte count writeProperties produces. Example: with no space widths and no
     * words this class adds 34 bytes plus UTFLength(text).
     */
    protected int propLength() {
        int length = super.propLength();
        // Each writeUTF costs a 2-byte length prefix plus the encoded bytes.
        length += 2 + UTFLength(this.text);
        // startCharNum and splitWidth, 4 bytes each.
        length += 8;
        length += 1; // boolean isTab
        // lineSpacing.
        length += 4;
        length += 8; // textX,textY
        length += 2; // boolean superscript,subscript
        if (this.whiteSpaceWidth != null) {
            length += 1;
            // The extra 4 covers the length int; for 3 widths this branch adds 1 + 16 = 17 bytes.
            length += (this.whiteSpaceWidth.length + 1) * 4;
        } else {
            length += 1;
        }
        int wordsNum = words.size();
        // The word count int, written even when it is 0.
        length += 4;
        if (wordsNum > 0) {
            for (int i = 0; i < wordsNum; i++) {
                length += 2 + UTFLength((String) this.words.elementAt(i));
            }
            for (int i = 0; i < wordsNum; i++) {
                length += 4;
            }
        }

        // textHeight.
        length += 4;

        return length;
    }

    public Object clone() {
        return dup(new DSParagraphText());
    }

    /**
     * Copies the base state, then these fields; the arrays and vector are copied so edits to one
     * object do not reach the other, while the word strings and fonts are shared. Fields not
     * copied keep their defaults: isHighPrecision true, queryID and textBaseLineY -1.
     */
    public DSParagraphText dup(DSParagraphText obj) {
        super.dup(obj);

        obj.text = this.text;

        obj.startCharNum = this.startCharNum;
        obj.splitWidth = this.splitWidth;
        obj.isTab = this.isTab;
        obj.lineSpacing = this.lineSpacing;
        obj.textX = this.textX;
        obj.textY = this.textY;
        obj.subscript = this.subscript;
        obj.superscript = this.superscript;
        obj.whiteSpaceWidth = this.whiteSpaceWidth == null ? null : this.whiteSpaceWidth.clone();
        obj.words = this.words == null ? null : (Vector) this.words.clone();
        obj.wordsPosition = this.wordsPosition == null ? null : this.wordsPosition.clone();
        obj.textHeight = this.textHeight;
        obj.font = this.font;
        obj.scriptFont = this.scriptFont;

        return obj;
    }

    /**
     * No formatting is applied; the result equals getText.
     */
    public String getFormatText() {
        return getText();
    }

    public void setIsField(boolean is) {
        this.isField = is;
    }

    public boolean getIsField() {
        return isField;
    }

    public void setIsTab(boolean isTab) {
        this.isTab = isTab;
    }

    public boolean getIsTab() {
        return isTab;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean getIsEnd() {
        return isEnd;
    }

    public DbValue getDbValue() {
        return dbValue;
    }

    public void setDbValue(DbValue value) {
        this.dbValue = value;
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTextX() {
        return textX;
    }

    public int getTextY() {
        return textY;
    }

    /**
     * Cached on first call; it measures with font only, ignoring scriptFont and isHighPrecision.
     */
    public int getTextBaseLineY() {
        if (textBaseLineY == -1) {
            textBaseLineY = Unit.convertPixelToUnit(ParagraphTools.getTextBaseLineY(this.getText(), font));
        }
        return textBaseLineY;
    }

    /**
     * Not cached, measured with scriptFont each call.
     */
    public int getScriptBaseLineY() {
        return Unit.convertPixelToUnit(ParagraphTools.getTextBaseLineY(this.getText(), scriptFont));
    }

    public int getTextLeading() {
        return Unit.convertPixelToUnit(ParagraphTools.getLeading(this.getText(), font));
    }

    public int getScriptLeading() {
        return Unit.convertPixelToUnit(ParagraphTools.getLeading(this.getText(), scriptFont));
    }

    public void setTextXY(int textX, int textY) {
        this.textX = textX;
        this.textY = textY;
    }

    public void setScript(boolean supers, boolean subs) {
        this.superscript = supers;
        this.subscript = subs;
    }

    public boolean getSuperscript() {
        return superscript;
    }

    public boolean getSubscript() {
        return subscript;
    }

    /**
     * Returns the live vector, so changes to it also change what writeProperties writes.
     */
    public Vector getWords() {
        return words;
    }

    public int[] getWordsPosition() {
        return wordsPosition;
    }

    /**
     * Splits the text into words and gives each one an x offset, using the per-space widths in
     * whiteSpaceWidth in order. The results replace words and wordsPosition.
     */
    public void calculateJustifyWords() {
        // start is the running x offset in units and index the next whiteSpaceWidth entry. isWord
        // stays true only until the first non-space character, which lets leading spaces join the
        // first word.
        int start = 0;
        int index = 0;
        int temp = 0;
        boolean isWord = true;
        int textL = this.getText().length();
        Vector tempWords = new Vector();

        // Without space widths the whole slice becomes one word at offset 0.
        if (whiteSpaceWidth == null || whiteSpaceWidth.length == 0) {
            words = new Vector();
            words.add(this.getText());
            wordsPosition = new int[1];
            wordsPosition[0] = 0;
            return;
        }

        char[] chars = this.getText().toCharArray();

        //get words
        for (int i = 0; i < textL;) {
            // Example: "  ab  cd" yields "  ab", " ", " cd"; later words carry one leading space
            // and each extra space in a gap becomes its own one-space token.
            StringBuffer word = new StringBuffer();
            word.append(chars[i]);
            int tempI = i;
            // Once isWord is false, a second space ends this token, leaving a token of a single
            // space.
            if (chars[i] == ' ') {
                i++;
                for (int j = tempI + 1; j < textL; j++) {
                    if (chars[j] == ' ') {
                        if (isWord) {
                            word.append(chars[j]);
                        } else {
                            break;
                        }
                    } else {
                        word.append(chars[j]);
                        i = j + 1;
                        isWord = false;
                    }
                }
                tempWords.add(word.toString());
            } else {
                // Stops on the next space and leaves i on it, so the following token begins with
                // that space.
                isWord = false;
                for (int j = tempI + 1; j < textL; j++) {
                    if (chars[j] == ' ') {
                        if (isWord) {
                            continue;
                        } else {
                            i = j;
                            break;
                        }
                    } else {
                        word.append(chars[j]);
                        i = j + 1;
                        isWord = false;
                    }
                }
                tempWords.add(word.toString());
            }
        }

        int wordsNum = tempWords.size();
        // This amount is subtracted once per token when offsets are summed below.
        int errorWidth = ParagraphTools.getErrorWidth(this.getText(), tempWords, scriptFont == null ? font : scriptFont);

        //get words position
        int[] tempWordsPosition = new int[wordsNum];
        // Example: widths {30}, tokens "ab" and " cd" measuring 20 and 25, errorWidth 0, with
        // getWhiteSpaceNum 0 and 1: "ab" sits at 0, start becomes 20, and " cd" sits at 20 + 30 =
        // 50.
        for (int wordIndex = 0; wordIndex < wordsNum; wordIndex++) {
            int whiteSpaceNum = ParagraphTools.getWhiteSpaceNum((String) tempWords.elementAt(wordIndex));
            for (int j = 0; j < whiteSpaceNum; j++) {
                // Spaces beyond the array add nothing but still advance index, keeping later
                // lookups aligned.
                if (index + 1 <= whiteSpaceWidth.length) {
                    start += whiteSpaceWidth[index];
                }
                index++;
            }
            tempWordsPosition[wordIndex] = start;

            // The token's measured width includes its own leading space characters at their
            // natural width.
            start = start + getTextWidth((String) tempWords.elementAt(wordIndex)) - errorWidth;
        }

        //split whitespace between words
        Vector splitWords = new Vector();
        // index restarts so this pass consumes the widths in the same order; each gap's widths are
        // charged to the token before it.
        index = 0;
        for (int wordIndex = 0; wordIndex < wordsNum; wordIndex++) {
            int splitWidth = 0;
            int splitSpaceNum = 0;
            StringBuffer spaces = new StringBuffer();

            int whiteSpaceNum = ParagraphTools.getWhiteSpaceNum((String) tempWords.elementAt(wordIndex));
            // A first token with spaces yields a separate all-space element followed by the token;
            // every other token yields one element.
            if ((wordIndex == 0) && (whiteSpaceNum > 0)) {
                //first word,has whitespace
                for (int j = 0; j < whiteSpaceNum; j++) {
                    if (index + 1 <= whiteSpaceWidth.length) {
                        splitWidth += whiteSpaceWidth[index];
                    }
                    index++;
                }
                // The quotient is rounded to the nearest count (25/10 gives 3). A space that
                // measures 0 units throws ArithmeticException.
                splitSpaceNum = (2 * splitWidth + getTextWidth(" ")) / (2 * getTextWidth(" "));
                for (int k = 0; k < splitSpaceNum; k++) {
                    spaces.append(' ');
                }
                splitWords.addElement(spaces.toString());

                if (wordsNum == 1) {
                    splitWords.addElement((String) tempWords.elementAt(wordIndex));
                } else {
                    spaces = new StringBuffer();
                    spaces.append((String) tempWords.elementAt(wordIndex));

                    // splitWidth is reset here, so this count covers only the gap after the first
                    // word.
                    splitWidth = 0;
                    // wordIndex + 1 exists here because wordsNum is above 1.
                    whiteSpaceNum = ParagraphTools.getWhiteSpaceNum((String) tempWords.elementAt(wordIndex + 1));
                    for (int j = 0; j < whiteSpaceNum; j++) {
                        if (index + 1 <= whiteSpaceWidth.length) {
                            splitWidth += whiteSpaceWidth[index];
                        }
                        index++;
                    }
                    // One more than the rounded count: splitWidth 30 with a 10-unit space gives
                    // (60 + 10) / 20 = 3, plus 1 makes 4 spaces.
                    splitSpaceNum = (2 * splitWidth + getTextWidth(" ")) / (2 * getTextWidth(" ")) + 1;
                    for (int k = 0; k < splitSpaceNum; k++) {
                        spaces.append(' ');
                    }
                    splitWords.addElement(spaces.toString());
                }
            } else {
                splitWidth = 0;
                spaces = new StringBuffer();
                spaces.append((String) tempWords.elementAt(wordIndex));
                // The last token gets no trailing spaces and ends the loop.
                if (wordIndex == wordsNum - 1) {
                    splitWords.addElement(spaces.toString());
                    break;
                }
                whiteSpaceNum = ParagraphTools.getWhiteSpaceNum((String) tempWords.elementAt(wordIndex + 1));
                for (int j = 0; j < whiteSpaceNum; j++) {
                    if (index + 1 <= whiteSpaceWidth.length) {
                        splitWidth += whiteSpaceWidth[index];
                    }
                    index++;
                }
                splitSpaceNum = (2 * splitWidth + getTextWidth(" ")) / (2 * getTextWidth(" ")) + 1;
                for (int k = 0; k < splitSpaceNum; k++) {
                    spaces.append(' ');
                }
                splitWords.addElement(spaces.toString());
            }
        }

        // Larger by one exactly when the first token's space count is above zero; positions shift
        // by one so the all-space element sits at 0 and each token keeps its offset.
        if (splitWords.size() > tempWords.size()) {
            wordsPosition = new int[splitWords.size()];
            wordsPosition[0] = 0;
            for (int n = 0; n < tempWordsPosition.length; n++) {
                wordsPosition[n + 1] = tempWordsPosition[n];
            }
            words = (Vector) splitWords.clone();
        } else {
            // Otherwise elements and offsets match one to one.
            wordsPosition = tempWordsPosition.clone();
            words = (Vector) splitWords.clone();
        }
    }

    /**
     * Measures any string with the same font choice as the public getTextWidth.
     */
    private int getTextWidth(String s) {
        if (scriptFont == null) {
            return Unit.convertPixelToUnit(ParagraphTools.textWidthUsePrecision(s, font, isHighPrecision));
        } else {
            return Unit.convertPixelToUnit(ParagraphTools.textWidthUsePrecision(s, scriptFont, isHighPrecision));
        }
    }

    /**
     * Setter for the precision flag; it affects later measurements but not a textHeight already
     * cached.
     */
    public void isHighPrecision(boolean is) {
        this.isHighPrecision = is;
    }

    public boolean getPrecision() {
        return this.isHighPrecision;
    }

    /**
     * Defaults to -1.
     */
    public int getQueryID() {
        return queryID;
    }

    public void setQueryID(int queryID) {
        this.queryID = queryID;
    }
}
