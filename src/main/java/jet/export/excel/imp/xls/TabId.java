/*
 * Writes an array of 2-byte tab indexes as one record body, and its length comes from the array
 * size.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class TabId extends Biff {

	private short[] rgiTab;

    public final int opcode(){
        return 317;
    }

	public void setTabIndex(short[] index){
		this.rgiTab = index;
	}

    public int output(RandomAccessStream output) throws IOException {
        super.output(output);

		if(this.rgiTab != null){
			for(int i = 0;i < this.rgiTab.length;i++){
	        	writeShort(output,this.rgiTab[i]);
			}
        }
        return this.length + 4;
    }

    /**
     * Three indexes give a length of 6 and return 10; a null array gives an empty body. output
     * relies on length set here.
     */
    public int getLength(){
		this.length = this.rgiTab == null?0:(this.rgiTab.length * 2);
        return this.length + 4;
    }

}
