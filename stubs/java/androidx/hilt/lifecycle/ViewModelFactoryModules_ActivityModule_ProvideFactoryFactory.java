/*
 * Stands in for androidx.hilt:hilt-lifecycle-viewmodel (1.0.0-alpha), which no registry here serves.
 * Only the members the app uses; behaviour follows the alpha library.
 */
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds an activity's default view-model factory: the owner is the activity, the default
 * arguments are its intent extras.
 */
public final class ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory {
  private ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory() {
  }

  @NonNull
  public static ViewModelProvider.Factory provideFactory(@NonNull Activity activity,
      @NonNull Application application,
      @NonNull Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
    // Hilt only injects ComponentActivity subclasses.
    SavedStateRegistryOwner owner = (ComponentActivity) activity;
    Bundle defaultArgs = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
    SavedStateViewModelFactory delegate = new SavedStateViewModelFactory(application, owner, defaultArgs);
    return new HiltViewModelFactory(owner, defaultArgs, delegate, viewModelFactories);
  }
}
