/*
 * Turns off the discovery of Glide modules declared in the manifest, so that source of
 * configuration is not read.
 */
package com.obrozo.gradetest;

import com.bumptech.glide.module.AppGlideModule;

public class MAppGlideModule extends AppGlideModule {
  @Override
  public boolean isManifestParsingEnabled() {
    return false;
  }
}
