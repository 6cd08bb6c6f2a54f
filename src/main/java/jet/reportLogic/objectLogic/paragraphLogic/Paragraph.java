package jet.reportLogic.objectLogic.paragraphLogic;

/**
 * A paragraph object of a report: its children flow as text, and those placed absolutely are laid
 * out apart (ABSCompManager.getABSPosterity).
 */
public interface Paragraph {
}
