/*
 * Holds the three options of an XML export with plain setters and getters, and copy gives an
 * independent instance.
 */
package jet.bean;

import java.io.Serializable;

/**
 * Options of an export to XML: data only, the schema file, and the name of the XML file.
 */
public class XmlParameter implements Serializable
{
    /**
     * False until set; the two String fields stay null until their setters are called.
     */
    private boolean onlyData;
    private String schemaFile;
    private String xmlFileName;

    public void setOnlyData(boolean onlyData)
    {
        this.onlyData = onlyData;
    }

    public boolean isOnlyData()
    {
        return onlyData;
    }

    public void setSchemaFile(String schemaFile)
    {
        this.schemaFile = schemaFile;
    }

    public String getSchemaFile()
    {
        return schemaFile;
    }

    public void setXmlFileName(String xmlFileName)
    {
        this.xmlFileName = xmlFileName;
    }

    public String getXmlFileName()
    {
        return xmlFileName;
    }

    /**
     * Copies field by field; the Strings are shared but immutable, so setting a field on the copy
     * leaves this object unchanged.
     */
    public XmlParameter copy()
    {
        XmlParameter ret = new XmlParameter();
        ret.onlyData = this.onlyData;
        ret.schemaFile = this.schemaFile;
        ret.xmlFileName = this.xmlFileName;
        return ret;
    }
}
