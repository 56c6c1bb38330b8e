/*
 * Keeps the header and content fragments of the sliding-menu activity in step with the fragment
 * manager as the app moves between the public pre-login area and the logged-in area. Each
 * navigation method builds a transaction on R.id.ContentLayout or R.id.HeaderLayout and commits
 * it, usually forcing it with executePendingTransactions. It then updates the shared
 * contentFragment and headerFragment fields to match what is now on screen. After popping, methods
 * mostly re-derive contentFragment through findContentFragment, the topmost cacheable
 * BaseDataFragment. overlayPublicArea needs publicAreaFragment to be set first, and the static
 * errorCode steers showLoggedInArea.
 */
package obfuscated;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class FragmentNavigator {
    public SlidingMenusActivity activity;
    /**
     * The fragment treated as the visible content screen in R.id.ContentLayout. It is hidden
     * before a new screen is added and reassigned after each navigation step.
     */
    public BaseDataFragment contentFragment;
    /**
     * The header slot: overlayPublicArea sets it to publicHeaderFragment and showLoggedInArea sets
     * it to the LoggedInHeaderFragment.
     */
    public BaseDataFragment headerFragment;
    public RightMenuFragment loginFragmentHolder;
    /**
     * Supplies getDefaultContentFragment, the screen added after login when no other content is
     * chosen.
     */
    public LeftMenuFragment homeFragmentProvider;
    /**
     * Public-area content. It is set through setPublicAreaFragment, or replaced here by a new
     * PreLoginFragment or PreRegisterFragment.
     */
    public BaseDataFragment publicAreaFragment;
    public PublicAreaHeaderFragment publicHeaderFragment;
    /**
     * Static, so every navigator shares it. When it is 520, showLoggedInArea resolves content from
     * savedState, and it resets the value to 0 on each path past the foreground check.
     */
    public static int errorCode = 0;
    /**
     * Passed to AppUtils.resolveLocalIdAction when errorCode is 520.
     */
    public Bundle savedState;
    /**
     * The fragment that runs a flow of several screens in the content area (registration); it
     * becomes the content fragment again whenever it resumes.
     */
    public BaseDataFragment listener;

    public FragmentNavigator(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    /**
     * Pops the back stack one entry at a time, rescanning after each pop, until the content
     * fragment tagged fragmentIdentifier is on top. It then re-adds a fresh copy of that fragment
     * or just shows it. For example, if the top content is tagged C and the target is A, it keeps
     * popping until the scan returns A, so the target has to be present in the stack.
     */
    public void removeFragmentsTill(String fragmentIdentifier, boolean replaceOnLast) {
        ApplicationManager applicationManager = activity.getApplicationManager();
        FragmentManager fm = activity.getSupportFragmentManager();

        // Remove all fragments in back-stack until we reach the desired one
        List<Fragment> stackedFragments = fm.getFragments();
        BaseDataFragment topFragment = null;
        // When logged in, PreLoginFragment is skipped while looking for the content fragment.
        boolean execute = applicationManager.isLoggedIn();
        topFragment = findContentFragment(stackedFragments, execute);

        int iterations = 0;
        // Compares against getTag(), the tag the manager registered. iterations is only used in
        // the log line.
        while (!topFragment.getTag().equals(fragmentIdentifier)) {
            iterations++;
            fm.popBackStackImmediate();
            stackedFragments = fm.getFragments();
            topFragment = findContentFragment(stackedFragments, execute);
        }

        if (replaceOnLast) {
            // Pops the target's own entry too, then adds the instance from recreateFragment() in
            // its place.
            fm.popBackStackImmediate();
            topFragment = topFragment.recreateFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.ContentLayout, topFragment, topFragment.getFragmentTag());
            ft.commit();

        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(topFragment);
            ft.commit();
        }

        // Runs the commit now, so contentFragment and the logged list reflect the new state.
        boolean anyExecuted = fm.executePendingTransactions();

        contentFragment = topFragment;
        contentFragment.showHeader();
        List<Fragment> fragments = fm.getFragments();
        AppLog.debug("by0", "removeFragmentsTill popped=%s fragments, anyExecuted=%s contentFragment=%s fragments=%s", iterations, anyExecuted, contentFragment, CollectionUtils.iterableToString(fragments, " "));
    }

    /**
     * Pops one entry and shows the given fragment. If that fragment lives inside a
     * TabPagerFragment, the pager becomes contentFragment, so later hides act on the whole pager.
     */
    public void popAndShowContentFragment(BaseDataFragment newContentFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        boolean popped = fm.popBackStackImmediate();

        FragmentTransaction ft = fm.beginTransaction();
        ft.show(newContentFragment);
        ft.commit();

        boolean anyExecuted = fm.executePendingTransactions();

        Fragment fragment = newContentFragment.getParentFragment();
        if (null != fragment && fragment instanceof TabPagerFragment) {
            contentFragment = (TabPagerFragment) fragment;
        } else {
            contentFragment = newContentFragment;
        }
        List<Fragment> fragments = fm.getFragments();
        AppLog.debug("by0", "popAndShowContentFragment popped=%s anyExecuted=%s contentFragment=%s fragments=%s", popped, anyExecuted, contentFragment, CollectionUtils.iterableToString(fragments, " "));
    }


    /**
     * Covers the current screens with the public area. It hides the header and content, hides the
     * public header, shows or creates the public content, unlocks the app and turns off touch
     * above the content for the sliding menu.
     */
    public void overlayPublicArea() {

        AppLog.info("obfuscated.by0", "overlayPublicArea");
        if (null != publicAreaFragment) {
            FragmentManager fm = activity.getSupportFragmentManager();
            List<Fragment> fragments = fm.getFragments();

            AppLog.debug("obfuscated.by0", "overlayPublicArea headerFragment=%s contentFragment=%s publicHeaderFrag=%s publicAreaFrag=%s (in backstack=%s) fragments=%s", headerFragment, contentFragment, publicHeaderFragment, publicAreaFragment, fragments.contains(publicAreaFragment), CollectionUtils.iterableToString(fragments, " "));

            FragmentTransaction ft = fm.beginTransaction();
            if (headerFragment != null)
                ft.hide(headerFragment);
            if (contentFragment != null)
                ft.hide(contentFragment);

            removePublicHeader();

            // Three cases. If the public fragment is still in the manager, it is shown. If the
            // current content is ConfirmPukFragment, or a DefinePinFragment whose
            // getOriginalState() is 1, that content is shown again. Otherwise a new
            // PreLoginFragment is created and added.
            if (fragments.contains(publicAreaFragment)) {
                ft.show(publicAreaFragment);
            } else if (contentFragment != null && (contentFragment.getFragmentTag().equals("ConfirmPukFragment") || (contentFragment.getFragmentTag().equals("DefinePinFragment") && ((DefinePinFragment) contentFragment).getOriginalState() == 1))) {
                ft.show(contentFragment);
            } else {
                publicAreaFragment = new PreLoginFragment();
                ft.add(R.id.ContentLayout, publicAreaFragment, publicAreaFragment.getFragmentTag());
            }
            ft.commit();

            // Unlocking and the touch-mode change happen whether or not the pending transactions
            // below succeed.
            ApplicationManager applicationManager = activity.getApplicationManager();
            applicationManager.setUnlocked(true);
            SlidingMenu sm = activity.getSlidingMenu();
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

            boolean anyExecuted = false;
            // A failure while executing is only logged, and the tracked fields below are still
            // updated.
            try {
                anyExecuted = fm.executePendingTransactions();
            } catch (Exception e) {
                AppLog.warn("obfuscated.by0", "Error executing pending transactions");
            }

            // The public pair becomes the tracked header and content.
            headerFragment = publicHeaderFragment;
            contentFragment = publicAreaFragment;

            AppLog.debug("obfuscated.by0", "overlayPublicArea anyExecuted=%s fragments=%s", anyExecuted, CollectionUtils.iterableToString(fm.getFragments(), " "));
        } else {
            AppLog.warn("obfuscated.by0", "overlayPublicArea was called before showPublicArea");
        }
    }

    /**
     * The screens above the content were left: the content fragment is again the flow fragment,
     * while one runs, or else the topmost content screen that the fragment manager holds.
     */
    public void notifyResumed() {
        contentFragment = listener != null ? listener : findContentFragment(activity.getSupportFragmentManager().getFragments(), false);
    }

    /**
     * Clears the flow fragment only when it is the one passed in, so a fragment that is no longer
     * the flow cannot clear a newer one.
     */
    public void removeListener(BaseDataFragment fragment) {
        if (listener == fragment) {
            listener = null;
        }
    }

    public void setPublicAreaFragment(BaseDataFragment publicAreaFragment) {
        this.publicAreaFragment = publicAreaFragment;
    }

    /**
     * Adds a new PreRegisterFragment to the content area without a back-stack entry and makes it
     * publicAreaFragment. The previous public fragment is not removed.
     */
    public void replaceLoginByPreRegister() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            CollectionUtils.logFragments("obfuscated.by0", fragments);
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        publicAreaFragment = new PreRegisterFragment();
        ft.add(R.id.ContentLayout, publicAreaFragment, publicAreaFragment.getFragmentTag());
        ft.commit();

        boolean anyExecuted = fragmentManager.executePendingTransactions();
        fragments = fragmentManager.getFragments();
        AppLog.debug("obfuscated.by0", "replaceLoginByPreRegister anyExecuted=%s fragments=%s", anyExecuted, CollectionUtils.iterableToString(fragments, " "));
    }

    /**
     * Switches to the logged-in area, but only while the app is in the foreground. With keep-alive
     * set, it clears the flag and adds the default content over the hidden public fragments.
     * Otherwise it removes the public fragments, hides older content screens and picks the content
     * to show.
     */
    public void showLoggedInArea() {
        ApplicationManager applicationManager = activity.getApplicationManager();
        ApplicationManager applicationManager1 = activity.getApplicationManager();
        applicationManager1.setUnlocked(false);

        if (!applicationManager.getInForeground()) {
            return;
        }

        // Keep-alive path: the flag is consumed, so the next call takes the full path below.
        if (activity.getApplicationManager().getKeepAlive()) {
            // Simply show the logged in area instead
            activity.getApplicationManager().setKeepAlive(false);

            FragmentManager fm = activity.getSupportFragmentManager();
            SlidingMenu sm = activity.getSlidingMenu();
            FragmentTransaction ft = fm.beginTransaction();

            ApplicationManager applicationManager2 = activity.getApplicationManager();
            applicationManager2.setUnlocked(false);

            AppLog.debug("obfuscated.by0", "showLoggedInArea hiding %s and %s", publicHeaderFragment, publicAreaFragment);
            if (publicHeaderFragment != null)
                ft.hide(publicHeaderFragment);
            if (publicAreaFragment != null)
                ft.hide(publicAreaFragment);
            // Reuses a header already registered under the LoggedInHeaderFragment tag and creates
            // one only when none exists.
            headerFragment = (LoggedInHeaderFragment) fm.findFragmentByTag("LoggedInHeaderFragment");
            if (headerFragment == null) {
                headerFragment = new LoggedInHeaderFragment();
                ft.add(R.id.HeaderLayout, headerFragment, headerFragment.getFragmentTag());
                AppLog.debug("obfuscated.by0", "showLoggedInArea adding headerFragment=%s", headerFragment);
            } else {
                ft.show(headerFragment);
                AppLog.debug("obfuscated.by0", "showLoggedInArea showing existing headerFragment=%s", headerFragment);
            }
            // Always adds the default content as a new entry. The menu here is then set to open
            // from both sides.
            contentFragment = homeFragmentProvider.getDefaultContentFragment();

            ft.add(R.id.ContentLayout, contentFragment, contentFragment.getFragmentTag());
            ft.show(contentFragment);

            ft.commit();

            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
            sm.setMode(SlidingMenu.LEFT_RIGHT);

            activity.getOverlayManager().enabled = false;
            errorCode = 0;
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        AppLog.debug("obfuscated.by0", "showLoggedInArea contentFragment=%s backstack count=%s fragments=%s", contentFragment, fm.getBackStackEntryCount(), CollectionUtils.iterableToString(fragments, " "));

        // Pop the PreRegister fragment off the back stack, and remove it (the activity added it
        // without one), so that the public area shown again later is the PIN login
        BaseDataFragment preRegisterFrag = contentFragment;
        // commitNow removes the fragment synchronously, before the main transaction below is
        // built.
        if ("PreRegisterFragment".equals(preRegisterFrag.getFragmentTag())) {
            boolean popped = fm.popBackStackImmediate();
            fm.beginTransaction().remove(preRegisterFrag).commitNow();
            AppLog.debug("obfuscated.by0", "showLoggedInArea popped pre register fragment=%s", popped);
        }

        SlidingMenu sm = activity.getSlidingMenu();
        FragmentTransaction ft = fm.beginTransaction();

        AppLog.debug("obfuscated.by0", "showLoggedInArea hiding %s and %s", publicHeaderFragment, publicAreaFragment);
        if (publicHeaderFragment != null)
            ft.hide(publicHeaderFragment);
        if (publicAreaFragment != null)
            ft.hide(publicAreaFragment);

        // Same header reuse as on the keep-alive path: an existing LoggedInHeaderFragment is
        // shown, otherwise one is added.
        headerFragment = (LoggedInHeaderFragment) fm.findFragmentByTag("LoggedInHeaderFragment");
        if (headerFragment == null) {
            headerFragment = new LoggedInHeaderFragment();
            ft.add(R.id.HeaderLayout, headerFragment, headerFragment.getFragmentTag());
            AppLog.debug("obfuscated.by0", "showLoggedInArea adding headerFragment=%s", headerFragment);
        } else {
            ft.show(headerFragment);
            AppLog.debug("obfuscated.by0", "showLoggedInArea showing existing headerFragment=%s", headerFragment);
        }

        // Hide any bottom fragment in there
        List<BaseDataFragment> baseFragments = getContentBackStack(fragments, true, true);
        // With both flags set, getContentBackStack drops PreLoginFragment and the topmost
        // cacheable fragment. Every older content screen is hidden, and the topmost one is handled
        // below.
        for (BaseDataFragment unusedbaseFragment : baseFragments) {
            AppLog.debug("obfuscated.by0", "showLoggedInArea hiding backstack content frag=%s", unusedbaseFragment);
            if (null != unusedbaseFragment) {
                ft.hide(unusedbaseFragment);
            }
        }

        InactivityDetector overlayManager = activity.getOverlayManager();
        // While the overlay manager is enabled, contentFragment starts as null, so the screen is
        // chosen from scratch below.
        boolean noActiveSwipe = !overlayManager.enabled;
        contentFragment = noActiveSwipe ? findContentFragment(fragments, true) : null;
        // PreLoginFragment is removed in this same transaction. Later, overlayPublicArea no longer
        // finds it in the manager and, outside the PIN cases, adds a new one.
        if (fragments.contains(fm.findFragmentByTag("PreLoginFragment"))) {
            ft.remove(fm.findFragmentByTag("PreLoginFragment"));
        }

        // A page other than -1 means a draft is to be opened. The whole back stack is popped
        // first, and then contentFragment is added again.
        int currentPage = applicationManager.getCurrentPage();


        if (currentPage != -1) {
            AppLog.debug("obfuscated.by0", "showLoggedInArea there is a draft to open. Opening draft=%s details.", currentPage);
            while (fm.popBackStackImmediate()) {
                AppLog.debug("obfuscated.by0", "showLoggedInArea user clicked a notification to see the draft details. Popped; fragments=%s", CollectionUtils.iterableToString(fm.getFragments(), " "));
            }
            ft.add(R.id.ContentLayout, contentFragment, contentFragment.getFragmentTag());

        } else if (contentFragment == null) {
            if (errorCode != 520) {
                contentFragment = homeFragmentProvider.getDefaultContentFragment();
            } else {
                contentFragment = AppUtils.resolveLocalIdAction(activity, this.savedState);
                if (null == contentFragment) { // Try a default fragment
                    contentFragment = homeFragmentProvider.getDefaultContentFragment();
                }
            }
            ft.add(R.id.ContentLayout, contentFragment, contentFragment.getFragmentTag());
            AppLog.debug("obfuscated.by0", "showLoggedInArea adding default contentFragment=%s", contentFragment);
        } else if ("PreRegisterFragment".equals(contentFragment.getFragmentTag())) {
            contentFragment = homeFragmentProvider.getDefaultContentFragment();
            if (contentFragment != null) {
                ft.add(R.id.ContentLayout, contentFragment, contentFragment.getFragmentTag());
            }
            AppLog.debug("obfuscated.by0", "showLoggedInArea replacing Pre Register Frag by default contentFragment=%s", contentFragment);
        } else if (errorCode != 520) {
            if (contentFragment != null) {
                ft.show(contentFragment);
            } else {
                contentFragment = homeFragmentProvider.getDefaultContentFragment();
                ft.show(contentFragment);
            }
            AppLog.debug("obfuscated.by0", "showLoggedInArea showing existing contentFragment=%s", contentFragment);
            contentFragment.showHeader();
            // Data is fetched again only for a swipe-enabled screen while the overlay manager is
            // enabled.
            if (contentFragment.isSwipeEnabled() && activity.getOverlayManager().enabled) {
                contentFragment.getDataAsync();
            }
        } else {
            contentFragment = AppUtils.resolveLocalIdAction(activity, this.savedState);
            if (null == contentFragment) { // Let's try a default fragment
                contentFragment = homeFragmentProvider.getDefaultContentFragment();
            }

            ft.add(R.id.ContentLayout, contentFragment, contentFragment.getFragmentTag());
        }
        ft.commit();

        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setMode(SlidingMenu.LEFT);

        boolean anyExecuted = false;
        try {
            // Pending work is not forced while the fragment list read at the start holds a
            // PreRegisterFragment. The commit then runs on the manager's own schedule.
            if (!fragments.contains(fm.findFragmentByTag("PreRegisterFragment")))
                anyExecuted = fm.executePendingTransactions();
        } catch (Exception e) {
            AppLog.info("obfuscated.by0", "Error executePendingTransactions", e);
        }

        // If the content fragment reports it is waiting for a child, removeChildFragment is called
        // on it once the transactions have run.
        if (contentFragment != null && contentFragment.getWaitingForChild()) {
            contentFragment.removeChildFragment();
        }

        fragments = fm.getFragments();
        AppLog.debug("obfuscated.by0", "showLoggedInArea anyExecuted=%s fragments=%s", anyExecuted, CollectionUtils.iterableToString(fragments, " "));
        CollectionUtils.logFragments("obfuscated.by0", fragments);

        // Close the overlay
        InactivityDetector surpriseOverlayManager = this.activity.getOverlayManager();
        surpriseOverlayManager.enabled = false;

        ApplicationManager applicationManager3 = activity.getApplicationManager();
        applicationManager3.setUnlocked(false);
        errorCode = 0;
    }

    /**
     * Shows publicHeaderFragment when the manager still holds it. The commit is not executed
     * immediately.
     */
    public void hidePublicHeader() {
        if (publicHeaderFragment != null) {
            SlidingMenusActivity activity = this.activity;
            if (activity != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                List<Fragment> fragments = fm.getFragments();
                if (fragments.contains(publicHeaderFragment)) {
                    ft.show(publicHeaderFragment);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Pops one entry, runs pending work, then takes the topmost cacheable non-PreLogin fragment as
     * contentFragment. The result is null if none is left.
     */
    public void popToContentFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        boolean popped = fm.popBackStackImmediate();
        boolean anyExecuted = fm.executePendingTransactions();
        List<Fragment> fragments = fm.getFragments();
        contentFragment = findContentFragment(fragments, true);
        AppLog.debug("by0", "popAndShowContentFragment popped=%s anyExecuted=%s contentFragment=%s fragments=%s", popped, anyExecuted, contentFragment, CollectionUtils.iterableToString(fragments, " "));
    }

    /**
     * Returns false only when a pop was attempted and nothing could be popped. A missing or
     * retainable content fragment returns true without popping.
     */
    public boolean onBackPressed() {
        // If the content fragment is retainable it won't be removed. We are done
        boolean ret = true;
        // PreLoginFragment is skipped in the search only while logged in.
        boolean letCheckNotifications = activity.getApplicationManager().isLoggedIn();
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        contentFragment = findContentFragment(fragments, letCheckNotifications);
        if (contentFragment != null && !contentFragment.isRetainable()) {
            ret = fm.popBackStackImmediate();
            fragments = fm.getFragments();
            contentFragment = findContentFragment(fragments, letCheckNotifications);
            AppLog.debug("by0", "onBackPressed popped=%s contentFragment=%s fragments=%s", ret, contentFragment, CollectionUtils.iterableToString(fragments, " "));
            if (contentFragment != null) {
                contentFragment.showHeader();
            }
        }

        return ret;
    }

    /**
     * When the app is in the background and the found content is hidden, the new screen is only
     * parked with setPendingFragment. Otherwise it is added, with a back-stack entry named by its
     * tag if asked, and the tracked contentFragment is hidden.
     */
    public void addContentFragment(BaseDataFragment newContentFragment, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        BaseDataFragment previousContentFragment = findContentFragment(fm.getFragments(), true);
        if (previousContentFragment != null && !ApplicationManager.instance.getInForeground() && previousContentFragment.isHidden()) {
            previousContentFragment.setPendingFragment(newContentFragment);
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.ContentLayout, newContentFragment, newContentFragment.getFragmentTag());
            if (addToBackStack)
                ft.addToBackStack(newContentFragment.getFragmentTag());

            // Hides the tracked contentFragment, which may differ from the previousContentFragment
            // found by the scan.
            AppLog.debug("by0", "addContentFragment hiding contentFragment=%s", contentFragment);
            if (contentFragment != null)
                ft.hide(contentFragment);

            ft.commit();

            boolean anyExecuted = fm.executePendingTransactions();
            contentFragment = newContentFragment;

            AppLog.debug("by0", "addContentFragment anyExecuted=%s now contentFragment=%s fragments=%s", anyExecuted, contentFragment, CollectionUtils.iterableToString(fm.getFragments(), " "));
        }
    }

    // It will attach (view created) AND it will remove all descendants
    public void removeAllAndReplaceContentFragment(BaseDataFragment newContentFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();

        AppLog.debug("by0", "removeAllAndReplaceContentFragment backstack=%s detaching contentFragment=%s newFragment=%s fragments=%s", fm.getBackStackEntryCount(), contentFragment, newContentFragment, CollectionUtils.iterableToString(fm.getFragments(), " "));

        // If the current content is passed in, the method returns at once without popping
        // anything.
        if (newContentFragment == contentFragment) {
            AppLog.debug("by0", "removeAllAndReplaceContentFragment newFragment is equal to contentFragment (%s), doing nothing", contentFragment);
            return;
        }

        // Pop all the stack to remove nested fragments
        while (fm.popBackStackImmediate()) {
            AppLog.debug("by0", "removeAllAndReplaceContentFragment popped; fragments=%s", CollectionUtils.iterableToString(fm.getFragments(), " "));
        }
        // Popping can leave contentFragment out of date, so it is re-derived, or set to the flow
        // fragment, before it is removed below.
        notifyResumed();

        // Re-instantiate the fragment to remove all the children and backstack
        if (newContentFragment instanceof TabPagerFragment) {
            try {
                // A TabPagerFragment is swapped for a new instance of the same class made with its
                // no-argument constructor. If that fails, the passed instance is used unchanged.
                newContentFragment = (BaseDataFragment) newContentFragment.getClass().newInstance();
            } catch (Exception e) {
                AppLog.warn("by0", "removeAllAndReplaceContentFragment error re-instantiating %s", newContentFragment);
            }
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(contentFragment);
        ft.add(R.id.ContentLayout, newContentFragment, newContentFragment.getFragmentTag());
        ft.attach(newContentFragment);
        ft.show(newContentFragment);
        ft.commit();

        boolean anyExecuted = fm.executePendingTransactions();
        this.contentFragment = newContentFragment;
        this.contentFragment.showHeader();
        AppLog.debug("by0", "removeAllAndReplaceContentFragment anyExecuted=%s contentFragment=%s backstack=%s fragments=%s", anyExecuted, contentFragment, fm.getBackStackEntryCount(), CollectionUtils.iterableToString(fm.getFragments(), " "));
    }

    /**
     * Works like addContentFragment with a back-stack entry, but it hides whatever
     * findFragmentById returns for the content container rather than the tracked contentFragment.
     */
    public void addContentFragmentHidingOld(BaseDataFragment newContentFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        BaseDataFragment previousContentFragment = findContentFragment(fm.getFragments(), true);
        boolean executePending = false;
        if (previousContentFragment != null && !ApplicationManager.instance.getInForeground() && previousContentFragment.isHidden()) {
            previousContentFragment.setPendingFragment(newContentFragment);
        } else {
            FragmentTransaction ft = fm.beginTransaction();

            Fragment oldFragment = fm.findFragmentById(R.id.ContentLayout);

            ft.add(R.id.ContentLayout, newContentFragment, newContentFragment.getFragmentTag());
            ft.addToBackStack(newContentFragment.getFragmentTag());

            AppLog.debug("obfuscated.by0", "addContentFragment hiding contentFragment=%s", contentFragment);
            if (oldFragment != null)
                ft.hide(oldFragment);

            ft.commit();

            executePending = fm.executePendingTransactions();
            contentFragment = newContentFragment;

            AppLog.debug("obfuscated.by0", "addContentFragment anyExecuted=%s now contentFragment=%s fragments=%s", executePending, contentFragment, CollectionUtils.iterableToString(fm.getFragments(), " "));
        }
    }

    /**
     * Hides publicHeaderFragment if the manager holds it, without executing the commit.
     * overlayPublicArea calls this before showing the public content.
     */
    public void removePublicHeader() {
        if (publicHeaderFragment != null) {
            SlidingMenusActivity activity = this.activity;
            if (activity != null) {
                FragmentManager fm = activity.getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                if (fragments.contains(publicHeaderFragment)) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(publicHeaderFragment);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Searches the given fragment collection from the end and returns the last cacheable BaseDataFragment. Used to find the "content" fragment from a backstack.
     */
    public static BaseDataFragment findContentFragment(List<Fragment> fragments, boolean removeNotifList) {
        BaseDataFragment baseFragment = null;
        // Scans from the top and passes over entries that are not BaseDataFragments. A
        // non-cacheable fragment, or a skipped PreLoginFragment, resets the result. For example,
        // [Home cacheable, Dialog not cacheable] yields Home, and a list with no cacheable
        // fragment yields null.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (null != fragment) {
                if (fragment instanceof BaseDataFragment) {
                    baseFragment = (BaseDataFragment) fragment;

                    // Ignore pre login fragment  skip it
                    if (removeNotifList && "PreLoginFragment".equals(baseFragment.getFragmentTag()))
                        baseFragment = null;

                    // Try to find a cacheable one
                    else if (baseFragment.isCacheable()) {
                        break;
                    } else {
                        baseFragment = null;
                    }
                }
            }
        }
        return baseFragment;
    }


    /**
     * Collects cacheable BaseDataFragments from bottom to top, skipping PreLoginFragment when
     * removeNotifList is set, and drops the topmost one when removeLastCacheable is set. For
     * cacheable A and B, [A, PreLogin, B] with both flags gives [A]. A null list gives an empty
     * list.
     */
    public static List<BaseDataFragment> getContentBackStack(List<Fragment> fragments, boolean removeNotifList, boolean removeLastCacheable) {
        List<BaseDataFragment> piledUpFragments = new ArrayList<BaseDataFragment>();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (null != fragment) {
                    if (fragment instanceof BaseDataFragment) {
                        BaseDataFragment baseFragment = (BaseDataFragment) fragment;

                        // Ignore pre login fragment  skip it
                        if (removeNotifList && "PreLoginFragment".equals(baseFragment.getFragmentTag()))
                            baseFragment = null;

                            // Try to find a cacheable one
                        else if (baseFragment.isCacheable()) {
                            piledUpFragments.add(baseFragment);
                        }
                    }
                }
            }

            AppLog.debug("by0", "getContentBackStack before %s", CollectionUtils.iterableToString(piledUpFragments));
            if (removeLastCacheable) {
                if (piledUpFragments.size() > 0) {
                    piledUpFragments.remove(piledUpFragments.size() - 1); // Always remove last one
                }
            }
        }
        AppLog.debug("by0", "getContentBackStack after %s", CollectionUtils.iterableToString(piledUpFragments));
        return piledUpFragments;
    }
}
