/*
 * String keys naming ad platforms; ADMOB selects ad unit ids from Config.
 */
package ad.def;

public class Platform {

  public final static String ADMOB = "admob";
  public final static String UNITY = "unity";
  public final static String MTG = "mtg";
}
