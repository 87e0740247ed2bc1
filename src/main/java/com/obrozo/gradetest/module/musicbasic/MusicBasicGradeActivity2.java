/*
 * Hosts three tabs over a ViewPager2: enrolment first, then the exam page created with true and
 * with false. The starting tab comes from the intent's position extra. Setup also registers a
 * phone-state receiver and a RecordMonitor2, and onDestroy unregisters both. isRecording reports
 * whether that monitor sees an audio device connected. A reused instance reads the new position
 * and switches tab.
 */
package com.obrozo.gradetest.module.musicbasic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obrozo.gradetest.R;
import com.obrozo.gradetest.adapter.MusicBasicPageAdapter;
import com.obrozo.gradetest.module.musicbasic.fragment.EnrollFragment;
import com.obrozo.gradetest.module.musicbasic.fragment.MusicBasicExamFragment;
import com.obrozo.gradetest.module.record.RecordMonitor2;
import com.obrozo.gradetest.receiver.PhoneReceiver;
import com.obrozo.gradetest.util.ReceiverAdapter;
import com.obrozo.gradetest.viewmodel.AbsViewModel;
import com.obrozo.gradetest.viewmodel.MusicBasicViewModel;

import java.util.ArrayList;
import java.util.List;

public class MusicBasicGradeActivity2 extends Hilt_MusicBasicGradeActivity2 {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private int position;
    /**
     * Titles by tab index; the mediator reads them by page position, so this order must match the
     * fragments list.
     */
    private String tabTitles[] = new String[]{"考试报名", "在线考试", "考试记录"};

    private List<Fragment> fragments;

    private MusicBasicViewModel viewModel;

    private RecordMonitor2 recordMonitor;

    private PhoneReceiver phoneReceiver;

    @Override
    protected AbsViewModel createViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(MusicBasicViewModel.class);
        }
        return viewModel;
    }

    private void initTabs() {
        position = getIntent().getIntExtra("position", 0);

        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));

        // List order sets page order: index 0 is enrolment, 1 is the exam page with true, 2 the
        // exam page with false.
        fragments = new ArrayList<>(3);
        fragments.add(new EnrollFragment());
        fragments.add(MusicBasicExamFragment.newInstance(true));
        fragments.add(MusicBasicExamFragment.newInstance(false));

        viewPager = findViewById(R.id.vp_music_basic);
        MusicBasicPageAdapter pageAdapter = new MusicBasicPageAdapter(this, fragments);

        viewPager.setAdapter(pageAdapter);
        new TabLayoutMediator(tabLayout, viewPager, (tab, v) -> tab.setText(tabTitles[v])).attach();

        // The position comes straight from the extra, with a default of 0.
        selectTab(position);
    }

    private void registerPhoneReceiver() {
        phoneReceiver = new PhoneReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens for call state changes through the platform PHONE_STATE action.
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        ReceiverAdapter.registerReceiver(this, phoneReceiver, intentFilter);
    }

    public static void start(Context context, @IntRange(from = 0, to = 2) int position) {
        Intent intent = new Intent(context, MusicBasicGradeActivity2.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_music_basic_grade2;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setTitleRes(R.string.music_basic_grade_title);
        tabLayout = findViewById(R.id.tab_layout);
        initTabs();
        registerPhoneReceiver();
        // The returned monitor is kept so onDestroy can unregister it and isRecording can query
        // it.
        recordMonitor = RecordMonitor2.register(this);
    }

    public boolean isRecording() {
        // Returns false before initPage has run, or if registration returned null.
        return recordMonitor != null && recordMonitor.isAudioDeviceConnected();
    }

    private void selectTab(int position) {
        // Passing false switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a page destroyed before initPage ran.
        if (recordMonitor != null) {
            unregisterReceiver(recordMonitor);
        }

        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the last position, and that tab is selected again.
        if (intent != null) {
            position = intent.getIntExtra("position", 0);
        }
        selectTab(position);
    }
}
