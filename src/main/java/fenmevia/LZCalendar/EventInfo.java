/*
 * A single serializable activity entry holding its text and icon id.
 */
package fenmevia.LZCalendar;

import java.io.Serializable;

public class EventInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String des;// 事项
    public int imgId; // 事项对应的图标Id
}
