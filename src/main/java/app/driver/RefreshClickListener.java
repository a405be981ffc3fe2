/*
 * Handles the retry button of a card: it shows the loading dialog, then reloads the message
 * content when the stored connectivity flag is set, or else shows the offline layout and dismisses
 * the dialog three seconds later.
 */
package app.driver;

import android.os.Handler;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final InAppMessageAdapter.ViewHolder viewHolder;

   RefreshClickListener(InAppMessageAdapter.ViewHolder viewHolder) {
      this.viewHolder = viewHolder;
   }

   @Override
   public final void onClick(View v) {
      this.viewHolder.loadingDialog.show();
      if (Boolean.valueOf(this.viewHolder.prefs.preferences.getBoolean("is_connected_to_internet", Boolean.FALSE.booleanValue()))) {
         this.viewHolder.noConnectionLayout.setVisibility(View.GONE);
         this.viewHolder.acceptButton.setEnabled(true);
         this.viewHolder.loadMessageContent(this.viewHolder.messageId);
      } else {
         (new Handler()).postDelayed(new DismissDialogRunnable(this), 3000L);
         this.viewHolder.noConnectionLayout.setVisibility(View.VISIBLE);
         this.viewHolder.acceptButton.setEnabled(false);
      }

   }
}
