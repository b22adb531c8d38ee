// Stand-in for AlertView's OnItemClickListener (com.bigkoo.alertview): the picked choice; -1 is Cancel.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
