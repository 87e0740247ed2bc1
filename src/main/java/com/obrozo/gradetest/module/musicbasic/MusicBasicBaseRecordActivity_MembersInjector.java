/*
 * Sets the apiRepository field of a MusicBasicBaseRecordActivity to the given ApiRepository and
 * does nothing else.
 */
package com.obrozo.gradetest.module.musicbasic;

import com.obrozo.gradetest.repo.ApiRepository;

public final class MusicBasicBaseRecordActivity_MembersInjector {
  public static void injectRepository(MusicBasicBaseRecordActivity instance, ApiRepository repository) {
    instance.apiRepository = repository;
  }
}
