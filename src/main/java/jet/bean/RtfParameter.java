package jet.bean;

import java.io.Serializable;

public class RtfParameter implements Serializable
{
}
