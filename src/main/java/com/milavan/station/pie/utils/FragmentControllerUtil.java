/*
 * Wraps support-library FragmentManager transactions for showing and removing fragments, plus a
 * shared guard against rapid repeated clicks. initFragment adds a fragment without using the back
 * stack. addFragment hides the current fragment and adds the new one to the back stack with fixed
 * animations. The removeFragment overloads pop the back stack to a tag and then remove the
 * fragment directly. Every commit uses commitAllowingStateLoss, so it does not throw after state
 * is saved, but the change can be lost when the activity is restored.
 */
package com.milavan.station.pie.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.milavan.station.pie.R;

public final class FragmentControllerUtil {
    /**
     * Shared by every caller of isFastClick. Starting at 0 means the first call is always treated
     * as a normal click.
     */
    private static long lastClickTime = 0l;

    public static void initFragment(FragmentManager supportFragmentManager, Fragment targetFragment, String tag) {
        // android.R.id.content is the activity's root content view.
        initFragment(supportFragmentManager, targetFragment, tag, android.R.id.content);
    }

    public static void initFragment(FragmentManager supportFragmentManager, Fragment targetFragment, String tag, int content) {
        // Zero animation resources mean no custom animation.
        initFragment(supportFragmentManager, targetFragment, tag, content, 0, 0, 0, 0);
    }

    public static void initFragment(FragmentManager supportFragmentManager, Fragment targetFragment, String tag, int content, int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        {
            fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
            // Adds on top of whatever is in the container without using the back stack, so Back
            // does not undo it.
            fragmentTransaction.add(content, targetFragment, tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentManager supportFragmentManager, Fragment targetFragment, String tag) {
        addFragment(supportFragmentManager, targetFragment, android.R.id.content, tag);
    }

    public static void addFragment(FragmentManager supportFragmentManager, Fragment targetFragment, int content, String tag) {
        // A fragment that is already added is left alone and nothing is committed.
        if (!targetFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            {
                fragmentTransaction.setCustomAnimations(R.anim.gp_common_fragment_in_anim, R.anim.gp_common_fragment_out_anim, R.anim.gp_common_fragment_close_in_anim, R.anim.gp_common_fragment_close_out_anim);

                // The fragment currently in the container is hidden rather than removed, so its
                // state remains when the back stack is popped.
                Fragment oldFragment = supportFragmentManager.findFragmentById(content);
                if (oldFragment != null) {
                    if (oldFragment instanceof FragmentManager.OnBackStackChangedListener) {
                        // Registering the old fragment lets it hear back stack changes, such as
                        // the new fragment being popped.
                        supportFragmentManager.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener) oldFragment);
                    }

                    fragmentTransaction.hide(oldFragment);
                }
                fragmentTransaction.add(content, targetFragment, tag);
                // The tag doubles as the back stack name so that removeFragment can pop to it.
                fragmentTransaction.addToBackStack(tag);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Unlike addFragment, this uses no animation and hides nothing, so the fragment below stays
     * visible underneath.
     */
    public static void addFragmentForDialog(FragmentManager supportFragmentManager, Fragment targetFragment, int content, String tag) {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        {
            fragmentTransaction.add(content, targetFragment, tag);
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    public static void removeFragment(FragmentManager supportFragmentManager, String tag) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            // POP_BACK_STACK_INCLUSIVE pops the entry named tag and every entry above it. The pop
            // is asynchronous, so the lookup below can still find the fragment.
            supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // A fragment added without the back stack, as initFragment does, is removed here.
        // executePendingTransactions runs the pop and the remove at once, so the fragment is gone
        // when the method returns.
        Fragment targetFragment = supportFragmentManager.findFragmentByTag(tag);
        if (targetFragment != null) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(targetFragment);
            fragmentTransaction.commitAllowingStateLoss();

            supportFragmentManager.executePendingTransactions();
        }
    }

    public static void removeFragment(FragmentManager supportFragmentManager, Fragment targetFragment) {
        // The fragment's tag is used as the back stack name, matching how addFragment names its
        // entries.
        String tag = targetFragment.getTag();
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // The remove is committed whether or not the tag was found.
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.remove(targetFragment);
        fragmentTransaction.commitAllowingStateLoss();

        supportFragmentManager.executePendingTransactions();
    }

    private FragmentControllerUtil() {
    }

    /**
     * Synchronized so concurrent calls see one lastClickTime. A call within 500 ms of the last
     * accepted click returns true without updating it. For example, clicks at t, t+300 and t+600
     * ms return false, true and false.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
