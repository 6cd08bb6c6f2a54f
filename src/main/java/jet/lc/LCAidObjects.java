package jet.lc;

import jet.controls.JetContainable;

/**
 * 辅助对象，存放一些辅助性质的属性集合对象的容器
 * 即，如，交互集合，条件格式集合，...等
 * <p>
 *
 *
 */
public interface LCAidObjects extends JetContainable, LCElement<LCAidObjects> {
}//end interface LCAidObjects
