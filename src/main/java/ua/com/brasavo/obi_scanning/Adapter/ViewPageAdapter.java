/*
 * Serves ViewPager2 pages from fragments that are added in order, each with a title at the same
 * index. The bundle given to addFragment becomes that fragment's arguments. Page count and page
 * order follow the order of the addFragment calls.
 */
package ua.com.brasavo.obi_scanning.Adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class ViewPageAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private final ArrayList<String> fragmentTitle = new ArrayList<>();

    public ViewPageAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new one, so the position must be below the number of
        // added fragments.
        return fragmentArrayList.get(position);
    }

    public void addFragment(Fragment fragment, String title, Bundle bundle) {
        fragment.setArguments(bundle);
        fragmentArrayList.add(fragment);
        fragmentTitle.add(title);
    }

    @Override
    public int getItemCount() {
        return fragmentArrayList.size();
    }
}
