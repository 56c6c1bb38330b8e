package obfuscated;

import obfuscated.BranchesMapFragment.LoadBranchesTask.LoadResult;

/**
 * Single-method callback that receives a LoadResult.
 */
public interface LoadResultListener {
    void onResult(LoadResult result);
}
