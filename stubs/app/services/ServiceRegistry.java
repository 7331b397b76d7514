// Stand-in for the ad SDK's service registry: only the dialog helpers.
package app.services;

import app.util2.ToolTips;

public final class ServiceRegistry {
  public static final ServiceRegistry instance = new ServiceRegistry();

  public final ToolTips toolTips = new ToolTips();
}
