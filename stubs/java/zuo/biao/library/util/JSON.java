/* Stand-in for the zuo.biao.library base library of the app: its JSON helper, wrapping fastjson.
 * Parsing never throws: null, empty or invalid input gives null. */
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**Null-safe fastjson calls.
 */
public class JSON {
	private static final String TAG = "JSON";

	private static boolean isJsonEmpty(String json) {
		return json == null || json.trim().isEmpty();
	}

	public static JSONObject parseObject(String json) {
		if (isJsonEmpty(json)) {
			return null;
		}
		try {
			return com.alibaba.fastjson.JSON.parseObject(json);
		} catch (Exception e) {
			Log.e(TAG, "parseObject  catch \n" + e.getMessage());
			return null;
		}
	}

	public static <T> T parseObject(String json, Class<T> clazz) {
		if (isJsonEmpty(json) || clazz == null) {
			return null;
		}
		try {
			return com.alibaba.fastjson.JSON.parseObject(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseObject  catch \n" + e.getMessage());
			return null;
		}
	}

	public static <T> T parseObject(JSONObject object, Class<T> clazz) {
		if (object == null || clazz == null) {
			return null;
		}
		try {
			return object.toJavaObject(clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseObject  catch \n" + e.getMessage());
			return null;
		}
	}

	public static JSONArray parseArray(String json) {
		if (isJsonEmpty(json)) {
			return null;
		}
		try {
			return com.alibaba.fastjson.JSON.parseArray(json);
		} catch (Exception e) {
			Log.e(TAG, "parseArray  catch \n" + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		if (isJsonEmpty(json) || clazz == null) {
			return null;
		}
		try {
			return com.alibaba.fastjson.JSON.parseArray(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "parseArray  catch \n" + e.getMessage());
			return null;
		}
	}

	public static String toJSONString(Object object) {
		return com.alibaba.fastjson.JSON.toJSONString(object);
	}
}
