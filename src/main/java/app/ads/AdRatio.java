/*
 * Carries the korea and thai ratios that AdManager parses and saves.
 */
package app.ads;

public class AdRatio {
	public int korea;
	public int thai;
	
 	public AdRatio() {
   }
}
