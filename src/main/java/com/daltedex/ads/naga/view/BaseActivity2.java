/*
 * An AppCompatActivity subclass that adds no members or behaviour.
 */
package com.daltedex.ads.naga.view;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity2 extends AppCompatActivity {
}
