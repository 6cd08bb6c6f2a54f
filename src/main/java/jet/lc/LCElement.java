package jet.lc;

import java.util.Hashtable;
import java.util.List;

import jet.controls.JetProperty;
import jet.util.HashVector;

/**
 * 报表控制单元范围内部使用到对象 - 基础接口
 * <p>
 *
 *
 */
public interface LCElement<E extends LCElement<E>> {

    /**
     * 获取本对象的属性集合
     * <p>
     *
     * @return 属性集合
     */
    Hashtable getProperties();

    /**
     * 获取本对象的属性分组描述集合 <br>
     * key 是属性组名称 value 是属性名称列表 <br>
     *
     * @return 本对象的属性分组描述集合
     * @see #getProperties()
     */
    HashVector<String, List<String>> getPropGrpsDesc();

    /**
     * 获取对象实例名称的前缀
     * <p>
     *
     * @return 对象实例名称的前缀
     */
    String getInstancePrefix();

    /**
     * 获取对象名称
     * <p>
     *
     * @return 对象名称
     */
    String getInstNameDirectly();

    /**
     * 得到本对象的指定名称的 {@link JetProperty JetProperty} 对象
     * <p>
     *
     * @param name JetProperty名字
     * @return JetProperty对象
     */
    JetProperty nameToProperty(String name);

    /**
     * 以深度复制方式复制本对象<br>
     *
     * @return 本对象的克隆
     */
    E deepDup();

    /**
     * 以深度复制方式复制本对象，并复制名称<br>
     *
     * @return 本对象的克隆
     */
    E deepDupWithName();
}//end interface LCElement
