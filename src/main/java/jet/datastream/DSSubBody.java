/*
 * A sub-report body with a fixed object type code; it takes its communicator from its parent.
 */
package jet.datastream;

public class DSSubBody extends DSBody {
    
    public int getObjectType ()
    {
        return 262182;
    }
        
    public Object clone ()
    {
        return dup(new DSSubBody());
    }
    
    public DSSubBody dup(DSSubBody obj) {
        super.dup(obj);
        return obj;
    }
	public Communicator getCommunicator()
	{
		return ((JRObjectResult)getParent()).getCommunicator();
	}
}
