package app.driver;

import java.util.Collection;

/**
 * Supplies the kits to use.
 */
public interface KitProvider {
  public Collection<? extends Kit> getKits();
}
