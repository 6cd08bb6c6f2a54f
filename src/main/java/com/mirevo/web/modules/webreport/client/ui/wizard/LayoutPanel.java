/*
 * Supplies the layout step of the wizard: the first refresh creates localized labels and split and
 * merge buttons, then each refresh places them into the view context and writes a JSON map of
 * fixed grid layouts into the "tabulars" view node. The keys of that map equal the names of the
 * five layout labels, so each listed layout can be paired with its grid definition. The labels
 * read their locale from the NLS provider, so init must have been called first.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LayoutPanel extends AbstractPanel {
	private ArrayList<Label> layouts;

	public Label title;
	public Button hsplit;
	public Button vsplit;
	public Button merges;
	public Label labAlign;
	public Label cellsize;
	public Label wlabel;
	public Label hlabel;
	public Label ilabel;
	public Label left;
	public Label center;
	public Label right;

	boolean init = false;

	public LayoutPanel() throws WRException {
		super("layout", LayoutPanel.class.getName());
	}

	/**
	 * Runs once; the locale read on that first call stays in every label, since later calls return
	 * at once.
	 */
	private void initUI() {
		if (init) {
			return;
		}

		Locale locale = super.getNLSProvider().getLocale();
		String prefix = "wz_";

		title = new Label(prefix + "layout_title", "title", locale);

		layouts = new ArrayList<Label>(5);
		layouts.add(new Label(prefix + "default", "default", locale));
		layouts.add(new Label(prefix + "topbottom", "topbottom", locale));
		layouts.add(new Label(prefix + "tstyle", "tstyle", locale));
		layouts.add(new Label(prefix + "2x3", "2x3", locale));
		layouts.add(new Label(prefix + "tstyle2", "tstyle2", locale));

		hsplit = new Button(prefix + "hsplit", "hsplit", locale);
		vsplit = new Button(prefix + "vsplit", "vsplit", locale);
		merges = new Button(prefix + "merges", "merges", locale);
		cellsize = new Label(prefix + "cellsize", "cellsize", locale);
		wlabel = new Label(prefix + "wlabel", "wlabel", locale);
		hlabel = new Label(prefix + "hlabel", "hlabel", locale);
		ilabel = new Label(prefix + "ilabel", "ilabel", locale);
		labAlign = new Label(prefix + "labAlign", "labAlign", locale);
		// These three alignment labels take ids without the "wz_" prefix.
		left = new Label("align_left", "left", locale);
		center = new Label("align_center", "center", locale);
		right = new Label("align_right", "right", locale);

		init = true;
	}

	public Label getPanelTitle() {
		return title;
	}

	public int getPanelType() {
		return 1;
	}

	public void destroy() {
		super.destroy();
	}

	public void refresh() {
		initUI();

		// Each view node is optional; context values are put whether or not the matching node
		// exists.
		ViewLogic v = V.getViewLogic("name");
		if (v != null) {
			v.setValue(getName());
		}
		V.putContextValue("layouts", layouts);
		v = V.getViewLogic("layouts");
		if (v != null) {
			// Makes the template repeat the layouts block once per label, five times.
			v.setIterations(layouts.size());
		}

		V.putContextValue("hsplit", hsplit);
		V.putContextValue("vsplit", vsplit);
		V.putContextValue("merges", merges);
		V.putContextValue("cellsize", cellsize);
		V.putContextValue("wlabel", wlabel);
		V.putContextValue("hlabel", hlabel);
		V.putContextValue("ilabel", ilabel);
		V.putContextValue("labAlign", labAlign);
		V.putContextValue("left", left);
		V.putContextValue("center", center);
		V.putContextValue("right", right);

		v = V.getViewLogic("tabulars");
		if (v != null) {
			v.setValue(buildTabulars().toString());
		}
	}

	public JSONObject getJSONData() {
		return null;
	}

	/**
	 * Builds the grid definitions keyed by layout name. In the 2x3 entry, TabularDef(3, 2) holds
	 * cells whose first index runs 0 to 2 and second 0 to 1, so each cell's indexes follow the
	 * table's two size arguments in order.
	 */
	private JSONObject buildTabulars() {
		JSONObject root = new JSONObject();
		try {
			TabularDef tabular = new TabularDef(1, 1);
			root.put("default", tabular.toJSONObject());

			tabular = new TabularDef(1, 2);
			root.put("topbottom", tabular.toJSONObject());

			List<TabularCellDef> cellList = new ArrayList<TabularCellDef>();
			TabularCellDef cell = new TabularCellDef(0, 0, 50.0, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(1, 0, 50.0, 50.0);
			cellList.add(cell);
			// Spanning two cells along the first index, this cell takes 100.0, the sum of the two
			// 50.0 cells at second index 0.
			cell = new TabularCellDef(0, 1, 100.0, 50.0);
			cell.setColSpan(2);
			cellList.add(cell);
			tabular = new TabularDef(2, 2, cellList);
			root.put("tstyle", tabular.toJSONObject());

			cellList = new ArrayList<TabularCellDef>();
			cell = new TabularCellDef(0, 0, 33.3, 50.0);
			cellList.add(cell);
			// The middle cell gets 33.4 so that 33.3 + 33.4 + 33.3 makes exactly 100.
			cell = new TabularCellDef(1, 0, 33.4, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(2, 0, 33.3, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(0, 1, 33.3, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(1, 1, 33.4, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(2, 1, 33.3, 50.0);
			cellList.add(cell);

			tabular = new TabularDef(3, 2, cellList);
			root.put("2x3", tabular.toJSONObject());

			cellList = new ArrayList<TabularCellDef>();
			// tstyle2 mirrors tstyle: the two half cells sit at second index 1 and the spanning
			// cell at index 0.
			cell = new TabularCellDef(0, 1, 50.0, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(1, 1, 50.0, 50.0);
			cellList.add(cell);
			cell = new TabularCellDef(0, 0, 100.0, 50.0);
			cell.setColSpan(2);
			cellList.add(cell);
			tabular = new TabularDef(2, 2, cellList);
			root.put("tstyle2", tabular.toJSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}
}
