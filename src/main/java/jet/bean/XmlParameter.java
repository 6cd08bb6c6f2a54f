package jet.bean;

import java.io.Serializable;

public class XmlParameter implements Serializable
{
}
