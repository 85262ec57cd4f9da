/*
 * setup() must come before addTab, since addTab reads fragmentManager and context. fragments and
 * tags are parallel lists in the order tabs were added, so getFragment(i) returns the i-th added
 * tab's fragment. The transaction runs only in onTabChanged: first from onAttachedToWindow for the
 * current tab, then on each switch, and each call visits every tab.
 */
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
 * added, and goes into the container under the tab's tag when its tab is first selected on screen;
 * switching tabs then shows it and hides the others.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean attached;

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
        // TabHost needs content for each tab; an empty View fills that slot while the page lives
        // in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        // A fragment the manager already holds under this tag, as after the activity is recreated,
        // is reused so no second copy is added.
        Fragment fragment = fragmentManager.findFragmentByTag(tabSpec.getTag());
        if (fragment == null) {
            fragment = Fragment.instantiate(context, cls.getName(), args);
        }
        fragments.add(fragment);
        tags.add(tabSpec.getTag());
        addTab(tabSpec);
    }

    public Fragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        onTabChanged(getCurrentTabTag());
    }

    @Override
    public void onTabChanged(String tabId) {
        // Fragments go in once the host is on screen, so a tab passed over while the screen is
        // being made never starts its fragment.
        if (!attached) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!tabId.equals(tags.get(i))) {
                // Only fragments that are added and visible get a hide, so the transaction holds
                // no no-op hides.
                if (fragment.isAdded() && !fragment.isHidden()) {
                    transaction.hide(fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // Example: tags a, b, c with b selected and only a added: a is hidden, b is added
                // under tag "b", c is left alone.
                transaction.add(containerId, fragment, tabId);
            }
        }
        // commitNow applies the change before returning, and throws IllegalStateException once the
        // activity's state has been saved.
        transaction.commitNow();
    }
}
