/*
 * Continue-button handler that, after the base click handling, moves the owning
 * PreRegisterFragment to step 1 and redraws its UI.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

public class StepClickListener
  extends ActivityClickListener
{
  public final PreRegisterFragment owner;
  
  public StepClickListener(PreRegisterFragment owner, Activity activity)
  {
    super(activity);
    this.owner = owner;
  }
  
  @Override
  public void onClick(View view)
  {
    super.onClick(view);
    // The step is set before updateUI so the redraw shows the PIN definition and confirmation
    // step.
    owner.currentStep = 1;
    Logger2.verbose("PreRegisterFragment", "setInitialDisclaimerUI-continueButton-onClick setting currentStep=STEP_DEFINE_AND_CONFIRM_PIN");
    owner.updateUI(null);
  }
}
