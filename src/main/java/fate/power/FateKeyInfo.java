/*
 * Holder for KeyElement's result; PositiveElements holds one element for a weak chart and two for
 * a strong one.
 */
package fate.power;

import java.util.ArrayList;
import java.util.List;

public class FateKeyInfo {
	/** 用神 */
	public ElementType VitalElement;
	/** 喜神 */
	public List<ElementType> PositiveElements = new ArrayList<ElementType>();
}
