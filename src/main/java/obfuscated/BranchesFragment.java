/*
 * Pager screen with a map tab and a list tab of locations, built from the branchesTabs array. It
 * forwards incoming data bundles addressed to the list page and, when the screen becomes visible
 * again, asks the map page to reconnect its location client. When the view is destroyed it removes
 * the nested map fragment if that fragment is resumed. No state is kept: hasSavedData is false and
 * save and restore do nothing.
 */
package obfuscated;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;
import java.util.List;

import pt.millennium.corpApp.R;

public class BranchesFragment
  extends TabPagerFragment
{
  public BranchesFragment() {}
  
  @Override
  public BaseDataFragment createFragment(int titleRes)
  {
    if (titleRes == R.string.locationsByMap) {
      return new BranchesMapFragment();
    }
    if (titleRes == R.string.locationsByList) {
      return new BranchesByListFragment();
    }
    // A title resource other than the two tab titles yields no page.
    return null;
  }
  
  @Override
  public String getHeaderTitle()
  {
    return getString(R.string.locationsHeader);
  }
  
  @Override
  public int getPagesArrayId()
  {
    return R.array.branchesTabs;
  }
  
  @Override
  public String getFragmentTag()
  {
    return "BranchesFragment";
  }
  
  @Override
  public boolean hasSavedData(Bundle bundle)
  {
    return false;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    FragmentManager fragmentManager = getFragmentManager();
    Fragment mapFragment = fragmentManager.findFragmentById(R.id.branchesMap);
    if (mapFragment != null)
    {
      String message = "onDestroyView removing mapFragment=" + mapFragment;
      try
      {
        // Removal happens only for a resumed fragment, and any exception is swallowed so view
        // teardown still completes.
        if (mapFragment.isResumed())
        {
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.remove(mapFragment);
          transaction.commit();
        }
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public void onFragmentDataReceived(Bundle bundle)
  {
    super.onFragmentDataReceived(bundle);
    if (bundle == null)
    {
      Logger2.warn("BranchesFragment", "onFragmentDataReceived received data=null, doing nothing.");
      return;
    }
    // Bundles without a dstFragmentTag are ignored without a warning; the tag is matched
    // case-insensitively.
    if (bundle.containsKey("dstFragmentTag"))
    {
      String destination = bundle.getString("dstFragmentTag");
      if ((destination != null) && (destination.equalsIgnoreCase("BranchesByListFragment")))
      {
        List<BaseDataFragment> pages = pagerFragments;
        if (pages != null)
        {
          // Every BranchesByListFragment page receives the bundle; null pages are skipped.
          for (BaseDataFragment page : pages)
          {
            if ((page != null) && ((page instanceof BranchesByListFragment))) {
              page.onFragmentDataReceived(bundle);
            }
          }
        }
      }
      else
      {
        Logger2.warn("BranchesFragment", "onFragmentDataReceived: unknown destination target");
      }
    }
  }
  
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    if (!hidden)
    {
      Logger2.debug("BranchesFragment", "onHiddenChanged hidden=false; signaling BranchesByMapFragment");
      if (pagerFragments != null)
      {
        Bundle bundle = new Bundle();
        // The flag is sent in a fresh bundle, separate from any received data.
        bundle.putBoolean("reconnectLocationClient", true);
        Iterator<BaseDataFragment> iterator = pagerFragments.iterator();
        while (iterator.hasNext())
        {
          BaseDataFragment page = iterator.next();
          // Only the first map page found is signalled, then the method returns.
          if ((page != null) && ((page instanceof BranchesMapFragment)))
          {
            page.onFragmentDataReceived(bundle);
            return;
          }
        }
      }
    }
  }
  
  @Override
  public void restoreInstanceState(Bundle bundle) {}
  
  @Override
  public void saveState(Bundle bundle) {}
}
