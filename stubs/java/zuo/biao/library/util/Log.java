/* Stand-in for the zuo.biao.library base library of the app: its log helper, forwarding to android.util.Log. */
package zuo.biao.library.util;

/**Debug and error logging, null-safe.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
