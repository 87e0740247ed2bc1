/*
 * Stands in for androidx.hilt:hilt-lifecycle-viewmodel (1.0.0-alpha), which no registry here serves.
 * Only the members the app uses; behaviour follows the alpha library.
 */
package androidx.hilt.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Builds one view model, given the SavedStateHandle of its owner.
 *
 * @param <T> the view model built
 */
public interface ViewModelAssistedFactory<T extends ViewModel> {
  @NonNull
  T create(@NonNull SavedStateHandle handle);
}
