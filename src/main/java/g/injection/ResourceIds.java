/*
 * Holds four constant int arrays, one per widget kind named by each field; within each array the
 * values are in ascending order, and some values recur across arrays.
 */
package g.injection;

public final class ResourceIds {
  public static final int[] toolbarAttrs = new int[]{
      2130969117,
      2130969130,
      2130969132,
      2130969138,
      2130969809,
      2130969815,
      2130969845
  };

  public static final int[] imageAttrs = new int[]{
      2130968639,
      2130968723,
      2130968956,
      2130969181,
      2130969817
  };

  public static final int[] buttonAttrs = new int[]{
      2130968639,
      2130968956,
      2130969181
  };

  public static final int[] cardAttrs = new int[]{
      2130968579,
      2130968639,
      2130968956,
      2130969141,
      2130969142,
      2130969144,
      2130969181,
      2130969183,
      2130969772,
      2130969816,
      2130969817
  };
}
