/*
 * Builds three float animations from a LayerSpec, registers each with the given BaseLayer and
 * subscribes to their change notifications. Each change is forwarded to the entries of its own
 * listeners list. The spec's name, hidden flag and type are read, but only hidden and type are
 * kept. attachContents is empty, so this node does not link to other content nodes.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.List;

public class LayerContent implements ContentNode, AnimatableValue.ValueChangeListener {
	public final List<AnimatableValue.ValueChangeListener> listeners = new ArrayList<AnimatableValue.ValueChangeListener>();
	public final AnimatableValue<?, Float> firstAnimation;
	public final AnimatableValue<?, Float> secondAnimation;
	public final AnimatableValue<?, Float> thirdAnimation;
	public final boolean hidden;
	public final LayerSpec.LayerType shapeType;
	
	
	public LayerContent(BaseLayer animationContext, LayerSpec spec){
		String name = spec.name;
		hidden = spec.hidden;
		this.shapeType = spec.type;
		this.firstAnimation = spec.firstValue.createAnimation();
		this.secondAnimation = spec.secondValue.createAnimation();
		this.thirdAnimation = spec.thirdValue.createAnimation();
		animationContext.addAnimation(firstAnimation);
		animationContext.addAnimation(secondAnimation);
		animationContext.addAnimation(thirdAnimation);
		// Subscribing to all three values means a change in any of them triggers onValueChanged.
		this.firstAnimation.listeners.add(this);
		this.secondAnimation.listeners.add(this);
		this.thirdAnimation.listeners.add(this);
	}

	@Override
	public void attachContents(List<ContentNode> bubbledNodes, List<ContentNode> inheritedNodes) {
	}

	public AnimatableValue<?, Float> getSecondAnimation() {
		return secondAnimation;
	}


	public AnimatableValue<?, Float> getThirdAnimation() {
		return thirdAnimation;
	}


	public AnimatableValue<?, Float> getFirstAnimation() {
		return firstAnimation;
	}


	@Override
	public void onValueChanged() {
		// Listeners are notified in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onValueChanged();
		}
	}
}
