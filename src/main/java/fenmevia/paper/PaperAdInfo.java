/*
 * Holds the question, answer, title and id strings of one XML item.
 */
package fenmevia.paper;

public class PaperAdInfo {
	public String question;
	public String answer;
	public String title;
	public String id;
	
}
