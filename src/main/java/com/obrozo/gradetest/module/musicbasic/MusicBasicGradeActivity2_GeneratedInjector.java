/*
 * Injection entry point; Hilt_MusicBasicGradeActivity2 casts its component to this type before
 * onCreate.
 */
package com.obrozo.gradetest.module.musicbasic;

public interface MusicBasicGradeActivity2_GeneratedInjector {
  void inject(MusicBasicGradeActivity2 musicBasicGradeActivity2);
}
