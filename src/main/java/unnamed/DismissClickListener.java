/*
 * Click handler that dismisses its dialog and then finishes its activity, so one tap both closes
 * the dialog and leaves the screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    private Dialog dialog;
    private Activity activity;

    public DismissClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        this.activity.finish();
    }
}
