/*
 * Plain serializable data holder for one zodiac animal's reading: a name, lucky and ominous notes,
 * four luck scores with their texts, and lists of birth-year and monthly entries. Each nested part
 * and list is created empty up front, so a parser can fill fields in without null checks.
 */
package fenmevia.ui.animal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One zodiac animal's 2017 reading, one &lt;Animal&gt; of raw animal_2017.
 */
public class Animal implements Serializable {
	public String name;
	public Auspicious auspicious = new Auspicious();
	public Luck luck = new Luck();
	public List<Birth> births = new ArrayList<Birth>();
	public List<Month> months = new ArrayList<Month>();

	public static class Auspicious implements Serializable {
		public String lucky;
		public String ominous;
	}

	public static class Luck implements Serializable {
		public int moneyIndex, causeIndex, loveIndex, healthIndex;
		public String money, cause, love, health;
	}

	public static class Birth implements Serializable {
		public String year;
		public String ageString;
		public String ganzhi;
		public String explain;
	}

	public static class Month implements Serializable {
		public String timeRange, ganzhiMonth, monthName, ganzhi, tiangan, tezheng, dizhi, taisuiyun, explain;
	}
}
