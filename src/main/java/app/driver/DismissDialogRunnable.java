/*
 * Dismisses the loading dialog of the card reached through a retry listener, when posted for
 * delayed execution.
 */
package app.driver;

final class DismissDialogRunnable implements Runnable {
   private RefreshClickListener refreshOwner;

   DismissDialogRunnable(RefreshClickListener refreshOwner) {
      this.refreshOwner = refreshOwner;
   }

   @Override
   public final void run() {
      this.refreshOwner.viewHolder.loadingDialog.dismiss();
   }
}
