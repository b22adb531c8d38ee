/* Stand-in for the zuo.biao.library base library of the app: the listener HttpManager answers. */
package zuo.biao.library.interfaces;

/**Receives the result of an HttpManager request on the main thread.
 */
public interface OnHttpResponseListener {

	/**
	 * @param requestCode the code passed with the request
	 * @param resultJson the response body, or null on failure
	 * @param e the failure, or null on success
	 */
	void onHttpResponse(int requestCode, String resultJson, Exception e);
}
