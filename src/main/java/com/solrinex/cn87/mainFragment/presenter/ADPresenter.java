/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.solrinex.cn87.mainFragment.presenter;

public class ADPresenter {
}
