package jet.bean;

import java.io.Serializable;

public class TextParameter implements Serializable
{
}
