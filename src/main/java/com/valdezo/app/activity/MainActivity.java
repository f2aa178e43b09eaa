package com.valdezo.app.activity;

/**
 * 首页（启动页），由 BottomBarActivity 绘制
 */
public class MainActivity extends BottomBarActivity {
}
