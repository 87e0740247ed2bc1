/*
 * Stands in for androidx.hilt:hilt-lifecycle-viewmodel (1.0.0-alpha), which no registry here serves.
 * Only the members the app uses; behaviour follows the alpha library.
 */
package androidx.hilt.lifecycle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;

import javax.inject.Provider;

/**
 * View-model factory of an activity or fragment: a class whose canonical name is a key of the map
 * is built by its assisted factory with a SavedStateHandle of the owner; any other class goes to
 * the default SavedStateViewModelFactory.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
  private final SavedStateViewModelFactory delegateFactory;

  private final AbstractSavedStateViewModelFactory assistedFactory;

  private final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories;

  HiltViewModelFactory(@NonNull SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs,
      @NonNull SavedStateViewModelFactory delegateFactory,
      @NonNull final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
    this.delegateFactory = delegateFactory;
    this.viewModelFactories = viewModelFactories;
    this.assistedFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
          @NonNull SavedStateHandle handle) {
        Provider<ViewModelAssistedFactory<? extends ViewModel>> factoryProvider =
            viewModelFactories.get(modelClass.getCanonicalName());
        return (T) factoryProvider.get().create(handle);
      }
    };
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    if (viewModelFactories.containsKey(modelClass.getCanonicalName())) {
      return assistedFactory.create(modelClass);
    }
    return delegateFactory.create(modelClass);
  }
}
