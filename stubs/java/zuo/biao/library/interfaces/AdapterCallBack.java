/* Stand-in for the zuo.biao.library base library of the app: the callback a list screen hands to
 * setList(AdapterCallBack) to create its adapter once and refresh it with new data. */
package zuo.biao.library.interfaces;

/**Creates the adapter on first use and refreshes it on every setList.
 * @param <A> adapter type
 */
public interface AdapterCallBack<A> {

	/**Called once, when the list has no adapter yet.
	 */
	A createAdapter();

	/**Called on every setList, after the adapter exists.
	 */
	void refreshAdapter();
}
