package com.zenbetix.lib.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    /**
     * The map key must be MainViewModel's fully qualified name, the same string KeyModule
     * provides, or the factory won't find this binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.zenbetix.lib.ui.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zenbetix.lib.ui.main.MainViewModel";
    }
  }
}
