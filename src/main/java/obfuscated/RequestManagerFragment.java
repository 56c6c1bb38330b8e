/*
 * Fragment that ties a RequestManager to the host activity's lifecycle. Start, stop and destroy
 * are passed on to its LifecycleMarker, and low memory clears the memory of the manager's image
 * loader. On attach it registers as a child of the fragment that RequestManagerRetriever returns
 * for the activity's support fragment manager, and on detach it removes that registration.
 */
package obfuscated;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashSet;

/**
 * A view-less {@link Fragment} that holds a {@link RequestManager} and forwards
 * its lifecycle events to it.
 */
public class RequestManagerFragment extends Fragment {
    public RequestManager requestManager;
    public RequestManagerFragment parentRequestManagerFragment;
    public final TreeNode fragmentTreeNode = new FragmentTreeNode();
    /**
     * Filled and emptied only by other instances' onAttach and onDetach.
     */
    public final HashSet<RequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    /**
     * Created once per fragment and given start, stop and destroy in the same order the fragment
     * receives them.
     */
    public final LifecycleMarker requestLifecycle;

    public RequestManagerFragment() {
        requestLifecycle = new LifecycleMarker();
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public LifecycleMarker getRequestLifecycle() {
        return requestLifecycle;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentRequestManagerFragment = RequestManagerRetriever.INSTANCE
                    .getSupportRequestManagerFragment(getActivity().getSupportFragmentManager());
            // The retriever may return this very fragment, and it is then not added to its own
            // children.
            if (parentRequestManagerFragment != this) {
                parentRequestManagerFragment.childRequestManagerFragments.add(this);
            }
        } catch (IllegalStateException e) {
            // Attaching can happen during an uncommitted transaction; the fragment then stays unregistered.
            Log.isLoggable("SupportRMFragment", Log.WARN);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestLifecycle.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RequestManagerFragment parent = this.parentRequestManagerFragment;
        if (parent != null) {
            parent.childRequestManagerFragments.remove(this);
            // Clearing the link makes a repeated detach do nothing.
            this.parentRequestManagerFragment = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The manager is null until setRequestManager runs, so low memory before that point does
        // nothing.
        RequestManager manager = requestManager;
        if (manager != null) {
            manager.imageLoader.clearMemory();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        requestLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        requestLifecycle.onStop();
    }

    public TreeNode getFragmentTreeNode() {
        return fragmentTreeNode;
    }

    public class FragmentTreeNode implements TreeNode {
    }
}
