/*
 * Obtains the two DAO instances from a context through getInstance. The no-argument constructor
 * leaves every field null.
 */
package app.driver;

import android.content.Context;

public final class ServiceHolder {

  public ItemBookingDao helper;
  private AddressBookingDao preferences;
  private Context context;

  public ServiceHolder(Context context) {
        this.context = context;
        this.preferences = AddressBookingDao.getInstance(this.context);
        this.helper = ItemBookingDao.getInstance(this.context);
  }

  public ServiceHolder() {
  }
}
