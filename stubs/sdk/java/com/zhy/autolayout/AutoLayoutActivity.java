package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

// Stand-in for the AutoLayout library's AutoLayoutActivity: a plain AppCompatActivity.
public class AutoLayoutActivity extends AppCompatActivity {
}
