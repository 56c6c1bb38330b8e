package obfuscated;

import android.view.View;

public abstract interface ViewVisibilityListener
{
  public abstract void onHide(View view);
  
  public abstract void onShow(View view);
  
  public abstract void onUpdate(View view);
}
