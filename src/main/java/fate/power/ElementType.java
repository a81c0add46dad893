/*
 * Five phases in generating order; every relation is the ordinal plus a fixed offset modulo 5, and
 * toString gives the single Chinese character.
 */
package fate.power;

/**
 * 五行。顺序即相生次序：金生水，水生木，木生火，火生土，土生金。
 */
public enum ElementType {
	GOLDEN("金"), WATER("水"), WOOD("木"), FIRE("火"), EARTH("土");

	private final String name;

	ElementType(String name) {
		this.name = name;
	}

	/** 金/水/木/火/土，其他返回 null */
	public static ElementType parseString(String s) {
		for (ElementType t : values()) {
			if (t.name.equals(s)) {
				return t;
			}
		}
		return null;
	}

	/** 我生者 */
	public ElementType generates() {
		return values()[(ordinal() + 1) % 5];
	}

	/** 生我者 */
	public ElementType generatedBy() {
		return values()[(ordinal() + 4) % 5];
	}

	/** 我克者 */
	public ElementType controls() {
		// Offset 2 skips the generated phase: WOOD (2) controls EARTH (4), while controlledBy's
		// offset 3 gives GOLDEN (0) for WOOD.
		return values()[(ordinal() + 2) % 5];
	}

	/** 克我者 */
	public ElementType controlledBy() {
		return values()[(ordinal() + 3) % 5];
	}

	@Override
	public String toString() {
		return name;
	}
}
