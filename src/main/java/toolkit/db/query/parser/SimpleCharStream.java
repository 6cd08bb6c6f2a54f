/*
 * Buffers characters from a Reader in a circular array, with parallel arrays bufLine and bufColumn
 * holding the line and column of each buffered character. A tokenizer calls BeginToken to mark a
 * token's start, readChar to extend it and backup to push characters back, then reads the token
 * through GetImage, GetSuffix and the begin/end position getters. fillBuffer refills from the
 * reader, reusing space before tokenStart or growing the arrays by 2048 through expandBuffer, so
 * the current token's characters are not overwritten. CR, LF and CRLF each count as one line
 * break.
 */
package toolkit.db.query.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * A character stream that tracks line and column positions, without unicode
 * escape processing.
 */
public final class SimpleCharStream {
    public static final boolean staticFlag = false;

    /**
     * Length of buffer, bufLine and bufColumn; grows only in steps of 2048.
     */
    int bufferSize;

    /**
     * Exclusive limit for the next read into buffer; below bufferSize when reading must stop short
     * of tokenStart after wrapping.
     */
    int maxPos;

    /**
     * Index of the current token's first character; -1 while BeginToken reads that character.
     */
    int tokenStart;

    /**
     * Index of the character last returned; -1 before the first read.
     */
    public int bufpos = -1;

    private int[] bufLine;

    private int[] bufColumn;

    private int column = 0;

    private int line = 1;

    private boolean prevCR = false;

    private boolean prevNewline = false;

    private Reader inputReader;

    private char[] buffer;

    /**
     * One past the last filled index of buffer.
     */
    private int bufLen = 0;

    /**
     * Number of characters pushed back by backup that readChar hands out again without reading or
     * recounting positions.
     */
    private int backupCount = 0;

    /**
     * Expand buffer.
     */
    private final void expandBuffer(boolean wrap) {
        char[] newbuffer = new char[bufferSize + 2048];
        int newbufline[] = new int[bufferSize + 2048];
        int newbufcolumn[] = new int[bufferSize + 2048];

        try {
            // A wrapped token runs from tokenStart to the array's end and then from 0 to bufpos;
            // copying the tail first and then the head makes it contiguous from index 0, e.g. size
            // 4096, tokenStart 4000, bufpos 50 gives 96 then 50 characters and bufpos 146.
            if (wrap) {
                System.arraycopy(buffer, tokenStart, newbuffer, 0, bufferSize
                        - tokenStart);
                System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenStart,
                        bufpos);
                buffer = newbuffer;

                System.arraycopy(bufLine, tokenStart, newbufline, 0,
                        bufferSize - tokenStart);
                System.arraycopy(bufLine, 0, newbufline, bufferSize
                        - tokenStart, bufpos);
                bufLine = newbufline;

                System.arraycopy(bufColumn, tokenStart, newbufcolumn, 0,
                        bufferSize - tokenStart);
                System.arraycopy(bufColumn, 0, newbufcolumn, bufferSize
                        - tokenStart, bufpos);
                bufColumn = newbufcolumn;

                bufLen = bufpos += (bufferSize - tokenStart);
            } else {
                System.arraycopy(buffer, tokenStart, newbuffer, 0, bufferSize
                        - tokenStart);
                buffer = newbuffer;

                System.arraycopy(bufLine, tokenStart, newbufline, 0,
                        bufferSize - tokenStart);
                bufLine = newbufline;

                System.arraycopy(bufColumn, tokenStart, newbufcolumn, 0,
                        bufferSize - tokenStart);
                bufColumn = newbufcolumn;

                // Token is already contiguous, so shifting it to 0 makes bufpos and bufLen
                // relative to its start.
                bufLen = bufpos -= tokenStart;
            }
        } catch (Throwable t) {
            throw new Error(t.getMessage());
        }

