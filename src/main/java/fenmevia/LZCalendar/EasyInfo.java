/*
 * One entry from the Item list: key, usage flag and display name.
 */
package fenmevia.LZCalendar;

public class EasyInfo {

    public String key=null;
    public boolean isUse=false;
    public String des= null;//当前key对应的名称
}
