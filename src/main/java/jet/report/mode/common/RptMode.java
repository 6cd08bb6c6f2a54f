package jet.report.mode.common;

/**
 * The display mode of a report object: the renderers it can be shown with, and the one in use.
 */
public interface RptMode {

	RptRenderer getCurrentRender();

	int getCurrentRenderIndex();

	void setCurrentRendererAt(int index);

	int getRenderCount();

	/** The renderer of renderType, or null. */
	RptRenderer getRenderByType(int renderType);

	/** The index of the renderer of renderType, or -1. */
	int getRenderPositionByType(int renderType);
}
