/*
 * Describes a surface chart. Its chart-type record is Surface; it always reports itself as 3D and
 * never as stacked or 100%-stacked, and it stores one-value series through Type1V. 3D view
 * settings go into a single Chart3D object, while wall, floor, series axis and axis title are kept
 * as the implementation types the setters cast to.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Chart3D;
import jet.export.excel.imp.xls.chart.Surface;

class SurfaceTypeImp extends Type1V implements SurfaceType, Type3D {
    private Chart3D chart3d = new Chart3D();
    private TitleInfoImp serTitle;
    private SeriesAxisInfoImp serAxis;
    private AreaInfo wall;
    private AreaInfo floor;

    SurfaceTypeImp(GlobalWorksheet gws){
        super(gws);
    }

    public Biff getChartType() {
        return new Surface();
    }

    public boolean is3D() {
        return true;
    }

    public byte getType() {
        return 13;
    }

    /**
     * floor must be an AreaInfo; any other ChartFloorInfo implementation makes the cast throw.
     */
    public void setFloorInfo(ChartFloorInfo floor) {
        this.floor = (AreaInfo)floor;
    }

    /**
     * axis must be a SeriesAxisInfoImp, and the title passed to setSeriesAxisTitle a TitleInfoImp,
     * for the casts to succeed.
     */
    public void setSeriesAxis(SeriesAxisInfo axis) {
        this.serAxis = (SeriesAxisInfoImp)axis;
    }

    public void setSeriesAxisTitle(TitleInfo title) {
        this.serTitle = (TitleInfoImp)title;
    }

    public void setWallInfo(ChartWallInfo wall) {
        this.wall = (AreaInfo)wall;
    }

    protected boolean isStacked(){
        return false;
    }

    protected boolean isF100(){
        return false;
    }

    public SeriesAxisInfoImp getSeriesAxis() {
        return serAxis;
    }

    public TitleInfoImp getSeriesAxisTitle(){
        return serTitle;
    }

    //Type3D impl
    public Chart3D get3DInfo(){
        // Returns the same Chart3D object that the setters below modify.
        return chart3d;
    }

    public void setRotation(short angle){
        chart3d.setRotation(angle);
    }

    public void setElevation(short angle){
        chart3d.setElevation(angle);
    }

    public void setDepth(short depth){
        chart3d.setDepth(depth);
    }

    public void setGap(short gap){
        chart3d.setGap(gap);
    }

    public void setHeight(short height){
        chart3d.setHeight(height);
    }

    public AreaInfo getFloor()
    {
        return this.floor;
    }

    public AreaInfo getWall()
    {
        return this.wall;
    }

    /**
     * Perspective is stored as the Chart3D distance value.
     */
    public void setPerspective(short perspective)
    {
        chart3d.setDistance( perspective );
    }
}
