/*
 * An empty activity extending the support library's FragmentActivity, with no behaviour of its
 * own.
 */
package com.weldania.base;

import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity{
}
