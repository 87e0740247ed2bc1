// Stand-in for the app's crop screen com.yalantis.ucrop.MyCropActivity (absent; a UCropActivity subclass).
package com.yalantis.ucrop;

/**
 * The crop screen used for official photos: behaves as UCropActivity.
 */
public class MyCropActivity extends UCropActivity {
}
