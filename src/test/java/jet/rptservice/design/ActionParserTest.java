/*
 * Builds a blank report with a page header, places DB fields in it with given mapping and
 * business-logic column names, and builds action parsers from an operation code and key/value
 * parameters. The tests check which business names each operation adds and which it must be able
 * to read. Codes 73, 26 and 74 are exercised as field insertion, group addition and field removal.
 * Code 1 is not handled and gives null for every answer.
 */
package jet.rptservice.design;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptDBField;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.BehindLicence;

/**
 * The design service asks the action parser which business names an operation adds to a
 * component and which ones it must be able to read, before it runs the operation.
 */
class ActionParserTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	private JetRptReport view;
	private JetRptPageHeaderPanel header;

	@BeforeEach
	void blankReportWithAHeader() {
		BehindLicence.pass();
		view = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptPagePanel page = new JetRptPagePanel();
		header = new JetRptPageHeaderPanel();
		page.add(header);
		logic.add(view, page);
	}

	/**
	 * Adds a DB field to the page header, then names it; mapping is its column name and bl its
	 * business-logic column name.
	 */
	private JetRptDBField field(String name, String mapping, String bl) {
		JetRptDBField f = new JetRptDBField();
		f.columnName.set(mapping);
		f.blColumnName.set(bl);
		ObjectLogicFactory.getBasicComponentLogic().add(header, f, -1);
		f.setInstName(name);
		return f;
	}

	/**
	 * Reads keyValues as key, value, key, value into the parameter table, so the array must have
	 * even length. The parser gets the report view and a null second argument.
	 */
	private ActionParser parser(int op, Object... keyValues) throws Exception {
		Hashtable<String, Object> params = new Hashtable<>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put((String) keyValues[i], keyValues[i + 1]);
		return new ActionParser(new ActionParameter(op, params), null, view);
	}

	@Test
	void insertedFieldsAreAddedAndAccessedOnceEach() throws Exception {
		field("F1", "m", "b");
		ActionParser p = parser(73, "comp_name", "F1", "field_names", new String[] {"Sales", null, "Region", "Sales"});
		// Names are kept once each in first-seen order: the null and the second Sales are dropped,
		// leaving Sales and Region.
		assertArrayEquals(new String[] {"Sales", "Region"}, p.getAddedResourceNames(false));
		assertArrayEquals(new String[] {"Sales", "Region"}, p.getAccessBlName());
		// no data set behind the component: no mapping names are resolved
		assertArrayEquals(new String[0], p.getAddedResourceNames(true));
		// The component has no data set, so there is none to infer.
		assertNull(p.getInductiveDataSet());

		// a group is only added, never required to be read
		p = parser(26, "comp_name", "F1", "group_name", "Region");
		assertArrayEquals(new String[] {"Region"}, p.getAddedResourceNames(false));
		assertArrayEquals(new String[0], p.getAccessBlName());
	}

	@Test
	void removedFieldsNeedTheirBusinessNamesUpperCased() throws Exception {
		field("F1", "Amount", "Order.Amount");
		field("F2", "Qty", "order.amount");
		field("F3", "Name", null);
		// F1's Order.Amount and F2's order.amount upper-case to the same name, which is kept once.
		// F3 has no business column and adds nothing.
		ActionParser p = parser(74, "comp_name", "F1", "field_names", new String[] {"F1", "F2", "F3"});
		assertArrayEquals(new String[] {"ORDER.AMOUNT"}, p.getAccessBlName());
		// A removal adds no names, so the result is an empty array, not null.
		assertArrayEquals(new String[0], p.getAddedResourceNames(false));
	}

	@Test
	void anOperationItDoesNotKnowGivesNothing() throws Exception {
		ActionParser p = parser(1, "comp_name", "F1");
		// An unhandled code gives null from every query, unlike the empty arrays returned by
		// handled ones.
		assertNull(p.getAddedResourceNames(false));
		assertNull(p.getAccessBlName());
		assertNull(p.getInductiveDataSet());
	}
}