        bufferSize += 2048;
        maxPos = bufferSize;
        // After either copy the token starts at index 0 of the larger arrays.
        tokenStart = 0;
    }

    /**
     * Fill data to buffer.
     */
    private final void fillBuffer() throws IOException {
        // Space is rearranged only when the buffer is filled up to maxPos.
        if (bufLen == maxPos) {
            if (maxPos == bufferSize) {
                // More than 2048 free slots lie before the token, so reading wraps to index 0 and
                // may go up to tokenStart.
                if (tokenStart > 2048) {
                    bufLen = 0;
                    bufpos = 0;
                    maxPos = tokenStart;
                } else if (tokenStart < 0) {
                    bufLen = 0;
                    bufpos = 0;
                } else {
                    // The token fills most of the array, so it is grown and the token moved to the
                    // front.
                    expandBuffer(false);
                }
            } else if (maxPos > tokenStart) {
                maxPos = bufferSize;
            } else if ((tokenStart - maxPos) < 2048) {
                expandBuffer(true);
            } else {
                maxPos = tokenStart;
            }
        }

        int read = 0;
        try {
            // End of input closes the reader and is reported as IOException, which the catch below
            // also handles.
            if ((read = inputReader.read(buffer, bufLen, maxPos - bufLen)) == -1) {
                inputReader.close();
                throw new IOException();
            } else
                bufLen += (read);
        } catch (IOException e) {
            // Undoes the advance made by readChar; backup(0) only wraps bufpos back into range if
            // it fell to -1.
            --bufpos;
            backup(0);
            // When failing inside BeginToken, tokenStart gets a valid index so the position
            // getters still work.
            if (tokenStart == -1)
                tokenStart = bufpos;
            throw e;
        }

    }

    /**
     * Begin token.
     */
    public final char BeginToken() throws IOException {
        // Tells fillBuffer that no earlier characters need to be kept while the first character is
        // read.
        tokenStart = -1;
        char c = readChar();
        tokenStart = bufpos;
        return c;
    }

    private final void updateLineColumn(char c) {
        column++;

        // A line advances on the character after a break, so the newline itself keeps the line it
        // ends.
        if (prevNewline) {
            prevNewline = false;
            column = 1;
            line++;
        } else if (prevCR) {
            prevCR = false;
            // CR followed by LF is one break: the LF sets prevNewline instead of advancing the
            // line a second time.
            if (c == '\n') {
                prevNewline = true;
            } else {
                column = 1;
                line++;
            }
        }

        switch (c) {
        case '\r':
            prevCR = true;
            break;
        case '\n':
            prevNewline = true;
            break;
        case '\t':
            // Moves to the next multiple of 8 at or past the tab's own column, e.g. a tab read at
            // column 3 gets column 8 and the next character column 9.
            column--;
            column += (8 - (column & 07));
            break;
        default:
            break;
        }

        bufLine[bufpos] = line;
        bufColumn[bufpos] = column;
    }

    /**
     * Read character.
     */
    public final char readChar() throws IOException {
        // Backed-up characters already have recorded positions, so they are returned without
        // calling updateLineColumn.
        if (backupCount > 0) {
            --backupCount;
            if (++bufpos == bufferSize)
                bufpos = 0;

            return buffer[bufpos];
        }

        // bufpos reaching bufLen means no buffered character remains and the reader must be read.
        if (++bufpos >= bufLen)
            fillBuffer(); // may trown a IOException

        char c = buffer[bufpos];
        updateLineColumn(c);
        return c;
    }

    /**
     * Return column.
     */
    public final int getColumn() {
        // Same value as getEndColumn: the column of the last character read.
        return bufColumn[bufpos];
    }

    /**
     * Return line.
     */
    public final int getLine() {
        return bufLine[bufpos];
    }

    /**
     * Return end column.
     */
    public final int getEndColumn() {
        return bufColumn[bufpos];
    }

    /**
     * Return end line.
     */
    public final int getEndLine() {
        return bufLine[bufpos];
    }

    /**
     * Return begin column.
     */
    public final int getBeginColumn() {
        // Valid only after BeginToken has set tokenStart.
        return bufColumn[tokenStart];
    }

    /**
     * Return begin line.
     */
    public final int getBeginLine() {
        return bufLine[tokenStart];
    }

    /**
     * Backup.
     */
    public final void backup(int amount) {
        // amount must not exceed the buffered characters; bufpos wraps to the array's end when it
        // passes 0.
        backupCount += amount;
        if ((bufpos -= amount) < 0)
            bufpos += bufferSize;
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(Reader dstream, int startline, int startcolumn,
            int buffersize) {
        inputReader = dstream;
        line = startline;
        // One less than startcolumn because updateLineColumn increments before recording.
        column = startcolumn - 1;

        bufferSize = buffersize;
        maxPos = buffersize;
        buffer = new char[buffersize];
        bufLine = new int[buffersize];
        bufColumn = new int[buffersize];
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(Reader dstream, int startline, int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(Reader dstream) {
        this(dstream, 1, 1, 4096);
    }

    /**
     * Reinitialize.
     */
    public void ReInit(Reader dstream, int startline, int startcolumn,
            int buffersize) {
        inputReader = dstream;
        line = startline;
        column = startcolumn - 1;

        // Arrays of the same size are reused; a null buffer after Done forces a new allocation.
        if (buffer == null || buffersize != buffer.length) {
            bufferSize = buffersize;
            maxPos = buffersize;
            buffer = new char[buffersize];
            bufLine = new int[buffersize];
            bufColumn = new int[buffersize];
        }
        prevCR = false;
        prevNewline = false;
        bufLen = 0;
        backupCount = 0;
        tokenStart = 0;
        bufpos = -1;
    }

    /**
     * Reinitialize.
     */
    public void ReInit(Reader dstream, int startline, int startcolumn) {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * Reinitialize.
     */
    public void ReInit(Reader dstream) {
        ReInit(dstream, 1, 1, 4096);
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(InputStream dstream, int startline, int startcolumn,
            int buffersize) {
        this(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(InputStream dstream, int startline, int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    /**
     * Constructor.
     */
    public SimpleCharStream(InputStream dstream) {
        this(dstream, 1, 1, 4096);
    }

    /**
     * Reinitialize.
     */
    public void ReInit(InputStream dstream, int startline, int startcolumn,
            int buffersize) {
        ReInit(new InputStreamReader(dstream), startline, startcolumn, 4096);
    }

    /**
     * Reinitialize.
     */
    public void ReInit(InputStream dstream) {
        ReInit(dstream, 1, 1, 4096);
    }

    /**
     * Reinitialize.
     */
    public void ReInit(InputStream dstream, int startline, int startcolumn) {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /**
     * Return string image as token.
     */
    public final String GetImage() {
        // A token that wrapped is joined from the array's tail and its head.
        if (bufpos >= tokenStart)
            return new String(buffer, tokenStart, bufpos - tokenStart + 1);
        else
            return new String(buffer, tokenStart, bufferSize - tokenStart)
                    + new String(buffer, 0, bufpos + 1);
    }

    /**
     * Return array of characters that make up the suffix of length 'len' for
     * the currently matched token.
     */
    public final char[] GetSuffix(int len) {
        char[] ret = new char[len];

        // The suffix is the len characters ending at bufpos; if fewer than len lie at or before
        // bufpos, the rest comes from the array's end.
        if ((bufpos + 1) >= len)
            System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        else {
            System.arraycopy(buffer, bufferSize - (len - bufpos - 1), ret, 0,
                    len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }

        return ret;
    }

    /**
     * Release resources.
     */
    public void Done() {
        // The instance cannot read again until ReInit allocates new arrays.
        buffer = null;
        bufLine = null;
        bufColumn = null;
    }

    /**
     * Method to adjust line and column numbers for the start of a token.
     */
    public void adjustBeginLineColumn(int newLine, int newCol) {
        int start = tokenStart;
        int len;

        // len covers the token's characters plus any backed-up characters after it.
        if (bufpos >= tokenStart) {
            len = bufpos - tokenStart + backupCount + 1;
        } else {
            len = bufferSize - tokenStart + bufpos + 1 + backupCount;
        }

        int i = 0, j = 0, k = 0;
        int nextColDiff = 0, columnDiff = 0;

        // While consecutive characters stay on one line, each gets newLine and a column starting
        // at newCol that keeps the original column gaps.
        while (i < len && bufLine[j = start % bufferSize] == bufLine[++start
                % bufferSize]) {
            bufLine[j] = newLine;
            nextColDiff = columnDiff + bufColumn[start % bufferSize]
                    - bufColumn[j];
            bufColumn[j] = newCol + columnDiff;
            columnDiff = nextColDiff;
            i++;
        }

        // Past the first line change only line numbers are renumbered, one more per break; columns
        // are left unchanged.
        if (i < len) {
            bufLine[j] = newLine++;
            bufColumn[j] = newCol + columnDiff;

            while (i++ < len) {
                if (bufLine[j = start % bufferSize] != bufLine[++start
                        % bufferSize])
                    bufLine[j] = newLine++;
                else
                    bufLine[j] = newLine;
            }
        }

        // Later reads continue counting from the last relabelled character.
        line = bufLine[j];
        column = bufColumn[j];
    }
}
