package com.solrinex.cn87.base;

/**
 * Base of the screens that hold fragments. BaseActivity is already a FragmentActivity, so this
 * only names it for them; PermissionHandler and the other members come from BaseActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
