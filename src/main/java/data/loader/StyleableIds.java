package data.loader;

public abstract class StyleableIds {

	/**
	 * Resource attribute ids grouped by purpose. Order within each array matters: styled-attribute
	 * lookups index into them by position.
	 */
	public static final int[] colorAttrs = {2130968746};

	public static final int[] tintAttrs = {2130969354};

	public static final int[] sizeAttrs = {
			2130968636, 2130969209
	};

	public static final int[] paddingAttrs = {
			2130968640, 2130969529, 2130969680, 2130969843
	};

	public static final int[] marginAttrs = {
			2130968943, 2130968944, 2130968945, 2130968946
	};

	public static final int[] borderAttrs = {
			2130968949, 2130968950,
			2130968951, 2130968952,
			2130968994, 2130969441, 2130969682
	};

	public static final int[] radiusAttrs = {2130968993};

	public static final int[] shadowAttrs = {2130969008, 2130969009};

	public static final int[] iconAttrs = {2130968829, 2130969739};

	public static final int[] textAttrs = {
			2130968784, 2130968786, 2130968788, 2130968789,
			2130968790, 2130968791, 2130968792, 2130968793
	};

	public static final int[] shapeAttrs = {
			2130969582, 2130969583, 2130969584, 2130969585
	};
}
