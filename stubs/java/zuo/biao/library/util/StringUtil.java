/* Stand-in for the zuo.biao.library base library of the app (modified fork): its string helpers for
 * empty checks, trimming, price text, cash-back/discount labels and tag icons in front of a name. */
package zuo.biao.library.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.Locale;

/**String helpers. Null input never throws.
 */
public class StringUtil {

	/**The trimmed string of the last isEmpty(String) call.
	 */
	private static String currentString = "";

	/**Returns the string stored by the last isEmpty(String) call, trimmed.
	 */
	public static String getCurrentString() {
		return currentString == null ? "" : currentString;
	}

	/**True for null or blank text. Stores the trimmed text for getCurrentString().
	 */
	public static boolean isEmpty(String s) {
		currentString = trim(s);
		return currentString.isEmpty();
	}

	/**True when the view is null or its text is null or blank.
	 */
	public static boolean isEmpty(TextView tv) {
		return tv == null || tv.getText() == null || tv.getText().toString().trim().isEmpty();
	}

	public static String get(String s) {
		return s == null ? "" : s;
	}

	public static String get(Object object) {
		return object == null ? "" : object.toString();
	}

	public static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**Length of the view's text, optionally trimmed; 0 for a null view.
	 */
	public static int length(TextView tv, boolean trim) {
		if (tv == null || tv.getText() == null) {
			return 0;
		}
		String s = tv.getText().toString();
		return (trim ? s.trim() : s).length();
	}

	/**Price with two decimals, for example "12.5" gives "12.50". Text that is not a number is
	 * returned trimmed.
	 */
	public static String getPrice(String price) {
		String s = trim(price);
		if (s.isEmpty()) {
			return getPrice(0d);
		}
		try {
			return getPrice(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return s;
		}
	}

	/**Price with two decimals, for example 3 gives "3.00".
	 */
	public static String getPrice(double price) {
		return String.format(Locale.US, "%.2f", price);
	}

	/**Cash-back label such as "Cashback ₹3.00 ", or "" when the amount is not above 0.
	 */
	public static String getCashbackString(double amount, String currency) {
		return amount <= 0 ? "" : "Cashback " + get(currency) + getPrice(amount) + " ";
	}

	/**Discount label such as "Discount ₹5.00 ", or "" when the amount is not above 0.
	 */
	public static String getDiscountString(double amount, String currency) {
		return amount <= 0 ? "" : "Discount " + get(currency) + getPrice(amount) + " ";
	}

	/**The icon (a promotion tag) as an image span, then a space and the text.
	 */
	public static CharSequence getSpannedString(Context context, String text, @DrawableRes int icon) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (context != null && icon != 0) {
			builder.append(" ");
			builder.setSpan(new ImageSpan(context, icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" ");
		}
		builder.append(get(text));
		return builder;
	}
}
