/*
 * Adds a title string to the label styling inherited from LabelInfoImp; setValue stores the title
 * as given, null included, and getTitle returns it.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class TitleInfoImp extends LabelInfoImp implements TitleInfo {
    private String title;

    TitleInfoImp(GlobalWorksheet gws){
        super(gws);
    }

    public void setValue(String title) {
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

}
