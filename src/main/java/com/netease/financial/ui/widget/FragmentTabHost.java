package com.netease.financial.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments in one container. Each tab's fragment is made when the tab is
 * added, under the tab's tag, and switching tabs shows it and hides the others.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<Fragment> fragments = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        Fragment fragment = fragmentManager.findFragmentByTag(tabSpec.getTag());
        if (fragment == null) {
            fragment = Fragment.instantiate(context, cls.getName(), args);
            fragmentManager.beginTransaction().add(containerId, fragment, tabSpec.getTag()).hide(fragment).commitNow();
        }
        fragments.add(fragment);
        addTab(tabSpec);
    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (tabId.equals(fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
    }
}
