/*
 * Hosts the record screens as tabs over a ViewPager: delivery and redeem always, plus two THSR
 * tabs when app data has isPickUpThsr set. Each tab is a RecordFragment created with a type string
 * and held by the inner adapter together with its title. With more than two tabs, the activity
 * replaces the tab labels with custom views and recolors them on each page change. The toolbar
 * back button is forwarded to whichever fragment is on screen.
 */
package com.zenrarix.pickup.Record;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrarix.pickup.Base.BaseViewActivity;
import com.zenrarix.pickup.R;

import java.util.ArrayList;
import java.util.List;

public class RecordsActivity extends BaseViewActivity {

    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private RecordFragmentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_records);
        showActionBar(getString(R.string.record_title));

        //init view
        mTablayout = findViewById(R.id.tabs_record);
        mViewPager = findViewById(R.id.viewpager_record);
        mAdapter = new RecordFragmentAdapter(getSupportFragmentManager(), this);
        mAdapter.addFragment(RecordFragment.newInstance("delivery"), getString(R.string.record_tab_pick_up_title));
        mAdapter.addFragment(RecordFragment.newInstance("redeem"), getString(R.string.record_tab_redeem_title));
        // isPickUpThsr is read from the presenter's app data once, when the activity is created.
        if (mPersenter.getmAppData().isPickUpThsr) {
            mAdapter.addFragment(RecordFragment.newInstance("THSR_holiday"), getString(R.string.record_tab_pick_up_thsr_holiday_title));
            mAdapter.addFragment(RecordFragment.newInstance("THSR_tour"), getString(R.string.record_tab_pick_up_thsr_tour_title));
        }

        // Linking the TabLayout to the pager creates one tab per adapter page, titled by
        // getPageTitle, so all fragments are added first.
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        // with more than two tabs, use custom tab views to color the selected tab
        if (mTablayout.getTabCount() > 2) {
            // Runs only in the THSR case, where four tabs exist; tab 0 starts selected and gets
            // the highlighted view.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTablayout.getTabAt(i);
                if (i == 0) {
                    View customView = mAdapter.getCustomTabSelectedView(i);
                    tab.setCustomView(customView);
                } else {
                    View customView = mAdapter.getCustomTabView(i);
                    tab.setCustomView(customView);
                }
            }

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mTablayout.getTabCount(); i++) {
                        TabLayout.Tab tab = mTablayout.getTabAt(i);
                        // Each tab's custom view is cleared before a new one is set, and every tab
                        // is rebuilt, so only the tab at the selected position keeps the theme
                        // color.
                        tab.setCustomView(null);

                        if (i == position) {
                            View customView = mAdapter.getCustomTabSelectedView(i);
                            tab.setCustomView(customView);
                        } else {
                            View customView = mAdapter.getCustomTabView(i);
                            tab.setCustomView(customView);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void toolbarBackButtonClicked() {
        //get current fragment
        RecordFragment fragment =  (RecordFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        // The adapter returns the instance it stored for the current page, so the back event
        // reaches the fragment shown on screen.
        fragment.actionToolBarBackItemEvent();
    }

    /**
     * Keeps fragments and titles in two lists that addFragment keeps aligned, so a position
     * indexes the same tab in both.
     */
    class RecordFragmentAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private final List<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        public RecordFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        private void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titles.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Inflates a new, unattached tab view on each call, with the title at position in the
         * unselected color.
         */
        public View getCustomTabView(int position) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_custom_tab_small_text, null);
            TextView tv = v.findViewById(R.id.custom_tab_title);
            tv.setText(titles.get(position));
            ((TextView) v.findViewById(R.id.custom_tab_title)).setTextColor(mContext.getColor(R.color.title_tab_text_unselected_color));
            return v;
        }

        /**
         * Same as getCustomTabView, but uses the theme main color to mark the selected tab.
         */
        public View getCustomTabSelectedView(int position) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_custom_tab_small_text, null);
            TextView tv = v.findViewById(R.id.custom_tab_title);
            tv.setText(titles.get(position));
            ((TextView) v.findViewById(R.id.custom_tab_title)).setTextColor(mContext.getColor(R.color.theme_main_color));
            return v;
        }
    }

}
