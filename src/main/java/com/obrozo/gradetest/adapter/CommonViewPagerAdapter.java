/*
 * Pager adapter whose items may be Fragment instances or Fragment classes. Classes are
 * instantiated through their no-argument constructor on every getItem call, and instances are
 * returned as they are. Page titles cycle through the titles array by position.
 */
package com.obrozo.gradetest.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter<T> extends FragmentPagerAdapter {
    private List<T> items;

    private String[] titles;

    public CommonViewPagerAdapter(FragmentManager fm, List<T> items, String[] titles) {
        super(fm);
        this.items = items;
        this.titles = titles;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // A NullPointerException raised while the superclass finishes its fragment update is
        // logged and not rethrown.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Log.e("CommonViewPagerAdapter", nullPointerException.getMessage());
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // getItem returns null if instantiation throws or if the item is neither a Class nor a
        // Fragment.
        if (items.get(position) instanceof Class) {
            try {
                Fragment fragment = ((Class<Fragment>) items.get(position)).newInstance();
                return fragment;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else if (items.get(position) instanceof Fragment) {
            return (Fragment) items.get(position);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With two titles, position 3 gets titles[1]. An empty titles array makes the modulo throw
        // ArithmeticException.
        return titles[position % titles.length];
    }
}
