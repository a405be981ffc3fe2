/*
 * Read access to a SharedPreferences store, plus creating an editor and committing it with a
 * success result.
 */
package app.driver;

public abstract interface PreferencesProvider
{
  public abstract android.content.SharedPreferences getPreferences();
  
  public abstract boolean commitEditor(android.content.SharedPreferences.Editor editor);
  
  public abstract android.content.SharedPreferences.Editor editPreferences();
}
