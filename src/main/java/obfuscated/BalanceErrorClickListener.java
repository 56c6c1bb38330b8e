/*
 * Handles the confirm button of the balance-error dialog.
 */
package obfuscated;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class BalanceErrorClickListener implements DialogInterface.OnClickListener
{
  public final BalanceErrorFragment host;

  public final AlertDialog dialog;

  public BalanceErrorClickListener(BalanceErrorFragment host, AlertDialog dialog)
  {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Logger2.log(BalanceErrorFragment.LOG_TAG, "onPostExecute balance error user clicked in yes, now simulating saving...");
    this.dialog.dismiss();
    new SaveSimulator(host.parentActivity).simulate();
  }
}
