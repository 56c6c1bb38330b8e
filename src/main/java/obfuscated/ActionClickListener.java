/*
 * Click listener bound to one data object: each click first runs the parent handler, then reports
 * the view and that object to the host adapter's listener.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

public class ActionClickListener extends ActivityClickListener
{
    public final ActionItemAdapter host;
    public final Object            data;

    public ActionClickListener(ActionItemAdapter host, Activity activity, Object data)
    {
        super(activity);

        this.host = host;
        this.data = data;
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);

        host.listener.onItemClick(view,data);
    }

}
