/*
 * Exception for invalid procedure parameters. The no-argument form starts an empty list that add
 * fills with ProcParaInfo entries, and getMessage then builds one localized line per entry. The
 * named form keeps the CAT_73 message and no list, so getMessage returns that message and
 * hasInvalidParameter is false.
 */
package toolkit.db;

import java.util.Vector;

import jet.JResource;

public class ParameterFormatInvalid extends Exception
{
    private String             strParameterName;
    Vector vecPara = null;
    public ParameterFormatInvalid()
    {
        super();
        vecPara = new Vector();
    }
    
    public ParameterFormatInvalid( String strParameterName )
    {
        super( JResource.getMessage("CAT_73", strParameterName ) );
        
        this.strParameterName = strParameterName;
    }
    
    public void add( ProcParaInfo para )
    {
    	vecPara.addElement(para);
    }
    
    public boolean hasInvalidParameter()
    {
        if(vecPara != null)
            return (vecPara.size()>0);
        else
            return false;
    }
    
   
    /**
     * With a list, the text is rebuilt on each call from each entry's value, name and SQL type
     * name, one line each; an empty list gives an empty string.
     */
    @Override
    public String getMessage()
    {
        if (vecPara == null)
            return super.getMessage();
        String strError = "";
        int errNum = vecPara.size();
        ProcParaInfo para = null;
        
        for(int i=0;i<errNum;i++)
        {
            para = (ProcParaInfo)vecPara.elementAt(i);
            strError +=  JResource.getMessage("CAT_PROCEDURE_ADD_9", new String[]{para.getValue(),para.getName(),para.getSQLTypeName()})+"\n";
        }
        return strError;
    }
    
    
    public String getParameterName( )
    {
        return strParameterName;
    }
}
