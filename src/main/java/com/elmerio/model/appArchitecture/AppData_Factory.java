/*
 * Supplies AppData instances: get builds a new one on each call, while create always returns one
 * shared factory held in a lazily loaded holder class.
 */
package com.elmerio.model.appArchitecture;

public final class AppData_Factory implements javax.inject.Provider<AppData> {
  @Override
  public AppData get() {
    return newInstance();
  }

  public static AppData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppData newInstance() {
    return new AppData();
  }

  public static final class InstanceHolder {
    public static final AppData_Factory INSTANCE = new AppData_Factory();
  }
}
