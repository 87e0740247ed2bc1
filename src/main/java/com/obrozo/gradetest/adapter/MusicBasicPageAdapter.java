/*
 * Supplies ViewPager2 pages from a fragment list given by the caller, with the page count equal to
 * the list size. For a null or empty list, or a position outside the list, it returns a new
 * EmptyFragment.
 */
package com.obrozo.gradetest.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obrozo.gradetest.module.musicbasic.fragment.EmptyFragment;
import com.obrozo.gradetest.util.CollectionUtils;

import java.util.List;

/**
 * 考试切换 Tab 页面 Adapter
 */
public class MusicBasicPageAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public MusicBasicPageAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.fragments = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (CollectionUtils.isNullOrEmpty(fragments)) {
            return new EmptyFragment();
        }
        // With three fragments, positions 0 to 2 are valid, and position 3 or -1 gets an
        // EmptyFragment.
        if (position < 0 || position > fragments.size() - 1) {
            return new EmptyFragment();
        }
        // The instance held in the list is returned as it is, not a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(fragments) ? 0 : fragments.size();
    }
}
