/*
 * Groups constraint widgets into a chain whose id comes from a static counter. measure loads the
 * widgets and their shared parent container into a solver, solves, and returns the container's
 * span on one axis. connect copies widgets into another chain and records its id as headId, which
 * resolve later uses to merge into that chain or to drop an empty chain from the given list.
 */
package obfuscated;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WidgetChain {
	/**
	 * Shared by all instances; each new chain takes the current value and advances it.
	 */
	public static int nextId = 0;
	public ArrayList<ConstraintWidget> widgets = new ArrayList<>();

	public int id = -1;

	/**
	 * 0 is horizontal, 1 vertical and 2 both, as toString reads it.
	 */
	public int orientation = 0;

	public ArrayList<Measure> measures = null;

	/**
	 * Id of the chain this one was merged into; -1 means none, and resolve then does nothing but
	 * the empty check.
	 */
	public int headId = -1;

	public class Measure {
		// Evaluates the widget's anchors in the solver; the values are not kept.
		public Measure(ConstraintWidget widget, LinearSystem linearSystem, int axis) {
			new WeakReference<>(widget);
			linearSystem.getObjectVariableValue(widget.left);
			linearSystem.getObjectVariableValue(widget.top);
			linearSystem.getObjectVariableValue(widget.right);
			linearSystem.getObjectVariableValue(widget.bottom);
			linearSystem.getObjectVariableValue(widget.baseline);
		}
	}

	public WidgetChain(int orientation) {
		id = nextId++;
		this.orientation = orientation;
	}

	/**
	 * Duplicates, judged by contains, are refused and return false.
	 */
	public boolean addWidget(ConstraintWidget widget) {
		if (widgets.contains(widget))
			return false;
		widgets.add(widget);
		return true;
	}

	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append((orientation == 0) ? "Horizontal" : ((orientation == 1) ? "Vertical" : ((orientation == 2) ? "Both" : "Unknown")));
		stringBuilder.append(" [");
		String str = GeneralUtils.appendToString(stringBuilder, id, "] <");
		for (ConstraintWidget constraintWidget : widgets) {
			stringBuilder = GeneralUtils.newBuilderPair(str, " ");
			stringBuilder.append(constraintWidget.debugName);
			str = stringBuilder.toString();
		}
		return GeneralUtils.concat(str, " >");
	}

	/**
	 * Widgets are also kept in this chain; each one's horizontal chain id is set for axis 0, its
	 * vertical one for any other axis.
	 */
	public void connect(int axis, WidgetChain target) {
		for (ConstraintWidget constraintWidget : widgets) {
			target.addWidget(constraintWidget);
			if (axis == 0) {
				constraintWidget.horizontalChainId = target.id;
			} else {
				constraintWidget.verticalChainId = target.id;
			}
		}
		headId = target.id;
	}

	/**
	 * Returns 0 for an empty chain. The first widget's parent serves as the container, and the
	 * solver is reset before and after, so it is left empty. Chains are applied only on the
	 * requested axis and only if the container has any. A solver exception is printed and
	 * swallowed, and measuring continues with whatever values remain.
	 */
	public int measure(LinearSystem linearSystem, int onXAxis) {
		ArrayList<ConstraintWidget> arrayList = widgets;
		int size = arrayList.size();
		if (size == 0)
			return 0;
		final WidgetContainer container = (WidgetContainer) ((ConstraintWidget) arrayList.get(0)).parent;
		linearSystem.reset();
		container.addToSolver(linearSystem, false);
		for (int i = 0; i < arrayList.size(); i++)
			arrayList.get(i).addToSolver(linearSystem, false);
		if (onXAxis == 0 && container.horizontalChainCount > 0)
			Preconditions.applyChain(container, linearSystem, arrayList, 0);
		if (onXAxis == 1 && container.verticalChainCount > 0)
			Preconditions.applyChain(container, linearSystem, arrayList, 1);
		try {
			linearSystem.minimize();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Rebuilt on every call, one entry per widget, in list order.
		this.measures = new ArrayList<>();
		for (int j = 0; j < arrayList.size(); j++) {
			ConstraintWidget constraintWidget = (ConstraintWidget) arrayList.get(j);
			Measure measure = new Measure(constraintWidget, linearSystem, onXAxis);
			this.measures.add(measure);
		}
		if (onXAxis == 0) {
			// onXAxis is reused to hold the left edge; for example, left 10 and right 110 return
			// 100.
			onXAxis = (int) linearSystem.getObjectVariableValue(container.left);
			int m = (int) linearSystem.getObjectVariableValue(container.right);
			linearSystem.reset();
			return m - onXAxis;
		}
		// Any axis value other than 0 measures top to bottom.
		int k = (int)linearSystem.getObjectVariableValue(container.top);
		int n = (int)linearSystem.getObjectVariableValue(container.bottom);
		linearSystem.reset();
		return n - k;
	}

	/**
	 * Merges into every listed chain whose id equals headId, then removes this chain from the list
	 * if it has no widgets.
	 */
	public void resolve(ArrayList<WidgetChain> arrayList) {
		int size = widgets.size();
		if (headId != -1 && size > 0)
			for (int i = 0; i < arrayList.size(); i++) {
				WidgetChain widgetChain = arrayList.get(i);
				if (headId == widgetChain.id)
					connect(orientation, widgetChain);
			}
		if (size == 0)
			arrayList.remove(this);
	} 
}
