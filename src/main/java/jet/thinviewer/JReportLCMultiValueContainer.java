package jet.thinviewer;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

import jet.datastream.DSContainable;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderList;
import jet.export.util.CCUtil;
import jet.util.PropertySetable;

public class JReportLCMultiValueContainer extends JReportNewContainer {
	private Render render = null;

	private DSMultiValueContainer container = null;

	private Vector defaulText = null;

	private JList list;

	public void setProperty(PropertySetable propertySetable) {
		super.setProperty(propertySetable);
		container = (DSMultiValueContainer) propertySetable;
		render = container.getConfigRender();
		this.resolution = container.getResolution();
		if (render != null) {
			treatRender();
		}

	}

	private void treatRender() {
		// Falls back to the ancestor chain only if this container reports no background.
		Color bgColor = getBackground();
		if (bgColor == null) {
			bgColor = getParentBackgroundColor((DSContainable) container.getParent());
		}

		boolean allowMultSelections = true;
		allowMultSelections = CCUtil.getBooleanPropertyByName(container, "Multiple");

		Color fgColor = CCUtil.getColorPropertyByName(container, "Foreground");

		int x = Unit.convertUnitToPixel(render.getX(), resolution);
		int y = Unit.convertUnitToPixel(render.getY(), resolution);
		int width = Unit.convertUnitToPixel(render.getWidth(), resolution);
		int height = Unit.convertUnitToPixel(render.getHeight(), resolution);

		if (render instanceof RenderList) {
			RenderList rL = (RenderList) render;
			JList list = new JList(rL.getTexts());
			setList(list);
			// The default value kept here is the full vector of texts, not the selected ones.
			setDefaultValue(rL.getTexts());

			list.setBackground(bgColor);
			list.setForeground(fgColor);
			list.setFont(rL.getFont());
			// When Multiple is false the list allows only one selected row.
			list.setSelectionMode(allowMultSelections ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
					: ListSelectionModel.SINGLE_SELECTION);

			Color lineColor = JReportLCUtil.getBorderColor(container);
			int linewidth = JReportLCUtil.getBorderWidth(container, container.getResolution());
			LineBorder lineborder = new LineBorder(lineColor, linewidth);
			list.setBorder(lineborder);

			List texts = new Vector(rL.getTexts());
			Vector selectText = rL.getSelectedText();
			int index = 0;
			// Each selected text is mapped to its index among the texts; with texts A, B, C and
			// selection C, A this gives 2, 0, and single-selection mode then selects only the last
			// entry, index 0.
			if (!texts.isEmpty() && selectText != null && selectText.size() != 0) {
				if (selectText != null && selectText.size() > 0) {
					int[] sel = new int[selectText.size()];
					for (int i = 0; i < selectText.size(); i++) {
						index = texts.indexOf(selectText.get(i));
						sel[i] = index;
					}
					if (allowMultSelections) {
						list.setSelectedIndices(sel);
					} else {
						list.setSelectedIndex(sel[sel.length - 1]);
					}
				}
			}
			JScrollPane scrollPane = new JScrollPane(list);
			// The scroll pane, not the list, takes the render's pixel bounds.
			scrollPane.setBounds(x, y, width, height);
			add(scrollPane);

		}

	}

	private void setList(JList lis) {
		list = lis;
	}

	private void setDefaultValue(Vector texts) {
		defaulText = texts;
	}

	public JList getList() {
		return list;
	}

	public Vector getDefaultValue() {
		return defaulText;
	}

	/**
	 * Climbs parents until one has a Background colour; reaching a DSPage ends the climb with the
	 * communicator's header info 0 background.
	 */
	private Color getParentBackgroundColor(DSContainable container) {
		if (container instanceof DSPage) {
			return ((DSPage) container).getDataStream().getCommunicator().getHeaderInfo(0).background;
		}
		Color color = getColorPropertyByName((JRObjectResult) container, "Background");

		if (color != null) {
			return color;
		} else {

			return getParentBackgroundColor((DSContainable) ((JRObjectResult) container).getParent());
		}

	}

}
