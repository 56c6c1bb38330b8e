package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class BalanceErrorClickListener implements DialogInterface.OnClickListener
{
  public final PinLoginFragment host;

  public final AlertDialog dialog;

  public BalanceErrorClickListener(PinLoginFragment host, AlertDialog dialog)
  {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Logger2.log(PinLoginFragment.LOG_TAG, "onPostExecute balance error user clicked in yes, now simulating saving...");
    this.dialog.dismiss();
    new SaveSimulator(host.parentActivity).simulate();
  }
}
