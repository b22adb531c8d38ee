// Stand-in for BRVAH (com.chad.library) MultiItemEntity: the row type of a multi-item quick adapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
