/*
 * Sizes the child widgets of a constraint container by building a graph of per-axis runs and
 * calling a measure callback. buildAndSolve gathers the root's horizontal and vertical runs plus
 * each child's runs, with chain nodes in place of runs for widgets that need them and extra runs
 * for guidelines and helpers. It runs a compute pass and then a resolve pass over them, and
 * regroups the reachable runs into chains per axis for computeChainLength to read. resolveWidgets
 * and resolveDimensions decide which child sizes can be fixed directly and push them through
 * setWidgetMeasure, which needs measureCallback assigned first and reuses one shared
 * measureResult.
 */
package obfuscated;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class ConstraintMeasurer {

    /**
     * Starts true and is cleared only once buildAndSolve finishes.
     */
    public boolean dirty;
    public boolean measureEnabled = true;
    /**
     * layout and rootLayout start as the same container; buildAndSolve walks rootLayout's
     * children, while chain collection and chain lengths use layout.
     */
    public ConstraintWidgetContainer layout;
    public ConstraintWidgetContainer rootLayout;
    /**
     * Rebuilt on every buildAndSolve: the root's two runs first, then per-child runs, then the
     * collected chain nodes.
     */
    public ArrayList<ConstraintWidgetRun> nodes = new ArrayList<>();
    /**
     * Must be assigned before resolveWidgets or resolveDimensions measure any widget.
     */
    public Measurement.MeasureCallback measureCallback = null;
    /**
     * One result object is reused by every measure call, so its values hold only until the next
     * call.
     */
    public Measurement.MeasureResult measureResult = new Measurement.MeasureResult();

    /**
     * Refilled by collectChains at the end of buildAndSolve and read by computeChainLength.
     */
    public ArrayList<CriticalPathCalculator> chains = new ArrayList<>();

    public ConstraintMeasurer(ConstraintWidgetContainer constraintWidgetContainer) {
        dirty = true;
        new ArrayList<>();
        layout = constraintWidgetContainer;
        rootLayout = constraintWidgetContainer;
    }

    /**
     * Returns the largest length among the chains of the given orientation (0 horizontal, 1 vertical).
     */
    public final int computeChainLength(ConstraintWidgetContainer layout, int orientation) {
        int numChains = chains.size();
        long maxLength = 0;
        for (int i = 0; i < numChains; i++) {
            CriticalPathCalculator chain = chains.get(i);
            long totalLength = 0;
            boolean matchingOrientation = false;
            // A chain counts for this axis by its first run: a ChainRun carries its own
            // orientation, otherwise the run's class decides.
            if (chain.first instanceof ChainRun) {
                matchingOrientation = ((ChainRun) chain.first).orientation == orientation;
            } else if (orientation == 0) {
                matchingOrientation = chain.first instanceof HorizontalHost;
            } else {
                matchingOrientation = chain.first instanceof VerticalRun;
            }

            if (matchingOrientation) {
                // Both ends are compared against the container's own run for this axis, so the
                // start and end checks use the same run.
                ConstraintWidgetRun firstWidget = (orientation == 0) ? layout.horizontalRun : layout.verticalRun;
                ConstraintWidgetRun lastWidget = (orientation == 0) ? layout.horizontalRun : layout.verticalRun;
                // A chain is anchored at the start when its first run's start node lists the
                // container's start node among its dependents, and likewise at the end.
                boolean connectedToFirstWidget = chain.first.startNode.dependents.contains(firstWidget.startNode);
                boolean connectedToLastWidget = chain.first.endNode.dependents.contains(lastWidget.endNode);
                long length = chain.first.getResolvedValue();
                // Anchored at both ends: the free space on each side is scaled by the bias and
                // summed. Example with bias 0.5, remainingReversed 40, remainingLength 60: total =
                // 80 + 120 = 200, each side gets (long)(100 + 0.5) = 100, and with length 20,
                // start position 10 and end position -10 the result is 100 + 20 + 100 + 10 + 10 =
                // 240.
                if (connectedToFirstWidget && connectedToLastWidget) {
                    long chainLength = chain.computeEarliest(chain.first.startNode, 0);
                    long reverseLength = chain.computeLatest(chain.first.endNode, 0);
                    long remainingLength = chainLength - length;
                    if (remainingLength >= -chain.first.endNode.position) {
                        remainingLength += chain.first.endNode.position;
                    }
                    long remainingReversed = -reverseLength - length;
                    remainingReversed -= chain.first.startNode.position;
                    if (remainingReversed >= chain.first.startNode.position) {
                        remainingReversed -= chain.first.startNode.position;
                    }
                    long total;
                    float bias = chain.first.widget.getBias(orientation);
                    // A bias of zero or less makes total 0, so the result reduces to length plus
                    // the start offset minus the end offset.
                    if (bias > 0) {
                        total = (long) (remainingReversed / bias + (remainingLength / (1 - bias)));
                    } else {
                        total = 0;
                    }

                    float chainWeight = total;
                    long availableSpace = (long) (chainWeight * bias + 0.5f);
                    long finalPosition = availableSpace + length + (long) (chainWeight * (1 - bias) + 0.5f);
                    finalPosition = finalPosition + (chain.first.startNode.position);
                    finalPosition = finalPosition - (chain.first.endNode.position);

                    totalLength = finalPosition;
                } else if (connectedToFirstWidget) {
                    totalLength = chain.computeEarliest(chain.first.startNode, chain.first.startNode.position);
                    long length1 = length + chain.first.startNode.position;
                    totalLength = Math.max(totalLength, length1);
                } else if (connectedToLastWidget) {
                    totalLength = -chain.computeLatest(chain.first.endNode, chain.first.endNode.position);
                    long length1 = length - chain.first.endNode.position;
                    totalLength = Math.max(totalLength, length1);
                } else {
                    totalLength = length + chain.first.startNode.position - chain.first.endNode.position;
                }
            }

            // Chains of the other axis leave totalLength at 0, and maxLength starts at 0, so the
            // result is never below zero.
            maxLength = Math.max(maxLength, totalLength);
        }
        return (int) maxLength;
    }

    /**
     * A follow-up pass over children that are not yet resolved. A widget with both axis dimensions
     * already resolved is measured as fixed. A widget with one axis resolved and the other able to
     * wrap is measured with that other axis wrapped.
     */
    public void resolveDimensions() {
        ArrayList<ConstraintWidget> widgets = layout.children;
        for (ConstraintWidget widget : widgets) {
            if (widget.resolved) {
                continue;
            }
            // Index 0 holds the horizontal behaviour and index 1 the vertical one, as
            // resolveWidgets reads them, whatever these local names say.
            ConstraintWidget.DimensionBehaviour heightBehavior = widget.dimensionBehaviours[0];

            ConstraintWidget.DimensionBehaviour widthBehavior = widget.dimensionBehaviours[1];

            int horizontalMatch = widget.horizontalMatch;
            int verticalMatch = widget.verticalMatch;
            // match type 1 behaves as wrap content
            final boolean isHorizontalResolved =
                    heightBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                            || (heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && horizontalMatch == 1);
            final boolean isVerticalResolved =
                    widthBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                            || (widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && verticalMatch == 1);

            DependencyNode horizontalDimension = widget.horizontalRun.dimension;
            boolean horizontalResolved = horizontalDimension.resolved;
            DependencyNode verticalDimension = widget.verticalRun.dimension;
            boolean verticalResolved = verticalDimension.resolved;
            if (horizontalResolved && verticalResolved) {
                setWidgetMeasure(
                        widget,
                        ConstraintWidget.DimensionBehaviour.FIXED,
                        horizontalDimension.value,
                        ConstraintWidget.DimensionBehaviour.FIXED,
                        verticalDimension.value
                );
                widget.resolved = true;
            } else if (horizontalResolved && isVerticalResolved) {
                setWidgetMeasure(
                        widget,
                        ConstraintWidget.DimensionBehaviour.FIXED,
                        widget.horizontalRun.dimension.value,
                        ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                        widget.verticalRun.dimension.value
                );

                if (widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    widget.verticalRun.dimension.computedValue = widget.getHeight();
                } else {
                    widget.verticalRun.dimension.resolve(widget.getHeight());
                    widget.resolved = true;
                }
            } else if (verticalResolved && isHorizontalResolved) {
                setWidgetMeasure(
                        widget,
                        ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                        widget.horizontalRun.dimension.value,
                        ConstraintWidget.DimensionBehaviour.FIXED,
                        widget.verticalRun.dimension.value
                );

                if (heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    widget.horizontalRun.dimension.computedValue = widget.getWidth();
                } else {
                    widget.horizontalRun.dimension.resolve(widget.getWidth());
                    widget.resolved = true;
                }
            }
            // A resolved widget's vertical dimension anchor, when present, is resolved to the
            // widget's baseline.
            if (widget.resolved) {
                if (widget.verticalRun.dimensionAnchor != null) {
                    widget.verticalRun.dimensionAnchor.resolve(widget.baseline);
                }
            }
        }
    }

    /**
     * Writes the requested behaviours and sizes into the shared measureResult, hands it to the
     * callback, then copies the measured size and baseline back. A null callback throws
     * NullPointerException.
     */
    public final void setWidgetMeasure(
            ConstraintWidget widget, ConstraintWidget.DimensionBehaviour hBehavior, int hDimension,
            ConstraintWidget.DimensionBehaviour vBehavior, int vDimension) {
        Measurement.MeasureResult measure = measureResult;
        measure.horizontalBehavior = hBehavior;
        measure.verticalBehavior = vBehavior;
        measure.horizontalDimension = hDimension;
        measure.verticalDimension = vDimension;
        measureCallback.measure(widget, measure);
        // The sizes are read back from measureResult, which is the same object passed to the
        // callback as measure.
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.baseline = measureResult.measuredBaseline;
        widget.setHasBaseline(measureResult.measuredHasBaseline);
    }

    // Match types: 0 spread, 1 wrap, 2 percent, 3 ratio
    public final boolean resolveWidgets(ConstraintWidgetContainer layout) {
        // First sizing pass over every child. Gone widgets are marked resolved without measuring,
        // and match types are adjusted for weights and ratios. The runs then receive the effective
        // behaviours, and widgets whose sizes follow directly are measured and resolved; the rest
        // stay for the constraint graph.
        for (ConstraintWidget widget : layout.children) {
            ConstraintWidget.DimensionBehaviour horizontalBehavior =
                    widget.dimensionBehaviours[0];

            ConstraintWidget.DimensionBehaviour verticalBehavior =
                    widget.dimensionBehaviours[1];

            // visibility 8 means gone
            if (widget.visibility == 8) {
                widget.resolved = true;
                continue;
            }

            // A weight below 1 on a match-constraint axis switches it to type 2, so its size later
            // becomes weight times the container size.
            if (widget.horizontalWeight < 1 && horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.horizontalMatch = 2;
            }

            if (widget.verticalWeight < 1 && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.verticalMatch = 2;
            }

            // A positive ratio sets type 3 on the match-constraint axis when the other axis is
            // wrap or fixed. When both axes are match-constraint, it sets type 3 only on axes
            // still at type 0.
            if (widget.dimensionRatio > 0) {
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                        (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                                || verticalBehavior == ConstraintWidget.DimensionBehaviour.FIXED)) {
                    widget.horizontalMatch = 3;
                } else if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                        (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                                || horizontalBehavior == ConstraintWidget.DimensionBehaviour.FIXED)) {
                    widget.verticalMatch = 3;
                } else if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
                        verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    if (widget.horizontalMatch == 0) {
                        widget.horizontalMatch = 3;
                    }
                    if (widget.verticalMatch == 0) {
                        widget.verticalMatch = 3;
                    }
                }
            }
            // Type 1 needs targets on both sides; with either side free the axis is handled as
            // wrap content from here on, though its match type stays 1.
            if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.horizontalMatch == 1) {
                if (widget.leftAnchor.target == null || widget.rightAnchor.target == null) {
                    horizontalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT; // behave as wrap
                }
            }
            if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.verticalMatch == 1) {
                if (widget.topAnchor.target == null || widget.bottomAnchor.target == null) {
                    verticalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT; // behave as wrap
                }
            }
            // The runs receive the behaviour after that substitution, not the widget's stored
            // behaviour array.
            widget.horizontalRun.dimensionBehavior = horizontalBehavior;
            widget.horizontalRun.matchConstraintType = widget.horizontalMatch;
            widget.verticalRun.dimensionBehavior = verticalBehavior;
            widget.verticalRun.matchConstraintType = widget.verticalMatch;

            // Neither axis depends on constraints. Match-parent becomes fixed at the container
            // size minus both margins, e.g. container width 300 with margins 8 and 12 gives 280.
            if ((horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                    || horizontalBehavior == ConstraintWidget.DimensionBehaviour.FIXED
                    || horizontalBehavior
                    == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                    && (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                    || verticalBehavior == ConstraintWidget.DimensionBehaviour.FIXED
                    || verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)) {
                int width = widget.getWidth();
                if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    width = layout.getWidth() - widget.leftAnchor.margin - widget.rightAnchor.margin;
                    horizontalBehavior =
                            ConstraintWidget.DimensionBehaviour.FIXED;
                }
                int height = widget.getHeight();
                if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    height = layout.getHeight() - widget.topAnchor.margin - widget.bottomAnchor.margin;
                    verticalBehavior =
                            ConstraintWidget.DimensionBehaviour.FIXED;
                }
                setWidgetMeasure(
                        widget, horizontalBehavior, width, verticalBehavior, height);
                // The dimensions resolve to what the callback measured, not to the requested width
                // and height.
                widget.horizontalRun.dimension.resolve(widget.getWidth());
                widget.verticalRun.dimension.resolve(widget.getHeight());
                widget.resolved = true;
            } else if (horizontalBehavior ==
                    ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                    || verticalBehavior == ConstraintWidget.DimensionBehaviour.FIXED)) {

                // Ratio on width: a wrap-content height is measured first, then width = height ×
                // ratio rounded, e.g. height 100 and ratio 1.5 give (int)(150 + 0.5) = 150.
                if (widget.horizontalMatch == 3) {
                    if (verticalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                        setWidgetMeasure(widget,
                                ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                                0,
                                ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                                0);
                    }
                    int height = widget.getHeight();
                    int width = (int) (height * widget.dimensionRatio + 0.5f);
                    setWidgetMeasure(widget,
                            ConstraintWidget.DimensionBehaviour.FIXED,
                            width,
                            ConstraintWidget.DimensionBehaviour.FIXED,
                            height);
                    widget.horizontalRun.dimension.resolve(widget.getWidth());
                    widget.verticalRun.dimension.resolve(widget.getHeight());
                    widget.resolved = true;
                } else if (widget.horizontalMatch == 1) {
                    setWidgetMeasure(
                            widget, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                            0,
                            verticalBehavior,
                            0);
                    widget.horizontalRun.dimension.computedValue = widget.getWidth();
                } else if (widget.horizontalMatch == 2) {
                    if (layout.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.FIXED
                            || layout.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                        int width = (int) (0.5f + widget.horizontalWeight * layout.getWidth());
                        int height = widget.getHeight();
                        setWidgetMeasure(widget, ConstraintWidget.DimensionBehaviour.FIXED,
                                width, verticalBehavior, height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                } else {
                    // let's see if we can resolve based on the constraints.
                    if (widget.anchors[0].target == null
                            || widget.anchors[1].target == null) {
                        setWidgetMeasure(
                                widget, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                                0,
                                verticalBehavior,
                                0);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                }
            } else if (verticalBehavior ==
                    ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                    || horizontalBehavior == ConstraintWidget.DimensionBehaviour.FIXED)) {
                if (widget.verticalMatch == 3) {
                    if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                        setWidgetMeasure(widget, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT, 0,
                                ConstraintWidget.DimensionBehaviour.WRAP_CONTENT, 0);
                    }
                    int width = widget.getWidth();
                    float ratio = widget.dimensionRatio;
                    // A ratio side of -1 inverts the ratio, e.g. width 200 and ratio 2 give height
                    // 100 when inverted and 400 otherwise.
                    if (widget.dimensionRatioSide == -1) {
                        ratio = 1 / ratio;
                    }
                    int height = (int) (ratio * width + 0.5f);
                    setWidgetMeasure(widget, ConstraintWidget.DimensionBehaviour.FIXED, width,
                            ConstraintWidget.DimensionBehaviour.FIXED, height);
                    widget.horizontalRun.dimension.resolve(widget.getWidth());
                    widget.verticalRun.dimension.resolve(widget.getHeight());
                    widget.resolved = true;
                } else if (widget.verticalMatch == 1) {
                    setWidgetMeasure(widget, horizontalBehavior, 0, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT, 0);

                    widget.verticalRun.dimension.computedValue = widget.getHeight();
                } else if (widget.verticalMatch == 2) {
                    // Type 2 resolves only when the container height is fixed or match-parent,
                    // e.g. weight 0.5 of 600 gives 300.
                    if (layout.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.FIXED
                            || layout.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                        int height = (int) (0.5f + widget.verticalWeight * layout.getHeight());
                        int width = widget.getWidth();
                        setWidgetMeasure(widget, horizontalBehavior, width,
                                ConstraintWidget.DimensionBehaviour.FIXED, height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                } else {
                    // let's see if we can resolve based on the constraints.
                    if (widget.anchors[2].target == null
                            || widget.anchors[3].target == null) {
                        setWidgetMeasure(
                                widget, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                                0,
                                verticalBehavior,
                                0);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                }
            } else if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                // Any type 1 measures both axes wrapped and stores computed values only, leaving
                // the widget unresolved.
                if (widget.horizontalMatch == 1
                        || widget.verticalMatch == 1) {
                    setWidgetMeasure(
                            widget, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                            0, ConstraintWidget.DimensionBehaviour.WRAP_CONTENT,
                            0);
                    widget.horizontalRun.dimension.computedValue = widget.getWidth();
                    widget.verticalRun.dimension.computedValue = widget.getHeight();
                } else if (widget.verticalMatch == 2
                        && widget.horizontalMatch == 2) {
                    // Both percent types resolve only when the container is fixed on both axes,
                    // e.g. weights 0.5 and 0.25 of 400×200 give 200×50.
                    if (layout.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.FIXED
                            && layout.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.FIXED) {
                        int height = (int) (widget.verticalWeight * layout.getHeight() + 0.5f);
                        int width = (int) (widget.horizontalWeight * layout.getWidth() + 0.5f);
                        setWidgetMeasure(widget,
                                ConstraintWidget.DimensionBehaviour.FIXED,
                                width,
                                ConstraintWidget.DimensionBehaviour.FIXED,
                                height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.resolved = true;
                    }
                }
            }
        }
        // The result is always false; the outcome is recorded on each widget's resolved flag and
        // run dimensions.
        return false;
    }

    public void buildAndSolve() {
        ArrayList<ConstraintWidgetRun> runs = nodes;
        runs.clear();

        // The root's runs are computed here and again in the compute pass below, since they are
        // also added to runs.
        rootLayout.horizontalRun.computeDimension();
        rootLayout.verticalRun.computeDimension();
        runs.add(rootLayout.horizontalRun);
        runs.add(rootLayout.verticalRun);

        // Chain nodes go into a set so duplicates are dropped; it stays null when no child needs
        // one.
        HashSet<ChainRun> independent = null;
        for (ConstraintWidget widget : rootLayout.children) {
            if (widget instanceof Guideline) {
                runs.add(new BarrierRun(widget));
                continue;
            }
            // A widget that needs a horizontal node contributes that node instead of its plain
            // horizontal run. The node is created on first use and kept on the widget for later
            // calls.
            if (widget.needsHorizontalNode()) {
                if (widget.horizontalNode == null) {
                    widget.horizontalNode = new ChainRun(widget, 0);
                }
                if (independent == null) {
                    independent = new HashSet<>();
                }
                independent.add(widget.horizontalNode);
            } else {
                runs.add(widget.horizontalRun);
            }

            if (widget.needsVerticalNode()) {
                if (widget.verticalNode == null) {
                    widget.verticalNode = new ChainRun(widget, 1);
                }
                if (independent == null) {
                    independent = new HashSet<>();
                }
                independent.add(widget.verticalNode);
            } else {
                runs.add(widget.verticalRun);
            }

            if (widget instanceof HelperWidget) {
                runs.add(new BarrierAnchor(widget));
            }
        }
        // Chain nodes are appended after all widget runs, so both passes reach them last.
        if (independent != null) {
            runs.addAll(independent);
        }
        // does the first pass on the graph (the computation pass)
        for (ConstraintWidgetRun run : runs) {
            run.computeDimension();
        }

        // does the second pass on the graph (the resolve pass)
        for (ConstraintWidgetRun run : runs) {
            // The root's runs are skipped in the resolve pass.
            if (run.widget == rootLayout) {
                continue;
            }
            run.resolve();
        }


        chains.clear();
        CriticalPathCalculator.instanceCount = 0;
        // Chain collection starts from layout's runs, while the passes above used rootLayout; both
        // are the constructor's container.
        collectChains(layout.horizontalRun, 0, chains);
        collectChains(layout.verticalRun, 1, chains);

        dirty = false;
    }


    /**
     * Depth-first walk that adds every run reachable from this node to one chain. It follows the
     * observers and dependents of each run's start and end nodes, and its center node for vertical
     * runs when type is 1. A run that already has a runGroup stops the walk, so each run joins at
     * most one chain and cycles end; the container's own runs are never added. Only the first
     * call's level matters, since recursive calls always pass a chain. Reaching endRun through a
     * dependent marks the chain visited.
     */
    public final void collectChainRuns(DependencyNode run, int type, int level, DependencyNode endRun, ArrayList<CriticalPathCalculator> chains, CriticalPathCalculator chain) {
        ConstraintWidgetRun runWidget = run.run;

        if (runWidget.runGroup != null) {
            return;
        }
        if (runWidget == layout.horizontalRun || runWidget == layout.verticalRun) {
            return;
        }
        if (chain == null) {
            chain = new CriticalPathCalculator(runWidget, level);
            chains.add(chain);
        }
        runWidget.runGroup = chain;
        chain.nodes.add(runWidget);
        for (Observer dependent : runWidget.startNode.observers) {
            if (dependent instanceof DependencyNode) {
                DependencyNode node = (DependencyNode) dependent;
                collectChainRuns(node, type, 0, endRun, chains, chain);
            }
        }
        for (Observer dependent : runWidget.endNode.observers) {
            if (dependent instanceof DependencyNode) {
                DependencyNode node = (DependencyNode) dependent;
                collectChainRuns(node, type, 1, endRun, chains, chain);
            }
        }
        if (type == 1 && runWidget instanceof VerticalRun) {
            for (Observer node : ((VerticalRun) runWidget).centerNode.observers) {
                if (node instanceof DependencyNode) {
                    collectChainRuns((DependencyNode) node, type, 2, endRun, chains, chain);
                }
            }
        }
        for (DependencyNode node : runWidget.startNode.dependents) {
            if (node == endRun) {
                chain.visited = true;
            }
            collectChainRuns(node, type, 0, endRun, chains, chain);
        }
        for (DependencyNode node : runWidget.endNode.dependents) {
            if (node == endRun) {
                chain.visited = true;
            }
            collectChainRuns(node, type, 1, endRun, chains, chain);
        }
        if (type == 1 && runWidget instanceof VerticalRun) {
            for (DependencyNode node : ((VerticalRun) runWidget).centerNode.dependents) {
                collectChainRuns(node, type, 2, endRun, chains, chain);
            }
        }
    }

    /**
     * Starts a walk with a null chain from each observer of the root's start and end nodes, so
     * every run not yet grouped seeds a new chain. endRun is the root's opposite end. With type 1,
     * root must be a VerticalRun for the cast; its center node's observers seed chains at level 2
     * with no end node.
     */
    public final void collectChains(ConstraintWidgetRun root, int type, ArrayList<CriticalPathCalculator> chains) {
        for (Observer dependent : root.startNode.observers) {
            if (dependent instanceof DependencyNode) {
                DependencyNode node = (DependencyNode) dependent;
                collectChainRuns(node, type, 0, root.endNode, chains, null);
            } else if (dependent instanceof ConstraintWidgetRun) {
                ConstraintWidgetRun run = (ConstraintWidgetRun) dependent;
                collectChainRuns(run.startNode, type, 0, root.endNode, chains, null);
            }
        }
        for (Observer dependent : root.endNode.observers) {
            if (dependent instanceof DependencyNode) {
                DependencyNode node = (DependencyNode) dependent;
                collectChainRuns(node, type, 1, root.startNode, chains, null);
            } else if (dependent instanceof ConstraintWidgetRun) {
                ConstraintWidgetRun run = (ConstraintWidgetRun) dependent;
                collectChainRuns(run.endNode, type, 1, root.startNode, chains, null);
            }
        }
        if (type == 1) {
            for (Observer node : ((VerticalRun) root).centerNode.observers) {
                if (node instanceof DependencyNode) {
                    collectChainRuns((DependencyNode) node, type, 2, null, chains, null);
                }
            }
        }
    }
}
