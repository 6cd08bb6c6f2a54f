/*
 * Abstract iterator over ITreeNode items, keeping the root it was given.
 */
package jet.rptservice.util;

public abstract class ITreeIterator {
    private ITreeNode root;

    public ITreeIterator(ITreeNode root) {
        this.root = root;
    }

    public abstract boolean hasNext();
    public abstract ITreeNode next();
}
