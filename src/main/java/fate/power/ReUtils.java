/*
 * Maps one stem or branch character to its element, trying the stems first and then the branches.
 */
package fate.power;

public class ReUtils {
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final ElementType[] GAN_TYPE = { ElementType.WOOD, ElementType.FIRE, ElementType.EARTH,
			ElementType.GOLDEN, ElementType.WATER };
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
	private static final ElementType[] ZHI_TYPE = { ElementType.WATER, ElementType.EARTH, ElementType.WOOD,
			ElementType.WOOD, ElementType.EARTH, ElementType.FIRE, ElementType.FIRE, ElementType.EARTH,
			ElementType.GOLDEN, ElementType.GOLDEN, ElementType.EARTH, ElementType.WATER };

	/** 一个天干或地支的五行，其他字返回 null */
	public static ElementType GetElementType(String ganOrZhi) {
		int i = GAN.indexOf(ganOrZhi);
		if (i >= 0) {
			// Stems come in yin-yang pairs per element, so i/2 picks the element: 丙 at index 2
			// gives FIRE.
			return GAN_TYPE[i / 2];
		}
		i = ZHI.indexOf(ganOrZhi);
		return i >= 0 ? ZHI_TYPE[i] : null;
	}
}
