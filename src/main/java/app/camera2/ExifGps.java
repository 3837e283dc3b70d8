package app.camera2;

public class ExifGps {
	 /**
	  * Shared buffer. toExifDms is synchronized so concurrent calls cannot interleave their output
	  * here.
	  */
	 private static StringBuilder sb = new StringBuilder(20);

	/**
	 * returns reference string for latitude about whether it is a positive latitude or a negative latitude.
	 * Pram latitude is decimal degree type
	 */
	 
	public static String getLatitudeRef(double latitude) {
		String ret;
		ret = latitude < 0 ? "S":"N";
		return ret;
	}
	
	
	/**
	 * returns reference string for longitude about whether it is a positive longitude or a negative longitude.
	 */
	
	public static String getLongitudeRef(double longitude) {
		String ret;
		ret = longitude < 0 ? "W":"E";
		return ret;
	}
 
 
	/**
	 * 
	 * convert latitude into DMS(Degree minute second form)
	 * Pram latitude is decimal degree type
	 * 
	 */

	public static final synchronized String toExifDms(double latitude) {
		latitude = Math.abs(latitude);
		int d = (int) latitude;
		latitude = latitude * 60 - d * 60.0;
		int m = (int) latitude;
		int s = (int) ((latitude * 60 - m * 60.0) * 1000);
		sb.setLength(0);
		sb.append(d);
		sb.append("/1,");
		sb.append(m);
		sb.append("/1,");
		sb.append(s);
		sb.append("/1000,");
		return sb.toString();
	} 
}
