/*
 * Screen with two swipeable tabs, holding the framed list fragment and the crop list fragment,
 * plus a close button that finishes the activity. An "index" extra of 1 in the starting intent
 * opens it on the second tab; any other value, or no extra, stays on the first.
 */
package com.oblevik.painting.business.show;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.oblevik.painting.R;
import com.oblevik.painting.base.BaseActivity;
import com.oblevik.painting.base.FragmentAdapter;
import com.oblevik.painting.business.show.fragment.CropListFragment;
import com.oblevik.painting.business.show.fragment.FramedListFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends BaseActivity
{

    private ImageView ivClose;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    @Override
    protected void initView()
    {
        ivClose = findViewById(R.id.ivClose);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> list = new ArrayList<>();
        list.add(new FramedListFragment());
        list.add(new CropListFragment());

        FragmentAdapter adapter = new FragmentAdapter(this, list);
        viewPager.setAdapter(adapter);

        // Labels follow page order: position 0 is the framed tab, and any other position gets the
        // frameless label.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
        {
            if(position == 0)
            {
                tab.setText("装裱图");
            }
            else
            {
                tab.setText("无框图");
            }
        });

        // attach() needs the pager's adapter already set, so it must stay after setAdapter.
        tabLayoutMediator.attach();

        int index = getIntent().getIntExtra("index", 0);
        if(index == 1)
        {
            // Runs after attach, so the tab strip follows the jump to the second page.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initClick()
    {
        // The activity itself handles the click, and onClick routes it by view id.
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.ivClose:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_show;
    }
}
