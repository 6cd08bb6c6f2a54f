/*
 * Field that carries a fixed text string in addition to the inherited field properties, writing it
 * as one UTF string after the parent's data and reading it back in the same order.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbChar;

public class DSLabel extends DSField {

    String text;

    public DSLabel() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText(DbChar value) {
        text = get(value);
    }

    public String getText() {
        return text;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds)
            throws IOException, JRStopEngineException {
        super.readProperties(in, ds);
        // Must stay in step with writeProperties: the text is read only after the parent's
        // properties.
        text = in.readUTF();
    }

    protected void writeProperties(DataOutput out)
            throws IOException {
        super.writeProperties(out);
        out.writeUTF(text);
    }

    protected int propLength() {
        int length = super.propLength();
        // writeUTF puts a two-byte length before the encoded text, hence the extra 2 on top of the
        // UTF length.
        length += 2 + UTFLength(text);
        return length;
    }

    public Object clone() {
        return dup(new DSLabel());
    }

    public DSLabel dup(DSLabel obj) {
        super.dup(obj);
        // The String is shared between original and copy.
        obj.text = text;
        return obj;
    }
}
