package com.zenbetix.lib.ui.main;

/**
 * Hilt injects HomeActivity's fields through this method.
 */
public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity unusedHomeActivity);
}
