/*
 * Serves as a visible form result that carries a form index. The index is serialized as a 4-byte
 * int after the superclass properties, and dup copies it into clones.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSForm extends JRVisiableResult
{

    private int formIndex;

    public DSForm()
    {
    }

    public DSForm( int formIndex )
    {
        this.formIndex = formIndex;
    }

    public int getIndex()
    {
        return formIndex;
    }

    protected void readProperties( DataInput in, DSDataStreamable ds )
        throws IOException, JRStopEngineException
    {
        super.readProperties( in, ds );
        // Read after the superclass properties, matching the order in writeProperties.
        formIndex = in.readInt();
    }

    protected void writeProperties( DataOutput out ) throws IOException
    {
        super.writeProperties( out );
        out.writeInt( formIndex );
    }

    protected int propLength()
    {
        int length = super.propLength();

        // formIndex
        length += 4;
        return length;
    }

    public Object clone()
    {
        return dup( new DSForm() );
    }

    public DSForm dup( DSForm obj )
    {
        super.dup( obj );
        obj.formIndex = formIndex;
        return obj;
    }
}
