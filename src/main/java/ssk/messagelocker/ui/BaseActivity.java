/*
 * Every screen that extends this class initialises ToastUtils with its context right after the
 * platform's onCreate, before the subclass's own setup runs.
 */
package ssk.messagelocker.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ssk.messagelocker.utils.ToastUtils;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.init(this);
    }
}
