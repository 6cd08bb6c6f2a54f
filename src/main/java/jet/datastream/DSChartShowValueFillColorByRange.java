/*
 * Holds one range rule for filling a chart's shown value: a start and an end bound, each with a
 * type code, plus a fill color and a label to show. writeDS emits startV, endV, startVType,
 * endVType, fillColor and showLabel in that order, and readDS consumes the same sequence.
 * propLength reports the same size, so the enclosing DSChartShowValueInfo can sum it.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;

import jet.JRStopEngineException;

public class DSChartShowValueFillColorByRange
{
    float startV = 0;
    float endV = 0;
    int startVType = 0;
    int endVType = 0;
    String fillColor = "";
    String nodeColor = "";
    String showLabel = "";
    
    public void setStartV(float startV){
        this.startV = startV;
    }
    public void setEndV(float endV){
        this.endV = endV;
    }
    public void setFillColor(String fillColor){
        this.fillColor = fillColor;
    }
    public float getStartV(){
        return startV;
    }
    public float getEndV(){
        return endV;
    }
    /**
     * Returns fillColor; this class has no separate color field.
     */
    public String getColor(){
        return fillColor;
    }

    public void setStartVType(int type){
        this.startVType = type;
    }
    public void setEndVType(int type){
        this.endVType = type;
    }
    public int getStartVType(){
        return startVType;
    }
    public int getEndVType(){
        return endVType;
    }

    public void setShowLabel(String label){
        this.showLabel = label;
    }
    public String getShowLabel(){
        return showLabel;
    }
    
    public String getNodeColor(){
        return this.nodeColor;
    }
    public void setNodeColor(String nodeColor){
        this.nodeColor = nodeColor;
    }

    //for java side data stream code-----------------------------------------------------------------------
    protected void writeDS(DataOutput out) throws IOException
    {
        // The fixed-size part comes first: two 4-byte floats, then two 4-byte ints. The
        // variable-length strings follow.
        out.writeFloat(startV);
        out.writeFloat(endV);
        out.writeInt(startVType);
        out.writeInt(endVType);
        out.writeUTF(fillColor);
        out.writeUTF(showLabel);
    }

    protected void readDS(DataInput in,DSDataStreamable ds) throws IOException,JRStopEngineException
    {
        startV = in.readFloat();
        endV = in.readFloat();
        startVType = in.readInt();
        endVType = in.readInt();
        fillColor = in.readUTF();
        showLabel = in.readUTF();
    }

    protected int propLength()
    {
        int len=0;
        // Worked total: 8 for the two floats, 8 for the two type ints, then 2 plus the encoded
        // length for each string. If UTFLength reports 5 for the color and 3 for the label, that
        // is 8+8+7+5 = 28 bytes.
        len += 8;//start and end value
        len += 8;//start and end type
        len = len+2+ JRObjectResult.UTFLength(fillColor);
        len = len+2+ JRObjectResult.UTFLength(showLabel);
        return len;
    }

    public Object clone()
    {
        return dup(new DSChartShowValueFillColorByRange());
    }

    public DSChartShowValueFillColorByRange dup(DSChartShowValueFillColorByRange obj)
    {
        obj.startV = startV;
        obj.endV = endV;
        obj.startVType = startVType;
        obj.endVType = endVType;
        obj.fillColor = fillColor;
        obj.showLabel = showLabel;
        return obj;
    }
    
    /**
     * The numeric fields are autoboxed into Float and Integer entries under fixed property names.
     */
    public HashMap getAppletProperties(){
        HashMap simple = new HashMap();
        simple.put("StartValue", this.startV);
        simple.put("EndValue", this.endV);
        simple.put("StartValueType", this.startVType);
        simple.put("EndValueType", this.endVType);
        simple.put("FillColor", this.fillColor);
        simple.put("ShowLabel", this.showLabel);
        return simple;
    }
}
