/*
 * Dagger factory for MusicBasicViewModel_AssistedFactory; get and the static newInstance both pass
 * the ApiRepository provider itself, so the repository is only resolved when a view model is
 * created.
 */
package com.obrozo.gradetest.viewmodel;

import com.obrozo.gradetest.repo.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicBasicViewModel_AssistedFactory_Factory implements Factory<MusicBasicViewModel_AssistedFactory> {
  private final Provider<ApiRepository> repositoryProvider;

  public MusicBasicViewModel_AssistedFactory_Factory(
      Provider<ApiRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MusicBasicViewModel_AssistedFactory get() {
    return newInstance(repositoryProvider);
  }

  public static MusicBasicViewModel_AssistedFactory newInstance(
      Provider<ApiRepository> repository) {
    return new MusicBasicViewModel_AssistedFactory(repository);
  }
}
