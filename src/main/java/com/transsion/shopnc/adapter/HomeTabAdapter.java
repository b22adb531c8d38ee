/*
 * Pager adapter over a list of fragments copied from the constructor's array. updateNewFragment
 * swaps one page, and getItemPosition then reports the replaced fragment as gone, so the pager
 * drops it and asks getItem for the new one.
 */
package com.transsion.shopnc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomeTabAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "HomeTabAdapter";
    private static final int FRAG_PAGE_COUNT = 4;
    private Fragment oldFragment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public HomeTabAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                mFragments.add(fragment);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (oldFragment != null) {
            return object == oldFragment ? POSITION_NONE : super.getItemPosition(object);
        }
        return super.getItemPosition(object);

    }

    @Override
    public Fragment getItem(final int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * pos must be a valid index, or get throws; a null entry at pos is left in place, yet
     * notifyDataSetChanged still runs. The remove and add at the same index keep the size
     * unchanged.
     */
    public void updateNewFragment(int pos, Fragment fra) {
        if (mFragments != null) {
            if (mFragments.get(pos) != null) {
                oldFragment = mFragments.get(pos);
                mFragments.remove(pos);
                mFragments.add(pos, fra);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes a caller makes reach the pager without any notify call.
     */
    public ArrayList<Fragment> getmFragments() {
        return mFragments;
    }
}
