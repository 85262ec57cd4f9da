/*
 * Starts the app's screens from an Activity, Fragment or Context, mostly building each Intent
 * through the target screen's own factory method. Result-returning variants pass the caller's
 * request code to startActivityForResult, so the result comes back to the Activity or Fragment
 * that asked. Opening the lock pattern screen or the cleared main screen first resets the stored
 * lock-pattern failure count and timeout to zero. Some methods ignore a null context, activity or
 * fragment, while others use it directly and so require one.
 */
package com.netease.financial.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.financial.base.chat.CustomerService;
import com.netease.financial.base.lockpattern.LockPatternManager;
import com.netease.financial.base.lockpattern.LockPatternPrefs;
import com.netease.financial.base.login.LoginActivity;
import com.netease.financial.base.pdf.CloudPdfActivity;
import com.netease.financial.base.register.RegisterActivity;
import com.netease.financial.module.activitypage.ActivityPageActivity;
import com.netease.financial.module.authentication.AuthenticationActivity;
import com.netease.financial.module.main.MainActivity;
import com.netease.financial.module.main.YmmMainActivity;

public class Navigator {

    /**
     * The result arrives in this activity's onActivityResult under the given request code.
     */
    public void openLoginForResult(Activity activity, int requestCode){
        activity.startActivityForResult(LoginActivity.newIntent(activity), requestCode);
    }
    /**
     * Returns silently for a null activity or empty title, so no result comes back then; otherwise
     * zeroes the failure count and timeout before starting so the new pattern begins with fresh
     * attempt state.
     */
    public void openLockPatternForResult(Activity activity , String title, int requestCode){
        if (activity != null && !TextUtils.isEmpty(title)) {
            LockPatternPrefs.setFailedAttempts(0);
            LockPatternPrefs.setFailedAttemptTimeoutMillis(0);
            LockPatternManager.startCreateLockPatternActivity(activity, title, requestCode);
        }
    }

    public void openAuthenticationForResult(Activity activity, String clientId, String headPortraitUrl, String userId, String nextTip, int requestCode){
        activity.startActivityForResult(AuthenticationActivity.createIntentWithTip(activity,clientId,headPortraitUrl,userId,nextTip), requestCode);

    }

    /**
     * Needs a non-null context to set up CustomerService; with null it returns without
     * initializing anything.
     */
    public void initBaseModule(Context context){

        if(null != context ){
            CustomerService.init(context);
        }
    }
    /**
     * No null check: the context must be non-null.
     */
    public void openCloudPdf(Context context , String url){
        context.startActivity(CloudPdfActivity.createIntent(context, url));
    }
    public void openActivityPage(Context context, String url ,String title){
        context.startActivity(ActivityPageActivity.createIntent(context, url ,title));
    }

    /**
     * tabIndex is handed to MainActivity's intent factory to choose the tab; a null context starts
     * nothing.
     */
    public void openMain(Context context ,int tabIndex){
        if(context!=null){
            Intent intent = MainActivity.newIntentForTab(context,tabIndex);
            context.startActivity(intent);
        }
    }
    public void openYmmMain(Context context){
        if(context!=null){
            // Built directly rather than through a factory on YmmMainActivity, so the intent
            // carries no extras.
            Intent intent = new Intent(context,YmmMainActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Resets lock-pattern failure state before opening main with the login intent; unlike openMain
     * there is no null check.
     */
    public void openMainCleared(Context context) {
        LockPatternPrefs.setFailedAttempts(0);
        LockPatternPrefs.setFailedAttemptTimeoutMillis(0);
        context.startActivity(MainActivity.newLoginIntent(context));
    }

    public void openMainNewTask(Context context){
        // Opens main on tab index 2; CLEAR_TOP removes activities above an existing MainActivity
        // in its task, and NEW_TASK lets a non-Activity context start it.
        Intent intent = MainActivity.newIntentForTab(context, 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openRegisterForResult(Activity activity,int requestCode){
        activity.startActivityForResult(RegisterActivity.createIntent(activity),requestCode);
    }
    public void openCloudPdfForResult(Activity activity ,String url,int requestCode){
        activity.startActivityForResult(CloudPdfActivity.createIntent(activity,url),requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult; the intent is built from the host
     * activity, which is null while the fragment is detached.
     */
    public void openLoginForResult(Fragment fragment, int requestCode){
        fragment.startActivityForResult(LoginActivity.newIntent(fragment.getActivity()), requestCode);
    }
    public void openLockPatternForResult(Fragment fragment, String title, int requestCode){
        // Does nothing for a null fragment or an empty title. Clears the failure count and timeout
        // first, as the activity variant does.
        if (fragment != null && !TextUtils.isEmpty(title)) {
            LockPatternPrefs.setFailedAttempts(0);
            LockPatternPrefs.setFailedAttemptTimeoutMillis(0);
            LockPatternManager.startCreateLockPatternFromFragment(fragment, title, requestCode);
        }
    }

    public void openAuthenticationForResult(Fragment fragment, String clientId, String headPortraitUrl, String userId, String nextTip, int requestCode){
        // Uses getContext where the login variant uses getActivity; both give the host while the
        // fragment is attached.
        fragment.startActivityForResult(AuthenticationActivity.createIntentWithTip(fragment.getContext(), clientId, headPortraitUrl, userId, nextTip), requestCode);

    }

}
