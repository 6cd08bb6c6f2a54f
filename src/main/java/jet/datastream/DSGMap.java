/*
 * Serves as a container result that adds no state of its own. Serialization, length and clone
 * defer to DSContainer, and setGroupTreeIDX ignores its argument.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSGMap extends DSContainer
{

    public DSGMap()
    {
    }

    protected void writeProperties( DataOutput out ) throws IOException
    {
        super.writeProperties( out );
    }

    protected void readProperties( DataInput in, DSDataStreamable ds )
        throws IOException, JRStopEngineException
    {
        super.readProperties( in, ds );
    }

    protected int propLength()
    {
        int length = super.propLength();
        return length;
    }

    public Object clone()
    {
        return dup( new DSGMap() );
    }

    public DSGMap dup( DSGMap obj )
    {
        super.dup( obj );
        return obj;
    }

    /**
     * Ignores the query index, so calling it changes nothing.
     */
    public void setGroupTreeIDX( int queryIndex )
    {
    }
}
