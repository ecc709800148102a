/*
 * Provides one shared SimpleDateFormat, dateFormat, with the pattern yyyy-MM-dd; the static block
 * builds it once when the class loads.
 */
package unnamed;

import java.text.SimpleDateFormat;

////预定义集
public final class DateFormats {

	public static final SimpleDateFormat dateFormat;

	static {
		new SimpleDateFormat("y-M-d");
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		new SimpleDateFormat("yyyyMMdd");
		new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		new SimpleDateFormat("yyyyMMddhhmmss");
		new SimpleDateFormat("yyyyMMddHHmmss");
		new SimpleDateFormat("yyyyMMddHHmmssSSS");
	}

}
