/*
 * Serves as a visible result whose paint draws nothing; clone copies only the state that the
 * superclass dup handles.
 */
package jet.datastream;

import java.awt.Graphics;

public class DSGroupControlImg extends JRVisiableResult
{

    public DSGroupControlImg()
    {
    }

    public void paint( Graphics g )
    {
    }

    public Object clone()
    {
        return dup( new DSGroupControlImg() );
    }

    public DSGroupControlImg dup( DSGroupControlImg obj )
    {
        super.dup( obj );
        return obj;
    }
}
