/*
 * Empty abstract fragment base that inherits everything from BaseParentFragment.
 */
package com.obrozo.gradetest.base;

public abstract class BaseFragment extends BaseParentFragment {

}
