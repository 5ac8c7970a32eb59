/*
 * Launch-only screen: it opens HeroActivity at once and finishes itself, so Back from there does
 * not return here.
 */
package com.norrorix.app.gslist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getApplicationContext(), HeroActivity.class);
        startActivity(intent);
        finish();
    }
}
