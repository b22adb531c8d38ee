/* Stand-in for the zuo.biao.library base library of the app: the paging rules that the recycler
 * Activity and Fragment bases share. */
package zuo.biao.library.base;

import java.util.ArrayList;
import java.util.List;

/**The pages of a list loaded so far. Page 1 (or less) replaces the list; a later page is added to
 * the pages before. A null page 1 clears the list; a null later page keeps it.
 * @param <T> item type
 */
class PageList<T> {

	/**Number of the first page.
	 */
	static final int PAGE_NUM_0 = 1;

	/**Items of the pages loaded so far; null until the first page answers.
	 */
	private List<T> list;
	/**Last page loaded.
	 */
	private int page = PAGE_NUM_0;
	private boolean isLoading = false;

	/**Marks a load of the first page as running and returns its number.
	 */
	int refresh() {
		isLoading = true;
		return PAGE_NUM_0;
	}

	/**Marks a load of the page after the last one as running and returns its number; 0 when there
	 * is no more, a load is running or no page has answered yet.
	 */
	int loadMore(boolean isHaveMore) {
		if (!isHaveMore || isLoading || list == null) {
			return 0;
		}
		isLoading = true;
		return page + 1;
	}

	/**Takes in a page that has answered and returns a copy of the whole list, or null.
	 */
	List<T> add(int page, List<T> newList) {
		isLoading = false;
		if (page <= PAGE_NUM_0) {
			this.page = PAGE_NUM_0;
			list = newList == null ? null : new ArrayList<T>(newList);
		} else if (newList != null) {
			this.page = page;
			if (list == null) {
				list = new ArrayList<T>();
			}
			list.addAll(newList);
		}
		return list == null ? null : new ArrayList<T>(list);
	}
}
