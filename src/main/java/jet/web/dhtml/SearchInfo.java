/*
 * Holds the settings of one text search over report content: the query, match options, direction,
 * scope, and the column, range and value lists with their chosen positions. Serialization is
 * written by hand, so writeObject and readObject must handle the same fields in exactly the same
 * order and with matching primitive or object calls.
 */
package jet.web.dhtml;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SearchInfo implements Serializable {

	public boolean isContent = false;
	public String content = "";			//search text content
	public boolean isMatchCase = false;
	public boolean isWholeWord = false;
	public boolean isUp = false; 			//search direction
	public boolean isAll = true; 			//search range
	/**
	 * The arrays start empty rather than null, and each paired index starts at -1, which selects
	 * no entry.
	 */
	public String[][] columnList = new String[0][];
	public int columnIndex = -1;
	public String[] Ranges = new String[0];
	public int rangeIndex = -1;
	public String[] valueList = new String[0];
	public int valueIndex = -1;
	public boolean isRangeAll = true;
	public boolean isNumericalColumn = false;
	public boolean isHighLightAll = false;
	
	/**
	 * Strings and arrays go through writeObject, so a null content or list is written as null and
	 * read back as null, not as the field default.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeBoolean(isContent);
		out.writeObject(content);
		out.writeBoolean(isMatchCase);
		out.writeBoolean(isWholeWord);
		out.writeBoolean(isUp);
		out.writeBoolean(isAll);
		out.writeObject(columnList);
		out.writeInt(columnIndex);
		out.writeObject(Ranges);
		out.writeInt(rangeIndex);
		out.writeObject(valueList);
		out.writeInt(valueIndex);
		out.writeBoolean(isRangeAll);
		out.writeBoolean(isNumericalColumn);
		out.writeBoolean(isHighLightAll);
	}
	
	/**
	 * A stream written with a different field order fails here with a ClassCastException or reads
	 * shifted values.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		isContent = in.readBoolean();
		content = (String)in.readObject();
		isMatchCase = in.readBoolean();
		isWholeWord = in.readBoolean();
		isUp = in.readBoolean();
		isAll = in.readBoolean();
		columnList = (String[][])in.readObject();
		columnIndex = in.readInt();
		Ranges = (String[])in.readObject();
		rangeIndex = in.readInt();
		valueList = (String[])in.readObject();
		valueIndex = in.readInt();
		isRangeAll = in.readBoolean();
		isNumericalColumn = in.readBoolean();
		isHighLightAll = in.readBoolean();
	}
}
