package obfuscated;

import java.util.ArrayList;

public class CriticalPathCalculator {
  public static int instanceCount = 0;

  public boolean visited;
  public ConstraintWidgetRun first = null;
  public ArrayList<ConstraintWidgetRun> nodes = new ArrayList<>();

  public CriticalPathCalculator(ConstraintWidgetRun run, int type) {
    instanceCount++;
    first = run;
  }

  /**
   * Walks target anchors on other runs, taking the minimum. An end node also bounds its start:
   * with i 100, resolved value 10 and start offset 5, the bound is 85.
   */
  public final long computeLatest(Anchor anchor, long i)
  {
    ConstraintWidgetRun run = anchor.run;
    // A BarrierAnchor run ends the walk and returns the input unchanged.
    if (run instanceof BarrierAnchor) {
      return i;
    }
    int anchorCount = anchor.targets.size();
    long l = i;

    for (int anchorIndex = 0; anchorIndex < anchorCount; anchorIndex++)
    {
      Observer observer = (Observer)anchor.targets.get(anchorIndex);
      if ((observer instanceof Anchor))
      {
        Anchor nAnchor = (Anchor)observer;
        if (nAnchor.run != run) {
          l = Math.min(l, computeLatest(nAnchor, nAnchor.offset + i));
        }
      }
    }
    if (anchor == run.endNode)
    {
      long l1 = run.getResolvedValue();
      l = Math.min(l, computeLatest(run.startNode, i - l1));
      l = Math.min(l, i - l1 - run.startNode.offset);
    }
    return l;
  }

  /**
   * Mirrors computeLatest with maxima. From a start node at l 0 with resolved value 10 and end
   * offset -3, the bound is 13.
   */
  public final long computeEarliest(Anchor anchor, long l)
  {
    ConstraintWidgetRun run = anchor.run;
    if ((run instanceof BarrierAnchor)) {
      return l;
    }
    int anchorCount = anchor.targets.size();
    long l1 = l;

    for (int i = 0; i < anchorCount; i++)
    {
      Observer observer = (Observer)anchor.targets.get(i);
      if ((observer instanceof Anchor))
      {
        Anchor anchor1 = (Anchor)observer;
        if (anchor1.run != run) {
          l1 = Math.max(l1, computeEarliest(anchor1, anchor1.offset + l));
        }
      }
    }
    if (anchor == run.startNode)
    {
      long l2 = run.getResolvedValue();
      l1 = Math.max(l1, computeEarliest(run.endNode, l + l2));
      l1 = Math.max(l1, l + l2 - run.endNode.offset);
    }
    return l1;
  }
}
