/*
 * Serializable entry with a numeric id, a category code from the constants below (ALL is 0), text
 * fields and a new flag, filled by ParsePaper.
 */
package fenmevia.paper;

import java.io.Serializable;

public class PaperInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    public int id;

    public static final int ALL = 0;
    public static final int LIVE = 1;
    public static final int MONEY = 2;
    public static final int LOVE = 3;
    public static final int CAREER = 4;
    public int category;

    public String title;
    public String content;
    public String method;
    public String function;
    public boolean isNew;
}
