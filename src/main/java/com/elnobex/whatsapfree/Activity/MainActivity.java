/*
 * Sets up a pager whose adapter builds each page's fragment by position, then jumps to the
 * requested page. It then computes the next 9:00 and passes it to AlarmTask. The static instance
 * lets other code reach the pager through getInstance and displalyFragment. It is set on each
 * onCreate, so it points at the most recently created activity.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.elnobex.whatsapfree.Fragment.CategoriesFragment;
import com.elnobex.whatsapfree.Fragment.RandomVideoFragment;
import com.elnobex.whatsapfree.Fragment.StatusFragment;
import com.elnobex.whatsapfree.Fragment.VideoDisplayGellaryFragment;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.AlarmTask;

import java.util.Calendar;

/**
 * The launcher: five pages the user swipes between, opening on the int extra "postion" (0 when
 * absent). It schedules the daily quote notification when it starts.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Its length fixes the page count and its order gives the tab titles, so it must stay in step
     * with the switch in getItem.
     */
    private static final String[] TITLES = {"Home", "DP", "Videos", "Random", "Downloads"};
    private static MainActivity instance;
    private ViewPager pager;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 1 and 2 share one fragment class, told apart by the videos flag;
                // position 0 and any unmatched value fall to default.
                switch (position) {
                    case 1:
                        return CategoriesFragment.newInstance(false);
                    case 2:
                        return CategoriesFragment.newInstance(true);
                    case 3:
                        return new RandomVideoFragment();
                    case 4:
                        return new VideoDisplayGellaryFragment();
                    default:
                        return new StatusFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Runs after setAdapter, because the pager needs its pages before it can move to one.
        displalyFragment(getIntent().getIntExtra("postion", 0));

        // Example: started at 08:30 this gives today at 09:00; started at 09:00 or 10:15 it gives
        // tomorrow at 09:00, because a time not strictly after now is moved a day ahead.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        new AlarmTask(this, next).run();
    }

    /**
     * 0 home, 1 DP picture categories, 2 video categories, 3 random videos, 4 downloads.
     */
    public void displalyFragment(int page) {
        // Passing false jumps straight to the page without the swipe animation.
        pager.setCurrentItem(page, false);
    }
}
