/*
 * Stands in for androidx.hilt:hilt-lifecycle-viewmodel (1.0.0-alpha), which no registry here serves.
 * Only the members the app uses; behaviour follows the alpha library.
 */
package androidx.hilt.lifecycle;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a fragment's default view-model factory: the owner is the fragment, the default
 * arguments are its arguments bundle.
 */
public final class ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory {
  private ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory() {
  }

  @NonNull
  public static ViewModelProvider.Factory provideFactory(@NonNull Fragment fragment,
      @NonNull Application application,
      @NonNull Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
    Bundle defaultArgs = fragment.getArguments();
    SavedStateViewModelFactory delegate = new SavedStateViewModelFactory(application, fragment, defaultArgs);
    return new HiltViewModelFactory(fragment, defaultArgs, delegate, viewModelFactories);
  }
}
