/*
 * Fragment base offering navigator access, component lookup from the host activity, empty intent
 * and click hooks, and TCAgent page start and end reports when the fragment is shown or hidden.
 */
package com.netease.financial.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.financial.NfsApplication;
import com.netease.financial.di.graph.HasComponent;
import com.netease.financial.navigation.Navigator;
import com.tendcloud.tenddata.TCAgent;

/**
 * Fragment基类：在显示与隐藏切换时上报页面统计。
 */

public abstract class BaseFragment extends Fragment {
    protected <C> C getActivityComponent(Class<C> componentType) {
        // Only valid while attached: the host activity must implement HasComponent and return
        // a componentType instance, or this throws.
        return componentType.cast(((HasComponent) getActivity()).getComponent());
    }

    public void handleIntent(Intent intent) {

    }

    public boolean handleClick(View v) {
        return false;
    }

    public boolean dispatchClick(View v) {
        // The && short-circuits, so handleClick is never asked while the fragment is not visible
        // and the click is reported as unhandled.
        return isVisible() && handleClick(v);
    }

    protected Navigator getNavigator() {
        return NfsApplication.getInstance().getNavigator();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports are sent only on hide and show changes, keyed by the simple class name.
        if (hidden) {
            TCAgent.onPageEnd(getActivity(),getClass().getSimpleName());
        } else {
            TCAgent.onPageStart(getActivity(),getClass().getSimpleName());
        }
    }
}
