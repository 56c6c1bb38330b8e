/*
 * Computes latest and earliest position bounds for an anchor by recursively following its target
 * anchors across runs, using minima for the latest bound and maxima for the earliest. Each hop
 * adds the target's offset, and a run's own length links its start and end nodes. Neither method
 * reads visited, nodes or first.
 */
package obfuscated;

import java.util.ArrayList;

public class CriticalPathCalculator {
  /**
   * Static counter shared by all instances, incremented once per construction and never reset
   * here.
   */
  public static int instanceCount = 0;

  public boolean visited;
  public ConstraintWidgetRun first = null;
  public ArrayList<ConstraintWidgetRun> nodes = new ArrayList<>();

  /**
   * The type argument is not read; only run is kept, in first.
   */
  public CriticalPathCalculator(ConstraintWidgetRun run, int type) {
    instanceCount++;
    first = run;
  }

  /**
   * Walks target anchors on other runs, taking the minimum. An end node also bounds its start:
   * with startOffset 100, resolved value 10 and start offset 5, the bound is 85.
   */
  public final long computeLatest(Anchor anchor, long startOffset)
  {
    ConstraintWidgetRun run = anchor.run;
    // A barrier run ends the walk: the passed offset comes back unchanged and its targets are not
    // visited.
    if (run instanceof BarrierAnchor) {
      return startOffset;
    }
    int anchorCount = anchor.targets.size();
    long position = startOffset;

    for (int anchorIndex = 0; anchorIndex < anchorCount; anchorIndex++)
    {
      Observer observer = anchor.targets.get(anchorIndex);
      if ((observer instanceof Anchor))
      {
        Anchor nextAnchor = (Anchor)observer;
        // Targets on the same run are skipped, so the link between a run's own start and end is
        // handled only by the end-node branch below.
        if (nextAnchor.run != run) {
          // Offsets accumulate along the path: a target with offset 3 reached at 100 recurses with
          // 103.
          position = Math.min(position, computeLatest(nextAnchor, nextAnchor.offset + startOffset));
        }
      }
    }
    if (anchor == run.endNode)
    {
      long dimension = run.getResolvedValue();
      // The start node is walked back by the resolved length, so constraints on it also bound this
      // end node.
      position = Math.min(position, computeLatest(run.startNode, startOffset - dimension));
      position = Math.min(position, startOffset - dimension - run.startNode.offset);
    }
    return position;
  }

  /**
   * Mirrors computeLatest with maxima. From a start node at startOffset 0 with resolved value 10 and end
   * offset -3, the bound is 13.
   */
  public final long computeEarliest(Anchor anchor, long startOffset)
  {
    ConstraintWidgetRun run = anchor.run;
    if ((run instanceof BarrierAnchor)) {
      return startOffset;
    }
    int anchorCount = anchor.targets.size();
    long position = startOffset;

    for (int i = 0; i < anchorCount; i++)
    {
      Observer observer = anchor.targets.get(i);
      if ((observer instanceof Anchor))
      {
        Anchor nextAnchor = (Anchor)observer;
        if (nextAnchor.run != run) {
          // Same accumulation as computeLatest, but the largest bound over all targets wins.
          position = Math.max(position, computeEarliest(nextAnchor, nextAnchor.offset + startOffset));
        }
      }
    }
    if (anchor == run.startNode)
    {
      long dimension = run.getResolvedValue();
      position = Math.max(position, computeEarliest(run.endNode, startOffset + dimension));
      position = Math.max(position, startOffset + dimension - run.endNode.offset);
    }
    return position;
  }
}
